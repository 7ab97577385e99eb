/*
 * Describes one airport with its city, names, code, pinyin, first letter and type flags. It is
 * built either empty or in full through the twelve-argument constructor.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * 机场信息
 * 
 */
public class AirportBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String cityName;
	public String airportName;
	public String airportCode;
	public String pinYinQ;
	public String pinYinJ;
	public String englishName;
	public String firstLetter;
	public String cityType;
	public String languageFlag;
	public String countryType;

	/**
	 * Starts false, whereas City.isInter starts true; an AirportBean made by the no-argument
	 * constructor keeps false.
	 */
	public boolean isInter = false;

	public AirportBean() {

	}

	/**
	 * Arguments map one-to-one onto the fields in declaration order, so swapping two adjacent
	 * String arguments still compiles without any error.
	 */
	public AirportBean(String id, String cityName, String airportName, String airportCode, String pinYinQ, String pinYinJ, String englishName,
			String firstLetter, String cityType, String languageFlag, String countryType, boolean isInter) {
		this.id = id;
		this.cityName = cityName;
		this.airportName = airportName;
		this.airportCode = airportCode;
		this.pinYinQ = pinYinQ;
		this.pinYinJ = pinYinJ;
		this.englishName = englishName;
		this.firstLetter = firstLetter;
		this.cityType = cityType;
		this.languageFlag = languageFlag;
		this.countryType = countryType;
		this.isInter = isInter;
	}
}

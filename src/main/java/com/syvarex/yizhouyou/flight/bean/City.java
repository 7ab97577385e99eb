/*
 * Describes a selectable city with names, code, airport, pinyin forms, country, province and
 * coordinates, and offers seven constructors for different levels of detail. Most String fields
 * start as "", so a field that a constructor skips reads as empty text, not null. cityCountryCode,
 * locationNameDetail, latitude and longitude are the exceptions and stay null.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * 城市信息
 *
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cityId = "";

	public String cityName = "";

	public String cityNameEn = "";

	public String cityCode = "";

	public String cityAirport = "";

	public String cityJianPin = "";

	public String cityQuanPin = "";

	public String cityFirstLetter = "";

	public String cityCountry = "";

	public String cityProvince = "";

	public int cityType = 0; // 城市0-播音员1-排序 2-最近选中城市

	/**
	 * Starts true, and only the constructor that takes a boolean changes it, so every other
	 * constructor yields isInter true.
	 */
	public boolean isInter = true; // 是国内还是国外机场

	public String cityCountryCode;

	public String locationNameDetail;
	/**
	 * Boxed Double, so unset coordinates are null, and unboxing them throws NullPointerException.
	 */
	public Double latitude;
	public Double longitude;

	public City() {
	}

	/**
	 * Sets cityId to "" again, matching its default; the other fields keep their initial values.
	 */
	public City(String ciryname, String cityjianpin, int citytype) {
		this.cityId = "";
		this.cityName = ciryname;
		this.cityJianPin = cityjianpin;
		this.cityType = citytype;
	}

	/**
	 * Leaves cityType at 0 and cityId, cityAirport and cityJianPin empty.
	 */
	public City(String cityCode, String cityName, String countryName, String pinyin, String firstletter, String cityCountryCode) {
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.cityCountry = countryName;
		this.cityQuanPin = pinyin;
		this.cityFirstLetter = firstletter;
		this.cityCountryCode = cityCountryCode;
	}

	public City(String cityid, String ciryname, String citycode, String cityairport, String cityjianpin, String cityquanpin, String cityfirstletter,
			int citytype) {
		this.cityId = cityid;
		this.cityName = ciryname;
		this.cityCode = citycode;
		this.cityAirport = cityairport;
		this.cityJianPin = cityjianpin;
		this.cityQuanPin = cityquanpin;
		this.cityFirstLetter = cityfirstletter;
		this.cityType = citytype;
	}

	public City(String cityid, String ciryname, String citycode, String cityairport, String cityjianpin, String cityquanpin, String cityfirstletter,
			int citytype, String citycountry) {
		this.cityId = cityid;
		this.cityName = ciryname;
		this.cityCode = citycode;
		this.cityAirport = cityairport;
		this.cityJianPin = cityjianpin;
		this.cityQuanPin = cityquanpin;
		this.cityFirstLetter = cityfirstletter;
		this.cityType = citytype;
		this.cityCountry = citycountry;
	}

	/**
	 * Takes ten arguments like the next constructor, but ends in int, String, boolean, while the
	 * next one has cityNameEn third; the argument types decide which one a call reaches.
	 */
	public City(String cityid, String ciryname, String citycode, String cityairport, String cityjianpin, String cityquanpin, String cityfirstletter,
			int citytype, String citycountry, boolean isInter) {
		this.cityId = cityid;
		this.cityName = ciryname;
		this.cityCode = citycode;
		this.cityAirport = cityairport;
		this.cityJianPin = cityjianpin;
		this.cityQuanPin = cityquanpin;
		this.cityFirstLetter = cityfirstletter;
		this.cityType = citytype;
		this.cityCountry = citycountry;
		this.isInter = isInter;
	}

	/**
	 * The only constructor that fills cityNameEn; it leaves isInter at true.
	 */
	public City(String cityid, String ciryname, String cirynameEn, String citycode, String cityairport, String cityjianpin, String cityquanpin,
			String cityfirstletter, int citytype, String citycountry) {
		this.cityId = cityid;
		this.cityName = ciryname;
		this.cityNameEn = cirynameEn;
		this.cityCode = citycode;
		this.cityAirport = cityairport;
		this.cityJianPin = cityjianpin;
		this.cityQuanPin = cityquanpin;
		this.cityFirstLetter = cityfirstletter;
		this.cityType = citytype;
		this.cityCountry = citycountry;
	}

}

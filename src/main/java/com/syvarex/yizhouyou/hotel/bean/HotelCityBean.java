/*
 * Serializable city entry for hotel city lists, built through one of three constructors that each
 * fill a different set of fields.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;

/**
 *功能描述：酒店城市list集合bean
 */
public class HotelCityBean implements Serializable{

	/**
	 * Sets id but leaves area and ishot null.
	 */
	public HotelCityBean(String id, String code, String name, String spell,
			String ename, String firstLetter) {
		super();
		this.id = id;
		this.code = code;
		this.name = name;
		this.spell = spell;
		this.ename = ename;
		this.firstLetter = firstLetter;
	}
	
	/**
	 * Sets area and ishot but leaves id null, so code reading a city should not expect id and area
	 * to both be filled.
	 */
	public HotelCityBean(String code, String name, String spell, String ename,
			String area, String ishot, String firstLetter) {
		super();
		this.code = code;
		this.name = name;
		this.spell = spell;
		this.ename = ename;
		this.area = area;
		this.ishot = ishot;
		this.firstLetter = firstLetter;
	}

	public HotelCityBean() {
		super();
	}

	public String area;
	public String code;
	public String id;
    public String name;
    public String spell;
    public String ename;
    public String ishot;
    public String firstLetter;
}

/*
 * Keeps a country entry (name, code, first letter, phone and time) in private fields with getters
 * and setters. country_en and country_tw are public fields with no accessors.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * 地区码
 * 
 */
public class AreaCode implements Serializable {

	private static final long serialVersionUID = -6044700531814111629L;
	private String country;
	private String country_code;
	private String firstLetter;// 国家名称首字母
	private String phone;// 当前地区的电话号码
	private String time;
	public String country_en;
	public String country_tw;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Copies all seven fields from another entry; a null argument throws NullPointerException. The
	 * String references are shared, and strings cannot change.
	 */
	public AreaCode(AreaCode areaCode){
		this.country = areaCode.country;
		this.country_en = areaCode.country_en;
		this.country_tw = areaCode.country_tw;
		this.country_code = areaCode.country_code;
		this.firstLetter = areaCode.firstLetter;
		this.phone = areaCode.phone;
		this.time = areaCode.time;
	}
	public AreaCode() {
	}

	/**
	 * Leaves country_en and country_tw null; the super() call only runs the constructor of Object.
	 */
	public AreaCode(String country, String country_code, String firstLetter,
			String phone, String time) {
		super();
		this.country = country;
		this.country_code = country_code;
		this.firstLetter = firstLetter;
		this.phone = phone;
		this.time = time;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}

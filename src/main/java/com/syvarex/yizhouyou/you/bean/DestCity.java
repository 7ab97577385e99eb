/*
 * Holds one city as a code, a display name and a selection flag; the no-argument constructor
 * leaves both strings null and the flag false.
 */
package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * 旅行目的地城市实体类
 *
 */
public class DestCity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String cityCode;
	public String cityName;
	public boolean isSelected;
	
	public DestCity() {

	}

	public DestCity(String cityCode, String cityName, boolean isSelected) {
		this.cityCode = cityCode;
		this.cityName = cityName;
		this.isSelected = isSelected;
	}
	
}

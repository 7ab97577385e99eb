package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

/**
 * Parameters of the local-travel link on the home page.
 */
public class LocalParam implements Serializable {
	private String cityid;
	private String lat;
	private String lng;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}

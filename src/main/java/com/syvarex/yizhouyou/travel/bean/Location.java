/*
 * Serializable bean for one suggested place with its name, address and coordinates. It has
 * setters, so it can be built in code as well as by mapping.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.io.Serializable;

/**
 * A place suggested for a picture's location (common/rpaddr.json data[]).
 */
public class Location implements Serializable {
	private static final long serialVersionUID = 7313380211948003417L;
	private String name;
	private String address;
	/**
	 * Coordinates are plain doubles, so a place without them reads 0, 0 rather than null.
	 */
	private double lat;
	private double lng;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * Prints every field, so a logged place shows its name, address and both coordinates.
	 */
	@Override
	public String toString() {
		return "Location [name=" + name + ", address=" + address + ", lat=" + lat + ", lng=" + lng + "]";
	}
}

/*
 * Holds a hotel's detail: public id, name, address, description, convenience and map fields with
 * coordinates, plus private distance, lowest price and string lists of images and bus, railway and
 * location entries.
 */
package com.syvarex.yizhouyou.entity;

import java.util.List;

/**
 * Detail of a hotel (old API).
 */
public class HotelDetail {
	public String id;
	public String name;
	public String address;
	public String desc;
	public String moredesc;
	public String convenience;
	public String maps;
	/**
	 * lat and lng are public fields with no accessors, while distance and lowestprice are reached
	 * only through getters and setters.
	 */
	public double lat;
	public double lng;
	private double distance;
	private double lowestprice;
	/**
	 * The lists stay null until set, and each getter returns the stored list itself, so changes
	 * through it affect this object.
	 */
	private List<String> imagesList;
	private List<String> busList;
	private List<String> railwayList;
	private List<String> locationList;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public double getLowestprice() {
		return lowestprice;
	}

	public void setLowestprice(double lowestprice) {
		this.lowestprice = lowestprice;
	}

	public List<String> getImagesList() {
		return imagesList;
	}

	public void setImagesList(List<String> imagesList) {
		this.imagesList = imagesList;
	}

	public List<String> getBusList() {
		return busList;
	}

	public void setBusList(List<String> busList) {
		this.busList = busList;
	}

	public List<String> getRailwayList() {
		return railwayList;
	}

	public void setRailwayList(List<String> railwayList) {
		this.railwayList = railwayList;
	}

	public List<String> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<String> locationList) {
		this.locationList = locationList;
	}
}

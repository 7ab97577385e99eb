/*
 * One point on the around map: a category string, coordinates and a recommend value, plus the
 * object behind the point. That object is a Scenic, a Hotel or a Food, or a Baidu PoiInfo for a
 * park or toilet. Each has its own field, and nothing here checks that it agrees with the
 * category.
 */
package com.syvarex.yizhouyou.entity;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

/**
 * One point of the around map: a scenic spot, hotel, food place, park or toilet.
 */
public class MapItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String category;
	private double lat;
	private double lng;
	private int recommend;
	private Scenic scenic;
	private Hotel hotel;
	private Food food;
	/**
	 * The PoiInfo fields are transient, so Java serialization skips them and a deserialized item
	 * has a null park and toilet.
	 */
	private transient PoiInfo park;
	private transient PoiInfo toilet;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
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

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public Scenic getScenic() {
		return scenic;
	}

	public void setScenic(Scenic scenic) {
		this.scenic = scenic;
	}

	public Hotel getHotel() {
		return hotel;
	}

	public void setHotel(Hotel hotel) {
		this.hotel = hotel;
	}

	public Food getFood() {
		return food;
	}

	public void setFood(Food food) {
		this.food = food;
	}

	public PoiInfo getPark() {
		return park;
	}

	public void setPark(PoiInfo park) {
		this.park = park;
	}

	public PoiInfo getToilet() {
		return toilet;
	}

	public void setToilet(PoiInfo toilet) {
		this.toilet = toilet;
	}
}

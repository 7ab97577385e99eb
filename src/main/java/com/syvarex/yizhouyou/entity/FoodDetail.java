/*
 * Serializable record whose fields are mostly public, with distance and price private behind
 * accessors. distance is stored as text but read back as a double: getDistance parses it on every
 * call and falls back to 0.0 when parsing fails.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;
import java.util.List;

public class FoodDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public float level;
	public List<String> images;
	public String address;
	public String opentime;
	public List<String> sales;
	public List<String> specials;
	public String tel;
	public String name;
	private String distance;
	private double price;
	public FoodDetail(){}
	/**
	 * Sets eight fields; name and distance are not assigned, so getDistance returns 0.0 until
	 * setDistance supplies text.
	 */
	public FoodDetail(String id, float level, List<String> images,
			String address, String opentime, String tel, double price,
			List<String> specials, List<String> sales) {
		super();
		this.id = id;
		this.level = level;
		this.images = images;
		this.address = address;
		this.opentime = opentime;
		this.price = price;
		this.specials = specials;
		this.tel = tel;
		this.sales = sales;
	}
	@Override
	public String toString() {
		return "FoodDetail [id=" + id + ", level=" + level + ", images="
				+ images + ", address=" + address + ", opentime=" + opentime
				+ ", sales=" + sales + ", specials=" + specials + ", tel="
				+ tel + ", price=" + price + "]";
	}
	/**
	 * Parses on each call: "1.5" yields 1.5, while null or "abc" makes Double.valueOf throw, the
	 * trace is printed and 0.0 is returned, so 0.0 also stands for missing or unreadable input.
	 */
	public double getDistance() {
		double distance_d = 0.0;
		try {
			distance_d=Double.valueOf(distance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return distance_d;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
}

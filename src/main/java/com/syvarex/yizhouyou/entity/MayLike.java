/*
 * Holds one recommended scenic spot for the home page: ID, name, type, level, address, image URL,
 * discount text, lowest and daily prices, distance, two int values and two boolean flags. All are
 * behind plain accessors with no validation or conversion.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

/**
 * "You may like" scenic entry of the ticket home page.
 */
public class MayLike implements Serializable {
	/**
	 * A fixed version ID lets serialized entries be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	private String level;
	private String address;
	private String imageurl;
	/**
	 * The getter and setter keep this exact spelling, getDicountdescript and setDicountdescript,
	 * so a name-based mapper sees the property dicountdescript.
	 */
	private String dicountdescript;
	/**
	 * Prices and distance are stored as given. No unit, rounding or range check is applied here.
	 */
	private double lowestprice;
	private double dailyprice;
	private double distance;
	private int couponmark;
	private int cashsub;
	/**
	 * The boolean flags use isX getters, so JavaBeans-style tools see properties named cashback
	 * and yishenghui.
	 */
	private boolean cashback;
	private boolean yishenghui;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getDicountdescript() {
		return dicountdescript;
	}

	public void setDicountdescript(String dicountdescript) {
		this.dicountdescript = dicountdescript;
	}

	public double getLowestprice() {
		return lowestprice;
	}

	public void setLowestprice(double lowestprice) {
		this.lowestprice = lowestprice;
	}

	public double getDailyprice() {
		return dailyprice;
	}

	public void setDailyprice(double dailyprice) {
		this.dailyprice = dailyprice;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getCouponmark() {
		return couponmark;
	}

	public void setCouponmark(int couponmark) {
		this.couponmark = couponmark;
	}

	public int getCashsub() {
		return cashsub;
	}

	public void setCashsub(int cashsub) {
		this.cashsub = cashsub;
	}

	public boolean isCashback() {
		return cashback;
	}

	public void setCashback(boolean cashback) {
		this.cashback = cashback;
	}

	public boolean isYishenghui() {
		return yishenghui;
	}

	public void setYishenghui(boolean yishenghui) {
		this.yishenghui = yishenghui;
	}
}

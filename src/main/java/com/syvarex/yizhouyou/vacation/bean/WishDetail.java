/*
 * Serializable holder for one travel wish: product name, departure and destination, departure
 * date, trip number, hotel nights, flight type, per-person price range, other requests, creation
 * date and status, each behind a getter and setter with no checks.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 旅游心愿 (travelwish/query data)。currentStatus: 1 已找到 0 未找到 2 已过期(可编辑)。
 */
public class WishDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A primitive int, so an unset id reads as 0.
	 */
	private int id;
	private String productName;
	private String departure;
	private String destination;
	private String departDate;
	/**
	 * tripNum and hotelNight are text, unlike the int price fields, and are stored unparsed.
	 */
	private String tripNum;
	private String hotelNight;
	private String flightType;
	/**
	 * The price bounds are ints: they default to 0, hold no fractions, and nothing here keeps the
	 * minimum at or below the maximum.
	 */
	private int perMinprice;
	private int perMaxprice;
	private String otherRequest;
	private String createDate;
	/**
	 * The status is text, so it must be compared with strings such as "1", not with ints.
	 */
	private String currentStatus;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDepartDate() {
		return departDate;
	}

	public void setDepartDate(String departDate) {
		this.departDate = departDate;
	}

	public String getTripNum() {
		return tripNum;
	}

	public void setTripNum(String tripNum) {
		this.tripNum = tripNum;
	}

	public String getHotelNight() {
		return hotelNight;
	}

	public void setHotelNight(String hotelNight) {
		this.hotelNight = hotelNight;
	}

	public String getFlightType() {
		return flightType;
	}

	public void setFlightType(String flightType) {
		this.flightType = flightType;
	}

	public int getPerMinprice() {
		return perMinprice;
	}

	public void setPerMinprice(int perMinprice) {
		this.perMinprice = perMinprice;
	}

	public int getPerMaxprice() {
		return perMaxprice;
	}

	public void setPerMaxprice(int perMaxprice) {
		this.perMaxprice = perMaxprice;
	}

	public String getOtherRequest() {
		return otherRequest;
	}

	public void setOtherRequest(String otherRequest) {
		this.otherRequest = otherRequest;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getCurrentStatus() {
		return currentStatus;
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
}

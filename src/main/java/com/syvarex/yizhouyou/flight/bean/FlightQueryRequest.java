/*
 * Holds the conditions for a flight search: arrival and departure codes, departure and return
 * dates, a policy flag, a share flag and a version string. Only version has a default, "2.0".
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 航班查询条件类
 */
public class FlightQueryRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 到达机场代码
	 */
	private String arriveCity;
	/**
	 * 出发机场代码
	 */
	private String departureCity;
	/**
	 * 起飞时间
	 */
	private String departureDate;
	/**
	 * 是否是政策内搜索
	 */
	private String isPolicy;
	/**
	 * 是否共享
	 */
	private String isShare;
	/**
	 * 代表返回数据的版本
	 */
	private String version = "2.0";
	/**
	 * 往返日期
	 */
	private String returnDate;

	/**
	 * Keeps version at "2.0" and leaves every other field null.
	 */
	public FlightQueryRequest() {
	}

	/**
	 * Takes arriveCity before departureCity, so swapping the first two arguments reverses the
	 * route. It sets version from its argument, so passing null drops the "2.0" default. It never
	 * sets returnDate, which stays null until setReturnDate is called.
	 */
	public FlightQueryRequest(String arriveCity, String departureCity,
			String departureDate, String isPolicy, String isShare,
			String version) {
		this.arriveCity = arriveCity;
		this.departureCity = departureCity;
		this.departureDate = departureDate;
		this.isPolicy = isPolicy;
		this.isShare = isShare;
		this.version = version;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getArriveCity() {
		return arriveCity;
	}

	public void setArriveCity(String arriveCity) {
		this.arriveCity = arriveCity;
	}

	public String getDepartureCity() {
		return departureCity;
	}

	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public String getIsPolicy() {
		return isPolicy;
	}

	public void setIsPolicy(String isPolicy) {
		this.isPolicy = isPolicy;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}

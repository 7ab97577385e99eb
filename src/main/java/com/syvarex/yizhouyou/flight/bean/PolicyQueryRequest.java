/*
 * Holds the conditions for a policy query: cities, dates, flight number, route type and seat
 * class, all strings reached through getter and setter pairs. Unlike the other request beans here,
 * it does not implement Serializable, and none of its fields has a default.
 */
package com.syvarex.yizhouyou.flight.bean;

public class PolicyQueryRequest {

	private String arriveCity;
	private String departureCity;
	private String departureDate;
	private String flightNo;
	private String returnDate;
	private String routeType;
	private String seatClass;

	/**
	 * Leaves all seven fields null.
	 */
	public PolicyQueryRequest() {

	}

	/**
	 * Sets all seven fields, taking arriveCity first and departureCity second, the same order as
	 * FlightQueryRequest, so those two arguments must not be swapped.
	 */
	public PolicyQueryRequest(String arriveCity, String departureCity,
			String departureDate, String flightNo, String returnDate,
			String routeType, String seatClass) {
		this.arriveCity = arriveCity;
		this.departureCity = departureCity;
		this.departureDate = departureDate;
		this.flightNo = flightNo;
		this.returnDate = returnDate;
		this.routeType = routeType;
		this.seatClass = seatClass;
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

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getRouteType() {
		return routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public String getSeatClass() {
		return seatClass;
	}

	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
	}

}

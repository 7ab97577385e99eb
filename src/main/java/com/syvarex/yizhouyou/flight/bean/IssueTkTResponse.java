/*
 * Holds a ticket-issue reply with contact details, route, outbound and round-trip flights, a
 * validity range, usage counts and the travelers.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class IssueTkTResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every string field starts empty, so an unfilled value reads as "" rather than null; only
	 * airTravelers starts null.
	 */
	public String code = "";
	public String message = "";
	public String etNum = "";
	public String contactName = "";
	public String countryCode = "";
	public String contactMobile = "";
	public String currencyType = "";
	public String departure = "";
	public String arrival = "";
	public String departureDate = "";
	public String departureTime = "";
	public String flightNum = "";
	public String roundDepartureDate = "";
	public String roundDepartureTime = "";
	public String roundFlightNum = "";
	public String trip_type = "";
	public String validFrom = "";
	public String validTo = "";
	public String totalCount = "";
	public String useCount = "";
	public String remainingNum = "";
	public List<AirTraveler> airTravelers;

}

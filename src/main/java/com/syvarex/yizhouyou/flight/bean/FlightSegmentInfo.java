/*
 * Flattens one booked segment into strings: trip number, departure and arrival airports, dates,
 * times and terminals, airline, cabin, prices, taxes, pid and pnr, all null until set.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class FlightSegmentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String tripNum;
	public String promotionPrice;
	public String productCode;
	public String fuelTax;
	public String flightType;
	public String disparture;
	public String departureTime;
	public String departureDate;
	public String discount;
	public String depTerm;
	public String currencyType;
	public String classCode;
	public String cabinText;
	public String backPrice;
	public String arrival;
	public String arrivalTime;
	public String arrivalDate;
	public String arrTerm;
	public String airlineName;
	public String airlineCode;
	public String aircraftType;
	public String airportTax;
	/**
	 * adultfprice, childprice and etprice are separate price strings, so any arithmetic on them
	 * needs parsing first.
	 */
	public String adultfprice;
	public String childprice;
	public String etprice;
	public String flightNo;
	public String plantype;
	public String pid;
	public String pnr;

}

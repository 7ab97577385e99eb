/*
 * Describes one scenic spot tied to an airport, with its city, airport, name, description, ticket
 * price, status and discount, all strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class FlightSenic implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String cityName;
	public String airportName;
	public String scenicName;
	public String scenicDesc;
	public String ticketPrice;
	public String status;
	public String discount;

}

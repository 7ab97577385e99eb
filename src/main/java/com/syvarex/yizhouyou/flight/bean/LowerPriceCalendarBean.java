/*
 * Holds one low-price calendar entry: amount, currency, departure and arrival airports, departure
 * date, creation date, price and id.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class LowerPriceCalendarBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String amount;
	public String currencyCode;
	public String deptAirport;
	public String arrAirport;
	public String deptDate;
	public String createDate;
	public String price;
	public String id;

}

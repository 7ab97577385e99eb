/*
 * Reports a placed order: its status, booking records, totals split into delivery, taxes and
 * per-type ticket prices, the payment URL and the order number.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class AddOrderResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;
	public String message;
	public List<FlightPnr> flightPnrs;
	public String totalDelivery;
	public String totalAmount;
	public String payUrl;
	/**
	 * These two start as empty strings rather than null.
	 */
	public String discountAmount = "";
	public String originalAmount = "";
	public String totalTaxes;
	public String totalTicketPriceAdu;
	public String totalTicketPriceChd;
	public String orderNum;
}

/*
 * Records one annual ticket order: route, class, price, tax and total, validity and return
 * windows, payment and order status, member and device, and the ticket and remaining counts. Every
 * field is a string, so callers must compare or parse statuses and amounts themselves.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * 年票订单信息
 *
 */
public class AnnualTicketOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	public String travelType;

	public String yearTicketCode;

	public String price;

	public String origin;

	public String memberId;

	public String device;

	public String id;

	public String payStatus;

	public String arrivalCity;

	public String passengerCount;

	public String returnValidFrom;

	public String returnValidTo;

	public String expired;

	public String currencyCode;

	public String bookingTime;

	public String validFrom;

	public String ticketCount;

	public String validTo;

	public String classType;

	public String orderStatus;

	public String tax;

	public String annualOrderNum;

	public String classCode;

	public String totalAmount;

	public String remainingNum;

	public String departureCity;

}

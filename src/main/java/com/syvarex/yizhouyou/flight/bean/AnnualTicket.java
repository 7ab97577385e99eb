/*
 * Holds one annual ticket offer as text: route cities, class, price, tax and total, currency, sale
 * and return validity windows, valid and excluded flight numbers, and ticket and passenger counts.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * 定义年票详细信息
 * 
 */
public class AnnualTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	public String travelType;

	public String ticketCount;

	public String validFltno;

	public String discount;

	public String saleValidFrom;

	public String unvalidFltno;

	public String osiRemark;

	public String departureCity;

	public String device;

	public String saleValidTo;

	public String priceListCode;

	public String returnValidFrom;

	public String returnValidTo;

	public String classType;

	public String price;

	public String refundFee;

	public String standardCode;

	public String currencyCode;

	public String priceCode;

	public String id;

	public String cooperrationAccountNo;

	public String arrivalCity;

	public String applicableDay;

	public String priceBase;

	public String tax;

	public String passengerCount;

	public String status;

	public String yearTicketCode;

	public String classCode;

	/**
	 * Like every other field here this is a string, so totals and counts must be parsed before any
	 * arithmetic.
	 */
	public String totalAmount;

}

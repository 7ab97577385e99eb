/*
 * Holds an order-and-pay reply: code and message, trip and order type, payment and order status,
 * currency, amounts, airport tax, trip number, airports and departure date, all strings that stay
 * null until set.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class OrderAndPayResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public String code;
	public String message;
	public String mTripType;
	public String MOrderType;
	public String MPayStatus;
	public String MOrderStatus;

	public String MCurrencyType;
	public String MPayAmount;
	public String MTripNum;
	public String MTotalAirportTax;
	public String MTotalMoney;
	public String arrivalAirPort;
	public String departureAriPort;
	public String departureDate;

}

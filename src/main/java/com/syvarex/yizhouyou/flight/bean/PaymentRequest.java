/*
 * Carries the member id, order number, annualTktOrderNum, ticket channel and language strings, all
 * null until set.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class PaymentRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public String memberId;
	public String orderNum;
	public String annualTktOrderNum;
	public String ticketChannel;
	public String language;
}

/*
 * Returns one annual ticket with a status code and message.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * 年票详情响应消息
 * 
 */
public class AnnualTicketDetailResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public AnnualTicket annualTicket;

	public String code;

	public String message;

}

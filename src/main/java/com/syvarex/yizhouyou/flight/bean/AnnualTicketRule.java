/*
 * Holds one annual ticket rule: its code, condition, description and message, tied to a
 * yearTicketCode.
 */
package com.syvarex.yizhouyou.flight.bean;

/**
 * 
 * 年票规则
 *
 */
public class AnnualTicketRule {

	public String describe;

	public String yearTicketCode;

	public String id;

	public String code;

	public String condition;

	public String message;

}

/*
 * Pairs a ticket count with its annual tickets. The list starts as an empty ArrayList, so callers
 * can add to it without a null check.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用于在年票查询页显示分组信息
 * 
 */
public class AnnualTicketCount implements Serializable {

	private static final long serialVersionUID = 1L;
	public List<AnnualTicket> annualTickets = new ArrayList<AnnualTicket>();
	public String ticketCount;

}

/*
 * Groups annual ticket counts under a departure and arrival city pair. The nested list starts
 * empty, so adding to it needs no null check.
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
public class AnnualTicketGroup implements Serializable {

	private static final long serialVersionUID = 1L;
	public String departureCity;

	public String arrivalCity;
	public List<AnnualTicketCount> annualTicketCounts = new ArrayList<AnnualTicketCount>();
}

/*
 * Serializable record of one special-service entry, tied to a passenger and a segment by String
 * indexes (paxIndex, segmentIndex) plus flight and station details.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * Title:特殊服务信息
 */
public class SsrInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String type;
	public String detail;
	public String paxIndex;
	public String flightNo;
	public String departureStation;
	public String arrivalStation;
	public String departDateTime;
	public String segmentIndex;
}

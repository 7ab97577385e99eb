/*
 * Holds the flight filter choices; each field starts as "不限", meaning no restriction, until a
 * choice replaces it.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class Filter implements Serializable {
	private static final long serialVersionUID = 1L;
	// 航班时间
	public String time="不限";
	// 航空公司
	public String airCom="不限";
	// 航空公司的二字码
	public String airComCode="不限";
	// 飞机类型（小，中，大）
	public String flightType="不限";
	// 舱位种类（头等舱，商务舱，经济舱等等）
	public String classText="不限";
	// 舱位代码（F,C,Y）
	public String classType="不限";
}

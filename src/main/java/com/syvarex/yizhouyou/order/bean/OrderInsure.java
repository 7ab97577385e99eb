/*
 * Describes one insurance entry attached to a flight passenger; boxed Long, Integer and Double
 * fields let count, price and flight id stay null when absent.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class OrderInsure implements Serializable {
	private static final long serialVersionUID = 1L;
	public Long flightNo;// 航班ID
	public String insuranceDescription;
	public Integer insureCount;// 保险份数
	public Double insurePrice;
	public String insureStatus;
	public String insureStatusName;
	public String insureType;
	public String insureTypeName;
	public String passengerCode;
	public String passengerName;
}

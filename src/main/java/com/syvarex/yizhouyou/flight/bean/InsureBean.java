/*
 * Records one passenger's insurance for a flight: insurance name, type, status and price, each a
 * string.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class InsureBean implements Serializable{
	
	public String insureName;
	public String insureType;
	/** 投保状态 */
	public String isInsure;
	public String insurePrice;
	public String passengerName;
	public String flightNo;
}

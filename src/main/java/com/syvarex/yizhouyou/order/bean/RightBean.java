/*
 * Serializable holder for one rights record, with its status, prices and payment fields all kept
 * as strings, and nested in PreappointBean.rights.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

/**
 * <p>Description: 权益对象</p>
 */
public class RightBean implements Serializable{

	private static final long serialVersionUID = 1L;

	public String rightsId;
	public String rightsCode;
	public String rights;
	public String cardSts;
	public String sts;
	public String paySts;
	public String adultPrice;
	public String childPrice;
	public String hotelPrice;
	public String payFlightSts;
	public String payTime;
	public String actualPay;
	public String payType;
	public String price;	//售价
}

/*
 * Holds one holiday order's summary as plain public strings, amounts and status codes included,
 * with no parsing or checks, so callers must convert and null-check values themselves.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class HolidayBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public String memberId;
	public String actualPay;
	public String createDate;
	public String createTime;
	public String orderCode;
	public String orderId;
	public String orderNum;
	public String orderStatus;
	public String orderType;
	public String payAmount;
	public String paySts;
	public String price;
	public String prodTourId;
	public String prodType;
	public String productName;
	public String promotionType;
	public String sts;
	public String stsName;
	public String title;
	public String totalAmount;
	public String type;
}

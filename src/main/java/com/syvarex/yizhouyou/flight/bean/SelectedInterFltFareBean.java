/*
 * Serializable record of the fare chosen when an order is submitted; totalPrice is stored as
 * given, not computed from salePrice and pmPrice.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 
 * Description:提交订单去选中的票价信息
 * 
 */
public class SelectedInterFltFareBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String fareType;
	public String fareBasisCode;
	public String passType;
	public String salePrice;
	public String pmPrice;
	public String totalPrice;
	public String currencyCode;
}

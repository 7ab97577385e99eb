/*
 * Serializable rate plan for a room: supplier and product codes, breakfast and payment info,
 * average prices as strings, and per-date rows in dateprice.
 */
package com.syvarex.yizhouyou.hotel.bean;

import java.io.Serializable;
import java.util.List;

public class PolicyListBean implements Serializable{

	public String supplierCode;
	public String productCode;
	public String code;
	public String name;
	public String breakfastType;
	public String breakfastDesc;
	public String avgSalePrice;
	public String avgPrice;
	public String payType;
	public String canBooking;
	public List<DatepriceBean> dateprice;
	
}

package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

/**
 * 机票订单支付信息: what the confirm screen hands to the pay screen.
 */
public class FlightOrderPayBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderNum;
	private String price;
	private String tripType;
	private String dep;
	private String arr;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public String getDep() {
		return dep;
	}

	public void setDep(String dep) {
		this.dep = dep;
	}

	public String getArr() {
		return arr;
	}

	public void setArr(String arr) {
		this.arr = arr;
	}
}

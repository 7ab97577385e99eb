/*
 * Serializable holder for one pre-appointment order, carrying its rights in a nested RightBean and
 * its travellers as a list of FlightPassenger.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

public class PreappointBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String prodTourId;
	public String prodTourCode;
	public String code;	//订单号
	public String title;
	public String adultNum;
	public String sts;
	public String paySts;

	public String actualPay;

//机票预约信息
	public String deptPlace;
	public String deptDate;

	public String childNum;
	public String hotelLevCode;

	public String needPay;
	/**
	 * Nested object, so it is serialized along with this bean.
	 */
	public RightBean rights;
	public List<FlightPassenger> passengerList;
}

package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class FlightSegmentInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	public String flightNo;//航班号
	public String pnr;//pnr
	public String aircraftType;//机型
	public String flightCode;//航班code
	/**
	 * FlightAdatper passes this code to getCityName to display the departure city. arrival is
	 * looked up the same way.
	 */
	public String disparture;//起飞城市三字码
	public String departureTime;//起飞时间
	public String departureDate;//起飞日期
	public String arrival;//达到城市三字码
	public String arrivalTime;//达到时间
	public String arrivalDate;//达到日期
	public String carrier;//航空公司
	public String orderNum;//订单号
}

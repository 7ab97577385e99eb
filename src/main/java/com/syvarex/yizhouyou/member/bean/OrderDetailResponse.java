/*
 * Serializable flight order detail: the order, its segments, passengers and tickets, a
 * special-service map, and the reply code and message.
 */
package com.syvarex.yizhouyou.member.bean;

import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.order.bean.FlightOrder;
import com.syvarex.yizhouyou.order.bean.FlightSegment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：订单详情
 */
public class OrderDetailResponse implements Serializable {
	public FlightOrder flightOrder;
	/**
	 * 注意 : traveler_index 并不是从0升序。
	 * 相同索引伴随的特殊服务参数 flight_index 的值相同。
	 * 退改签接口使用。
	 */
	public HashMap<String, String> specialServiceRequests;
	public List<FlightSegment> flightSegments;
	public List<PassengerInfo> passengerInfos;
	/**
	 * Ticket entries of the order, each holding the data sent with a refund or change request.
	 */
	public List<TicketBean> ticketBeans;
	public String code;
	public String message;
	private static final long serialVersionUID = 1L;
}

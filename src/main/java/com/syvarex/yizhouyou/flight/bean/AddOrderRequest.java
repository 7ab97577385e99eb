/*
 * Gathers the parts of an order for submission: the order, delivery details, red-packet orders,
 * flight segments, insurance, passengers and contacts. Each list starts null until it is set.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class AddOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public OrderInfo orderInfo;

	public DeliveryInfo deliveryInfo;

	public List<RedPacketOrderListBean> redPacketOrderListBeans;

	public List<FlightSegmentInfo> flightSegmentInfos;

	public List<InsureBean> insureBeans;
	
	public List<PassengerInfo> passengerInfos;
	
	public List<CommonContactInfo> flightContactInfos;
}

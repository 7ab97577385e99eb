/*
 * Bundles an order submission: an auth header, trip type, language, member email, a unique code,
 * special-service entries, order details, passengers and flight segments.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AddB2cOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public String tripType;
	public AuthHead authHead;
	public String language;
	public String memberEmail;
	public String uniqueCode;
	public ArrayList<SsrInfo> ssrInfos;
	public OrderInfo orderInfo;
	public ArrayList<AirTraveler> passengerList;
	public ArrayList<SegmentInfo> segmentInfos;
}

/*
 * Returns one annual ticket order with its contact, travelers, status code and message, plus
 * canUse and canInvalid flags held as strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 年票订单详情响应信息
 * 
 */
public class AnnualTicketOrderDetailResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public String canUse;

	public AnnualTicketOrder annualTicketOrder;

	public String code;

	public String message;

	public CommonContactInfo contactInfo;

	public List<AirTraveler> airTravelers;

	public String canInvalid;

}

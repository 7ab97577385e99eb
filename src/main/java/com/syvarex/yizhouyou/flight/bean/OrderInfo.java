/*
 * Holds one flight order: member, contact, channel, language, prices, adult and child taxes,
 * status, issue limit, coupon details, its segments and its travelers.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String memberId;
	public String orderTime;
	public String promotion;
	// 取票渠道代码
	public String ticketChannel;
	public String countryCode;
	public String language;
	/**
	 * cashPrice, cardPrice, totalPrice and fprice are strings, so sums over them must parse them
	 * first.
	 */
	public String cashPrice;
	public String cardPrice;
	public String orderNum;
	public String totalPrice;
	public String orderStatus;
	// 出票时限
	public String issueTimelimit;
	public String contactMobile;
	public String ilimitDesc;
	public String totalTaxADT;
	public String currencyCode;
	public String contactName;
	public String flightType;
	public String contactPhone;
	public String contactEmail;
	public String totalPromotion;
	public String totalTaxCHD;
	public List<SegmentInfo> segmentInfos;
	public List<AirTraveler> airTravelers;
	/**
	 * The only field with a default; it starts as "N" while every other field starts null.
	 */
	public String isSubtracting = "N";
	public String fprice;
	public String couponType;
	public String couponCode;
	public String couponAmount;

}

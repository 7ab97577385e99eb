/*
 * Serializable holder for the full detail of a pre-appointment, with prices, payment and card
 * states kept as strings.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

public class PreappointDetailBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String sts;
	public String source;
	public String memberId;
	public String hotelPrice;
	public String insurancePrice;
	public String promotionMoney;
	public String payType;
	public String price;
	public String cardNo;
	public String rightsId;
	public String rightsCode;
	public String totalHotelPrice;
	public String totalBaf;
	public String createTime;
	public String totalConstructionFee;
	public String actualPay;
	public String paySts;
	public String cardSts;
	public String payFlightSts;
	public String validStart;
	public String validEnd;
	public String cardMemberId;
	public String ruleInfo;
	public String cardType;
	public String adultNum;
	public String childNum;
	public String childPrice;
	public String adultPrice;
	public String singlePrice;
	public String payTime;
	
	/**
	 * The same UseMemberInfo type holds three roles: the buyer, the user and the order contact.
	 */
	public UseMemberInfo buyMemberInfo;
	/**
	 * Each appointment under this order is an AppointmentBean.
	 */
	public List<AppointmentBean> appointmentList;
	public UseMemberInfo useMemberInfo;
	public UseMemberInfo orderContact;
}

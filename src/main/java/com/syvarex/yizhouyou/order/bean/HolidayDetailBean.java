/*
 * Carries the detail view of one holiday order: amounts, payment and order status, product and
 * tour data as strings, plus the travelers on the order.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

public class HolidayDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String memberId;
	public String orderNum;
	public String totalAmount;
	public String originalAmount;
	public String payAmount;
	public String cashPrice;
	public String backPrice;
	public String prodcardNo;
	public String prodcardAmount;
	public String couponAmount;
	public String contactUser;
	public String orderStatus;
	public String payStatus;
	public String apiOrderNum;
	public String supplierType;
	public String productId;
	public String tourImage;
	public String tourName;
	public String playTime;
	public String createDate;
	/**
	 * PassengerBean is itself Serializable, so the whole detail object serializes together with
	 * its travelers; the list stays null unless it is filled.
	 */
	public List<PassengerBean> travelerList;
}

/*
 * A Serializable record of one travel-card order whose public fields are read directly by the list
 * adapter, which passes the whole object as an Intent extra.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

public class TravelCardBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String batchCode;
	public String buyTime;
	public List<String> cardNoList;
	public String cardNum;
	public String createDate;
	public String id;
	public String memberId;
	public String orderNo;
	/**
	 * The adapter uses orderNum for display, payment, cancel and detail.
	 */
	public String orderNum;
	public String orderStatus;
	public String orderType;
	public String payAmount;
	public String payMoney;
	public String payStatus;
	public String productName;
	public String totalAmount;// 价格合计
	public String value;

}

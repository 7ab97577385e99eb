/*
 * Serializable flight order summary with number, type, status, product name, member, creation
 * date, and total and paid amounts as strings.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

//机票订单
public class CommonFlightBean implements Serializable { 

	private static final long serialVersionUID = 1L;
	public String totalAmount;
	public String orderStatus;
	public String memberId;
	public String orderNum;
	public String orderType;
	public String productName;
	public String payAmount;
	public String createDate;
}

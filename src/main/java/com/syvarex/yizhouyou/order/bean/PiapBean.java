/*
 * Serializable holder for one ticket order row. PiaoAdatper reads orderStatus, productName,
 * totalAmount, orderNum, createDate and orderType from it.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class PiapBean implements Serializable {

	private static final long serialVersionUID = -7038984867738960236L;

	public String id;
	public String createdate;
	/**
	 * The adapter parses this field, not the lower-case createdate above.
	 */
	public String createDate;
	public String accountmoney;
	public String actualprice;
	public String discountmoney;
	public String truemoney;
	public String name;
	public String status;
	public String orderNum;
	public String total;
	public String count;
	public String date;
	public String onlinepay;

	public String orderType;
	public String orderStatus;
	public String memberId;
	public String payAmount;
	public String totalAmount;
	public String productName;
}

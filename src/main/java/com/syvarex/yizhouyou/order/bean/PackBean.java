/*
 * Holds a package order summary as strings, with order number, status, amounts, supplier and
 * upgrade reference; callers parse the amount fields themselves before doing arithmetic on them.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class PackBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderNum;
	public String orderStatus;
	public String totalAmount;
	public String code;
	public String createDate;
	public String createTime;
	public String id;
	public String memberId;
	public String name;
	public String orderSource;
	public String orderType;
	public String paiedMoney;
	public String status;
	public String supplierCode;
	public String tobeMoney;
	public String totelMoney;
	public String upgradeId;
	public String payAmount;
	public String productName;
}

/*
 * Holds a package order's detail record, its money fields, status, type and timestamps, all as
 * unparsed strings.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class PackDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String createTime;
	public String id;
	public String memberId;
	public String name;
	public String orderSource;
	public String orderType;
	public String paiedMoney;
	public String status;
	public String tobeMoney;
	public String upgradeId;
	public String totelMoney;
	public String type;
	public String updateTime;
}

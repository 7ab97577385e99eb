/*
 * Serializable member balance summary, all as strings: member id, total, travel-card and
 * cash-account amounts, and a remark.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

public class CashBean implements Serializable { 
	/**
	 * 账户余额
	 */
	private static final long serialVersionUID = 1L;
	public String memberid;
	public String totalAmount;
	public String remark;
	public String totalTravelCardAmount;
	public String totalCashAccountAmount;
}

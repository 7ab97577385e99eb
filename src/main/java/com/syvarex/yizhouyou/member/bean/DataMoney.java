/*
 * Serializable balance totals returned for a withdrawal request; its fields match CashBean one for
 * one, all strings.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

//申请提现
public class DataMoney implements Serializable { 

	/**
	 * 申请修改信息时返回的信息
	 */
	private static final long serialVersionUID = 1L;
	public String memberid;
	public String totalAmount;
	public String remark;
	public String totalTravelCardAmount;
	public String totalCashAccountAmount;
}

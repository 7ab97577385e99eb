/*
 * Serializable account summary with private fields and accessors. Every balance is a String, so
 * callers parse the amounts. It has no serialVersionUID, so Java computes one from the class
 * shape.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class HolidayOrderAccountBean implements Serializable {
	/**
	 * The member id is stored as text, with no parsing or checks here.
	 */
	private String memberid;
	/**
	 * 用户总账户
	 */
	private String totalAmount;
	/**
	 * 现金账户余额
	 */
	private String totalCashAccountAmount;
	/**
	 * 旅游卡账户余额
	 */
	private String totalTravelCardAmount;
	/**
	 * Free text with no rules enforced here.
	 */
	private String remark;

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalCashAccountAmount() {
		return totalCashAccountAmount;
	}

	public void setTotalCashAccountAmount(String totalCashAccountAmount) {
		this.totalCashAccountAmount = totalCashAccountAmount;
	}

	public String getTotalTravelCardAmount() {
		return totalTravelCardAmount;
	}

	public void setTotalTravelCardAmount(String totalTravelCardAmount) {
		this.totalTravelCardAmount = totalTravelCardAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

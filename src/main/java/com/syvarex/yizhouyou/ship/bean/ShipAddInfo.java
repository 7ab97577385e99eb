/*
 * Holds the supplementary text of a cruise product: what booking includes, what the cost covers
 * and leaves out, and the refund terms, each as a plain String with a getter and setter. It is
 * Serializable with a fixed serialVersionUID, so it can travel inside a serialized ShipDetail.
 */
package com.syvarex.yizhouyou.ship.bean;

import java.io.Serializable;

public class ShipAddInfo implements Serializable{
	
	/**
	 * 邮轮旅游附加信息类
	 */
	private static final long serialVersionUID = 2472950283047454467L;

	private String bookIncludeDsc;
	
	private String costIncludeDsc;	
	
	private String costNotIncludeDsc;
	
	private String refundDsc;

	public String getBookIncludeDsc() {
		return bookIncludeDsc;
	}

	public void setBookIncludeDsc(String bookIncludeDsc) {
		this.bookIncludeDsc = bookIncludeDsc;
	}

	public String getCostIncludeDsc() {
		return costIncludeDsc;
	}

	public void setCostIncludeDsc(String costIncludeDsc) {
		this.costIncludeDsc = costIncludeDsc;
	}

	public String getCostNotIncludeDsc() {
		return costNotIncludeDsc;
	}

	public void setCostNotIncludeDsc(String costNotIncludeDsc) {
		this.costNotIncludeDsc = costNotIncludeDsc;
	}

	public String getRefundDsc() {
		return refundDsc;
	}

	public void setRefundDsc(String refundDsc) {
		this.refundDsc = refundDsc;
	}
	
	
}

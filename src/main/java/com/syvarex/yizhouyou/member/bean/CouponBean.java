/*
 * Serializable coupon entry held entirely as strings; MyCouponAdapter shows its moneyhightline,
 * ticketmaintitle and endefffecttime fields as a child row's amount, label and end date.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

public class CouponBean implements Serializable { 

	private static final long serialVersionUID = 1L;

	public String isuse;
	public String bindtime;
	public String ticketmaintitle;
	public String endefffecttime;
	public String moneyhightline;
	public String cardid;
	public String type;
	public String scope;
	public String usetype;
	public String fromother;
	public String discount;
	public String status;
	public String ticketvicetitle;
}

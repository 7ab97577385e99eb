package com.syvarex.yizhouyou.entity;

/**
 * Booking information of a ticket package.
 */
public class Reserveinfo {
	public String name;
	public String tickettype;
	public String charge;
	public String take;
	public String use;
	public String bookinfo;
	public int price;
	public String requiredInfos;
	private String memberinfo;

	public String getMemberinfo() {
		return memberinfo;
	}

	public void setMemberinfo(String memberinfo) {
		this.memberinfo = memberinfo;
	}
}

/*
 * Serializable package record whose packSubVoList holds JSON array text, which getPackageTicket
 * parses on demand into PackageTicket objects with fastjson.
 */
package com.syvarex.yizhouyou.entity;

import com.alibaba.fastjson.JSON;
import com.syvarex.yizhouyou.util.Logger;

import java.io.Serializable;
import java.util.List;

public class TicketPackageInfo implements Serializable {

	private static final long serialVersionUID = 76360992740717840L;
	/**
	 * Several text fields start as empty strings, so they read as "" rather than null until
	 * assigned.
	 */
	public String lName = "";
	public String sName = "";
	public String desc = "";
	public String id;
	public String productdesc = "";
	public String hotelCode;
	public String hotelName;
	public String attractionId;
	public String attractionName;
	public String num;
	public String score;
	public String dayCount = "";
	public String nightCount = "";
	public String description;
	public String reserveurl = "";
	public String trafficurl = "";
	public String chargeurl = "";
	public String packSubVoList;

	/**
	 * Parses again on every call. Returns null when packSubVoList is null or empty, or when
	 * parsing throws, in which case the stack trace is printed first.
	 */
	public List<PackageTicket> getPackageTicket() {
		List<PackageTicket> ticket = null;
		if (packSubVoList != null && !packSubVoList.isEmpty()) {
			Logger.d("========", packSubVoList);
			try {
				ticket = JSON.parseArray(packSubVoList, PackageTicket.class);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ticket;
	}

}

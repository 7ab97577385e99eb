/*
 * Serializable order record of public fields: an order code, passenger contact, count, money
 * amounts as ints, a numeric sts status, and separate hotel and attraction names, types, times and
 * counts.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class PackageOrder implements Serializable {
	private static final long serialVersionUID = 2512571921773310971L;

	public String orderCode;
	public String packageName;
	public String passengerName;
	public String mobile;
	public int num;
	/**订单状态 */
	public int sts;
	public String useTime;
	
	public String createTime;
	public int totalMoney;
	public int actualprice;
	public String hotelTime;
	public String hotelType;
	
	public int hotelAcount;
	public String hotelName;
	public int attractionAcount;
	public String attractionTime;
	
	public String attractionType;
	public String attractionName;
	
}

/*
 * Carries one coupon's name, type, money amount, end time and code as strings, all null until
 * assigned.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
	public String couponName;
	public String couponType;
	public String couponMoney;
	public String endTime;
	public String code;
}

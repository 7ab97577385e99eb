/*
 * Describes one coupon product record with its amount, dates, codes, usage flag and owning member,
 * all kept as strings; isSelected starts false and is the only non-string field.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class CouponProductBean implements Serializable {
	public String amount;
	public String createdate;
	public String id;
	public String productcode;
	public String isused;
	public String type;
	public String source;
	public String memberId;
	public String price;
	public String outdate;
	public boolean isSelected = false;
	public String couponsCode;
	public String productName;
}

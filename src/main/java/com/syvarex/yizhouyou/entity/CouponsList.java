/*
 * Holds one page of coupons: the page number and a list of Coupons that stays null until it is
 * set.
 */
package com.syvarex.yizhouyou.entity;

import java.util.List;

/**
 * One page of the member's coupons (old API).
 */
public class CouponsList {
	private int pageno;
	private List<Coupons> coupons;

	public int getPageno() {
		return pageno;
	}

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public List<Coupons> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupons> coupons) {
		this.coupons = coupons;
	}
}

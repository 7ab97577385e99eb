/*
 * Adds to PCBaseResponse two lists of CouponProductBean and one CouponBean; each stays null until
 * filled.
 */
package com.syvarex.yizhouyou.flight.bean;

import com.syvarex.yizhouyou.common.bean.PCBaseResponse;

import java.util.ArrayList;

public class CouponResponse extends PCBaseResponse {
	public ArrayList<CouponProductBean> couponProductBeans;
	public ArrayList<CouponProductBean> threeCouponProductBeans;
	public CouponBean couponBean;
}

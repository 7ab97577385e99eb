/*
 * Coupon entry for a payment screen, with private fields behind getters and setters.
 * moneyhightline and discount are doubles that start at 0, and isselect holds a selected flag;
 * unlike Coupons, this class is not Serializable.
 */
package com.syvarex.yizhouyou.entity;

public class PayCoupons {
	/**
	 * 支付修改订单页面券信息
	 */
	// 优惠活动券标识
	private String activityorcoupon;
	// 编码
	private String code;
	// 优惠券标题
	private String ticketmaintitle;
	// 优惠券使用类型
	private String usetype;
	// 金额高线
	private double moneyhightline = 0;
	// 折扣
	private double discount = 0;
	// 是否选中
	private boolean isselect;

	/**
	 * The boolean is read through a get-prefixed method and is false until set.
	 */
	public boolean getIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	/**
	 * Empty form leaves the strings null, both amounts 0.0 and the flag false.
	 */
	public PayCoupons() {

	}

	/**
	 * Assigns all seven fields in declaration order; super() only runs Object's constructor.
	 */
	public PayCoupons(String activityorcoupon, String code,
			String ticketmaintitle, String usetype, double moneyhightline,
			double discount, boolean isselect) {
		super();
		this.activityorcoupon = activityorcoupon;
		this.code = code;
		this.ticketmaintitle = ticketmaintitle;
		this.usetype = usetype;
		this.moneyhightline = moneyhightline;
		this.discount = discount;
		this.isselect = isselect;
	}

	public String getActivityorcoupon() {
		return activityorcoupon;
	}

	public void setActivityorcoupon(String activityorcoupon) {
		this.activityorcoupon = activityorcoupon;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTicketmaintitle() {
		return ticketmaintitle;
	}

	public void setTicketmaintitle(String ticketmaintitle) {
		this.ticketmaintitle = ticketmaintitle;
	}

	public String getUsetype() {
		return usetype;
	}

	public void setUsetype(String usetype) {
		this.usetype = usetype;
	}

	public double getMoneyhightline() {
		return moneyhightline;
	}

	public void setMoneyhightline(double moneyhightline) {
		this.moneyhightline = moneyhightline;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	/**
	 * Doubles print in Java's default form, so an unset amount appears as 0.0.
	 */
	@Override
	public String toString() {
		return "PayCoupons [activityorcoupon=" + activityorcoupon + ", code="
				+ code + ", ticketmaintitle=" + ticketmaintitle + ", usetype="
				+ usetype + ", moneyhightline=" + moneyhightline
				+ ", discount=" + discount + ", isselect=" + isselect + "]";
	}

}

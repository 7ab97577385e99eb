/*
 * Serializable ticket order that adds ticket details, amounts, payment flags and a coupon list to
 * the fields kept by OrderBase. The long constructor hands the shared order fields to the
 * OrderBase constructor and stores the ticket fields itself. discountmoney, typediscript,
 * truemoney, onlinePay, source, accountmoney and coupons are set only through their setters, so
 * they start at 0 or null. toString prints only the ticket fields declared here.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;
import java.util.List;

public class TicketOrder extends OrderBase implements Serializable {
	private static final long serialVersionUID = -2186703932189964160L;

	private String name;
	private String type;
	private int count;
	private String take;
	private String use;
	private double cashback;
	private double discountmoney;
	private String typediscript;
	private double truemoney;
	private String date;
	private String code;
	private int onlinePay;
	private int source;

	private int accountmoney;
	/**
	 * setCoupons stores the list reference as given, and getCoupons returns that same reference.
	 */
	private List<PayCoupons> coupons;
	
	/**
	 * Leaves every field at its default, for callers that fill the order through setters.
	 */
	public TicketOrder() {
		super();
	}

	/**
	 * cashback is the only amount set here, and date and code are stored as strings without
	 * parsing or checks.
	 */
	public TicketOrder(String id, int userid, String createdate,
			String charge, int total, int status, String contact, String tel,
			String cardid, String name, String type, int count, String take,
			String use, double cashback, String date, String code) {
		super(id, userid, createdate, charge, total, status, contact, tel,
				cardid);
		this.name = name;
		this.type = type;
		this.count = count;
		this.take = take;
		this.use = use;
		this.cashback = cashback;
		this.date = date;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTake() {
		return take;
	}

	public void setTake(String take) {
		this.take = take;
	}

	public String getUse() {
		return use;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public double getCashback() {
		return cashback;
	}

	public void setCashback(double cashback) {
		this.cashback = cashback;
	}

	public double getDiscountmoney() {
		return discountmoney;
	}

	public void setDiscountmoney(double discountmoney) {
		this.discountmoney = discountmoney;
	}

	public String getTypediscript() {
		return typediscript;
	}

	public void setTypediscript(String typediscript) {
		this.typediscript = typediscript;
	}

	public double getTruemoney() {
		return truemoney;
	}

	public void setTruemoney(double truemoney) {
		this.truemoney = truemoney;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getOnlinePay() {
		return onlinePay;
	}

	public void setOnlinePay(int onlinePay) {
		this.onlinePay = onlinePay;
	}

	/**
	 * It is static, so it reports the class-wide serialVersionUID rather than any order state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public int getAccountmoney() {
		return accountmoney;
	}

	public void setAccountmoney(int accountmoney) {
		this.accountmoney = accountmoney;
	}

	public List<PayCoupons> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<PayCoupons> coupons) {
		this.coupons = coupons;
	}

	@Override
	public String toString() {
		// source, accountmoney, coupons and the OrderBase fields are left out of this text, so two
		// orders that differ only there print the same.
		return "TicketOrder [name=" + name + ", type=" + type + ", count="
				+ count + ", take=" + take + ", use=" + use + ", cashback="
				+ cashback + ", discountmoney=" + discountmoney
				+ ", typediscript=" + typediscript + ", truemoney=" + truemoney
				+ ", date=" + date + ", code=" + code + ", onlinePay="
				+ onlinePay + "]";
	}


}

/*
 * Serializable mailing details for a cash red-envelope delivery: area, address, name, postcode and
 * phone, all strings.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

/**
 * 现金红包发放
 */
public class RedBagBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String area;
	public String addressDetail;
	public String name;
	public String postCode;
	public String phone;
}

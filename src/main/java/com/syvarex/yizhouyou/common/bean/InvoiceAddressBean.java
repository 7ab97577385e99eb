/*
 * Serializable holder of four public strings with no logic; every field is null until it is set.
 */
package com.syvarex.yizhouyou.common.bean;

import java.io.Serializable;

/**
 * 发票寄送信息：收件人、电话、地区和详细地址
 */
public class InvoiceAddressBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String phone;
	public String area;
	public String address;
}

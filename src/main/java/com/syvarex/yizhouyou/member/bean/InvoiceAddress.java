/*
 * Serializable invoice delivery details for a member: invoice type and title, delivery method and
 * target, address, postcode and contact. Coded fields such as invoiceType, deliveryType and type
 * are strings, so their codes must be compared as text.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

/**
 * 创建联系人时传递的参数
 */
public class InvoiceAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 会员ID
	 */
	public String memberId;
	/**
	 * 发票地址id
	 */
	public String id;
	/**
	 * 发票类型 :0:个人,1:公司
	 */
	public String invoiceType;
	/**
	 * 发票抬头
	 */
	public String invoiceTitle;
	/**
	 * 投递方式:1选择快递,2:电子邮件
	 */
	public String deliveryType;
	/**
	 * 快递类型:1.自取,2:邮寄
	 */
	public String type;
	/**
	 * 投递地
	 */
	public String deliveryValue;
	/**
	 * 省/直辖市/区
	 */
	public String area;
	/**
	 * 详细地址
	 */
	public String detailedAddress;
	/**
	 * 邮编
	 */
	public String postcode;
	/**
	 * 联系人
	 */
	public String contractUser;
	/**
	 * 联系电话
	 */
	public String contractMobile;
}

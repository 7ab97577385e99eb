/*
 * Serializable saved contact for a member with name, email, mobile with its country code, and a
 * description; isselect is the only non-string field, a boolean selection flag.
 */
package com.syvarex.yizhouyou.member.bean;

import java.io.Serializable;

/**
 * 联系人
 */
public class MCommonContactBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 记录唯一标示
	 */
	public String id;
	/**
	 * 会员ID
	 */
	public String memberID;
	/**
	 * 姓名
	 */
	public String msurname;
	/**
	 * 邮箱
	 */
	public String memail;
	/**
	 * 手机号
	 */
	public String mmobile;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 选择
	 */
	public boolean isselect;
	/**
	 * 手机国家代码
	 */
	public String countryCode;

}

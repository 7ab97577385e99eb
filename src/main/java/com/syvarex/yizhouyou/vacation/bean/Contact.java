/*
 * Contact details whose text fields start as empty strings, so unset values read as "" rather than
 * null.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class Contact implements Serializable {
	/**
	 * 联系人姓名
	 */
	public String name = "";
	/**
	 * 联系人手机
	 */
	public String mobile = "";
	/**
	 * 手机区号/国际冠字 分国际和国内
	 */
	public String areaCode = "";
	/**
	 * 联系人Email
	 */
	public String email = "";
	/**
	 * 是否选中
	 */
	public boolean isSelected = false;

	private static final long serialVersionUID = 1L;
}

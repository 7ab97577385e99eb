/*
 * Holds one delivery address record together with order, postage, remark and invoice details;
 * every field is a string except isSelected.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class DeliveryInfo implements Serializable {

	/**
	 * Fixed at 1 so serialized copies keep matching the class across compatible field changes;
	 * here it is public, unlike the private constant in the other beans.
	 */
	public static final long serialVersionUID = 1L;

	/** 编号 */
	public String id;
	/** 类型 */
	public String type;
	/** 联系人 */
	public String contractUser;
	/** 邮政编码 */
	public String zipCode;
	/** 联系电话 */
	public String contractMobile;
	/** 所在地区 */
	public String area;
	/** 详细地址 */
	public String detailedAddress;
	/** 创建时间 */
	public String createDate;
	/** 创建人编号 */
	public String memberId;
	/** 手机 */
	public String mobilePhone;
	/** 创建人 */
	public String createUser;
	/** 修改人 */
	public String updateUser;

	public String deliveryAddress;
	public String deliveryType;
	public String deliveryValue;
	public String deliveryObjects;
	public String receiver;

	public String remark;

	public String invoiceTitle;
	public String deliveryPostage;

	public String invoiceType;

	public String orderNum;

	public String postcode;
	/**
	 * Starts false and is the only field with a default; all the others are null until assigned.
	 */
	public boolean isSelected = false;
}

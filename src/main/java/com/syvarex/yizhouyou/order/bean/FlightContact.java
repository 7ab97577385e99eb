package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

/**
 * Serializable, so instances can be put into Intent extras. Every field is a nullable string.
 */
public class FlightContact implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public String 
			qq,//qq
			id,//id
			gender,//性别
			orderNum,//订单号
			msn,
			mobilePhone,//联系人手机号
			countryCode,//国家编码
			title,//标题
			contactUsername,//联系人姓名
			email;//邮件
}

package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

/**
 * All fields are public and nullable. id is a boxed Long, so it can be null.
 */
public class FlightDelivery implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public Long id;//id

	public String 
	deliveryObjects,//收件对象
	createUser,//创建人
	updateUser,//更新人
	deliveryAddress,//收件地址
	remark,//备注
	createDate,//创建时间
	updateDate,//更新时间
	receiver,//收件人
	mobilePhone,//手机号码
	orderNum,//订单号
	deliveryType,//配送方式
	zipCode;//邮编
}

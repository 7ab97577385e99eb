package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 乘机人实体
 */
public class FlightPassenger implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String
	id,//id
	createUser,//创建人
	updateUser,//更新人
	createDate,//创建时间
	updateDate,//更新时间
	certType,//证件类型
	dateOfBirth,//出生日期
	passengerName,//乘机人名称
	remark,//备注
	certNo,//证件号码
	passengerCode,//乘机人编号
	orderNum,//订单号
	passagerType,//旅客类型
	gender;//性别
	
	/**
	 * May be null. A single passenger can carry several insurance entries.
	 */
	public List<OrderInsure> orderInsures;//保险实体
}

package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every field, counts and amounts included, is a string, so callers must parse and null-check them
 * themselves.
 */
public class AppointmentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String sts;// 订单状态
	public String paySts;// 支付状态
	public String title;// title标题
	public String code;// 订单号
	public String prodID;// 产品id
	public String prodCode; // 产品编号
	public String leaveTime;// 出发时间(V)或入住时间(D)
	public String appointmentDate;// 预约日期
	public String hotelInfo;// 酒店线路简介
	public String hotelLevCode;// 酒店等级code
	public String roomDays;// 住店天数
	public String adultNum;// 成人数
	public String childNum;// 孩子数
	public String needpay;// 实付款
	public String singlePrice;// 成人单价
	public String needPayMoney;
	public List<PassengerBean> passengerList;// 顾客信息
}

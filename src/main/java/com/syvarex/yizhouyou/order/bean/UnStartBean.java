/*
 * Holds one untravelled order row: its code, type, name, status and order time, all as strings.
 */
package com.syvarex.yizhouyou.order.bean;

import java.io.Serializable;

public class UnStartBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String orderCode;// 订单号
	public String orderType;// 产品类型
	public String productNmae;// 产品名
	public String orderStatus;// 订单状态
	public String travelDate;// 下单时间
}

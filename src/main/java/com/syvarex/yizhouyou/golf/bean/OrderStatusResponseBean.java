/*
 * Carries an order's creation time, last update time and status as strings.
 */
package com.syvarex.yizhouyou.golf.bean;

import java.io.Serializable;

public class OrderStatusResponseBean implements Serializable{
	//订单创建时间
	public String createTime;
	//订单最新更新时间
	public String updateTime;
	//订单状态
	public String status;
}

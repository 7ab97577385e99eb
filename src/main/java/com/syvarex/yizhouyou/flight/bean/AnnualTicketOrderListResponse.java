/*
 * Returns a page of annual ticket orders with paging info, a code and a message. The order list
 * has no initial value, so it starts null.
 */
package com.syvarex.yizhouyou.flight.bean;

import com.syvarex.yizhouyou.order.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 年票订单列表响应信息
 *
 */
public class AnnualTicketOrderListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	public List<AnnualTicketOrder> annualTicketOrders;

	public String code;

	public String message;

	public PageInfo pageInfo;

}

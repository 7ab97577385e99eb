/*
 * Holds a created order's ids and amount, all as text; OrderResponse starts each response with an
 * empty one.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

public class OrderBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orderId;
    public String orderNum;
    public String payAmount;
}

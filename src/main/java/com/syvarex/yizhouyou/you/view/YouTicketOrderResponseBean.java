package com.syvarex.yizhouyou.you.view;

import java.io.Serializable;

/**
 * 目的地门票下单结果 (b2b/ticket/createOrder data)。payAmout 为 0 表示无需再付款。
 */
public class YouTicketOrderResponseBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String orderNum;
	private String payAmout;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPayAmout() {
		return payAmout;
	}

	public void setPayAmout(String payAmout) {
		this.payAmout = payAmout;
	}

	@Override
	public String toString() {
		return "YouTicketOrderResponseBean [orderNum=" + orderNum + ", payAmout=" + payAmout + "]";
	}
}

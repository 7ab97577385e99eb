/*
 * Ticket order reply, built by MJsonUtils.getOrderResponse from the data object when resultCode is
 * "1000". It is Serializable so it can move between screens.
 */
package com.syvarex.yizhouyou.piao.bean;

import java.io.Serializable;

/**
 * 门票下单返回：订单号与应付总额
 *
 */
public class TicketOrderResponseBean implements Serializable {
	/**
	 * A fixed id of 1 keeps serialized copies compatible with this class.
	 */
	private static final long serialVersionUID = 1L;
	private String code;//订单号
	private String total;//应付总额

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "TicketOrderResponseBean [code=" + code + ", total=" + total + "]";
	}
}

/*
 * Pairs a pnr string with an apiOrderNum order number, both null until set.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class FlightPnr implements Serializable {
	private static final long serialVersionUID = 1L;
	/*
	 * pnr
	 */
	public String pnr;
	/*
	 * 订单号
	 */
	public String apiOrderNum;
}

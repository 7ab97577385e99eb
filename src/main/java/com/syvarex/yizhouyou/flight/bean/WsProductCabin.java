/*
 * Pairs a cabin code with its seat count, both kept as Strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class WsProductCabin implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 舱位
	 */
	public String cabin;
	public String cabinNum;
}

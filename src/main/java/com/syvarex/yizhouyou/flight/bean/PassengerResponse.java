/*
 * Returns a list of PassengerInfo records and a code string, both null until set.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class PassengerResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<PassengerInfo> passengerBeans;
	public String code;
}

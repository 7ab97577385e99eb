/*
 * Wraps one PassengerInfo with the comemend string; both start null.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class PassengerRequestBody implements Serializable {
	private static final long serialVersionUID = 1L;
	public PassengerInfo passengerBean;
	public String comemend;
}

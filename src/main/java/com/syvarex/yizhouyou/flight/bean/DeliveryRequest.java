/*
 * Wraps one DeliveryInfo with the comemend string; both start null.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class DeliveryRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	public DeliveryInfo deliveryInfo;
	public String comemend;
}

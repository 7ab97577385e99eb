/*
 * Returns a list of DeliveryInfo records together with a code and a message string, all null until
 * set.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;
import java.util.List;

public class DeliveryResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<DeliveryInfo> deliveryInfos;
	public String code;
	public String message;
}

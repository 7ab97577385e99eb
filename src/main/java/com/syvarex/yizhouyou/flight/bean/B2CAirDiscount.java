/*
 * Holds a discount name and its discountNum value, both as strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class B2CAirDiscount implements Serializable {

	private static final long serialVersionUID = 1L;

	public String discountName;

	public String discountNum;
}

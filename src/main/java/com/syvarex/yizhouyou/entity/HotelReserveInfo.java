/*
 * Serializable holder of five text fields and an integer price, used through public fields.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class HotelReserveInfo implements Serializable {
	private static final long serialVersionUID = 4359355472796094276L;
	public String name;
	public String desc;
	public String charge;
	public String type;
	public String use;
	public int price;
}

/*
 * Adds hotel booking fields to the shared OrderBase fields: name, room type, room count, check-in
 * and check-out, customer name, needs, note and use. Only name has accessors.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

/**
 * Hotel order of the old API, on top of the common order fields in OrderBase.
 */
public class HotelOrder extends OrderBase implements Serializable {
	/**
	 * A fixed version ID keeps stored orders readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String name;
	public String roomtype;
	public int count;
	public String checkin;
	public String checkout;
	public String custumername;
	public String needs;
	public String note;
	public String use;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

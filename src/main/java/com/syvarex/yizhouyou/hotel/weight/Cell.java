/*
 * A Serializable calendar day with year, month and day set to -1 and the price empty until
 * assigned, plus a selection flag.
 */
package com.syvarex.yizhouyou.hotel.weight;

import java.io.Serializable;

public class Cell implements Serializable {

	private static final long serialVersionUID = 4706631414458029163L;
	public int year = -1;
	public int day = -1;
	public int month = -1;
	public String price = "";
	public boolean selecetd = false;

	@Override
	public String toString() {
		return super.toString();
	}
}

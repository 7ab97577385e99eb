/*
 * One grid day; month is 0-based, and -1 marks an unset field.
 */
package com.syvarex.yizhouyou.calendar;

import java.io.Serializable;

public class Cell implements Serializable {
	private static final long serialVersionUID = 4706631414458029163L;
	public int year = -1;
	public int day = -1;
	public int month = -1;
	public String price = "";
	public boolean selecetd = false;
}

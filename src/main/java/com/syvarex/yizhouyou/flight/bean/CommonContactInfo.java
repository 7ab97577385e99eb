/*
 * Holds one saved contact's id, name, phone, area code and email plus a selection flag; every
 * string starts empty rather than null.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class CommonContactInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id = "";
	public String name = "";
	public String phone = "";
	public String areaCode = "";
	public String email = "";
	public boolean isSelected = false;

}

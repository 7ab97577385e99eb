/*
 * Holds an id, a begin date, an end date, a type and a yearTicketCode, all as strings.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class NaDate implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	public String dateBegin;
	public String dateEnd;
	public String type;
	public String yearTicketCode;
}

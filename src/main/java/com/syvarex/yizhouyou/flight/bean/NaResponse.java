/*
 * Returns a code, a message and a NaDate array rather than a list.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class NaResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	public String code;
	public String message;
	public NaDate[] naDates;
}

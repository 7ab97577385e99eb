/*
 * Identifies the caller of a request by device, source system and token.
 */
package com.syvarex.yizhouyou.flight.bean;

import java.io.Serializable;

public class AuthHead implements Serializable {
	private static final long serialVersionUID = 1L;
	public String device;
	public String fromSystem;
	public String token;
}

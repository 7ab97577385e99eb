/*
 * Serializable pair of an id and a name, both public strings.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

public class Type implements Serializable {
	private static final long serialVersionUID = 19675464224542632L;
	public String id;
	public String name;

}

/*
 * Holds a single alias ID for a label, with a plain getter and setter.
 */
package com.syvarex.yizhouyou.entity;

/**
 * Label entry of the ticket home page.
 */
public class LabelMode {
	private String aliasId;

	public String getAliasId() {
		return aliasId;
	}

	public void setAliasId(String aliasId) {
		this.aliasId = aliasId;
	}
}

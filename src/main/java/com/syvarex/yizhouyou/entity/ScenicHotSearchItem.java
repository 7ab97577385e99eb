package com.syvarex.yizhouyou.entity;

/**
 * Hot search word of the scenic search.
 */
public class ScenicHotSearchItem {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

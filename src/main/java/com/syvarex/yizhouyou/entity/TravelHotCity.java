package com.syvarex.yizhouyou.entity;

/**
 * Hot city of the travel-notes search.
 */
public class TravelHotCity {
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

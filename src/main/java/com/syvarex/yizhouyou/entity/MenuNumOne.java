/*
 * Holds a top-level menu category: its ID, its name and its list of second-level MenuNumTwo
 * entries.
 */
package com.syvarex.yizhouyou.entity;

import java.util.List;

/**
 * First-level category of the around menu.
 */
public class MenuNumOne {
	private String id;
	private String name;
	private List<MenuNumTwo> secondtype;

	public MenuNumOne() {
	}

	/**
	 * Sets only the ID and name, so secondtype stays null until setSecondtype is called, as it
	 * does after the empty constructor.
	 */
	public MenuNumOne(String id, String name) {
		this.id = id;
		this.name = name;
	}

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

	public List<MenuNumTwo> getSecondtype() {
		return secondtype;
	}

	public void setSecondtype(List<MenuNumTwo> secondtype) {
		this.secondtype = secondtype;
	}
}

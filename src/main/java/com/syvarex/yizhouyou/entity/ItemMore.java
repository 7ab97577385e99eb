/*
 * Holds a load-more row's type code and title. It is serializable with a fixed version ID, and
 * both fields can still be changed after construction.
 */
package com.syvarex.yizhouyou.entity;

import java.io.Serializable;

/**
 * "Load more" row of the home lists.
 */
public class ItemMore implements Serializable {
	private static final long serialVersionUID = 1L;

	private int type;
	private String title;

	public ItemMore(int type, String title) {
		this.type = type;
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

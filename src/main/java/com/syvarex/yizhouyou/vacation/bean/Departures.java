/*
 * Serializable filter option with a code and a display name; its public isSelected flag, set by
 * the three-argument constructor or directly, decides the highlight in ProductGridAdapter.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 出发地/目的地筛选项 (queryTours data.departures / data.destinations)。
 */
public class Departures implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 城市编码 */
	public String code;
	/** 城市名称 */
	public String name;

	public boolean isSelected;

	public Departures() {
	}

	public Departures(String code, String name, boolean isSelected) {
		this.code = code;
		this.name = name;
		this.isSelected = isSelected;
	}
}

package com.syvarex.yizhouyou.you.bean;

import java.io.Serializable;

/**
 * 门票筛选项 (queryScenics data.types/areas/topics)。
 */
public class YouTypes implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;

	public boolean isSelected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

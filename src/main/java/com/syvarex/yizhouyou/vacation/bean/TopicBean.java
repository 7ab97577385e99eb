/*
 * Serializable topic filter option holding a code and a name behind accessors, plus a public
 * isSelected flag that TopicBeanGridAdapter reads for its highlight; the empty constructor leaves
 * the flag false.
 */
package com.syvarex.yizhouyou.vacation.bean;

import java.io.Serializable;

/**
 * 主题筛选项 (queryTours data.topics)。
 */
public class TopicBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 主题编码 */
	private String code;
	/** 主题名称 */
	private String name;

	public boolean isSelected;

	public TopicBean() {
	}

	public TopicBean(String code, String name, boolean isSelected) {
		this.code = code;
		this.name = name;
		this.isSelected = isSelected;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

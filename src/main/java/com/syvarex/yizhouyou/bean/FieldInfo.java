/*
 * Pairs a member name with its type name; toString prints them as in a declaration, e.g. type
 * "int" and name "count" give "int count".
 */
package com.syvarex.yizhouyou.bean;

import java.io.Serializable;

/**
 * 一个成员变量的名字和类型名（调试时列出值为空的成员）
 */
public class FieldInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String type;

	public FieldInfo(String name, String type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String toString() {
		return type + " " + name;
	}
}

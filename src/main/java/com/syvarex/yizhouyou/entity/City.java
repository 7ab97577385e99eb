/*
 * Plain holder whose fields are public, with getters only for the first letter and the pinyin.
 */
package com.syvarex.yizhouyou.entity;

/**
 * City of the old city choice: id, name, its first letter and its full pinyin.
 */
public class City {
	public String id;
	public String name;
	public String firstchar;
	public String quanpin;

	public City() {
	}

	public String getFirstchar() {
		return firstchar;
	}

	public String getQuanpin() {
		return quanpin;
	}
}

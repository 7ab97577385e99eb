/*
 * Callbacks a list uses to report that it became empty or lost one entry.
 */
package com.syvarex.yizhouyou.vacation.listener;

public interface ListEmptyListener {
	/**
	 * 列表无数据
	 */
	void empty();
	
	/**
	 * 去掉了一个记录
	 */
	void removeOne();
}

/*
 * Plain holder for one calendar cell: year, month (1 to 12, as HNACalendar fills it) and day, plus
 * that day's policy object.
 */
package com.syvarex.yizhouyou.common.weight;

/**
 * 日历中的一天；obj 是这一天可选的价格政策（度假团期或直升机团期），没有时为 null。
 */
public class CustomDate {
	public int year;
	public int month;
	public int day;
	public Object obj;

	public CustomDate(int year, int month, int day, Object obj) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.obj = obj;
	}
}

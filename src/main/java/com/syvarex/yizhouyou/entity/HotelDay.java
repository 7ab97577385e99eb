/*
 * Holds a calendar day as a year, a month counted from 1 and a day of the month, starting at
 * today. It renders the day as a zero-padded date string or as a one-character Chinese weekday.
 */
package com.syvarex.yizhouyou.entity;

import java.util.Calendar;

/**
 * A check-in or check-out day of the hotel search (month counts from 1).
 */
public class HotelDay {
	public int year;
	public int month;
	public int day;

	public HotelDay() {
		Calendar calendar = Calendar.getInstance();
		setDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	public void setDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/** yyyy-MM-dd, as the hotel API takes it. */
	public String getStr() {
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	/** 日, 一 ... 六 */
	public String getWeekStr() {
		Calendar calendar = Calendar.getInstance();
		// Calendar counts months from 0, hence month - 1.
		calendar.set(year, month - 1, day);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so it indexes the string. For example, a Monday
		// (2) gives substring(1, 2), which is 一.
		return "日一二三四五六".substring(calendar.get(Calendar.DAY_OF_WEEK) - 1,
				calendar.get(Calendar.DAY_OF_WEEK));
	}
}

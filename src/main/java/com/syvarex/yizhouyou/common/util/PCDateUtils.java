/*
 * Converts between date strings and Calendar objects and counts whole days or years between dates,
 * comparing calendar days rather than elapsed hours. Parsing is strict. A null or unparseable date
 * makes the method return an empty string, null, 0 or the original string instead of throwing.
 */
package com.syvarex.yizhouyou.common.util;

import android.content.Context;

import com.syvarex.yizhouyou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期工具：格式化、解析、相隔天数和年数、星期文字
 */
public class PCDateUtils {

	/**
	 * Ordered from Sunday, so DAY_OF_WEEK minus one, where Calendar.SUNDAY is 1, indexes the array
	 * directly.
	 */
	private static final int[] WEEK_NAMES = { R.string.common_sunday, R.string.common_monday,
			R.string.common_tuesday, R.string.common_wednesday, R.string.common_thursday,
			R.string.common_friday, R.string.common_saturday };

	public static String formatCalendar(Calendar calendar, String pattern) {
		if (calendar == null) {
			return "";
		}
		// A new SimpleDateFormat is made for each call, because it holds mutable parsing state and
		// cannot be shared across threads.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/**
	 * 按格式解析日期；解析不了时返回 null
	 */
	public static Calendar parseCalendar(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects an out-of-range field, such as a 32nd day, instead of
			// rolling it into the next month.
			sdf.setLenient(false);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date.trim()));
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 某天之后（after 为 false 时为之前）第 days 天，同一格式；日期不对时原样返回
	 */
	public static String queryDateAfter(String date, String pattern, int days, boolean after) {
		Calendar calendar = parseCalendar(date, pattern);
		if (calendar == null) {
			return date;
		}
		// A negative days value reverses the direction as well. Calendar carries over month and
		// year ends, so adding 1 to the last day of a year gives the first day of the next year.
		calendar.add(Calendar.DAY_OF_MONTH, after ? days : -days);
		return formatCalendar(calendar, pattern);
	}

	/**
	 * Drops the time of day by rebuilding the calendar at midnight of the same year, month and day
	 * in the default time zone.
	 */
	private static Calendar dayOnly(Calendar c) {
		Calendar d = Calendar.getInstance();
		d.clear();
		d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return d;
	}

	private static int daysBetween(Calendar from, Calendar to) {
		// Midnight to midnight, the DST offset difference and rounding to the nearest day make a
		// 23- or 25-hour day still count as one. For example, 23:00 to 01:00 on the next day gives
		// 1, not 0.
		long ms = dayOnly(to).getTimeInMillis() - dayOnly(from).getTimeInMillis()
				+ (to.get(Calendar.DST_OFFSET) - from.get(Calendar.DST_OFFSET));
		return (int) Math.round(ms / 86400000.0);
	}

	/**
	 * 从 start 到 end 相隔的天数（如入住到离店的晚数）；日期不对时为 0
	 */
	public static int getDatesApartDay(String start, String end, String pattern) {
		Calendar s = parseCalendar(start, pattern);
		Calendar e = parseCalendar(end, pattern);
		if (s == null || e == null) {
			return 0;
		}
		return daysBetween(s, e);
	}

	/**
	 * 从 start 到 end 满了几年（如由生日算年龄）；日期不对时为 0
	 */
	public static int getDatesApartYear(String start, String end, String pattern) {
		Calendar s = parseCalendar(start, pattern);
		Calendar e = parseCalendar(end, pattern);
		if (s == null || e == null) {
			return 0;
		}
		// Counts anniversaries passed. If start and end both fall in the same month, with the
		// end's day of month one below the start's and the years differing by 1, the result is 1 -
		// 1 = 0.
		int years = e.get(Calendar.YEAR) - s.get(Calendar.YEAR);
		if (e.get(Calendar.MONTH) < s.get(Calendar.MONTH)
				|| (e.get(Calendar.MONTH) == s.get(Calendar.MONTH)
						&& e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return years;
	}

	/**
	 * 明天，yyyy-MM-dd
	 */
	public static String getTomoData() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return formatCalendar(calendar, "yyyy-MM-dd");
	}

	/**
	 * 星期几，如 "周三"
	 */
	public static String getWeek(Context context, Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index runs from 0 to 6.
		return context.getString(WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
	}

	/**
	 * 今天、明天、后天，其他日子为星期几
	 */
	public static String getWeekString(Context context, Calendar calendar) {
		if (calendar == null) {
			return "";
		}
		// Compared with now by calendar day, so any time today gives 0. Past days give negative
		// counts and fall through to the weekday name.
		int days = daysBetween(Calendar.getInstance(), calendar);
		if (days == 0) {
			return context.getString(R.string.common_today);
		} else if (days == 1) {
			return context.getString(R.string.common_tomorrow);
		} else if (days == 2) {
			return context.getString(R.string.common_day_after_tomorrow);
		}
		return getWeek(context, calendar);
	}
}

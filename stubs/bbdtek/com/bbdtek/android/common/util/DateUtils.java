// Stand-in for bbdtek common's DateUtils: date formatting and parsing by pattern.
package com.bbdtek.android.common.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static String formatCalendar(Calendar calendar, String pattern) {
		if (calendar == null) {
			return null;
		}
		return formatDate(calendar.getTime(), pattern);
	}

	/** The calendar for the text read by the pattern, or null when the text doesn't match. */
	public static Calendar parseCalendar(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return c;
		} catch (ParseException e) {
			return null;
		}
	}

	/** The day of the week as 周一 … 周日. */
	public static String getWeekString(Context context, Calendar calendar) {
		return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}

/*
 * Builds default names for untitled travelogues, numbering them per day through a value kept in
 * shared preferences, and formats millisecond timestamps with a pattern the caller supplies.
 */
package com.syvarex.yizhouyou.travel.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TravelUtils {

	public static String TRAVELOGUE_NAME = "travelogue_name";

	/**
	 * 未命名的游记yyyyMMdd加两位当天序号
	 * @return
	 */
	public static String getTravelogueName(Context mContext){
		String today = formatDate(System.currentTimeMillis(), "yyyyMMdd");
		StringBuilder travelogueName = new StringBuilder(
				"未命名的游记"+today);
		String titleOrder = SharedPreferUtils.getString(mContext, TRAVELOGUE_NAME, "");
		// When the saved name contains today's date, its last two characters are the day's
		// counter. A saved suffix of 03 yields 04. Any other saved value restarts at 01.
		if (titleOrder.contains(today)) {
			int order = Integer.parseInt(titleOrder.substring(titleOrder.length()-2));
			order += 1;
			// Pads single digits to two characters, so the next call can read the counter back
			// from the last two characters.
			if (order<10) {
				travelogueName.append("0");
			}
			travelogueName.append(order);
		}else {
			travelogueName.append("01");
		}
		// The new name is saved before it is returned, so every call uses up a number even if the
		// caller discards the name.
		SharedPreferUtils.setString(mContext, TRAVELOGUE_NAME, travelogueName.toString());
		return travelogueName.toString();
	}

	public static String formatDate(long milliseconds,String template) {
		SimpleDateFormat sdf = new SimpleDateFormat(template, Locale.CHINA);
		Date d = new Date(milliseconds);
		return sdf.format(d);
	}
}

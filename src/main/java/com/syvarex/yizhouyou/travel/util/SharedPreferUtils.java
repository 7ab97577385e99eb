/*
 * Reads and writes plain strings in the private "travel_settings" preferences file.
 */
package com.syvarex.yizhouyou.travel.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the travel notes, kept in their own preferences file.
 */
public class SharedPreferUtils {
	private static final String SP_NAME = "travel_settings";

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// commit writes before returning, so the value is stored once the method ends; its boolean
		// result is not checked.
		sp.edit().putString(key, value).commit();
	}
}

/*
 * Supplies device and app facts to other code: a stable device id, an upper-case region code from
 * the current locale, and the installed version name. Only the device id keeps state, a value
 * cached in a private preferences file that every later call returns.
 */
package com.syvarex.yizhouyou.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/**
 * 设备与应用信息
 */
public class SystemUtils {

	private static final String PREF_FILE = "system_utils";
	private static final String KEY_UID = "device_uid";

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时生成一个并保存，以后一直用它
	 */
	public static synchronized String getDeviceUid(Context context) {
		// Synchronized so that two first calls cannot save two different ids; once a non-empty id
		// is saved, ANDROID_ID is never read again.
		SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
		String uid = sp.getString(KEY_UID, null);
		if (!TextUtils.isEmpty(uid)) {
			return uid;
		}
		try {
			uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			uid = null;
		}
		if (TextUtils.isEmpty(uid)) {
			// The fallback is a random UUID with its dashes removed, 32 hex characters.
			uid = UUID.randomUUID().toString().replace("-", "");
		}
		// commit writes synchronously, so the id is on disk before it is returned.
		sp.edit().putString(KEY_UID, uid).commit();
		return uid;
	}

	/**
	 * 语言环境（国家码，如 CN）
	 */
	public static String getLanguageEnvironment(Context context) {
		// Example: locale zh_CN gives "CN"; a locale with only a language, such as "en", gives
		// "EN".
		Locale locale = context.getResources().getConfiguration().locale;
		if (locale == null) {
			locale = Locale.getDefault();
		}
		String country = locale.getCountry();
		if (TextUtils.isEmpty(country)) {
			country = locale.getLanguage();
		}
		return country.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * 应用版本名
	 */
	public static String getAppVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				return info.versionName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned both when versionName is null and when the lookup throws.
		return "1.0";
	}
}

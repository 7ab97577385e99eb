/*
 * Wraps one app-wide SharedPreferences file, caller-named preference files and an xUtils cookie
 * store behind static methods. init must run first with a Context, because it stores the context
 * and builds the cookie store and default preferences that the other static methods read; calling
 * them earlier fails with a NullPointerException. Writes commit synchronously, and the
 * synchronized methods share the class lock. User data is kept as strings in a separate file,
 * under keys that combine the key and the user id.
 */
package com.syvarex.yizhouyou.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 本地存储
 */
public class LocalShareUtils {

	/**
	 * Default file "share_pref_app", opened by init and used by the get/put methods that take no
	 * file name.
	 */
	private static SharedPreferences sharePreference;
	/**
	 * Cookie store backed by preferences; the cookie methods below delegate to it directly.
	 */
	private static PreferencesCookieStore cookieStore;
	/**
	 * Kept so that the file-name overloads can open any preferences file on demand.
	 */
	private static Context mContext;

	private static LocalShareUtils instance;

	private LocalShareUtils() {
	}

	public static void init(Context cxt) {
		mContext = cxt;
		cookieStore = new PreferencesCookieStore(mContext);
		sharePreference = mContext.getSharedPreferences("share_pref_app",
				Context.MODE_PRIVATE);
	}

	/**
	 * Creates the instance lazily under the class lock; it holds no state, since every field is
	 * static.
	 */
	public static LocalShareUtils shareInstance() {
		synchronized (LocalShareUtils.class) {
			if (instance == null) {
				instance = new LocalShareUtils();
			}
		}
		return instance;
	}

	public static void addCookie(Cookie cookie) {
		cookieStore.addCookie(cookie);
	}

	public static void clearCookie() {
		cookieStore.clear();
	}

	public static void clearExpired(Date date) {
		cookieStore.clearExpired(date);
	}

	public static Cookie getCookie(String name) {
		return cookieStore.getCookie(name);
	}

	public static List<Cookie> getCookies() {
		return cookieStore.getCookies();
	}

	/**
	 * Dispatches on the runtime boxed type of value to the matching Editor putter. For example,
	 * Integer 5 goes to putInt, while a Double or any other type throws IllegalArgumentException
	 * before anything is committed.
	 */
	public static synchronized void put(String key, Object value) {
		if (key == null || value == null) {
			throw new IllegalArgumentException("name or value cannot be null");
		}

		SharedPreferences.Editor editor = sharePreference.edit();
		if (editor != null) {
			// 分析value的类型
			if (value.getClass() == int.class || value.getClass() == Integer.class) {
				editor.putInt(key, (Integer) value);
			} else if (value.getClass() == float.class
					|| value.getClass() == Float.class) {
				editor.putFloat(key, (Float) value);
			} else if (value.getClass() == long.class || value.getClass() == Long.class) {
				editor.putLong(key, (Long) value);
			} else if (value.getClass() == boolean.class
					|| value.getClass() == Boolean.class) {
				editor.putBoolean(key, (Boolean) value);
			} else if (value.getClass() == String.class) {
				editor.putString(key, (String) value);
			} else {
				// 不支持的数据类型
				throw new IllegalArgumentException("The data key=" + key + ",value="
						+ value + " can not be saved");
			}
		}
		// commit writes synchronously and returns whether it succeeded; that result is not used
		// here.
		editor.commit();

	}

	/**
	 * Replaces any value stored under key and commits synchronously; every typed putter follows
	 * the same pattern.
	 */
	public static synchronized void putInt(String key, int value) {
		sharePreference.edit().remove(key).putInt(key, value).commit();
	}

	public static synchronized void putLong(String key, long value) {
		sharePreference.edit().remove(key).putLong(key, value).commit();
	}

	public static synchronized void putString(String key, String value) {
		sharePreference.edit().remove(key).putString(key, value).commit();
	}

	public static synchronized void putBoolean(String key, boolean value) {
		sharePreference.edit().remove(key).putBoolean(key, value).commit();
	}

	public static synchronized void putFloat(String key, float value) {
		sharePreference.edit().remove(key).putFloat(key, value).commit();
	}

	public static synchronized float getFloat(String key, float defValue) {
		return sharePreference.getFloat(key, defValue);
	}

	public static synchronized int getInt(String key, int defValue) {
		return sharePreference.getInt(key, defValue);
	}

	public static synchronized String getString(String key, String defValue) {
		return sharePreference.getString(key, defValue);
	}

	/**
	 * defValue is unboxed to long, so a null default throws a NullPointerException.
	 */
	public static synchronized long getLong(String key, Long defValue) {
		return sharePreference.getLong(key, defValue);
	}

	public static synchronized boolean getBoolean(String key, boolean defValue) {
		return sharePreference.getBoolean(key, defValue);
	}

	/**
	 * 指定文件名
	 * 
	 * @param key
	 * @param value
	 */
	public static synchronized void putInt(String shareFileName, String key,
			int value) {
		// Each file-name overload opens the named file on every call, through the context saved by
		// init.
		mContext.getSharedPreferences(shareFileName, Context.MODE_PRIVATE)
				.edit().remove(key).putInt(key, value).commit();
	}

	public static synchronized void putLong(String shareFileName, String key,
			long value) {
		mContext.getSharedPreferences(shareFileName, Context.MODE_PRIVATE)
				.edit().remove(key).putLong(key, value).commit();
	}

	public static synchronized void putString(String shareFileName, String key,
			String value) {
		mContext.getSharedPreferences(shareFileName, Context.MODE_PRIVATE)
				.edit().remove(key).putString(key, value).commit();
	}

	public static synchronized void putBoolean(String shareFileName,
			String key, boolean value) {
		mContext.getSharedPreferences(shareFileName, Context.MODE_PRIVATE)
				.edit().remove(key).putBoolean(key, value).commit();
	}

	public static synchronized void putFloat(String shareFileName, String key,
			float value) {
		mContext.getSharedPreferences(shareFileName, Context.MODE_PRIVATE)
				.edit().remove(key).putFloat(key, value).commit();
	}

	public static synchronized float getFloat(String shareFileName,
			String key, float defValue) {
		return mContext.getSharedPreferences(shareFileName,
				Context.MODE_PRIVATE).getFloat(key, defValue);
	}

	public static synchronized int getInt(String shareFileName, String key,
			int defValue) {
		return mContext.getSharedPreferences(shareFileName,
				Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static synchronized String getString(String shareFileName,
			String key, String defValue) {
		return mContext.getSharedPreferences(shareFileName,
				Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static synchronized long getLong(String shareFileName, String key,
			Long defValue) {
		return mContext.getSharedPreferences(shareFileName,
				Context.MODE_PRIVATE).getLong(key, defValue);
	}

	public static synchronized boolean getBoolean(String shareFileName,
			String key, boolean defValue) {
		return mContext.getSharedPreferences(shareFileName,
				Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	/**
	 * Rejects an empty or null userid or key, then stores objson under key + "_uid_" + userid in
	 * "share_user_pref_app". For example, key "profile" and user "42" give "profile_uid_42".
	 */
	public static synchronized void saveUserData(String userid, String key,
			String objson) {
		if (TextUtils.isEmpty(userid)) {
			throw new IllegalArgumentException(
					"user id can not be empty or null");
		}

		if (TextUtils.isEmpty(key)) {
			throw new IllegalArgumentException("key  can not be empty or null");
		}

		putString("share_user_pref_app",
				key.concat("_uid_").concat(userid), objson);
	}

	/**
	 * Reads the string saved by saveUserData under the same composite key, defaulting to "" when
	 * it is absent.
	 */
	public static synchronized <T> T getUserData(String userid, String key,
			Class<T> clz) {
		String json = getString("share_user_pref_app",
				key.concat("_uid_").concat(userid), "");

		T reT = null;
		// When nothing is saved, a String request yields "" and a request for any other class
		// yields null.
		if (TextUtils.isEmpty(json)) {
			if (String.class == clz) {
				reT = (T) "";
			}
		} else {
			// String requests get the raw stored text; other classes are parsed from JSON into clz
			// by Gson.
			reT = String.class == clz ? (T) json : new Gson().fromJson(
					json, clz);
		}
		return reT;
	}

}

/*
 * Wraps android.util.Log behind a DEBUG switch that is false, so v, i, w and e print nothing
 * unless it is changed, while printlog splits long messages into numbered chunks. d and ds also
 * append timestamped lines for the tag "upload" through Utility.writelogs whenever the uploadtag
 * preferences have uploadOpen set, regardless of DEBUG. The stored uploadTime value is passed
 * along as the path.
 */
package com.syvarex.yizhouyou.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.syvarex.yizhouyou.main.additional.MyApplication;

import java.text.SimpleDateFormat;

public class Logger {
	private static final String TAG = Logger.class.getSimpleName();
	private static boolean DEBUG = false; // 是否输出日志
	// android.util.Log.println一次只输出4*1024 b,故分段输出
	private static int MAX_LENGTH = 3800;

	public static void v(String tag, String msg) {
		if (DEBUG) {
			printlog(Log.VERBOSE, tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			printlog(Log.DEBUG, tag, msg);
		}
		// 若tag为upload,则写到本地文件
		if (tag.equals("upload")) {
			// Uses the application instance instead of a caller context, so no Context parameter
			// is needed.
			MyApplication application = MyApplication.getInstance();
			SharedPreferences sp = application.getSharedPreferences(
					"uploadtag", Context.MODE_PRIVATE);
			boolean uploadOpen = sp.getBoolean("uploadOpen", false);
			String path = sp.getString("uploadTime", "");
			if (uploadOpen) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = format.format(System.currentTimeMillis());
				msg = time + " d  " + msg;
				Utility.writelogs(tag, msg, path);
			}

		}
	}

	/**
	 * Variant of d for callers that supply a Context. It opens the app package's context and reads
	 * uploadtag with MODE_MULTI_PROCESS so that changes made in another process are seen. Lines
	 * are marked " s " instead of " d ". If the package is not found, the stack trace is printed
	 * and nothing is written.
	 */
	public static void ds(String tag, String msg, Context context) {
		if (DEBUG) {
			printlog(Log.DEBUG, tag, msg);
		}
		// 若tag为upload,则写到本地文件
		if (tag.equals("upload")) {
			try {
				Context applicationContext = context.createPackageContext(
						"com.syvarex.yizhouyou",
						Context.CONTEXT_IGNORE_SECURITY);
				SharedPreferences sp = applicationContext.getSharedPreferences(
						"uploadtag", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
				boolean uploadOpen = sp.getBoolean("uploadOpen", false);
				String path = sp.getString("uploadTime", "");
				if (uploadOpen) {
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String time = format.format(System.currentTimeMillis());
					msg = time + " s  " + msg;
					Utility.writelogs(tag, msg, path);
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			printlog(Log.INFO, tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			printlog(Log.WARN, tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (DEBUG) {
			printlog(Log.ERROR, tag, msg);
		}
	}

	/**
	 * A null or empty msg logs " null ". A msg longer than MAX_LENGTH logs its total length and
	 * then chunkCount+1 pieces. For 8000 chars, chunkCount is 2, giving [0,3800), [3800,7600) and
	 * the tail from 7600, because max 11400 passes the end.
	 */
	private static void printlog(int log_level, String tag, String msg) {
		if (msg != null && !"".equals(msg)) {
			if (msg.length() > MAX_LENGTH) {
				Log.println(log_level, tag, "msg.length = " + msg.length());
				int chunkCount = msg.length() / MAX_LENGTH; // integer division
				for (int i = 0; i <= chunkCount; i++) {
					int max = MAX_LENGTH * (i + 1);
					if (max >= msg.length()) {
						Log.println(log_level, tag, "chunk " + i + " of "
								+ chunkCount + ": "
								+ msg.substring(MAX_LENGTH * i));
					} else {
						Log.println(log_level, tag, "chunk " + i + " of "
								+ chunkCount + ": "
								+ msg.substring(MAX_LENGTH * i, max));
					}
				}
			} else {
				Log.println(log_level, tag, msg.toString());
			}
		} else {
			Log.println(log_level, tag, " null ");
		}
	}
}

/*
 * Process-wide singleton that logs any uncaught exception, with the thread name and package, and
 * then passes it to the handler that was the default before init.
 */
package com.syvarex.yizhouyou.common;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录异常日志后交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A second init keeps the handler found the first time.
		if (current != this) {
			// Installing itself only when it is not already the default stops it from saving
			// itself as the previous handler and then calling itself in a loop.
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName()
				+ (context != null ? " (" + context.getPackageName() + ")" : ""), ex);
		if (defaultHandler != null) {
			// Without a previous handler, nothing happens after the log line.
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}

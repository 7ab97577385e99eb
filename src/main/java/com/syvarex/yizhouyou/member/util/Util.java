package com.syvarex.yizhouyou.member.util;

import java.io.Closeable;

/**
 * Small stream helpers of the member screens.
 */
public class Util {

	/** Closes the stream and ignores a failure to close it. */
	public static void closeSilently(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Throwable t) {
			// 关闭失败时忽略
		}
	}
}

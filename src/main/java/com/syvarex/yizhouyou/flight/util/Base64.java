package com.syvarex.yizhouyou.flight.util;

/**
 * Base64 解码 (standard alphabet; line breaks and padding as android.util.Base64 takes them).
 */
public class Base64 {

	public static byte[] decode(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}

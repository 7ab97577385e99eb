/*
 * SHA-1 counterpart of MD5.encode, built on MD5.hex.
 */
package com.syvarex.yizhouyou.util;

/**
 * 微信支付参数签名用的 SHA-1（40 位小写十六进制）
 */
public class WXPayUtil {

	public static String sha1(String text) {
		return MD5.hex("SHA-1", text);
	}
}

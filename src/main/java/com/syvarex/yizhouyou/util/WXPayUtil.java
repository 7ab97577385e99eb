package com.syvarex.yizhouyou.util;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 微信支付参数签名用的 SHA-1（40 位小写十六进制）
 */
public class WXPayUtil {

	public static String sha1(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

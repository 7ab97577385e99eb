/*
 * Digests the UTF-8 bytes of a text with a named MessageDigest algorithm and spells each byte as
 * two lower-case hex digits; encode fixes the algorithm to MD5.
 */
package com.syvarex.yizhouyou.util;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * MD5 摘要（32 位小写十六进制）
 */
public class MD5 {

	public static String encode(String text) {
		return hex("MD5", text);
	}

	/** The digest of the text's UTF-8 bytes by the named algorithm, as lower-case hex; null for null. */
	public static String hex(String algorithm, String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking keeps negative bytes positive, so -1 prints as "ff".
				hex.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

/*
 * Turns Chinese text into plain pinyin letters using one shared ICU Transliterator, which
 * romanizes Han characters and then reduces accents to ASCII. getPingYin transliterates the whole
 * string and joins its syllables, while converterToFirstSpell transliterates one character at a
 * time and keeps its first letter.
 */
package com.syvarex.yizhouyou.base.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音（用系统的 ICU 音译）
 */
public class PingYinUtil {

	private static Transliterator transliterator;

	/**
	 * Created on first use; the class lock serializes every call, since one instance is shared.
	 */
	private static synchronized String toLatin(String text) {
		if (transliterator == null) {
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		return transliterator.transliterate(text);
	}

	/**
	 * 全拼，不带空格，如 "北京" → "beijing"；非汉字原样保留
	 */
	public static String getPingYin(String inputString) {
		if (inputString == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String part : toLatin(inputString).split("\\s+")) {
			sb.append(part);
		}
		return sb.toString().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * 每个字的拼音首字母，如 "北京" → "bj"
	 */
	public static String converterToFirstSpell(String chines) {
		if (chines == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chines.length(); i++) {
			char c = chines.charAt(i);
			// Characters above 128 are transliterated one by one, and any that yield no letters
			// are dropped.
			if (c > 128) {
				String py = toLatin(String.valueOf(c)).trim();
				if (py.length() > 0) {
					sb.append(py.charAt(0));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString().toLowerCase(Locale.ENGLISH);
	}
}

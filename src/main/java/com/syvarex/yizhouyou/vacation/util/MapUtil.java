package com.syvarex.yizhouyou.vacation.util;

import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;

public class MapUtil {
	/**
	 * Splits the form body of params into decoded name/value pairs. A pair without "=" or
	 * with an empty value maps to "". A pair with more than one "=" is skipped. Example:
	 * "a=1&b=&c" gives {a=1, b=, c=}. If reading fails, the body stays "" and the result is
	 * {""=""}.
	 */
	public static Map<String, String> encrypt(RequestParams params) {
		HashMap<String, String> os = new HashMap<String, String>();
		String res = "";
		try {
			res = EntityUtils.toString(params.getEntity());
			Log.e("res", res);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String[] strs = res.split("&");
		for (int i = 0; i < strs.length; i++) {
			String[] nameValuePair = strs[i].split("=");
			if (nameValuePair.length == 2) {
				os.put(URLDecoder.decode(nameValuePair[0]), URLDecoder.decode(nameValuePair[1]));
			} else if (nameValuePair.length == 1) {
				os.put(URLDecoder.decode(nameValuePair[0]), "");
			}
		}
		return os;
	}
	
	/**
	 * Returns the decoded form body, or "" if reading it fails.
	 */
	public static String post2Get(RequestParams params) {
		String res = "";
		try {
			res = URLDecoder.decode(EntityUtils.toString(params.getEntity()));
			Log.e("res", res);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
}

package com.syvarex.yizhouyou.member.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture (the member's avatar) from its URL.
 */
public class BitmapUtils {

	/** Downloads and decodes the picture; null when the URL is empty or the download fails. */
	public static Bitmap getbitmap(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			Util.closeSilently(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

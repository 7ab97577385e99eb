package com.syvarex.yizhouyou.member.util;

import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Image size helpers of the member screens.
 */
public class Utils {

	/**
	 * Reads the bounds of the image in the stream and returns the power-of-two sample size that
	 * brings it within maxWidth x maxHeight (1 when it already fits or cannot be read). The stream
	 * is consumed.
	 */
	public static int computeSampleSize(InputStream is, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(is, null, options);
		Util.closeSilently(is);
		int sampleSize = 1;
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return sampleSize;
		}
		while (options.outWidth / (sampleSize * 2) >= maxWidth
				|| options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}
}

/*
 * Turns a local file or a drawable resource into JPEG bytes at quality 80, Base64-encoded as one
 * line.
 */
package com.syvarex.yizhouyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 把图片压缩后转成 Base64 文本（上传游记封面用）
 */
public class BMapUtil {

	private static final int MAX_SIDE = 1024;

	/**
	 * 本地图片缩到最长边不超过 1024 像素，JPEG 压缩后转 Base64；读不到时为 ""
	 */
	public static String getBase64fromCompressedBitmap(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Doubles the sample until the longer side fits: 4000×3000 gives 4000, then 2000, then
		// 1000 at sample 4. A file that cannot be read leaves the bounds negative, so the sample
		// stays 1.
		while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		// Fresh options, so inJustDecodeBounds is off and the pixels are really decoded.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return toBase64(BitmapFactory.decodeFile(path, opts));
	}

	/**
	 * 图片资源转 Base64
	 */
	public static String getBase64fromDrawable(int resId, Context context) {
		return toBase64(BitmapFactory.decodeResource(context.getResources(), resId));
	}

	private static String toBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// NO_WRAP keeps the text free of line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}

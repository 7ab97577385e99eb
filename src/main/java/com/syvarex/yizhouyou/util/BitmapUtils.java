/*
 * Reads a photo's EXIF orientation tag and maps it to a rotation in degrees.
 */
package com.syvarex.yizhouyou.util;

import android.media.ExifInterface;

/**
 * 照片的旋转角度
 */
public class BitmapUtils {

	/**
	 * 照片记录的旋转角度（0、90、180、270）；读不到时为 0
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag counts as normal; mirrored and other values also fall through to 0 via
			// default.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}
}

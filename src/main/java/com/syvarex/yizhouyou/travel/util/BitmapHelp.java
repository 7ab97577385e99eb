/*
 * Small picture helpers: a fixed file URI on external storage for camera shots, and a size read
 * from the file header only.
 */
package com.syvarex.yizhouyou.travel.util;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;

/**
 * Picture helpers of the travel notes: the camera's temporary file and a picture's size read
 * without decoding it.
 */
public class BitmapHelp {
	/** 拍照时图片的临时保存位置 */
	public static final Uri IMAGE_TEMP_URI = Uri.fromFile(new File(
			Environment.getExternalStorageDirectory(), "yizhouyou_travel_temp.jpg"));

	/** 读取图片的宽高（只读文件头）；读不到时宽高为 0 */
	public static ImageSize getImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is read, so no pixel memory is allocated even for very large pictures.
		options.inJustDecodeBounds = true;
		if (path != null) {
			BitmapFactory.decodeFile(path, options);
		}
		// The decoder reports -1 when it cannot read the file, and the defaults stay 0 for a null
		// path; both end as 0 here.
		return new ImageSize(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
	}
}

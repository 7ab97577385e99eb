/*
 * Fetches pictures off the main thread and delivers them through a callback. A path without an
 * http or https prefix is decoded from local storage. A web address is first looked up in the
 * cache folder under the MD5 of the address, and it is downloaded into that file only when the
 * file is missing or won't decode. Decoding runs on a shared pool, and the result, rounded when
 * asked, is posted to the main thread. The folder helpers create their folders on demand, and
 * saveImage writes bitmaps out as PNG.
 */
package com.syvarex.yizhouyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片工具：网络图片的下载与文件缓存、照片文件夹、圆角
 */
public class ImageUtil {

	/** 拍照、裁剪的图片放在这里（以 / 结尾） */
	public static final String SDCARD_PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "yizhouyou" + File.separator + "picture" + File.separator;

	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath);
	}

	/**
	 * At most three loads run at once; further requests wait in the pool's queue in submission
	 * order.
	 */
	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static String getPicturePath() {
		File dir = new File(SDCARD_PICTURE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return SDCARD_PICTURE_PATH;
	}

	/**
	 * 网络图片缓存的文件夹（以 / 结尾）
	 */
	public static String getCacheImgPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "yizhouyou" + File.separator + "imgcache");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The trailing separator lets loadBitmap append the MD5 file name directly.
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * MD5（32 位小写十六进制），用作缓存文件名
	 */
	public static String md5(String text) {
		// String.valueOf turns null into the text "null", so a null argument still gets a digest
		// instead of the null that MD5.encode returns for null.
		return MD5.encode(String.valueOf(text));
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		return com.syvarex.yizhouyou.common.util.ImageUtil.getRoundedCornerBitmap(bitmap, pixels);
	}

	/**
	 * 把图片存成 PNG 文件
	 */
	public static void saveImage(String path, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		OutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			Logger.e("ImageUtil", "saveImage " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 显示图片：先放占位图（defaultRes 不为 0 时），再在后台取图（本地文件、缓存或网络），取到后在主线程交给
	 * callback；roundCorner 为 true 时给的是圆角图。
	 */
	public static void setThumbnailView(final String imageUrl, ImageView imageView, Context context,
			final ImageCallback callback, final boolean roundCorner, int defaultRes) {
		// The placeholder is set before the early return, so an empty address still resets the
		// view.
		if (imageView != null && defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		if (TextUtils.isEmpty(imageUrl) || callback == null) {
			return;
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = loadBitmap(imageUrl);
				if (bitmap != null && roundCorner) {
					bitmap = toRoundCorner(bitmap, 10);
				}
				// On a failed load nothing is posted, and the placeholder stays.
				if (bitmap == null) {
					return;
				}
				final Bitmap result = bitmap;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						callback.loadImage(result, imageUrl);
					}
				});
			}
		});
	}

	/**
	 * As above; with roundCorner the picture's corners are rounded by roundPx pixels
	 * (membercenter/MySettingActivity).
	 */
	public static void setThumbnailView(final String imageUrl, ImageView imageView, Context context,
			final ImageCallback callback, final boolean roundCorner, int defaultRes, final int roundPx) {
		// Rounding moves into a wrapping callback that applies roundPx on the main thread, and the
		// inner call gets false so the fixed radius of 10 isn't applied as well; without rounding
		// or without a callback, the caller's callback passes through as it is.
		setThumbnailView(imageUrl, imageView, context, roundCorner && callback != null ? new ImageCallback() {
			@Override
			public void loadImage(Bitmap bitmap, String imagePath) {
				callback.loadImage(toRoundCorner(bitmap, roundPx), imagePath);
			}
		} : callback, false, defaultRes);
	}

	private static Bitmap loadBitmap(String imageUrl) {
		// The prefix check is case-sensitive, and local paths are never copied into the cache.
		if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
			return BitmapFactory.decodeFile(imageUrl);
		}
		File cache = new File(getCacheImgPath() + md5(imageUrl));
		if (cache.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(cache.getAbsolutePath());
			// A cache file that fails to decode falls through to a new download that overwrites
			// it.
			if (bitmap != null) {
				return bitmap;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any status other than 200 gives null without writing the cache file.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(cache);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return BitmapFactory.decodeFile(cache.getAbsolutePath());
		} catch (Exception e) {
			Logger.e("ImageUtil", "load " + imageUrl + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

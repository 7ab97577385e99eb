/*
 * Holds helpers for server calls and local files. wrapURL appends device, system, version and
 * channel parameters, calcSign turns parameter values into an order-independent MD5 signature, and
 * the getTwoPoint pair rounds amounts to two decimals half up. Folders live under external storage
 * and are created on demand by appDir. Every write goes through one UTF-8 writer that logs errors
 * instead of throwing, and readFile returns null on any failure.
 */
package com.syvarex.yizhouyou.util;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.common.AppData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 应用接口的公共工具：地址公共参数、签名、版本与设备号、金额格式、缓存文件
 */
public class Utility {

	/**
	 * 在地址后加上公共参数（设备号、系统、版本、推送渠道），再接上 params（以 & 开头的参数串）
	 */
	public static String wrapURL(String url, String params, Context context) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(url);
		// Chooses the joiner from the address itself: "a?x=1" continues with "&deviceid=", while a
		// bare "a" continues with "?deviceid=".
		sb.append(url.contains("?") ? "&" : "?");
		sb.append("deviceid=").append(getImei(context));
		sb.append("&device=Android");
		sb.append("&osVersion=").append(Build.VERSION.RELEASE);
		sb.append("&appVersion=").append(GetVersion(context));
		sb.append("&channelId=").append(AppData.getChannelid() == null ? "" : AppData.getChannelid());
		if (!TextUtils.isEmpty(params)) {
			// A leading & is optional, so "k=1" and "&k=1" produce the same address.
			if (!params.startsWith("&")) {
				sb.append('&');
			}
			sb.append(params);
		}
		return sb.toString();
	}

	/**
	 * 上传接口的签名：参数值排序后连起来取 MD5（32 位小写十六进制）
	 */
	public static String calcSign(String[] values) {
		// Working on a clone leaves the caller's array unsorted; nulls become empty strings
		// because Arrays.sort would throw on them.
		String[] sorted = values.clone();
		for (int i = 0; i < sorted.length; i++) {
			if (sorted[i] == null) {
				sorted[i] = "";
			}
		}
		// Only the values are hashed, sorted by String.compareTo, so {"b","a"} and {"a","b"} both
		// sign "ab" and parameter names never take part.
		Arrays.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (String v : sorted) {
			sb.append(v);
		}
		return MD5.encode(sb.toString());
	}

	/**
	 * 设备号：能读到 IMEI 时用它，否则用本机保存的设备标识
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			imei = null;
		}
		// An empty or unreadable device id, for instance when the permission is missing, falls
		// back to SystemUtils.getDeviceUid.
		return TextUtils.isEmpty(imei) ? SystemUtils.getDeviceUid(context) : imei;
	}

	public static String GetVersion(Context context) {
		return SystemUtils.getAppVersion(context);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 金额保留两位小数："12.5" → "12.50"；不是数字时原样返回
	 */
	public static String getTwoPoint(String num) {
		// Empty input and the text "null" show as "0.00"; " 12.5 " trims to "12.50", "1.005"
		// rounds to "1.01", and "abc" comes back unchanged.
		if (TextUtils.isEmpty(num) || "null".equals(num)) {
			return "0.00";
		}
		try {
			return new BigDecimal(num.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return num;
		}
	}

	/**
	 * 四舍五入到两位小数
	 */
	public static double getTwoPoint(double num) {
		// Going through Double.toString rounds the printed decimal, so 1.005 gives 1.01 rather
		// than the 1.00 its exact binary value would give.
		return new BigDecimal(Double.toString(num)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	public static String long2DateString(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * 显示服务器给的带颜色标记（HTML）的文字
	 */
	public static void setColoredText(TextView textView, String text) {
		if (textView == null) {
			return;
		}
		textView.setText(text == null ? "" : Html.fromHtml(text));
	}

	/**
	 * 照片里记录的经纬度 {纬度, 经度}；没有时为 null
	 */
	public static float[] getLatLong(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Any error is only logged, so like a missing position it ends in the zero-filled
			// array below, and null is never returned.
			float[] latLong = new float[2];
			if (exif.getLatLong(latLong)) {
				return latLong;
			}
		} catch (Exception e) {
			Logger.e("Utility", "getLatLong " + e);
		}
		// Callers read both entries directly: a picture without a position gives 0, 0.
		return new float[2];
	}

	public static boolean haveSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static File appDir(String sub) {
		File dir = new File(Environment.getExternalStorageDirectory(), "yizhouyou" + File.separator + sub);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 接口数据缓存的文件夹（以 / 结尾）
	 */
	public static String getCacheWebDataPath() {
		return appDir("webdata").getAbsolutePath() + File.separator;
	}

	public static String readFile(String path) {
		File file = new File(path);
		// A missing path, a folder or any read error gives null; an empty file gives "".
		if (!file.isFile()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			char[] buf = new char[4096];
			int n;
			while ((n = reader.read(buf)) > 0) {
				sb.append(buf, 0, n);
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		} finally {
			close(reader);
		}
	}

	public static void saveFile(String path, String content) {
		write(new File(path), content, false);
	}

	/**
	 * 把一行日志追加到日志文件夹下的文件
	 */
	public static void writelogs(String tag, String msg, String path) {
		// An empty path lets the tag name the file, so tag "pay" appends to log/pay.log; every
		// call adds one line.
		String name = TextUtils.isEmpty(path) ? tag : path;
		write(new File(appDir("log"), name + ".log"), msg + "\n", true);
	}

	private static void write(File file, String content, boolean append) {
		OutputStreamWriter writer = null;
		try {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			// A null content writes nothing but still creates the file, or empties it when not
			// appending.
			writer.write(content == null ? "" : content);
		} catch (Exception e) {
			Logger.e("Utility", "write " + file + " " + e);
		} finally {
			close(writer);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * 删除文件或整个文件夹
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first because a folder has to be empty before delete() succeeds; a null
		// listing is skipped, and failed deletes are ignored.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Decodes the picture behind a content or file Uri; null when it can't be read.
	 */
	public static android.graphics.Bitmap Uri2Bitmap(Context context, android.net.Uri uri) {
		java.io.InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			// Content that isn't a picture decodes to null; a Uri that can't be opened is logged
			// and also gives null.
			return android.graphics.BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Logger.e("Utility", "Uri2Bitmap " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}
}

/*
 * Copies a bundled raw resource out to a real file on external storage or in the cache directory,
 * so code that needs a file path can open it.
 */
package com.syvarex.yizhouyou.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：SD卡检查，把res/raw中的文件复制到本地
 */
public class FileHelper {

	/**
	 * 是否有可写的SD卡
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把res/raw中名为fileName（去掉扩展名即资源名，如citys.db对应R.raw.citys）的文件复制到
	 * SD卡根目录，无SD卡时复制到缓存目录，返回复制后的文件；资源不存在或复制失败时返回null。
	 * 先写临时文件再改名，读者不会看到写了一半的文件。
	 */
	public static File readFileFromRaw(Context context, String fileName) {
		File dir = checkSDCard() ? Environment.getExternalStorageDirectory() : context.getCacheDir();
		File target = new File(dir, fileName);
		int dot = fileName.lastIndexOf('.');
		// Resource names carry no extension, so citys.db gives resName citys. A name with no dot,
		// or whose only dot is the first character, is used whole.
		String resName = dot > 0 ? fileName.substring(0, dot) : fileName;
		int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
		if (resId == 0) {
			return null;
		}
		// The thread id in the temp file name keeps two threads that copy the same file from
		// writing into the same temp file.
		File temp = new File(dir, fileName + "." + Thread.currentThread().getId() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			dir.mkdirs();
			in = context.getResources().openRawResource(resId);
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			// The stream is closed and nulled before the rename, so the data is flushed first and
			// the finally block does not close it a second time.
			out.close();
			out = null;
			// When the rename fails, the temp copy is deleted and target is returned as it is.
			if (!temp.renameTo(target)) {
				temp.delete();
			}
			return target;
		} catch (IOException e) {
			e.printStackTrace();
			temp.delete();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

package com.velsalin.tour.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Constants of the offline tour guides: where the guides are unpacked on the SD card, the
 * device's model and Android version for the download log, and the scene chosen in a panorama
 * or picture screen that the tour map shows when it comes back.
 */
public class MyConstants {
	/** 导览数据的根目录（以 / 结尾），每个导览解压在 RES + name_path 下 */
	public static String RES = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + "velsalin" + File.separator + "tour" + File.separator;
	/** 机型 */
	public static final String VER_PHONE = Build.MODEL;
	/** 系统版本 */
	public static final String VER_ANDROID = Build.VERSION.RELEASE;
	/** 从全景或图片页返回时选中的景点 */
	public static String mSelectScence = null;
	public static boolean mBackFromFullViewActivity = false;
}

/*
 * Static helpers for the app's screens: network state, screen size, checks for mobile and ID
 * numbers, and a shared tap debounce. They also filter menu entries, update the stored user from
 * settings, and start the scenic detail screen, the user's notes and the note upload service. The
 * only state is lastOperationTime, one timestamp shared by every caller of checkOperation.
 */
package com.syvarex.yizhouyou.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.MenuNumOne;
import com.syvarex.yizhouyou.entity.Setting;
import com.syvarex.yizhouyou.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通用检查：网络、屏幕尺寸、手机号与身份证号、重复点击
 */
public class CommonUtil {

	/**
	 * Matches 1, then a digit from 3 to 9, then nine more digits; isValidMobile trims the input
	 * before matching.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
	/**
	 * Matches 17 digits, then a digit or an X in either case; isValidId also checks the last
	 * character against a weighted sum.
	 */
	private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 0 means no operation has been allowed yet.
	 */
	private static long lastOperationTime;

	/**
	 * 是否有可用的网络
	 */
	public static boolean getNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No ConnectivityManager or no active network counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 屏幕宽高（像素）{宽, 高}
	 */
	public static int[] getScreenWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * 页面还在（没有关闭）时才需要更新界面
	 */
	public static boolean isCurrentActivity(Context context) {
		// A finishing Activity gives false; a non-Activity context counts as current when it is
		// non-null.
		if (context instanceof Activity) {
			return !((Activity) context).isFinishing();
		}
		return context != null;
	}

	/**
	 * 手机号：1 开头的 11 位数字
	 */
	public static boolean isValidMobile(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 身份证号：15 位数字，或 18 位且校验码正确
	 */
	public static boolean isValidId(String id) {
		if (id == null) {
			return false;
		}
		id = id.trim();
		// 15-digit numbers are accepted without a check digit.
		if (ID_15.matcher(id).matches()) {
			return true;
		}
		if (!ID_18.matcher(id).matches()) {
			return false;
		}
		int sum = 0;
		// Each of the first 17 digits is multiplied by its weight; e.g. a sum of 123 gives 123 %
		// 11 = 2, so the last character must be X or x.
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CHECK[sum % 11];
	}

	/**
	 * 防止连续点击：离上次允许的操作不到 interval 毫秒时返回 false
	 */
	public static synchronized boolean checkOperation(Context context, long interval) {
		long now = SystemClock.elapsedRealtime();
		// The first call always passes. Rejected calls do not move the timestamp: with interval
		// 500, a call allowed at 1000 ms rejects one at 1300 ms and allows one at 1600 ms.
		if (lastOperationTime != 0 && now - lastOperationTime < interval) {
			return false;
		}
		lastOperationTime = now;
		return true;
	}

	/**
	 * 去掉没有名字的分类
	 */
	public static List<MenuNumOne> checkMenu(List<MenuNumOne> menus) {
		// Keeps the input order, drops null entries and names that are empty after trimming, and
		// never returns null.
		List<MenuNumOne> result = new ArrayList<MenuNumOne>();
		if (menus != null) {
			for (MenuNumOne menu : menus) {
				if (menu != null && menu.getName() != null && menu.getName().trim().length() > 0) {
					result.add(menu);
				}
			}
		}
		return result;
	}

	/**
	 * 用个人设置更新保存的用户信息（昵称、姓名、手机、头像）
	 */
	public static void updateUserbySetting(Setting setting, Context context) {
		if (setting == null || context == null) {
			return;
		}
		User user = AppData.getUser(context);
		if (user == null) {
			return;
		}
		// All four fields are overwritten even when the setting's value is null; the stored card
		// id changes only when the setting has one.
		user.setName(setting.name);
		user.setNickname(setting.nickname);
		user.setPhone(setting.phone);
		user.setPic(setting.pic);
		AppData.setUser(context, user);
		if (setting.cardid != null) {
			AppData.setCardid(context, setting.cardid);
		}
	}

	/**
	 * 打开景点详情
	 */
	public static void openScenicDetail(String scenicId, Context context) {
		android.content.Intent intent = new android.content.Intent();
		// The target is named by a string, so a renamed class fails only when this is started.
		intent.setClassName(context, "com.syvarex.yizhouyou.scenic.ScenicInfoActivity");
		intent.putExtra("scenicId", scenicId);
		context.startActivity(intent);
	}

	/**
	 * 打开【我的】游记
	 */
	public static void openMyTravel(Context context) {
		android.content.Intent intent = new android.content.Intent(context,
				com.syvarex.yizhouyou.travel.TravelHomeActivity.class);
		intent.putExtra(com.syvarex.yizhouyou.travel.TravelHomeActivity.ORDER,
				com.syvarex.yizhouyou.travel.TravelHomeActivity.MINE);
		context.startActivity(intent);
	}

	/**
	 * 启动（或唤醒）上传游记的服务，带上渠道和当前位置
	 */
	public static void startTravelPublish(Context context) {
		android.content.Intent intent = new android.content.Intent(context,
				com.syvarex.yizhouyou.travelengine.TravelPublishService.class);
		// lat and lng are read at call time; startService on a running service delivers this new
		// Intent to it again.
		intent.putExtra("channelId", AppData.getChannelid());
		intent.putExtra("lat", AppData.lat);
		intent.putExtra("lng", AppData.lng);
		context.startService(intent);
	}
}

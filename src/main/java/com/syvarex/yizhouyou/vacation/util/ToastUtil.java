/*
 * Shows the given text as a short toast with the caller's context, checking neither argument.
 */
package com.syvarex.yizhouyou.vacation.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 简单的 Toast 提示。
 */
public class ToastUtil {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Shows a short toast centered on screen; nothing is shown for a null or finishing activity or for
 * a null message.
 */
package com.syvarex.yizhouyou.common;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 屏幕中间显示一会儿的提示
 */
public class CommonToastDialog {

	public static void makeAndShow(Activity activity, String message) {
		if (activity == null || activity.isFinishing() || message == null) {
			return;
		}
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

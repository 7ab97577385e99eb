/*
 * Registers the device's push alias or tag set with the JPush SDK and logs the outcome. setAlias
 * and setTags each pass null for the other field and use their own static callback. Both callbacks
 * log code 0 as success and 6002 as a timeout at info level. Any other code is logged as an error.
 */
package com.syvarex.yizhouyou.common;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.syvarex.yizhouyou.util.Logger;

import java.util.Set;

public class JPushHelper {
	private static final String TAG = "JPush";

	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// 6002 is logged at info rather than error level, matching its message that the call
			// can be retried after 60 seconds.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Logger.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Logger.i(TAG, logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Logger.e(TAG, logs);
			}

		}
	};

	private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Logger.i(TAG, logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Logger.i(TAG, logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Logger.e(TAG, logs);
			}
		}
	};

	public static void setAlias(Context context, String Alias) {
		JPushInterface.setAliasAndTags(context, Alias, null, mAliasCallback);
	}

	public static void setTags(Context context, Set<String> tags) {
		JPushInterface.setAliasAndTags(context, null, tags, mTagsCallback);
	}

}

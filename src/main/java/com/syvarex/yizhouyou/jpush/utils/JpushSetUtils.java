/*
 * Registers the member id with JPush, both as an alias and as a set of tags, and retries a minute
 * later when JPush reports code 6002 while the device is connected. setAliasTag builds the tags
 * and then posts a message, so the JPush call runs from mHandler. The callbacks re-post the same
 * alias and tags with a 60-second delay. The Handler is created with no Looper argument, so it
 * binds to the looper of the thread that constructs this object.
 */
package com.syvarex.yizhouyou.jpush.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lidroid.xutils.util.LogUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class JpushSetUtils {
	private String memberidJpuah;
	private Context context;
	private String token;

	public JpushSetUtils(String memberidJpuah2, Context context2,
			String tokenJpush) {
		memberidJpuah = memberidJpuah2;
		context = context2;
		token = tokenJpush;
	}

	private static final int MSG_SET_ALIAS_TAGS = 1003;
	private static final int MSG_SET_ALIAS = 1001;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(context,
						(String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_ALIAS_TAGS: {
				Beantemap bean = (Beantemap) msg.obj;
				JPushInterface.setAliasAndTags(context, bean.string, bean.set,
						mTagsCallback);
			}
				break;
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			LogUtils.e("-----------mAliasCallback-------"+code);
			switch (code) {
			case 0:
				break;
			case 6002:
				// 延迟 60 秒来调用 Handler 设置别名
				if (JpushUtil.isConnected(context)) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
		}
	};

	/**
	 * Holds the alias and the tag set together, since a Message has only one obj slot.
	 */
	private class Beantemap {
		Set<String> set;
		String string;
	}

	/**
	 * Does nothing when token is null; the token is used only as this check. Only the whole string
	 * is trimmed, so spaces after commas stay inside the pieces. Every piece must pass
	 * JpushUtil.isValidTagAndAlias, or the call stops without sending anything. For example,
	 * "12,34" gives the tags {12, 34} and keeps the whole string "12,34" as the alias.
	 * LinkedHashSet keeps the order and drops duplicates.
	 */
	public void setAliasTag() {
		if (token != null) {
			Set<String> tagSet = new LinkedHashSet<String>();
			if (!TextUtils.isEmpty(memberidJpuah)) {
				String[] sArray = memberidJpuah.trim().split(",");
				for (String sTagItme : sArray) {
					if (!JpushUtil.isValidTagAndAlias(sTagItme)) {
						LogUtils.e("标签不符合要求-----");
						return;
					}
					tagSet.add(sTagItme);
				}
			}
			LogUtils.e(tagSet + "标签不符合要求-----" + memberidJpuah);
			Beantemap temp = new Beantemap();
			temp.set = tagSet;
			temp.string = memberidJpuah;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS_TAGS,
					temp));
		}
	}

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			LogUtils.e("----------TagsCallback--------"+code);
			switch (code) {
			case 6002:
				if (JpushUtil.isConnected(context)) {
					Beantemap bean = new Beantemap();
					bean.set = tags;
					bean.string = alias;
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS_TAGS, bean),
							1000 * 60);
				}
				break;
			default:
				break;
			}

		}
	};
}

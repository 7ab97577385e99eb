/*
 * Static helpers around the shared Umeng social service. Sharing loads text and an image into the
 * service and posts them, reports the result on the caller's Handler and tells the server. SMS
 * sharing picks a text and opens the messaging app. Login runs OAuth with a platform, then binds
 * the returned account on the server and delivers the User. All results come back as Handler
 * messages, what 0 for success and -1 for failure.
 */
package com.syvarex.yizhouyou.common;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.request.HttpUrls;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟第三方登录与分享：图文分享、短信分享、第三方账号登录后与本应用账号绑定。
 * 分享成功后通知服务器（notifyShare），短信分享由调用者的发件箱监听通知。
 */
public class UmengLoginAndShare {

	/** 分享成功 */
	private static final int SHARE_OK = 200;
	/** 短信分享的请求码，调用者在 onActivityResult 中据此注销发件箱监听 */
	private static final int REQUEST_SMS = 1001;

	/**
	 * One static instance is shared by all calls, so its share content and media stay set until
	 * the next share replaces them.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 图文分享到第三方平台；分享结束后 handler 收到 what=0（成功）或 what=-1（失败）
	 */
	public static void textAndPicShare(final SHARE_MEDIA sm, final Activity activity,
			ShareContent sc, final Handler handler) {
		// Example: title "A", detail "B" and link "L" give "A B L"; with no detail, the title's
		// trailing space and the link's leading space both stay, giving "A  L" with two spaces,
		// because only the outer ends are trimmed.
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(sc.title)) {
			text.append(sc.title).append(' ');
		}
		if (!TextUtils.isEmpty(sc.detail)) {
			text.append(sc.detail);
		}
		if (!TextUtils.isEmpty(sc.link)) {
			text.append(' ').append(sc.link);
		}
		mController.setShareContent(text.toString().trim());
		// Null media is set when there is no image URL, so an image from an earlier share is not
		// reused.
		mController.setShareMedia(TextUtils.isEmpty(sc.imageurl) ? null
				: new UMImage(activity, sc.imageurl));
		mController.postShare(activity, sm, new SocializeListeners.SnsPostListener() {

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode) {
				if (eCode == SHARE_OK) {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					// The server is given the platform name in lower case.
					notifyShare(activity, platform.toString().toLowerCase());
					handler.sendEmptyMessage(0);
				} else {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(-1);
				}
			}
		});
	}

	/**
	 * 短信分享：type 1 中奖、2 邀请，其他为推荐；文字取自服务器下发的活动标题
	 */
	public static void shareMSG(int type, Activity activity, ContentObserver observer) {
		String text = null;
		// Texts from the server win; each built-in text is used only when the server text for that
		// type is missing or empty.
		if (AppData.title != null) {
			if (type == 1) {
				text = AppData.title.smsaward;
			} else if (type == 2) {
				text = AppData.title.smsinvite;
			} else {
				text = AppData.title.smsshare;
			}
		}
		if (TextUtils.isEmpty(text)) {
			if (type == 1) {
				text = "苟富贵，勿相忘，咱中了奖咱也不能忘了小伙伴！岂曰无奖？与子同奖！让我们一起中奖吧！";
			} else if (type == 2) {
				text = "我最近在使用一款出行神器， 你赶快去下载这个APP，咱们就能一起出去旅行了，你也快去下载吧！";
			} else {
				text = "我最近在使用一款出行神器手机APP，周边吃喝玩乐的信息都在上面,帮你轻松搞定出行计划，还有好多精彩活动、豪华大奖等着你。很不错的！你也快去下载吧！";
			}
		}
		shareSMS(text, activity, observer);
	}

	/**
	 * 打开短信编辑，并监听短信变化（发出后调用者通知服务器）
	 */
	public static void shareSMS(String text, Activity activity, ContentObserver observer) {
		// The observer watches all SMS content; registering is skipped when it is null, and
		// unregistering is left to the caller.
		if (observer != null) {
			activity.getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, observer);
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", text);
		activity.startActivityForResult(intent, REQUEST_SMS);
	}

	/**
	 * 第三方账号登录：授权后与本应用账号绑定；handler 收到 what=0 与 User，或 what=-1
	 */
	public static void login(final SHARE_MEDIA sm, final Activity activity, final Handler handler) {
		mController.doOauthVerify(activity, sm, new SocializeListeners.UMAuthListener() {

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A missing bundle or an empty uid counts as failure; screen_name and
				// profile_image_url may be null and are sent as they are.
				String uid = value == null ? null : value.getString("uid");
				if (TextUtils.isEmpty(uid)) {
					handler.sendEmptyMessage(-1);
					return;
				}
				bind(activity, uid, value.getString("screen_name"), platform.toString().toLowerCase(),
						value.getString("profile_image_url"), handler);
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				handler.sendEmptyMessage(-1);
			}
		});
	}

	private static void bind(Activity activity, String thirdId, String nickname, String source,
			String logo, final Handler handler) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = HttpUrls.URL_THIRDBINDING;
		requestInfo.method = "POST";
		requestInfo.showDialog = true;
		requestInfo.createThirdBindingJsonBody(thirdId, nickname, source, logo, activity);
		RequestManager.newInstance().requestData(activity, requestInfo, new IResponse() {

			@Override
			public void handleMessage(ResponseInfo responseInfo) {
				User user = responseInfo.getUser();
				if (user == null) {
					handler.sendEmptyMessage(-1);
				} else {
					handler.sendMessage(Message.obtain(handler, 0, user));
				}
			}

			@Override
			public void handleException() {
				handler.sendEmptyMessage(-1);
			}

			// A cancelled bind request sends no message, so the handler hears nothing in that
			// case.
			@Override
			public void actionCancel() {
			}
		});
	}

	/** 通知服务器用户完成了一次分享 */
	private static void notifyShare(Activity activity, String type) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = HttpUrls.URL_NOTIFY_SHARE + "?memberId="
				+ AppData.getUserid(activity) + "&type=" + type;
		requestInfo.method = "GET";
		requestInfo.showErrInfo = false;
		// There is no response callback and no error display, so nothing reports back from this
		// notice.
		RequestManager.newInstance().requestData(activity, requestInfo, null);
	}
}

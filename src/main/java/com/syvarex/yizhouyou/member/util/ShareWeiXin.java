/*
 * Shares plain text to WeChat Moments through the WeChat SDK. When the send request returns true,
 * it also records the same text with Umeng's social service under a custom platform name.
 * shareWeiXin first checks that WeChat is installed and then that it supports the API, showing a
 * toast if either check fails. Only after both checks pass does it build and send the message via
 * sendByWX.
 */
package com.syvarex.yizhouyou.member.util;

import android.content.Context;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMediaObject;

/**
 * 用于微信分享信息的辅助工具
 * 
 */
public class ShareWeiXin {
	private Context context;
	public IWXAPI api;

	final String des = "Weixin";
	public static ShareWeiXin shareweixin;

	/**
	 * 获取ShareWeiXin实例
	 * 
	 * @param context
	 * @return
	 */
	public static ShareWeiXin getShareWeiXin(Context context) {
		// Returns shareweixin when that field is set; otherwise it builds and returns a new
		// instance without storing it in the field.
		return shareweixin == null ? new ShareWeiXin(context) : shareweixin;
	}

	public ShareWeiXin(Context context) {
		this.context = context;
		// The API handle is created and the app id registered in the constructor, so each instance
		// is ready to send as soon as it is built.
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
	}

	/**
	 * 判断是否安装微信应用
	 * 
	 * @return
	 */
	public boolean isWXAppIsInstalled() {
		return api.isWXAppInstalled();
	}

	/**
	 * 判断是否支持微信支付
	 * 
	 * @return
	 */
	public boolean isPaySupported() {
		// Compares the API level reported by the installed WeChat with a fixed minimum.
		return api.getWXAppSupportAPI() >= 0x22000001;
	}

	/**
	 * 分享消息
	 * 
	 * @param shareContent
	 *            分享的内容
	 */
	public void shareWeiXin(String shareContent) {
		// =========分享到微信
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, R.string.schedule_wx_is_not_installed,
					Toast.LENGTH_SHORT).show();
		} else if (!api.isWXAppSupportAPI()) {
			Toast.makeText(context, "你安装的微信版本不支持当前API",
					Toast.LENGTH_SHORT).show();
		} else {
			// Passing true sends to the timeline scene; the image argument is null because only a
			// text object is built.
			boolean sendReq = sendByWX(api, shareContent, null, true);
			System.out.println("sendReq：" + sendReq);
			if (sendReq) {
				String trackContent = shareContent;

				UMSocialService anaService = UMServiceFactory
						.getUMSocialService(des);
				UMShareMsg content = new UMShareMsg();
				content.mText = trackContent;
				// Umeng is told about the share only after sendReq has returned true; a failed
				// send is not recorded.
				anaService.postShareByCustomPlatform(context, null,
						"wxtimeline", content, null);
			}
		}
	}

	/**
	 * 分享方法的实现
	 * 
	 * @param api
	 *            IWXAPI
	 * @param shareContent
	 *            分享内容
	 * @param shareImage
	 *            分享的图片
	 * @param toCircle
	 *            分享的位置
	 * @return
	 */
	private boolean sendByWX(IWXAPI api, final String shareContent,
			final UMediaObject shareImage, final boolean toCircle) {

		WXTextObject textObiect = new WXTextObject();
		textObiect.text = shareContent;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObiect;
		msg.description = shareContent;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// toCircle chooses between the timeline (Moments) and a single chat session; shareWeiXin
		// always passes true.
		req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		return api.sendReq(req);
	}

	private String buildTransaction(String type) {
		// Builds a per-request tag from the type plus the current time in milliseconds, so type
		// "text" at 1700 ms gives "text1700", and a null type gives just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}

// Stand-in for Umeng social's UMSocialService (a share/sign-in service).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

/**
 * Umeng's interface has many more methods; only these are declared here.
 */
public interface UMSocialService {

	SocializeConfig getConfig();

	/** Reports a share made through a platform outside this service; listener: none is passed by the app. */
	void postShareByCustomPlatform(Context context, String usid, String platform, UMShareMsg msg, Object listener);

	/** The text of the next share. */
	void setShareContent(String text);

	/** The picture of the next share (null: none). */
	void setShareMedia(UMediaObject media);

	/** Shares the text and picture set before to a platform; the answer comes on the main thread. */
	void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);

	/** Signs in with a platform's account; the answer comes on the main thread. */
	void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);
}

// Stand-in for Umeng social's UMServiceFactory: one not-signed-in service per descriptor that records the shares it is handed.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMServiceFactory {

	/** The answer to a share when no platform account is signed in. */
	public static final int NOT_SIGNED_IN = 40000;
	public static final int SHARED = 200;

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	/** For tests only: the account a sign-in answers with, and shares then succeed (null: not signed in). */
	private static volatile Bundle signedInForTest;

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new RecordingService();
			services.put(descriptor, service);
		}
		return service;
	}

	/** For tests only: sign in with this account (uid, screen_name, profile_image_url), or null to sign out. */
	public static void setSignedInForTest(Bundle account) {
		signedInForTest = account;
	}

	/** Keeps the shares it is handed, as "platform:text" (and " [picture]" when one was set). */
	public static final class RecordingService implements UMSocialService {
		private final SocializeConfig config = new SocializeConfig();
		private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());
		private final Handler main = new Handler(Looper.getMainLooper());
		private String text;
		private UMediaObject media;

		@Override
		public SocializeConfig getConfig() {
			return config;
		}

		@Override
		public void postShareByCustomPlatform(Context context, String usid, String platform, UMShareMsg msg,
				Object listener) {
			posted.add(platform + ":" + (msg == null ? null : msg.mText));
		}

		@Override
		public void setShareContent(String text) {
			this.text = text;
		}

		@Override
		public void setShareMedia(UMediaObject media) {
			this.media = media;
		}

		@Override
		public void postShare(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.SnsPostListener listener) {
			// Nothing reaches a platform, unlike Umeng's service: the share is only appended to
			// posted, and the listener gets SHARED just when a test account is set, else
			// NOT_SIGNED_IN.
			posted.add(platform + ":" + text + (media == null ? "" : " [" + media + "]"));
			final int code = signedInForTest != null ? SHARED : NOT_SIGNED_IN;
			if (listener != null) {
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onComplete(platform, code);
					}
				});
			}
		}

		@Override
		public void doOauthVerify(Context context, final SHARE_MEDIA platform,
				final SocializeListeners.UMAuthListener listener) {
			// No sign-in screen opens, unlike Umeng's service: the listener gets a copy of the
			// test account, or onCancel when none is set.
			final Bundle account = signedInForTest;
			main.post(new Runnable() {
				@Override
				public void run() {
					if (account != null) {
						listener.onComplete(new Bundle(account), platform);
					} else {
						listener.onCancel(platform);
					}
				}
			});
		}

		public List<String> getPosted() {
			synchronized (posted) {
				return new ArrayList<String>(posted);
			}
		}
	}
}

// Stand-in for Umeng social's listener interfaces: what a share or a sign-in answers.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocializeListeners {

	/** The answer to a share: eCode 200 is a share made, any other code none. */
	public interface SnsPostListener {
		/**
		 * Umeng's listener also has onStart and passes an entity to onComplete.
		 */
		void onComplete(SHARE_MEDIA platform, int eCode);
	}

	/** The answer to a sign-in: the account's values (uid, screen_name, profile_image_url), or cancelled. */
	public interface UMAuthListener {
		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}
}

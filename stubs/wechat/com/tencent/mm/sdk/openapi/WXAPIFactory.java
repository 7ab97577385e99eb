// Stand-in for the WeChat SDK's WXAPIFactory: the WeChat client is not installed here, so requests are recorded and
// refused, and no answer ever comes back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

	/**
	 * Ignores both arguments and returns a client that reports WeChat as absent; the SDK instead
	 * returns one bound to the installed WeChat app.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalledAPI();
	}

	public static final class NotInstalledAPI implements IWXAPI {
		private final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return false;
		}

		@Override
		public int getWXAppSupportAPI() {
			return 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			sent.add(req);
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		/** The requests handed to sendReq, oldest first. */
		public List<BaseReq> getSentRequests() {
			synchronized (sent) {
				return new ArrayList<BaseReq>(sent);
			}
		}
	}
}

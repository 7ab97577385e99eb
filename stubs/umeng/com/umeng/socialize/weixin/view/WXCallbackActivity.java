// Stand-in for Umeng social's WeChat callback screen: no WeChat client is installed, so there is no result to take; it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Umeng's activity first hands the WeChat response to its handler; this one closes at
		// once.
		finish();
	}
}

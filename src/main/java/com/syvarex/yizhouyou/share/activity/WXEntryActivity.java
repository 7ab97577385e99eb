/*
 * Declares an activity that takes all its behaviour from the Umeng WeChat callback activity and
 * adds none.
 */
package com.syvarex.yizhouyou.share.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
}

/*
 * Subclasses Umeng's WeChat callback activity with no added members.
 */
package com.syvarex.yizhouyou.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}

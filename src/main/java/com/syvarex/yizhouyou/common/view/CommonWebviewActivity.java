package com.syvarex.yizhouyou.common.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 通用网页：标题取extra "title"，加载extra "weburl"；页内链接在本页打开，返回键先后退网页历史
 */
public class CommonWebviewActivity extends BaseActivity {

	@ViewInject(R.id.travel_main_webView)
	private WebView mainWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_layout);
		ViewUtils.inject(this);
		initGoBack();
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		WebSettings settings = mainWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mainWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String weburl = getIntent().getStringExtra("weburl");
		if (TextUtils.isEmpty(weburl)) {
			finish();
			return;
		}
		mainWebView.loadUrl(weburl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mainWebView.canGoBack()) {
			mainWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

package com.syvarex.yizhouyou.flight.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;

/**
 * 信用卡支付 (易宝): shows the pay page whose address PayTypePage hands in as yeePayUrl.
 */
public class YeePayPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_webview);
		initGoBack();
		setTitle("信用卡支付");
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("yeePayUrl"));
	}

}

/*
 * Shows one web page inside the app, with an optional share panel. onCreate reads all the extras,
 * wires the share button only when there is a shareUrl, sets up the WebView, and finishes at once
 * if weburl is empty. The activity is the click listener for both the share button and the panel's
 * channel buttons. SSO results from a share login are forwarded to the Umeng handler.
 */
package com.syvarex.yizhouyou.common.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 通用网页：标题取extra "title"，加载extra "weburl"；页内链接在本页打开，返回键先后退网页历史；
 * 有extra "shareUrl"时可经分享面板分享（shareTitle、shareDesc或shareContentDesc、shareImg）
 */
public class CommonWebviewActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.travel_main_webView)
	private WebView mainWebView;

	@ViewInject(R.id.share)
	private ImageView shareBtn;

	private ShareWindow shareWindow;
	private String shareUrl, shareTitle, shareDesc, shareImg;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_layout);
		// Fills the @ViewInject fields. It must run after setContentView and before mainWebView or
		// shareBtn is used.
		ViewUtils.inject(this);
		initGoBack();
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		shareUrl = getIntent().getStringExtra("shareUrl");
		shareTitle = getIntent().getStringExtra("shareTitle");
		if (TextUtils.isEmpty(shareTitle)) {
			// Falls back to the page title, which may itself be null.
			shareTitle = title;
		}
		shareDesc = getIntent().getStringExtra("shareDesc");
		if (TextUtils.isEmpty(shareDesc)) {
			shareDesc = getIntent().getStringExtra("shareContentDesc");
		}
		shareImg = getIntent().getStringExtra("shareImg");
		// Without a shareUrl, the button keeps its layout visibility and gets no listener, so the
		// panel cannot be opened.
		if (!TextUtils.isEmpty(shareUrl)) {
			shareBtn.setVisibility(View.VISIBLE);
			shareBtn.setOnClickListener(this);
		}
		WebSettings settings = mainWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mainWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps navigation inside this
				// WebView and records it in the history that the back key walks.
				view.loadUrl(url);
				return true;
			}
		});
		String weburl = getIntent().getStringExtra("weburl");
		if (TextUtils.isEmpty(weburl)) {
			// finish() does not end onCreate, so the return is what skips loading.
			finish();
			return;
		}
		mainWebView.loadUrl(weburl);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the web history first and leaves the activity only when no history is
		// left.
		if (keyCode == KeyEvent.KEYCODE_BACK && mainWebView.canGoBack()) {
			mainWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			if (shareWindow == null) {
				// Created on the first tap and reused afterwards. This activity is passed in as
				// the click listener for the panel's buttons.
				shareWindow = new ShareWindow(this, this);
			}
			shareWindow.showAtLocation(mainWebView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.sina:
			partnerShare(SHARE_MEDIA.SINA);
			break;
		case R.id.qzone:
			partnerShare(SHARE_MEDIA.QQ);
			break;
		case R.id.qqweibo:
			partnerShare(SHARE_MEDIA.TENCENT);
			break;
		case R.id.weixin:
			partnerShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.pyq:
			partnerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_sms:
			shareWindow.dismiss();
			// The SMS body is the title and the link joined by a space.
			UmengLoginAndShare.shareSMS(shareTitle + " " + shareUrl, this, null);
			break;
		}
	}

	private void partnerShare(SHARE_MEDIA sm) {
		shareWindow.dismiss();
		// Closes the panel, then shares the title, description, image and link through the chosen
		// channel.
		UmengLoginAndShare.textAndPicShare(sm, this,
				new ShareContent(0, shareTitle, null, shareDesc, shareImg, shareUrl), new Handler());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets a channel's SSO login finish by passing the result to the handler registered for
		// this request code, if there is one.
		UMSsoHandler ssoHandler = UmengLoginAndShare.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}

/*
 * Supplies a tab whose whole view is a WebView, built in code, that loads the "url" argument with
 * JavaScript enabled.
 */
package com.syvarex.yizhouyou.scenic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 景点攻略页签：在 WebView 里打开参数 "url"（景点详情的 guide_url）
 */
public class ScenicGuideFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		// Setting a WebViewClient keeps link taps inside this WebView instead of handing them to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		String url = getArguments() == null ? null : getArguments().getString("url");
		// With no arguments, no "url" or an empty one, the page stays blank.
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
		return webView;
	}
}

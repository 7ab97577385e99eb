/*
 * Shows a topic page, passed in the url extra, inside a WebView and turns links to certain in-app
 * templates into native detail screens. The WebViewClient inspects each navigated link and starts
 * the scenic, guide, hotel or food screen with the id cut from the link. Any other link is passed
 * through Utility.wrapURL and loaded in the same view, and each page title replaces the header
 * text. The back button walks the WebView history before closing, and downloads are handed off
 * through an ACTION_VIEW intent.
 */
package com.syvarex.yizhouyou.topic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.util.Utility;

/**
 * 功能：专题链接展示页面
 */
public class TopicOutUrlActivity extends Activity implements View.OnClickListener,
	DownloadListener {

    // 请求地址
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.product_info);
	url = getIntent().getStringExtra("url");//获取参数中的请求地址
	initHeader();//初始化顶部
	final WebView web_info = (WebView) findViewById(R.id.product_info);
	web_info.getSettings().setJavaScriptEnabled(true);
	// LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
	web_info.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	web_info.getSettings().setAllowFileAccess(false);
	final TextView txtTitle = (TextView) findViewById(R.id.tv_common_type);
	WebChromeClient wvcc = new WebChromeClient() {

	    @Override
	    public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		txtTitle.setText(title);
	    }
	};
	web_info.setWebChromeClient(wvcc);
	WebViewClient wvc = new WebViewClient() {

	    @Override
	    public boolean shouldOverrideUrlLoading(final WebView view,
		    String url) {
		// Markers are tested in order and the first one contained wins. The id is the text from
		// the first '[' to just before the last character, so a link ending in
		// filter_food_detail[42] yields 42; with no '[' start is -1 and the id is the whole link
		// minus its last character.
		if (url.contains("filter_scenic_detail")) {// 景区详情模板
		    int start = url.indexOf("[");
		    String id = url.substring(start + 1, url.length() - 1);
		    Intent intent = new Intent(
			    TopicOutUrlActivity.this, ScenicInfoActivity.class);
		    intent.putExtra("scenicId", id);
		    startActivity(intent);
		} else if (url.contains("filter_scenic_guider")) {// 景区介绍模板
		    int start = url.indexOf("[");
		    String id = url.substring(start + 1, url.length() - 1);
		    Intent intent = new Intent(
			    TopicOutUrlActivity.this, ScenicInfoActivity.class);
		    intent.putExtra("scenicId", id);
		    // The guide case differs from the detail case only by this extra, set to 1, on the
		    // same scenic screen.
		    intent.putExtra("goto_guider", 1);
		    startActivity(intent);
		} else if (url.contains("filter_hotel_detail")) {// 酒店详情模板
		    int start = url.indexOf("[");
		    String id = url.substring(start + 1, url.length() - 1);
		    Intent intent = new Intent(
			    TopicOutUrlActivity.this, HotelDetailsActivity.class);
		    // The hotel screen takes its id under a fully qualified key, unlike the other three
		    // screens.
		    intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", id);
		    startActivity(intent);
		} else if (url.contains("filter_food_detail")) {// 餐饮详情模板
		    int start = url.indexOf("[");
		    String id = url.substring(start + 1, url.length() - 1);
		    Intent intent = new Intent(
			    TopicOutUrlActivity.this, FoodDetailActivity.class);
		    intent.putExtra("foodId", id);
		    startActivity(intent);
		}

		else {
		    web_info.loadUrl(Utility.wrapURL(url, null,
			    TopicOutUrlActivity.this));
		}
		// Returning true stops the WebView loading the clicked link itself, so template links
		// never open as pages and other links load only through the wrapped URL.
		return true;
	    }

	    // Both page callbacks only call super.
	    @Override
	    public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	    }

	    @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	    }
	};

	web_info.setWebViewClient(wvc);
	web_info.setDownloadListener(TopicOutUrlActivity.this);
	// With no url extra nothing is loaded and the view stays blank.
	if (url != null) {
	    web_info.loadUrl(url);
	}
    }

    /**
     * 功能:顶部按钮初始化
     */
    private void initHeader() {
	// 点击事件设置
	View v = findViewById(R.id.btn_back);
	v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {

	case R.id.btn_back:

	    WebView web_info = (WebView) findViewById(R.id.product_info);
	    // Back steps through the pages opened inside the view before closing the screen.
	    if (web_info.canGoBack()) {
		web_info.goBack();//返回上一个链接
	    } else {
		finish();
	    }
	    break;

	}
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
	    String contentDisposition, String mimetype, long contentLength) {
	// Nothing is saved here; the download URL goes to whichever app handles ACTION_VIEW.
	Uri uri = Uri.parse(url);
	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	startActivity(intent);
    }

}

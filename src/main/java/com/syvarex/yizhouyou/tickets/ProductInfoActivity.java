/*
 * Shows a web page in a WebView, loading the URL passed as the "url" extra and setting the header
 * title from the "type" extra. Links open in the same view. A progress dialog covers each page
 * load, downloads go to an external viewer, and the back button steps back through the web history
 * before finishing.
 */
package com.syvarex.yizhouyou.tickets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CustomProgressDialog;

/**
 * 网页信息展示页（产品说明、协议等）
 *
 */
public class ProductInfoActivity extends Activity implements View.OnClickListener, DownloadListener
{
	/**
	 * Values for the "type" extra that pick the header title in initHeader.
	 * TYPE_NEW_PEOPLE_ACTIVITY also takes its title from the loaded page.
	 */
	public static final int TYPE_TICKETS_PRODUCT = 0;
	public static final int TYPE_TICKETS_ORDER = 1;
	public static final int TYPE_TICKETS_PRICE = 2;
	public static final int TYPE_REGISTER_AGREEMENT = 3;
	public static final int TYPE_HOTEL_ACCOMMODATION_INFO = 4;
	public static final int TYPE_SCENIC_TICKETS_INFO = 5;
	public static final int TYPE_TICKETS_TRAFFIC_INFO = 6;
	public static final int TYPE_TICKETS_SECNIC_INFO = 7;
	public static final int TYPE_PROTOCOL = 8;
	public static final int TYPE_INVITE = 9;
	public static final int TYPE_APP = 10;
	public static final int TYPE_NEW_PEOPLE_ACTIVITY = 11;
	private int type = -1;
	private String url = "";
	protected static final String TAG = ProductInfoActivity.class.getSimpleName();
	
	private WebView web_info;
	private CustomProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_info);
		// The default -1 matches no case in initHeader, so the header keeps its layout text.
		type = getIntent().getIntExtra("type", -1);
		url = getIntent().getStringExtra("url");
		
		// Created before the WebView client is set, since onPageStarted calls dialog.show()
		// without a null check.
		dialog = CustomProgressDialog.createDialog(this);
		
		initHeader();
		web_info = (WebView)findViewById(R.id.product_info);
		web_info.getSettings().setJavaScriptEnabled(true);
		final TextView tv_name = (TextView) findViewById(R.id.tv_common_type);
		// Clearing the cache makes each visit fetch the page again.
		web_info.clearCache(true);
		web_info.setWebViewClient(new WebViewClient() { 
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Loading the URL here and returning true keeps link navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (dialog!= null && dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown on every page start; onPageFinished or onPause dismisses it.
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
			}
        });
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Only this type replaces the header with the page's own title.
				if(type == ProductInfoActivity.TYPE_NEW_PEOPLE_ACTIVITY){
					tv_name.setText(title);
				}
			}
		};
		web_info.setWebChromeClient(wvcc);
		web_info.loadUrl(url);
		web_info.setDownloadListener(this);
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are handed to any app that handles ACTION_VIEW for the URL.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismissing on pause keeps the dialog from staying up when the activity leaves the
		// foreground mid-load.
		if (dialog!= null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
	
	private void initHeader(){
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(this);
		
		TextView text = (TextView) findViewById(R.id.tv_common_type);
		// Runs after type is read in onCreate, which is what makes this switch work.
		switch (type)
		{
		case TYPE_TICKETS_PRODUCT:
			text.setText(R.string.tickets_product_info);
			break;
		case TYPE_TICKETS_ORDER:
			text.setText(R.string.tickets_order_info);
			break;
		case TYPE_TICKETS_PRICE:
			text.setText(R.string.tickets_price_info);
			break;
		case TYPE_REGISTER_AGREEMENT:
			text.setText(R.string.register_agreement_title);
			break;
		case TYPE_HOTEL_ACCOMMODATION_INFO:
			text.setText(R.string.hotel_order_instructions);
			break;
		case TYPE_SCENIC_TICKETS_INFO:
			text.setText(R.string.tickets_scenic_order_info);
			break;
		case TYPE_TICKETS_TRAFFIC_INFO:
			text.setText(R.string.tickets_traffic_info);
			break;
		case TYPE_TICKETS_SECNIC_INFO:
			text.setText(R.string.tickets_secnic_info);
			break;
		case TYPE_PROTOCOL:
			text.setText(R.string.member_protocol);
			break;
		case TYPE_INVITE:
			text.setText(R.string.member_invite);
			break;
		case TYPE_APP:
			text.setText(R.string.member_app);
			break;
		case TYPE_NEW_PEOPLE_ACTIVITY:
			text.setText(R.string.member_new_people_activity);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			// Back walks the WebView history first and finishes only when there is no earlier
			// page.
			if(web_info.canGoBack()){
				web_info.goBack();
			}else{
				finish();
			}
			break;
		}
	}
}

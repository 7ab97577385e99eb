/*
 * Shows a WebView that submits the payment form data passed in the Intent to a WAP payment servlet
 * and then displays the resulting pages. Every navigation stays inside this WebView, and a
 * progress dialog is shown from the start of each page load until it finishes. The header back
 * button simply finishes the screen.
 */
package com.syvarex.yizhouyou.pay;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.util.Logger;

import org.apache.http.util.EncodingUtils;

public class ZhifubaoWapActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = ZhifubaoWapActivity.class
			.getSimpleName();
	public static final int GOTO_ORDERLIST = 0;

	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no postData extra is given, nothing is loaded and the WebView stays empty.
		String postData = getIntent().getStringExtra("postData");
		setContentView(R.layout.pay_zhifubao_wap_page);
		initHeader();
		dialog = CustomProgressDialog.createDialog(this);
		WebView web_info = (WebView) findViewById(R.id.web_info);
		web_info.getSettings().setJavaScriptEnabled(true);
		web_info.setVerticalScrollBarEnabled(false);
		web_info.setHorizontalFadingEdgeEnabled(false);
		web_info.getSettings().setBuiltInZoomControls(false);

		web_info.setBackgroundColor(Color.TRANSPARENT);
		web_info.getBackground().setAlpha(0);
		// Returning true after loadUrl keeps redirects and links inside this WebView instead of
		// handing them to an external browser.
		web_info.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
			}
		});
		web_info.setWebChromeClient(new WebChromeClient());
		// Cookies are accepted so that cookies set during the payment page flow are kept across
		// its requests.
		CookieManager.getInstance().setAcceptCookie(true);
		if (postData != null) {
			byte[] encodePostData = EncodingUtils
					.getBytes(postData, "BASE64");
			// The bytes are sent as the body of an HTTP POST.
			web_info.postUrl("http://travel.example/ALIWAPPaymentServlet?", encodePostData);
			Logger.e(TAG, "zhifu postUrl http://travel.example/ALIWAPPaymentServlet? "
					+ " postdata " + encodePostData.toString());
		}
	}

	private void initHeader() {
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		findViewById(R.id.home).setVisibility(View.INVISIBLE);
		TextView tv = ((TextView) findViewById(R.id.header_name));
		tv.setText(R.string.pay_zhifubao_wap);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}

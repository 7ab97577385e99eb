/*
 * Shows a bill-payment web page in a WebView and watches its navigation for the end of payment.
 * The caller supplies the page address, title, order bean and an origin tag as extras. Every
 * navigation is intercepted, and a URL containing "billPaySuccess.jsp" opens the screen chosen by
 * dealNextPage and closes this activity. The back control first walks back through web history and
 * only asks to confirm leaving once no history is left.
 */
package com.syvarex.yizhouyou.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.order.view.OrderDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class KuaiqianPayWebview extends BaseActivity {

	@ViewInject(R.id.travel_main_webView)
	private WebView mainWebView;
	private String title;
	/**
	 * Replaced in onCreate by the "orderPayBean" extra, whose product type and order number
	 * dealNextPage reads.
	 */
	private OrderPayBean orderPayBean = new OrderPayBean();
	private String webUrlsl;
	/**
	 * Origin tag from the intent; only the value "MEMBERCENTER" is passed on to the next screen.
	 */
	private String from;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.common_web_layout);
		ViewUtils.inject(this);
		title = getIntent().getStringExtra("title");
		orderPayBean = (OrderPayBean) getIntent().getSerializableExtra(
				"orderPayBean");
		webUrlsl = getIntent().getStringExtra("weburl");
		from = getIntent().getStringExtra("from");
		initGoBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainWebView.canGoBack()) {
					mainWebView.goBack();
				} else {
					// With no web history left, leaving needs confirmation: "确定" finishes the
					// activity and "取消" just closes the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示");
					builder.setMessage(getString(R.string.oder_leave_warn));
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
					builder.setNegativeButton("取消", null);
					builder.show();
				}

			}
		});
		setTitle(title);
		mainWebView.getSettings().setJavaScriptEnabled(true);
		// Pages load without cache and form data is not saved, so each navigation is fetched again
		// from the server.
		mainWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mainWebView.getSettings().setAppCacheEnabled(false);
		mainWebView.getSettings().setSupportZoom(true);
		mainWebView.getSettings().setSaveFormData(false);
		mainWebView.getSettings().setDomStorageEnabled(true);
		mainWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mainWebView.getSettings().setUseWideViewPort(false);
		mainWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("billPaySuccess.jsp")){
					// The next screen is started before finish, so the user lands on the result
					// screen and this page leaves the back stack.
					dealNextPage();
					finish();
				}else{
					mainWebView.loadUrl(url);
				}
			    return true;
			}
		});

		mainWebView.loadUrl(webUrlsl);
	}


	/**
	 * Chooses the screen after payment from the product type. Type "1" opens OrderDetailActivity
	 * with TYPE and the order number. Every other type opens OrderPaySucActivity with the whole
	 * order bean. The "MEMBERCENTER" origin is forwarded only for types 2, 3, 4, 6, 7 and 9; the
	 * default branch drops it.
	 */
	private void dealNextPage() {
		Intent intent = new Intent();
		LogUtils.e("orderPayBean.getProdType()" + orderPayBean.getProdType());
		switch (orderPayBean.getProdType()) {
		case "1":
			intent.putExtra("TYPE", "FLIGHTDETAIL");
			intent.putExtra("orderNum", orderPayBean.getOrderNum());
			intent.setClass(this, OrderDetailActivity.class);
			break;
		case "2":
			if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
				intent.putExtra("from", "MEMBERCENTER");
			}
			intent.putExtra("orderPayBean", orderPayBean);
			intent.setClass(this, OrderPaySucActivity.class);
			break;
		case "3":
			if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
				intent.putExtra("from", "MEMBERCENTER");
			}
			intent.putExtra("orderPayBean", orderPayBean);
			intent.setClass(this, OrderPaySucActivity.class);
			break;
		case "4":
			if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
				intent.putExtra("from", "MEMBERCENTER");
			}
			intent.putExtra("orderPayBean", orderPayBean);
			intent.setClass(this, OrderPaySucActivity.class);
			break;
		case "6":
			if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
				intent.putExtra("from", "MEMBERCENTER");
			}
			intent.putExtra("orderPayBean", orderPayBean);
			intent.setClass(this, OrderPaySucActivity.class);
			break;
		case "7":
			if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
				intent.putExtra("from", "MEMBERCENTER");
			}
			intent.putExtra("orderPayBean", orderPayBean);
			intent.setClass(this, OrderPaySucActivity.class);
			break;
		case "9":
			if (!TextUtils.isEmpty(from) && "MEMBERCENTER".equals(from)) {
				intent.putExtra("from", "MEMBERCENTER");
			}
			intent.putExtra("orderPayBean", orderPayBean);
			intent.setClass(this, OrderPaySucActivity.class);
			break;
		default:
			intent.putExtra("orderPayBean", orderPayBean);
			intent.setClass(this, OrderPaySucActivity.class);
			break;
		}
		startActivity(intent);
	}
}

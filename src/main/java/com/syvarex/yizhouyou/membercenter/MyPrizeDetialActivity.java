/*
 * Shows a prize detail page, passed in as the "url" extra, inside a WebView and turns in-page
 * links into app navigation. Every link the page follows goes through shouldOverrideUrlLoading.
 * For links on the detail page's host it adds the member id and phone. It then opens a native
 * screen for a filter_ marker, shows an id card dialog, or loads the link in place. The dialog's
 * ok button posts the id card, guarded by isLoad so one request runs at a time; on success the
 * page reloads and getSetting refreshes the stored card id and phone.
 */
package com.syvarex.yizhouyou.membercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.common.MySettingDialog;
import com.syvarex.yizhouyou.entity.Setting;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.tickets.TicketsSearchActivity;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;

import java.util.concurrent.atomic.AtomicBoolean;

public class MyPrizeDetialActivity extends Activity implements View.OnClickListener {

	private static final String TAG = MyPrizeDetialActivity.class.getSimpleName();
	private String detialUrl;
	private CustomProgressDialog dialog;
	private WebView wv;
	private MySettingDialog mySettingDialog;
	/**
	 * True while the id card update request is outstanding. It is set before the request starts
	 * and cleared in each of its three callbacks, so ok taps in between do nothing.
	 */
	private AtomicBoolean isLoad = new AtomicBoolean(false);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_myprizedetial);
		// If the extra is absent this is null, and isSameHostAsDetail then treats every link as
		// foreign, so no member params are ever added.
		detialUrl = getIntent().getStringExtra("url");
		Logger.e(TAG, "url " + detialUrl);
		init();
	}
	
	private void init() {
		View view = findViewById(R.id.btn_back);
		view.setOnClickListener(this);
		// The shared header's search button is reused as a refresh button; onClick maps
		// R.id.search to a reload.
		view = findViewById(R.id.search);
		view.setBackgroundResource(R.drawable.common_refresh_selector);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		// Created before loadUrl because onPageStarted shows it without a null check.
		dialog = CustomProgressDialog.createDialog(this);
		loadUrl();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadUrl() {
		wv = (WebView) findViewById(R.id.wv_member_myprizedetial_wv);
		final TextView tv_wv_name = (TextView) findViewById(R.id.tv_common_type);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalFadingEdgeEnabled(false);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.setBackgroundColor(Color.TRANSPARENT);
		// Together with the transparent colour this lets the layout's background show through the
		// page.
		wv.getBackground().setAlpha(0);
		WebChromeClient wvcc = new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header text follows the page title, so it changes as the user navigates
				// within the WebView.
				tv_wv_name.setText(title);
			}

		};

		wv.setWebChromeClient(wvcc);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Built on every call, so a phone number updated by getSetting reaches the next
				// link.
				String params = "&memberid=" + AppData.getUserid(MyPrizeDetialActivity.this) 
						+ "&phone=" + AppData.getUserPhone();
				boolean sameHost = isSameHostAsDetail(url);
				// Only links on the same host as the detail URL get the member id and phone, so
				// these are not appended to links on other hosts.
				String s = sameHost ? Utility.wrapURL(url, params, MyPrizeDetialActivity.this) : url;
				Logger.e(TAG, "shouldOverrideUrlLoading " + s);
				// Markers are tested in this order with contains, so a URL holding several markers
				// takes the first matching branch. The id is the text between the first "[" and
				// the last character: for filter_scenic_detail[123], substring(start + 1, length -
				// 1) yields 123.
				if (s.contains("filter_scenic_detail")) { // filter_scenic_detail[123]
					int start = s.indexOf("[");
					String id = s.substring(start + 1, s.length() - 1);
					Intent intent = new Intent(MyPrizeDetialActivity.this, ScenicInfoActivity.class);
					intent.putExtra("scenicId", id);
					startActivity(intent);
				} else if (s.contains("filter_scenic_guider")){ // filter_scenic_guider[123]
					int start = s.indexOf("[");
					String id = s.substring(start + 1, s.length() - 1);
					Intent intent = new Intent(MyPrizeDetialActivity.this, ScenicInfoActivity.class);
					intent.putExtra("scenicId", id);
					// Opens the same scenic screen as the branch above, with goto_guider set to 1
					// as well.
					intent.putExtra("goto_guider", 1);
					startActivity(intent);
				} else if (s.contains("filter_hotel_detail")) {
					// filter_hotel_detail[123]
					int start = s.indexOf("[");
					String id = s.substring(start + 1, s.length() - 1);
					Intent intent = new Intent(MyPrizeDetialActivity.this, HotelDetailsActivity.class);
					intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", id);
					startActivity(intent);
				} else if (s.contains("filter_food_detail")) {
					// filter_food_detail[123]
					int start = s.indexOf("[");
					String id = s.substring(start + 1, s.length() - 1);
					Intent intent = new Intent(MyPrizeDetialActivity.this, FoodDetailActivity.class);
					intent.putExtra("foodId", id);
					startActivity(intent);
				} else if (s.contains("filter_scenic_keyword")) {
					// filter_scenic_keyword[草坡山]
					int start = s.indexOf("[");
					String key = s.substring(start + 1, s.length() - 1);
					Intent intent = new Intent(MyPrizeDetialActivity.this, TicketsSearchActivity.class);
					intent.putExtra(TicketsSearchActivity.SEARCHTYPE, 1);
					intent.putExtra("keyword", key);
					startActivity(intent);
				} else if (s.contains("filter_food_keyword")) {
					// filter_food_keyword[草坡山]
					int start = s.indexOf("[");
					String key = s.substring(start + 1, s.length() - 1);
					Intent intent = new Intent(MyPrizeDetialActivity.this, TicketsSearchActivity.class);
					intent.putExtra(TicketsSearchActivity.SEARCHTYPE, 2);
					intent.putExtra("keyword", key);
					startActivity(intent);
				} else if (s.contains("filter_hotel_keyword")) {
					// filter_hotel_keyword[草坡山]
					int start = s.indexOf("[");
					String key = s.substring(start + 1, s.length() - 1);
					// The hotel keyword is passed through the static AppData.hotelSearchWord
					// rather than as an intent extra.
					AppData.hotelSearchWord = key;
					Intent intent = new Intent(MyPrizeDetialActivity.this, HotelActivity.class);
					startActivity(intent);
				} else if (s.contains("filter_forward_activity_peopleid")) {
					// Shows the id card input dialog; its ok and cancel buttons route back to this
					// activity's onClick.
					mySettingDialog = new MySettingDialog(MyPrizeDetialActivity.this, 
							3, null);
					mySettingDialog.show();
					mySettingDialog.findViewById(R.id.btn_ok).setOnClickListener(MyPrizeDetialActivity.this);
					mySettingDialog.findViewById(R.id.btn_cancel).setOnClickListener(MyPrizeDetialActivity.this);
				} else {
					// Any other link is loaded in this same WebView.
					view.loadUrl(sameHost ? Utility.wrapURL(s, params, MyPrizeDetialActivity.this) : s);
				}
				// Returning true for every URL means the WebView never navigates on its own; each
				// link either opens a native screen or is loaded explicitly above.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown on every page start and kept open against outside touches; onPageFinished
				// or onPause closes it.
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
			}
			
		});
		CookieManager.getInstance().setAcceptCookie(true);// 允许cookie
		// Clears the cache including disk files, so the page is fetched anew each time the
		// activity is created.
		wv.clearCache(true);
		
		wv.loadUrl(detialUrl);
	}


	@Override
	protected void onPause() {
		super.onPause();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Back first walks the WebView history and leaves the activity only when there is
			// none.
			if(wv.canGoBack()) {
				wv.goBack();
			} else {
				finish();
			}
			break;
		case R.id.search:// refresh
			wv.reload();
            break;
		case R.id.btn_cancel:
			dismissSettingDialog();
			break;
		case R.id.btn_ok:
			if (!isLoad.get()) {//不多次点击
				// The ok button exists only after the dialog was shown from a
				// filter_forward_activity_peopleid link, so mySettingDialog is set by then.
				EditText input_edit = (EditText) mySettingDialog.findViewById(R.id.input_edit);
	        	String idcard = input_edit.getText().toString();
	        	// Empty input, or an id rejected by CommonUtil.isValidId, shows a hint toast and
	        	// leaves the dialog open for correction.
	        	if(idcard != null && !"".equals(idcard) && CommonUtil.isValidId(idcard)) {
	            	RequestInfo requestInfo = new RequestInfo();
	        		requestInfo.url = "http://api.example/travel/personal/modify.json";
	        		// Only the id card field is filled; the other profile fields are sent as empty
	        		// strings.
	        		requestInfo.createUserinfoJsonBody(AppData.getUserid(this), 
	        				"", "", "", "", "", idcard, this);
	        		requestInfo.method = "POST";
	        		// Set just before the request starts, so a second tap is ignored until a
	        		// callback clears it.
	        		isLoad.set(true);
	        		RequestManager.newInstance().requestData(this, requestInfo, idcardResponse);
	        		dismissSettingDialog();
	            } else {
	            	CommonToastDialog.makeAndShow(this , getString(R.string.setting_id_input_tip));
	            }
			}
			break;
		default:
			break;
		}
	}
	
	private IResponse idcardResponse = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Cleared first in every callback, so a retry is possible whatever the outcome.
			isLoad.set(false);
			if (responseInfo.getRetCode() == 0) {
				if (dialog != null) {
					dialog.dismiss();
				}
				CommonToastDialog.makeAndShow(MyPrizeDetialActivity.this, "修改成功");
				// The page reloads to show the new id card, and getSetting then pulls the saved
				// settings back into AppData.
				wv.reload();
				getSetting();
			} else {
				CommonToastDialog.makeAndShow(MyPrizeDetialActivity.this, responseInfo.getErrMsg());
			}
		}

		@Override
		public void handleException() {
			isLoad.set(false);
		}

		@Override
		public void actionCancel() {
			isLoad.set(false);
		}

	};
	
	private void getSetting() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://api.example/travel/personal/settings.json" 
				+ "?id=" +AppData.getUserid(this);
		// Runs in the background without a progress dialog, after the success toast.
		requestInfo.showDialog = false;
		RequestManager.newInstance().requestData(this, requestInfo, new IResponse() {

			@Override
			public void handleMessage(ResponseInfo responseInfo) {
				Setting setting = responseInfo.getSetting();
				AppData.setCardid(MyPrizeDetialActivity.this, setting.getCardid());
				AppData.setUserPhone(setting.getPhone());
			}

			@Override
			public void handleException() {
				
			}

			@Override
			public void actionCancel() {
				
			}
			
		});
	}
	
	/**
	 * Hosts are compared case-insensitively. A null URL, a null detail URL, or a URL without a
	 * parsable host counts as a different host.
	 */
	private boolean isSameHostAsDetail(String url) {
		if (url == null || detialUrl == null) {
			return false;
		}
		String baseHost = Uri.parse(detialUrl).getHost();
		String host = Uri.parse(url).getHost();
		return baseHost != null && host != null && baseHost.equalsIgnoreCase(host);
	}
	
	public void dismissSettingDialog() { // 隐藏设置对话框
		if (mySettingDialog != null && mySettingDialog.isShowing()) {
			mySettingDialog.dismiss();
		}
	}
	
}

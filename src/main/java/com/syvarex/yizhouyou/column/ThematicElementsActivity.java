/*
 * Shows a themed-content web page in a WebView and turns specially marked links into native
 * screens. onCreate reads the page URL and the share text and image from the Intent, builds the
 * SMS observer, then wires the header and the WebView. The WebViewClient records every clicked URL
 * in the url field and then either starts a scenic, guide, hotel, food or search activity or
 * reloads the page through Utility.wrapURL. Pressing share copies the current url into shareUrl
 * and opens a ShareWindow whose platform buttons come back to onClick, so partnerShare and the SMS
 * branch rely on share having been pressed first. Downloads are handed to another app.
 */
package com.syvarex.yizhouyou.column;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.tickets.TicketsSearchActivity;
import com.syvarex.yizhouyou.util.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 主题资讯对应页面
 */
public class ThematicElementsActivity extends Activity implements
		View.OnClickListener, DownloadListener {

	/**
	 * Outer-instance alias, used where the anonymous WebViewClient and the inner observer need
	 * this activity as a Context.
	 */
	private ThematicElementsActivity self = ThematicElementsActivity.this;

	private WebView mWebView;

	/**
	 * Page currently shown. It starts as the url extra and is overwritten by every link the
	 * WebView intercepts, so sharing uses the last link followed, even one that opened a native
	 * screen.
	 */
	private String url = "";
	private String share_txt = "";
	private String share_img = "";
	/**
	 * Wrapped copy of url taken when the share button is pressed; it stays null until then.
	 */
	private String shareUrl;

	private TextView mTitleText;
	private ShareWindow menuWindow = null; //分享PopupWindow
	
	private Intent intent;
	/**
	 * Watches the SMS outbox after an SMS share; it is passed to shareSMS and unregistered in
	 * onActivityResult.
	 */
	private SmsObserver ob;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thematic);

		// A missing extra leaves url null, and initWeb then skips the initial load.
		url = getIntent().getStringExtra("url");
		share_txt = getIntent().getStringExtra("share_txt");
		share_img = getIntent().getStringExtra("share_img");
		
		ob = new SmsObserver(ThematicElementsActivity.this,new Handler());
		
		initHeader();
		initWeb();
	}

	private void initWeb() {
		mWebView = (WebView) findViewById(R.id.thema_acitvity_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mTitleText = (TextView) findViewById(R.id.header_name);
		// Placeholder title, replaced by the page's own title once onReceivedTitle fires.
		mTitleText.setText("专题");
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitleText.setText(title);
			}
		};
		mWebView.setDownloadListener(this);
		mWebView.setWebChromeClient(wvcc);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				ThematicElementsActivity.this.url = url;
				if (url.contains("filter_scenic_detail")) {
					// The id is whatever sits between the first [ and the final character. For
					// example, x/filter_scenic_detail[88] gives 88. The same extraction is
					// repeated in every branch below.
					int start = url.indexOf("[");
					String id = url.substring(start + 1, url.length() - 1);
					intent = new Intent(self, ScenicInfoActivity.class);
					intent.putExtra("scenicId", id);
					startActivity(intent);
				} else if (url.contains("filter_scenic_guider")) {
					int start = url.indexOf("[");
					String id = url.substring(start + 1, url.length() - 1);
					intent = new Intent(self, ScenicInfoActivity.class);
					intent.putExtra("scenicId", id);
					// Same screen as the detail branch, plus goto_guider set to 1.
					intent.putExtra("goto_guider", 1);
					startActivity(intent);
				} else if (url.contains("filter_hotel_detail")) {
					int start = url.indexOf("[");
					String id = url.substring(start + 1, url.length() - 1);
					intent = new Intent(self, HotelDetailsActivity.class);
					intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", id);
					startActivity(intent);
				} else if (url.contains("filter_food_detail")) {
					int start = url.indexOf("[");
					String id = url.substring(start + 1, url.length() - 1);
					intent = new Intent(self, FoodDetailActivity.class);
					intent.putExtra("foodId", id);
					startActivity(intent);
				} else if (url.contains("filter_scenic_keyword")) {
					int start = url.indexOf("[");
					String key = url.substring(start + 1, url.length() - 1);
					intent = new Intent(self, TicketsSearchActivity.class);
					// Search type 1 is for scenic keywords; the food branch below uses 2.
					intent.putExtra(TicketsSearchActivity.SEARCHTYPE, 1);
					intent.putExtra("keyword", key);
					startActivity(intent);
				} else if (url.contains("filter_food_keyword")) {
					int start = url.indexOf("[");
					String key = url.substring(start + 1, url.length() - 1);
					intent = new Intent(self, TicketsSearchActivity.class);
					intent.putExtra(TicketsSearchActivity.SEARCHTYPE, 2);
					intent.putExtra("keyword", key);
					startActivity(intent);
				} else if (url.contains("filter_hotel_keyword")) {
					int start = url.indexOf("[");
					String key = url.substring(start + 1, url.length() - 1);
					// HotelActivity gets the keyword through the shared AppData.hotelSearchWord
					// field, not through an Intent extra.
					AppData.hotelSearchWord = key;
					intent = new Intent(self, HotelActivity.class);
					startActivity(intent);
				} else {
					// Any other link is loaded in place after Utility.wrapURL rewrites it.
					mWebView.loadUrl(Utility.wrapURL(url, null, ThematicElementsActivity.this));
				}
				// Returning true for every URL means the WebView never navigates on its own; all
				// loads go through the branches above.
				return true;
			}
		});
		if (url != null)
			mWebView.loadUrl(url);
	}

	private void initHeader() {
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		// The platform buttons handled in onClick are not wired here; the ShareWindow receives
		// this activity as its listener.
		findViewById(R.id.share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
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
		case R.id.share_sms: // 分享短信
			// Sends the share text followed by shareUrl with &share=1 appended and wrapped again;
			// ob goes along so the outbox can be watched.
			UmengLoginAndShare.shareSMS(share_txt + " "
					+ Utility.wrapURL(shareUrl + "&share=1", null, this), this, ob);
			break;
		case R.id.share: 
			// Fixes the current page URL for the share actions that follow.
			shareUrl = Utility.wrapURL(url, null, this);
			MobclickAgent.onEvent(this, "details-foods-share");
			// The window is created once and reused on later presses.
			if(menuWindow==null){
				menuWindow = new ShareWindow(this, this);
			}
			menuWindow.showAtLocation((View) findViewById(R.id.thema_acitvity_webview), Gravity.BOTTOM | Gravity.CENTER, 0, 0);
			break;
		default:
			break;
		}
	}
	
	private void partnerShare(SHARE_MEDIA sm){
		// Closes the share menu before handing off to the chosen platform.
		if(menuWindow!=null && menuWindow.isShowing()){
			menuWindow.dismiss();
		}
		ShareContent sc = new ShareContent();
		sc.title = share_txt;
		sc.detail = share_txt;
		// Same link form as the SMS share: shareUrl with &share=1, passed through wrapURL.
		sc.link = Utility.wrapURL(shareUrl + "&share=1", null,this);
		sc.imageurl = share_img;
		UmengLoginAndShare.textAndPicShare(sm, this, sc, new Handler());
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 stops the SMS observer. Every other code goes to the share SDK's SSO
		// handler for that code and is ignored when no handler exists.
		if (requestCode == 1001) {
			this.getContentResolver().unregisterContentObserver(ob);
		} else {
			UMSsoHandler ssoHandler = UmengLoginAndShare.mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} 
	} 
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled in the WebView; the URL goes to whichever app handles
		// ACTION_VIEW.
		Uri uri = Uri.parse(url);
		intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/**
	 * Reacts to changes in the SMS content provider by reporting one SMS share to the server.
	 */
	private class SmsObserver extends ContentObserver {

		private Context context;
		public SmsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }
		@Override
		public void onChange(boolean selfChange) {
			Cursor cursor = this.context.getContentResolver().query(Uri.parse("content://sms/outbox"), null,
                    null, null, null);
			// The break means the body runs at most once. Any row in the outbox triggers a single
			// notify request carrying getUserid (empty when no user is stored). An empty outbox
			// sends nothing.
			while(cursor.moveToNext()){
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.url = "http://api.example/app/common/notifyShare.json?memberId="+AppData.getUserid(context)+"&type=sms";
				requestInfo.method = "GET";

				RequestManager.newInstance().requestData(self, requestInfo, null);
				break;
			}
			cursor.close();
		}
	}
}

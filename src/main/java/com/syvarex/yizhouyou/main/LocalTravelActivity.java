/*
 * Hosts a WebView with JavaScript turned on, loading the page named by the "url" Intent extra, and
 * turns specially marked links inside that page into native actions. shouldOverrideUrlLoading
 * looks for marker substrings and, when it finds one, opens a native screen, shows the share
 * window or closes the activity. Every other link is passed through Utility.wrapURL and loaded in
 * the same WebView. The page title from the WebChromeClient and the last link requested are kept
 * in fields that the share actions later read. Sharing goes to social platforms or to SMS, and an
 * SMS outbox observer sends a report request once the message is in the outbox.
 */
package com.syvarex.yizhouyou.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.around.AroundActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.quick.QuickActivity;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.travel.NotesDetailActivity;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

@ContentView(R.layout.activity_local_travel)
public class LocalTravelActivity extends Activity implements View.OnClickListener, DownloadListener{
	/**
	 * Gives the anonymous client and handler classes a name for the activity.
	 */
	private LocalTravelActivity self = this;
	private WebView mWebView;
	/**
	 * Set on every intercepted link, including links handed to native screens, so share links are
	 * built from the last link requested.
	 */
	private String pageUrl = "";
	private ShareWindow menuWindow;
	private Intent intent;
	/**
	 * Holds the page's current title, which is empty until the WebView reports one; it becomes the
	 * share text.
	 */
	private String share_txt = "";
	private SmsObserver ob;
	private String cityId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		Logger.e("webview", "LocalTravelActivity 测试正常");
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// LOAD_NO_CACHE makes every load fetch the page fresh instead of reading it from the
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		mWebView.setDownloadListener(this);
		
		WebChromeClient wcc = new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				share_txt = title;
			}
			
		};
		
		mWebView.setWebChromeClient(wcc);
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				self.pageUrl = url;
				try {
					Logger.d("test", url);
					// Marker links carry their arguments at the end: the text between the first
					// "[" and the last character is split on commas, and the first part is the
					// city id. For example, "...filter_forward_scenic[12,a]" gives "12,a", so
					// city_id is "12".
					if (url.contains("filter_forward_scenic")) {// 去景点
						MobclickAgent.onEvent(self, "home-ticket");
						intent = new Intent(self, QuickActivity.class);
						intent.putExtra("FROM_WHERE", "scenic");
						int start = url.indexOf("[");
						String str = url.substring(start + 1, url.length() - 1);
						String[] strs = str.split(",");
						Bundle extras = new Bundle();
						extras.putString("city_id", strs[0]);
						intent.putExtra("data", extras);
						self.startActivity(intent);
						return true;
					} else if (url.contains("filter_forward_hotel")) {// 去酒店
						MobclickAgent.onEvent(self, "home-hotel");
						intent = new Intent(self, QuickActivity.class);
						intent.putExtra("FROM_WHERE", "hotel");
						int start = url.indexOf("[");
						String str = url.substring(start + 1, url.length() - 1);
						String[] strs = str.split(",");
						Bundle extras = new Bundle();
						extras.putString("city_id", strs[0]);
						intent.putExtra("data", extras);
						self.startActivity(intent);
						return true;
					} else if (url.contains("filter_forward_food")) {// 去美食
						MobclickAgent.onEvent(self, "home-foods");
						intent = new Intent(self, QuickActivity.class);
						intent.putExtra("FROM_WHERE", "food");
						int start = url.indexOf("[");
						String str = url.substring(start + 1, url.length() - 1);
						String[] strs = str.split(",");
						Bundle extras = new Bundle();
						extras.putString("city_id", strs[0]);
						intent.putExtra("data", extras);
						self.startActivity(intent);
						return true;
					} else if (url.contains("filter_forward_round")) {// 去周边游;
						// Unlike the other filter branches, this one needs at least three comma
						// parts: the city id, latitude and longitude.
						intent = new Intent(self, AroundActivity.class);
						int start = url.indexOf("[");
						String str = url.substring(start + 1, url.length() - 1);
						String[] strs = str.split(",");
						intent.putExtra("FROM_WHERE", "around");
						intent.putExtra("city_id", strs[0]);
						intent.putExtra("from_lat", strs[1]);
						intent.putExtra("from_lng", strs[2]);
						self.startActivity(intent);
						return true;
					} else if (url.contains("filter_forward_shera")) {
						MobclickAgent.onEvent(self, "details-foods-share");

						// The share window is created on first use and then reused; passing self
						// as its listener sends its button clicks to onClick.
						if (menuWindow == null) {
							menuWindow = new ShareWindow(self, self);
						}
						menuWindow.showAtLocation(
								mWebView,
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
								0);
						return true;
					} else if (url.contains("filter_forward_goback")) {
						self.finish();
						return true;
					}
					// 本地游去游记列表
					else if (url.contains("filter_forward_notelist")) {
						Intent i = new Intent(self, MainActivity.class);
						i.putExtra("WHERE_GO", "travel");
						i.putExtra("order", "all");
						// CLEAR_TOP brings a running MainActivity forward and finishes any
						// activities above it in the task.
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						return true;
					}
					// 去游记详情
					else if (url.contains("filter_forward_note")) {
						// Everything inside the brackets becomes the note id, and isFromDB is
						// false so the detail screen treats the note as remote.
						int start = url.indexOf("[");
						String str = url.substring(start + 1, url.length() - 1);
						Note nt = new Note();
						nt.isFromDB = false;
						nt.setId(str);
						Logger.i("test", "AAA : " + str);
						Bundle bundle = new Bundle();
						bundle.putSerializable("note_key", nt);
						bundle.putSerializable("mode_key", NotesDetailActivity.DetailMode.OTHER);
						Intent intent = new Intent(self, NotesDetailActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						return true;
					} 
				} catch (Exception e) {
					e.printStackTrace();
					return true;
				}
				// Ordinary links are rewritten by wrapURL and loaded here; the method returns true
				// because loadUrl has already been issued.
				String wrappedURL = Utility.wrapURL(url, null, self);
				view.loadUrl(wrappedURL);
				Logger.e("webview", "shouldOverrideUrlLoading " + wrappedURL);
				return true;
			}
		});
		pageUrl = getIntent().getStringExtra("url");
		cityId = getIntent().getStringExtra("city_id");
		mWebView.loadUrl(pageUrl);
		Logger.e("webview", "loadUrl " + pageUrl);
		
		 /* 创建短信变化监听 */
	    ob = new SmsObserver(this, new Handler());
	}

	@Override
	public void onClick(View v) {
		// Handles the back button and the buttons of the share window, which registered this
		// activity as its click listener.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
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
			try {
				// Any query string is stripped and "?share=1" is appended before wrapping; for
				// example, "page?x=1" becomes "page?share=1".
				if (pageUrl.contains("?")) {
					UmengLoginAndShare
							.shareSMS(
									share_txt
											+ " "
											+ Utility
													.wrapURL(pageUrl
															.substring(
																	0,
																	pageUrl.indexOf("?"))
															+ "?share=1", null,
															self), self, ob);
				} else {
					UmengLoginAndShare.shareSMS(
							share_txt
									+ " "
									+ Utility.wrapURL(pageUrl + "?share=1", null,
											self), self, ob);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * Passed to textAndPicShare as its callback, so that any message it receives closes the share
	 * window; returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler partnerShare = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			return false;
		}
	});
	
	/**
	 * 第三方分享
	 * @param sm
	 */
	private void partnerShare(SHARE_MEDIA sm) {
		// The share window is closed before the platform share begins.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		try {
			ShareContent sc = new ShareContent();
			sc.title = "易周游";
			sc.detail = share_txt;
			if (pageUrl.contains("?")) {
				sc.link = Utility.wrapURL(pageUrl.substring(0,pageUrl.indexOf("?")) + "?share=1", null, self);
			} else {
				sc.link = Utility.wrapURL(pageUrl + "?share=1", null, self);
			}
			// The share image is a per-city file named after the city id taken from the launching
			// Intent.
			sc.imageurl = "http://static.travel.example/bendiyou/imageshare/" + cityId + ".jpg";
			Logger.i("test", "sc.imageurl " + sc.imageurl);
			UmengLoginAndShare.textAndPicShare(sm, this, sc, partnerShare);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are not handled in the WebView; the URL is passed to whichever app handles
		// ACTION_VIEW for it.
		Uri uri = Uri.parse(url);
		intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}
	
	/**
	 * 短信变化监听
	 *
	 */
	private class SmsObserver extends ContentObserver {

	    private Context context;

	    @SuppressWarnings("deprecation")
	    public SmsObserver(Context ctx, Handler handler) {
	      super(handler);
	      context = ctx;
	    }
	    @Override
	    public void onChange(boolean selfChange) {
	      // 发件箱短信变化
	      Cursor c = context.getContentResolver().query(Uri.parse("content://sms/outbox"), null, null, null, null);

	      // Any row in the outbox triggers one report request with the member id and type "sms",
	      // and the cursor is closed whether or not a row was found.
	      if (c != null && c.moveToNext()) {
	         RequestInfo info = new RequestInfo();
	         info.url =  "http://api.travel.example/yizhouyou/common/notifyShare.json" + "?memberId=" + AppData.getUserid(context) + "&type=sms";
	         info.method = "GET";
	         // No listener is passed, so nothing here reads the response.
	         RequestManager.newInstance().requestData(self, info, null);
	      }
	      if (c != null) {
	         c.close();
	      }
	    }
  }
}

/*
 * Shows an activity web page in a WebView and turns links that carry special marker substrings
 * into native actions: login, the invite screen, social sharing, SMS sharing and note writing. All
 * other links are reloaded through Utility.wrapURL. partnerShare builds a ShareContent from text
 * lists in AppData.title, picked at random, plus the user's id. It hands that to
 * UmengLoginAndShare with a Handler that reloads the page on message 0. shareType is set by
 * whichever share link opened the ShareWindow, and it picks the text pool when a popup button
 * later calls partnerShare. SmsObserver reports SMS shares to the server.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.travel.CreateNoteActivity;
import com.syvarex.yizhouyou.util.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Random;

public class MyActivityActivity extends Activity implements View.OnClickListener,DownloadListener{
	protected final static String TAG = MyActivityActivity.class.getSimpleName();
	/**
	 * Created lazily by the first filter_share_rg or filter_share_friend link and reused after
	 * that; self is passed as its click listener, so its buttons arrive in onClick.
	 */
	private ShareWindow menuWindow = null; // 自定义的弹出框类
	/**
	 * 0 until a popup link sets 1 (friend) or 2 (rg); it is never reset, so later direct share
	 * links and the popup SMS button use the last value set.
	 */
	private int shareType = 0;//分享类型
	/**
	 * Request code for NoLoginActivity; onActivityResult reloads the start page when that screen
	 * returns.
	 */
	private final int RES_TYPE_NOLOGIN = 101;
	/**
	 * Passed to UmengLoginAndShare.shareMSG; onActivityResult unregisters it when request code
	 * 1001 comes back.
	 */
	private SmsObserver ob;
	/*
	 * 指定默认要打开的网页
	 */
	private String url;
	private Intent intent;
	/**
	 * Lets anonymous inner classes reach the activity, where this would mean the inner object.
	 */
	private MyActivityActivity self = this;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_myactivity);
		init();
		ob=new SmsObserver(this,new Handler());
	}

	/*
	 * 初始化界面控件
	 */
	private void init() {
		View view = findViewById(R.id.back);
		view.setOnClickListener(this);
		view = findViewById(R.id.home);
		view.setBackgroundResource(R.drawable.common_refresh_selector);
		view.setOnClickListener(this);
		// The dialog must exist before loadUrl runs, because onPageStarted calls dialog.show()
		// without a null check.
		dialog = CustomProgressDialog.createDialog(this);
		loadUrl();
	}

	/*
	 * 将指定地址的资源载入webview进行显示
	 */
	private void loadUrl() {
		// Settings and both clients are set again on every call, since the home button calls
		// loadUrl again.
		WebView web_info = (WebView) findViewById(R.id.acitvity_webview);
		final TextView tv_name = (TextView) findViewById(R.id.header_name);
		WebSettings webSetting = web_info.getSettings();
		webSetting.setJavaScriptEnabled(true);
		web_info.setVerticalScrollBarEnabled(false); //取消显示滚动条
		web_info.setHorizontalFadingEdgeEnabled(false);//取消显示滚动条
		web_info.getSettings().setBuiltInZoomControls(false);//取消显示点击+-号
		web_info.setBackgroundColor(Color.TRANSPARENT); // 设置背景色    
		web_info.getBackground().setAlpha(0);// 设置填充透明度 范围：0-255
		
		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header text follows the loaded page's title.
				tv_name.setText(title);
			}
		};
		web_info.setWebChromeClient(wvcc);

		/*
		 * 设置打开网页时单击链接时需要进行的操作
		 */
		web_info.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyActivityActivity.this.url = url;
				// Markers are tested as substrings in this order, so the first match wins;
				// filter_share_qqwb must be tested before filter_share_qq, because a link
				// containing "filter_share_qqwb" also contains "filter_share_qq".
				if (url.contains("filter_nologin")) {
					intent = new Intent(self, NoLoginActivity.class);
					// The result comes back to onActivityResult, which rebuilds the start URL with
					// the user that may now be stored.
					startActivityForResult(intent, RES_TYPE_NOLOGIN);
				} else if (url.contains("filter_td")) {
					//添加友盟统计
					MobclickAgent.onEvent(self, "share-invitebtn");
					//邀请有礼跳转
					intent = new Intent(self, MyEAccountActivity.class);
					startActivity(intent);
				} else if(url.contains("filter_share_sina")){//分享到新浪
					MobclickAgent.onEvent(self, "share-sinawbbtn");
					partnerShare(SHARE_MEDIA.SINA);
				}else if(url.contains("filter_share_qqwb")){//分享到腾讯微博
					MobclickAgent.onEvent(self, "share-qqwbbtn");
					partnerShare(SHARE_MEDIA.TENCENT);
				}else if(url.contains("filter_share_qq")){//分享到QQ
					MobclickAgent.onEvent(self, "share-qqbtn");
					partnerShare(SHARE_MEDIA.QQ);
				}else if(url.contains("filter_share_weixin")){//分享到微信
					MobclickAgent.onEvent(self, "share-weixinbtn");
					partnerShare(SHARE_MEDIA.WEIXIN);
				}else if(url.contains("filter_share_pyq")){//分享到微信朋友圈
					MobclickAgent.onEvent(self, "share-weixinpypyqbtn");
					partnerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
				}else if(url.contains("filter_share_rg")){
					if (menuWindow == null) {
						menuWindow = new ShareWindow(self, self);
				 	}
					// Popup shows at the bottom centre of the WebView; the chosen button goes
					// through onClick to partnerShare, which uses the shareType set just below.
					menuWindow.showAtLocation((View) findViewById(R.id.acitvity_webview),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					shareType = 2;
				} else if(url.contains("filter_share_friend")){
					if (menuWindow == null) {
						menuWindow = new ShareWindow(self, self);
			 		}
					menuWindow.showAtLocation((View) findViewById(R.id.acitvity_webview),
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					shareType = 1;
				} else if(url.contains("filter_share_sms")){//短信分享	
					// This link always passes type 3, while the popup's SMS button passes the
					// current shareType.
					UmengLoginAndShare.shareMSG(3, self,ob);
				}else if (url.contains("prizeAcitivity_apps_note")) {//写游记
					intent = new Intent(self, CreateNoteActivity.class);
					startActivity(intent);
				}
				else {
					// Any unmarked link is wrapped and loaded in the same view.
					view.loadUrl(Utility.wrapURL(url, null, self));
				}
				// Returning true for every link means the WebView never loads the raw URL by
				// itself.
				return true;
			}
			
			@Override			
			public void onPageFinished(WebView view,String url) {
				super.onPageFinished(view, url);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				dialog.show();
				dialog.setCanceledOnTouchOutside(false);
			}
		});
		web_info.setDownloadListener(this);
		CookieManager.getInstance().setAcceptCookie(true);
		// With a logged-in user, token, phone and userid are appended as query parameters; for
		// example, user id 7 ends the URL with "&userid=7".
		url = "http://www.travelapp.example/yizhouyou/activity/index.json";
		User user = AppData.getUser(this);
		if (user != null) {
			url = url + "?token=" + user.token + "&phone=" + user.phone + "&userid=" + user.userid;
		}
		// The cache is cleared first, so the page is fetched fresh on every loadUrl call,
		// including a home-button refresh.
		web_info.clearCache(true);
		web_info.loadUrl(Utility.wrapURL(url, null, self));
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
	    // Downloads are not saved here; the URL goes to an ACTION_VIEW intent, so another app
	    // handles it.
	    Uri uri = Uri.parse(url);
	    intent = new Intent(Intent.ACTION_VIEW, uri);
	    startActivity(intent);
	}
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the same start URL as loadUrl after login, but without clearing the cache
		// first.
		if (requestCode == RES_TYPE_NOLOGIN) {
			String url = "http://www.travelapp.example/yizhouyou/activity/index.json";
			User user = AppData.getUser(this);
			if (user != null) {
				url = url + "?token=" + user.token + "&phone=" + user.phone + "&userid=" + user.userid;
			}
			WebView web_info = (WebView) findViewById(R.id.acitvity_webview);
			web_info.loadUrl(Utility.wrapURL(url, null, self));
		} else if(requestCode==1001){
			self.getContentResolver().unregisterContentObserver(ob);
		}else{
			// Any other request code goes to the share controller's SSO handler, if one is
			// registered for it, to finish third-party authorization.
			UMSsoHandler ssoHandler = UmengLoginAndShare.mController.getConfig()
					.getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the progress dialog while the screen is not in front; onPageStarted shows it again
		// on the next load.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			loadUrl();
			break;
		case R.id.back:
			WebView web_info = (WebView) findViewById(R.id.acitvity_webview);
			// Back walks the WebView history first and closes the screen only at the first page.
			if (web_info.canGoBack()) {
				web_info.goBack();
			} else {
				finish();
			}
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
			// Popup SMS button: the text pool follows whichever share link opened the popup.
			UmengLoginAndShare.shareMSG(shareType, self,ob);
			break;
		}
	}
	
	/*
	 * 分享
	 */
	private void partnerShare(SHARE_MEDIA sm){
		// Closes the popup before the share UI opens.
		if (menuWindow != null ){
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
			}
		}
		ShareContent sc = new ShareContent();
		User user = AppData.getUser(self);
		if(user!=null){
			// Without a user the link stays empty; the sharetitle step below may replace it.
			sc.link = Utility.wrapURL("http://www.travelapp.example/yizhouyou/activity/gua.json?userid="+ user.userid, null, self);
		}else {
			sc.link = "";
		}
		String res = "";
		// Types 0 and 2 draw from the share list and type 1 from the award list; each falls back
		// to built-in text when its list is null or empty. Index example: a draw of 523 with a
		// list of 4 gives 523 % 4 = 3.
		if (shareType == 0 ) {
			if(AppData.title!=null&&AppData.title.share!=null&&AppData.title.share.size()!=0){
				int size = AppData.title.share.size();
				Random random = new Random(System.currentTimeMillis());
				int i = Math.abs(random.nextInt(1000))%size;
				res = AppData.title.share.get(i);
			}else{
				res = "我最近在使用一款出行神器【易周游】手机APP，周边吃喝玩乐的信息都在上面,帮你轻松搞定出行计划，还有好多精彩活动、豪华大奖等着你。很不错的！你也快去下载吧！";
			}
		}else if (shareType == 1) {
			if(AppData.title!=null&&AppData.title.award!=null&&AppData.title.award.size()!=0){
				int size = AppData.title.award.size();
				Random random = new Random(System.currentTimeMillis());
				int i = Math.abs(random.nextInt(1000))%size;
				res = AppData.title.award.get(i);
			}else{
				res = "苟富贵，勿相忘，咱中了奖咱也不能忘了小伙伴！岂曰无奖？与子同奖！让我们一起中奖吧！";
			}
		}else if(shareType == 2){
			if(AppData.title!=null&&AppData.title.share!=null&&AppData.title.share.size()!=0){
				int size = AppData.title.share.size();
				Random random = new Random(System.currentTimeMillis());
				int i = Math.abs(random.nextInt(1000))%size;
				res = AppData.title.share.get(i);
			}else{
				res = "我最近在使用一款出行神器【易周游】， 你赶快去下载这个APP，咱们就能一起出去旅行了，你也快去下载吧！";
			}
		}
		// The title is set only when sharetitle has entries; the link is then rebuilt without
		// wrapURL and with titleindex, so index 2 appends "&titleindex=2".
		if (AppData.title != null && AppData.title.sharetitle != null
				&& AppData.title.sharetitle.size() != 0) {
			int size = AppData.title.sharetitle.size();
			// A fresh Random is seeded from the clock here, separate from the one used for the
			// text.
			Random random = new Random(System.currentTimeMillis());
			int i = Math.abs(random.nextInt(1000)) % size;
			sc.title = AppData.title.sharetitle.get(i);
			if (user != null) {
				sc.link = "http://www.travelapp.example/yizhouyou/activity/gua.json?userid="
						+ user.userid + "&titleindex=" + i;
			}
		}
		sc.detail = res;
		
		// Only QQ shares get an image URL set.
		if(sm==SHARE_MEDIA.QQ){
			sc.imageurl = "http://";
		}
		// The Handler below is the callback, so message 0 from the share code reloads the page.
		UmengLoginAndShare.textAndPicShare(sm, self, sc,partnerShare);
		
	}
	
	/**
	 * On what == 0, clears the cache and reloads the current page; all other messages are ignored.
	 */
	private Handler partnerShare = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				WebView web_info = (WebView) findViewById(R.id.acitvity_webview);
				web_info.clearCache(true);
				web_info.reload();
			}
		}
	};
	
	
	/**
	 * On any change it queries the SMS outbox. If at least one row exists, it sends a GET to
	 * notifyShare with the member id and type=sms, and ignores the response, since the listener
	 * passed is null.
	 */
	private class SmsObserver extends ContentObserver{
		private Context context=null;
		public SmsObserver(Context context, Handler handler) {
			super(handler);
			this.context=context;
		}
		@Override
		public void onChange(boolean selfChange) {
			//发送数据到服务器，以统计用户的分享活动
			ContentResolver  cr= context.getContentResolver();
			Cursor  cursor= cr.query(Uri.parse("content://sms/outbox"), null, null, null, null);
			// Any existing outbox row triggers the report; no row contents are checked.
			if(cursor.moveToNext()){
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.url="http://www.travelapp.example/yizhouyou/common/notifyShare.json?memberId="+AppData.getUserid(context)+"&type=sms";
				requestInfo.method="GET";
				RequestManager.newInstance().requestData(self,requestInfo, null);
			}
		}
	}
	
}

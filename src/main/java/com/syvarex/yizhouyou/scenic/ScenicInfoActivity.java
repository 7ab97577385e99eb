/*
 * Shows one scenic spot's details. onCreate reads the spot id and a flag from the launching
 * Intent, fills the static tab array, then requests the detail JSON when a network is present. The
 * response callback stores the ScenicDetail in the field detail, sets the title and places the
 * first tab fragment. Later tab, call, map and share-target handlers all read that same field and
 * skip their work while it is still null. Sharing goes through a ShareWindow that is made on first
 * use, and an SMS outbox observer reports SMS shares until a result with request code 1001
 * unregisters it.
 */
package com.syvarex.yizhouyou.scenic;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.AroundActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CallDialog;
import com.syvarex.yizhouyou.common.FavoriteHelper;
import com.syvarex.yizhouyou.common.ShareWindow;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Random;

/**
 * 景点详细
 */
@ContentView(R.layout.scenic_detail)
public class ScenicInfoActivity extends FragmentActivity implements View.OnClickListener {
	// 分享弹出框引用
	private ShareWindow menuWindow = null;

	/**
	 * Spot id from the "scenicId" extra. When it is null, the detail URL gets no query string, and
	 * the value is still concatenated into the share link and passed to the favorite request
	 * as-is.
	 */
	private String id;// 当前页面id

	@ViewInject(R.id.rv_scenic_introduction)
	private RelativeLayout info_rv;

	@ViewInject(R.id.rv_scenic_guide)
	private RelativeLayout guide_rv;

	@ViewInject(R.id.rv_scenic_traffic)
	private RelativeLayout traffic_rv;

	@ViewInject(R.id.rv_scenic_map)
	private RelativeLayout map_rv;

	@ViewInject(R.id.header_name)
	private TextView tv_name;

	// 默认当前简介FRAGMENT
	private int fragment = 0;

	// 为1时直接显示交通页面
	private int goto_guider = 0;

	// 引用底部控件
	@ViewInject(R.id.bottom_comment)
	private ImageView iv_comment;

	@ViewInject(R.id.bottom_order)
	private ImageView iv_order;

	// 引用首页控件
	@ViewInject(R.id.home)
	private View btn_home;

	private FragmentManager fragManager;
	/**
	 * This array is static, so every instance of the activity shares it. init fills it in the
	 * order introduction, guide, traffic, map, and the static refresh walks all four slots, so
	 * init must run before any tab click.
	 */
	private static RelativeLayout layout[] = new RelativeLayout[4];
	/**
	 * Stays null until the detail response arrives. The tab, call, map and share-target handlers
	 * check it and ignore the tap while it is null.
	 */
	private ScenicDetail detail;
	private Intent intent;
	private boolean hasNetConnection;
	
	/**
	 * Built once in onCreate so that the SMS share and onActivityResult use the same instance,
	 * which unregisterContentObserver needs.
	 */
	private SmsObserver ob ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		fragManager = getSupportFragmentManager();
		// 获取数据
		id = getIntent().getStringExtra("scenicId");
		// A value of 1 makes the first response open the traffic tab instead of the introduction.
		// Any other value opens the introduction, including the default 0 when the extra is
		// missing.
		goto_guider = getIntent().getIntExtra("goto_guider", 0);
		// 初始化头部及底部
		init();

		// Without a network no request is made, so detail stays null and the tab area stays empty.
		this.hasNetConnection = CommonUtil.getNetworkStatus(this);
		if (this.hasNetConnection) {
			httpGetDetail();
		} else {
			showTip(R.string.noconnection);
		}
		
		ob = new SmsObserver(ScenicInfoActivity.this,new Handler());
	}

	/**
	 * 初始化数据 重置图标等
	 */
	private void initViewData() {
		// Runs after every detail response. A null detail leaves the title and the order icon
		// untouched.
		if (detail != null) {
			String name = detail.name;
			tv_name.setText(name);
			detail.available = false;
			if (detail.available) {
				iv_order.setOnClickListener(this);
			} else {
				iv_order.setImageDrawable(getResources().getDrawable(R.drawable.bottom_order_pressed));
			}
		}
	}

	/**
	 * 初始化头部及底部图标
	 */
	private void init() {
		// The home button is hidden on this screen, though onClick still handles R.id.home.
		btn_home.setVisibility(View.INVISIBLE);
		// 初始化值
		layout[0] = info_rv;
		layout[1] = guide_rv;
		layout[2] = traffic_rv;
		layout[3] = map_rv;
		// The introduction tab starts highlighted to match the default first fragment.
		// handleMessage moves the highlight to traffic when goto_guider is 1.
		info_rv.setBackgroundResource(R.drawable.scenic_infoheader_selected);
		iv_comment.setImageDrawable(getResources().getDrawable(R.drawable.bottom_comment_pressed));
	}

	private void httpGetDetail() {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://api.example/app/scenic/detail.json";
		if (id != null) {
			// %f prints six decimals, so id "12" with lat 26.5 and lng 106.7 gives
			// ?id=12&lat=26.500000&lng=106.700000.
			requestInfo.url += String.format("?id=%s&lat=%f&lng=%f", id, AppData.lat, AppData.lng);
		}
		Logger.i("test", requestInfo.url);
		requestInfo.useCache = true;
		requestInfo.showDialog = true;
		RequestManager.newInstance().requestData(ScenicInfoActivity.this, requestInfo, response);
	}

	/**
	 * Callback for the detail request. Only handleMessage does work; cancellation and errors are
	 * ignored and leave detail as it was.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void actionCancel() {

		}

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			detail = responseInfo.getScenicDetail();
			initViewData();
			// 如果标识为首次进入 简介页面
			if (fragment == 0) {
				if (goto_guider == 1) {
					fragment = 2;
					info_rv.setBackgroundResource(R.drawable.scenic_infoheader_normal);
					traffic_rv.setBackgroundResource(R.drawable.scenic_infoheader_selected);
					ScenicTrafficFragment trafficFragment = new ScenicTrafficFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("detail", detail);
					trafficFragment.setArguments(bundle);
					// commitAllowingStateLoss lets the transaction run even if the response
					// arrives after the activity's state was saved, at the cost of that change
					// being lost on restore.
					fragManager.beginTransaction().replace(R.id.rv_scenic_fragholder, trafficFragment).commitAllowingStateLoss();
				} else {
					ScenicInfoFragment infoFragment = new ScenicInfoFragment();
					Bundle bundle = new Bundle();
					if (detail != null) {
						bundle.putSerializable("detail", detail);
					}
					infoFragment.setArguments(bundle);
					fragManager.beginTransaction().add(R.id.rv_scenic_fragholder, infoFragment).commitAllowingStateLoss();
				}
			}
		}

		@Override
		public void handleException() {

		}

	};

	@OnClick({ R.id.home, R.id.back, R.id.bottom_collect, R.id.bottom_phone, R.id.bottom_share,
			R.id.rv_scenic_introduction, R.id.rv_scenic_guide, R.id.rv_scenic_traffic, R.id.rv_scenic_map }) @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_share:
			// 点击分享时弹出分享菜单
			MobclickAgent.onEvent(this, "details-ticket-share");
			// The window is created on the first share tap and reused on later taps.
			if (menuWindow == null) {
				// 实例化分享窗口
				menuWindow = new ShareWindow(ScenicInfoActivity.this, this);

			}
			// 显示窗口
			menuWindow.showAtLocation((View) this.findViewById(R.id.layout_secnic_detail), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.bottom_phone:
			// 点击打电话，弹出确认框进行确认拨打 咨询条目
			MobclickAgent.onEvent(this, "details-ticket-tel");
			// The dialog is offered only after detail has loaded, although it is built from the
			// activity alone.
			if (detail != null) {
				CallDialog callDialog = new CallDialog(ScenicInfoActivity.this);
				callDialog.show();
			}
			break;
		case R.id.bottom_collect:
			MobclickAgent.onEvent(this, "details-ticket-collect");
			// A logged-in user gets a favorite request of type 1 for this spot, and the method
			// returns at once. Otherwise the login screen opens with request code 1, which
			// onActivityResult sends on to the SSO handler lookup.
			if (AppData.getUser(ScenicInfoActivity.this) != null) {
				ToastUtils.showShort(this, "发送收藏请求...");
				FavoriteHelper fh = new FavoriteHelper();
				fh.addFav(1, id, AppData.getUserid(this), ScenicInfoActivity.this);
				return;
			}
			intent = new Intent(ScenicInfoActivity.this, NoLoginActivity.class);
			startActivityForResult(intent, 1);
			break;
		// 首页回退
		case R.id.home:
			intent = new Intent(this, MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in
			// the task, this screen included, instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			break;
		case R.id.back:
			this.finish();
			break;
		// 详情
		case R.id.rv_scenic_introduction:
			MobclickAgent.onEvent(this, "details-ticket-details");
			// Unlike the other tabs, fragment is reset to 0 before the detail check, so a tap
			// before loading still marks the introduction as current.
			fragment = 0;
			if (detail != null) {
				refresh(info_rv);
				ScenicInfoFragment infoFragment = new ScenicInfoFragment();
				Bundle bundle = new Bundle();
				if (detail != null) {
					bundle.putSerializable("detail", detail);
				}
				infoFragment.setArguments(bundle);
				fragManager.beginTransaction().replace(R.id.rv_scenic_fragholder, infoFragment).commitAllowingStateLoss();
			}

			break;
		// 攻略
		case R.id.rv_scenic_guide:
			MobclickAgent.onEvent(this, "details-ticket-strategy");
			if (detail != null) {
				fragment = 1;
				refresh(guide_rv);
				ScenicGuideFragment guideFragment = new ScenicGuideFragment();
				Bundle bundle = new Bundle();
				// The guide tab receives only the guide URL, not the whole detail object.
				bundle.putString("url", detail.guide_url);
				guideFragment.setArguments(bundle);
				fragManager.beginTransaction().replace(R.id.rv_scenic_fragholder, guideFragment).commitAllowingStateLoss();
			}

			break;
		// 交通
		case R.id.rv_scenic_traffic:
			MobclickAgent.onEvent(this, "details-ticket-traffic");
			if (detail != null) {
				fragment = 2;
				refresh(traffic_rv);
				ScenicTrafficFragment trafficFragment = new ScenicTrafficFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("detail", detail);
				trafficFragment.setArguments(bundle);
				fragManager.beginTransaction().replace(R.id.rv_scenic_fragholder, trafficFragment).commitAllowingStateLoss();
			}
			break;
		// 地图
		case R.id.rv_scenic_map:
			MobclickAgent.onEvent(this, "details-ticket-touristMap");
			if (detail != null) {
				// 传递起点经纬度及城市名称
				intent = new Intent(this, AroundActivity.class);
				intent.putExtra("from_lat", detail.lat);
				intent.putExtra("from_lng", detail.lng);
				intent.putExtra("city_name", detail.cityName);
				this.startActivity(intent);
			}
			break;

		// 友盟分享
		// 分享新浪
		case R.id.sina:
			partnerShare(SHARE_MEDIA.SINA);
			break;
		// 分享QQ
		case R.id.qzone:
			// The qzone button shares to SHARE_MEDIA.QQ.
			partnerShare(SHARE_MEDIA.QQ);
			break;
		// 分享腾讯微博
		case R.id.qqweibo:
			partnerShare(SHARE_MEDIA.TENCENT);
			break;

		// 微信好友
		case R.id.weixin:
			partnerShare(SHARE_MEDIA.WEIXIN);
			break;
		// 微信朋友圈
		case R.id.pyq:
			partnerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_sms:
			// ob is handed to the SMS share so that SmsObserver can report messages found in the
			// outbox.
			UmengLoginAndShare.shareMSG(0, this,ob);
			break;

		default:
			break;
		}
	}

	/**
	 * 第三方分享公用方法
	 * 
	 * @param sm
	 */
	private void partnerShare(SHARE_MEDIA sm) {
		// The menu is closed here first; the partnerShare Handler closes it again when a message
		// comes back from UmengLoginAndShare.
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
		if (detail != null) {
			ShareContent sc = new ShareContent();
			// For a spot named A with a lowest price of 80, this gives "A门票，仅售80元起".
			sc.detail = detail.name + "门票，仅售" + detail.getLowestprice() + "元起";
			sc.link = Utility.wrapURL("http://api.example/app/common/share/s/" + id + ".json", null, this);
			// The first image, if any, becomes the share picture; otherwise imageurl stays unset.
			if (detail != null && detail.images != null && detail.images.size() > 0) {
				sc.imageurl = detail.images.get(0);
			}
			// 取到分享内容的标题
			if (AppData.title != null && AppData.title.sharetitle != null && AppData.title.sharetitle.size() != 0) {
				int size = AppData.title.sharetitle.size();
				// nextInt(1000) already returns 0..999, so the modulo keeps the index in range.
				// With 3 titles and a draw of 742, the index is 742 % 3 = 1, the second title.
				// Without share titles, sc.title stays unset.
				int i = Math.abs(new Random(System.currentTimeMillis()).nextInt(1000)) % size;
				sc.title = AppData.title.sharetitle.get(i);
			}
			UmengLoginAndShare.textAndPicShare(sm, this, sc, partnerShare);
		}

	}

	/**
	 * Passed to textAndPicShare as a callback. Any message it receives only dismisses the share
	 * menu if it is still showing.
	 */
	private Handler partnerShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
		};

	};

	/**
	 * 刷新背景
	 */
	private static void refresh(RelativeLayout layoutIn) {
		// Resets all four tabs to the normal background, then highlights the one passed in.
		for (int i = 0; i < 4; i++) {
			layout[i].setBackgroundResource(R.drawable.scenic_infoheader_normal);
		}
		layoutIn.setBackgroundResource(R.drawable.scenic_infoheader_selected);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1001 only unregisters the SMS observer and returns, skipping the SSO
		// callback.
		if(requestCode == 1001){
			getContentResolver().unregisterContentObserver(ob);	
			return;
		}
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = UmengLoginAndShare.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void showTip(int id) {
		ToastUtils.showShort(this, id);
	}
	/**
	 * On each change it checks the SMS outbox. If the outbox holds any row, it tells the server
	 * that the current user made an SMS share.
	 */
	private class SmsObserver extends ContentObserver{
		private Context context;
		public SmsObserver(Context context, Handler handler) {
			super(handler);
			this.context = context;
		}
		@Override
		public void onChange(boolean selfChange) {
			// All outbox columns are fetched, but only whether a first row exists matters. The
			// query may also return null.
			Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/outbox"), null, null,  
	                null, null);
			if(cursor != null && cursor.moveToNext()){
				RequestInfo requestInfo = new RequestInfo();
				requestInfo.url = "http://api.example/app/common/notifyShare.json?memberId=" + AppData.getUserid(context) + "&type=sms";
				requestInfo.method = "GET";
				// No callback is given, so the notify response is never read.
				RequestManager.newInstance().requestData(ScenicInfoActivity.this, requestInfo, null);
			}
			// The cursor is closed whenever the query returned one, whether or not it had a row.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

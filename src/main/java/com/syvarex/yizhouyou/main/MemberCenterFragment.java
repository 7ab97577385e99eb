/*
 * Shows the member's name and avatar, an unread-message badge and a wallet badge that counts
 * coupons plus awards, and sends taps on its rows to other screens. onCreateView inflates the
 * layout and wires the listeners, and onStart draws the header from the user stored in AppData
 * through update(). onResume sends an account request and a settings request, and their callbacks
 * redraw the header, store the wallet counts in the "mywalletnum" preferences and set the badge.
 * Logging out goes through a confirmation dialog whose buttons are routed back to onClick, which
 * clears the push alias and tags and the stored user, then returns to MainActivity. Rows that need
 * an account open NoLoginActivity while no user is stored.
 */
package com.syvarex.yizhouyou.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonTipDialog;
import com.syvarex.yizhouyou.common.JPushHelper;
import com.syvarex.yizhouyou.entity.Account;
import com.syvarex.yizhouyou.entity.Setting;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.membercenter.MyMoreActivity;
import com.syvarex.yizhouyou.membercenter.MySettingActivity;
import com.syvarex.yizhouyou.membercenter.MyWalletActivity;
import com.syvarex.yizhouyou.membercenter.SystemSettingActivity;
import com.syvarex.yizhouyou.message.MessageActivity;
import com.syvarex.yizhouyou.message.MessageDataHelper;
import com.syvarex.yizhouyou.mycollect.MyCollectActivity;
import com.syvarex.yizhouyou.myorder.MyOrderActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CircleImageView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.base.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 会员中心
 */
public class MemberCenterFragment extends Fragment implements View.OnClickListener {
	private final static String TAG = MemberCenterFragment.class
			.getSimpleName();
	
	/**
	 * Root view inflated in onCreateView; init and onResume look up children from it, so both need
	 * the view to be inflated first.
	 */
	private View v;
	private CircleImageView iv_member_header;
	private TextView tv_member_name;
	private RelativeLayout rl_member_exit_login;
	private LinearLayout ll_member_header;
	/**
	 * Last account returned by the account request; null until a response arrives, or if the
	 * response carries none.
	 */
	private Account account;
	private RelativeLayout rl_member_mywallet_txt;
	/**
	 * Badge attached to the wallet label row, created in init and shown or hidden by the settings
	 * callback and onPause.
	 */
	private BadgeView bv;
	/**
	 * Logout confirmation dialog; the btn_ok and btn_cancel branches of onClick dismiss it only if
	 * it is still showing.
	 */
	private CommonTipDialog dialog = null;
	/**
	 * Coupon and award counts from the last settings response; they stay 0 until one arrives and
	 * are passed to MyWalletActivity.
	 */
	private int couponsnum=0;
	private int awardsnum=0;
	/**
	 * True once bv.show() has run since the last onPause, so that later responses only change the
	 * badge text instead of showing it again.
	 */
	private boolean bvisShown = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.main_member, container, false);
		init();
		return v;
	}
	@Override
	public void onStart() {
		super.onStart();
		// Draws the header from stored data straight away, before either network response comes
		// back.
		update();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Both requests run on every resume; httpGetAccount checks for a non-blank user id, but
		// getUserInfo does not.
		httpGetAccount();
		getUserInfo();
		
		// The count is capped at 99, yet any count above 9 is shown as "N": 5 shows "5" and 12
		// shows "N".
		int num = MessageDataHelper.getNewMessageNum(AppData.getUserid(getActivity()));
		if(num>99){
			num = 99;
		}
		TextView tvMsgNum = (TextView) v
				.findViewById(R.id.tv_member_messagenumber);
		RelativeLayout rvMsgNum = (RelativeLayout) v
				.findViewById(R.id.rl_member_messagenumber);
		if (num > 0) {
			tvMsgNum.setText("" + "" + (num > 9 ? "N" : ("" + num)));
			rvMsgNum.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout.
			rvMsgNum.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The account is refreshed only when the fragment becomes hidden, not when it is shown
		// again.
		if (hidden) {
			httpGetAccount();
		}
	}

	private void init() {

		LinearLayout mysetting_rv = (LinearLayout) v
				.findViewById(R.id.ll_member_mysetting);
		RelativeLayout systemsetting_rv = (RelativeLayout) v
				.findViewById(R.id.rv_member_systemsetting);
		RelativeLayout more_rv = (RelativeLayout) v
				.findViewById(R.id.rv_member_more);
		RelativeLayout rl_feedback = (RelativeLayout) v
				.findViewById(R.id.rl_feedback);
		RelativeLayout rl_myorder = (RelativeLayout) v
				.findViewById(R.id.rv_member_myorder);
		RelativeLayout rl_mycollect = (RelativeLayout) v
				.findViewById(R.id.rl_member_mycollect);
		RelativeLayout rl_mymessage = (RelativeLayout) v
				.findViewById(R.id.rv_member_mymessage);
		LinearLayout ll_member_mywallet = (LinearLayout) v
				.findViewById(R.id.ll_member_mywallet);
		iv_member_header = (CircleImageView) v
				.findViewById(R.id.iv_member_header);
		tv_member_name = (TextView) v.findViewById(R.id.tv_member_name);
		rl_member_exit_login = (RelativeLayout) v
				.findViewById(R.id.rl_member_exit_login);
		ll_member_header=(LinearLayout) v
				.findViewById(R.id.ll_member_header);
		rl_member_mywallet_txt = (RelativeLayout) v
				.findViewById(R.id.rl_member_mywallet_txt);
		mysetting_rv.setOnClickListener(this);
		systemsetting_rv.setOnClickListener(this);
		more_rv.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_myorder.setOnClickListener(this);
		rl_mycollect.setOnClickListener(this);
		rl_mymessage.setOnClickListener(this);
		ll_member_mywallet.setOnClickListener(this);
		rl_member_exit_login.setOnClickListener(this);
		ll_member_header.setOnClickListener(this);
		
		bv = new BadgeView(getActivity(), rl_member_mywallet_txt);

	}

	/**
	 * With no stored user, it shows the login prompt, hides the logout row and shows the default
	 * icon. With a user who lacks a nickname or an icon, it fetches settings, and the callback
	 * fills the header; otherwise it draws the stored nickname and icon.
	 */
	private void update() {
		if (AppData.getUser(getActivity()) == null) {
			tv_member_name.setText("点击登录");
			rl_member_exit_login.setVisibility(View.GONE);
			iv_member_header.setImageResource(R.drawable.member_nologin_ico);
		} else {
			rl_member_exit_login.setVisibility(View.VISIBLE);
			if (AppData.getUser(getActivity()).getNickname() == null	|| AppData.getUser(getActivity()).getIcon() == null) {
				Logger.e(TAG, "getUser 有个空.. ");
				getUserInfo();
			} else {
				tv_member_name.setText(AppData.getUser(getActivity())
						.getNickname());
				ImageLoader.getInstance().displayImage(
						AppData.getUser(getActivity()).getIcon(), iv_member_header,
						MyApplication.memberHeaderOption);
			}

		}

	}
	
	/**
	 * Requests the settings for the current user id without a progress dialog; getUserInfoCallback
	 * handles the result.
	 */
	private void getUserInfo(){
		RequestInfo requestInfo = new RequestInfo();
		String getSettingUrl = "http://travel.example/api/personal/settings.json?id="
				+ AppData.getUserid(getActivity());
		requestInfo.url = getSettingUrl;
		requestInfo.showDialog = false;
		RequestManager.newInstance().requestData(getActivity(), requestInfo, getUserInfoCallback);
	}

	IResponse getUserInfoCallback = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// A null setting leaves the screen and the stored counts unchanged.
			Setting setting = responseInfo.getSetting();
				if (setting != null) {
					// The stored user is updated from the setting first, so the header lines below
					// read the new nickname and icon back from AppData.
					CommonUtil.updateUserbySetting(setting, getActivity());
					//update all
					tv_member_name.setText(AppData.getUser(getActivity())
							.getNickname());
					ImageLoader.getInstance().displayImage(
							AppData.getUser(getActivity()).getIcon(), iv_member_header,
							MyApplication.memberHeaderOption);

					AppData.setCardid(getActivity(), setting.getCardid());
					
					couponsnum = setting.getCouponsnum();
					awardsnum = setting.getAwardsnum();
					// The sum is clamped to 0..99: 40 coupons plus 70 awards gives 110, which
					// becomes 99; a negative sum becomes 0 and hides the badge.
					int num = couponsnum+awardsnum;
					// The raw counts, not the clamped sum, are written; commit() writes
					// synchronously on this thread.
					SharedPreferences sp = getActivity().getSharedPreferences("mywalletnum", Context.MODE_PRIVATE);
			        SharedPreferences.Editor editor = sp.edit();
			        editor.putInt("couponsnum",couponsnum);
			        editor.putInt("awardsnum",awardsnum);
			        editor.commit();
			        
					if(num>=99){
						num =99;
					} else if(num<=0){
						num = 0;
					}
					if (num > 0) {
						bv.setText(String.valueOf(num));
						// Position and show() are applied once per visible period; later responses
						// only replace the text.
						if(!bvisShown){
							bv.setBadgePosition(2);
					        bv.show();
					        bvisShown = true;
						}
					} else {
					     bv.hide();
					}
					
				}
		}

		// Failures and cancellations leave the header and the badge as they were.
		@Override
		public void handleException() {
		}

		@Override
		public void actionCancel() {
		}

	};

	/**
	 * Only a non-blank user id triggers the cached account request; otherwise update() draws the
	 * logged-out header.
	 */
	public void httpGetAccount() {
		String userid = AppData.getUserid(getActivity());

		if (userid != null && userid.trim().length() != 0) {
			RequestInfo requestInfo = new RequestInfo();

			String getAccountUrl = "http://travel.example/api/personal/account.json?id="
					+ userid;
			requestInfo.url = getAccountUrl;
			requestInfo.useCache = true;
			RequestManager.newInstance().requestData(getActivity(),
					requestInfo, myaccount_response);
		} else {
			update();
		}

	}

	/**
	 * Stores the returned account, which may be null, and redraws the header from AppData.
	 */
	private IResponse myaccount_response = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			Account myAccount = responseInfo.getMyAccount();
			account = myAccount;
			update();
		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}

	};
	
	@Override
	public void onPause() {
		super.onPause();
		// Hiding the badge and resetting the flag makes the next settings response show it again
		// with its position.
		if(bv != null){
		   bv.hide();
		   bvisShown = false;
		}
	}

	@Override
	public void onClick(View v) {
		// Read once per click; null means no one is logged in, and the guarded rows open login
		// instead.
		User user = AppData.getUser(getActivity());
		switch (v.getId()) {
		case R.id.ll_member_mysetting:
			if (user == null) {
				login();
				return;
			}
			Intent mysetting_intent = new Intent(getActivity(),
					MySettingActivity.class);
			getActivity().startActivity(mysetting_intent);
			break;
		// Passes the counts from the last settings response, which are 0 if none has arrived yet.
		case R.id.ll_member_mywallet:
			if (user == null) {
				login();
				return;
			}
			Intent mywallet_intent = new Intent(getActivity(),
					MyWalletActivity.class);
			mywallet_intent.putExtra("couponsnum", couponsnum);
			mywallet_intent.putExtra("awardsnum", awardsnum);
			getActivity().startActivity(mywallet_intent);
			break;
		case R.id.rv_member_myorder:
			if (user == null) {
				login();
				return;
			}
			// 跳转到我的订单界面
			Intent myorder_activity = new Intent(getActivity(),
					MyOrderActivity.class);
			getActivity().startActivity(myorder_activity);
			break;
		case R.id.rl_member_mycollect:
			if (user == null) {
				login();
				return;
			}
			// 跳转到我的收藏界面
			Intent mycollect_activity = new Intent(getActivity(),
					MyCollectActivity.class);
			getActivity().startActivity(mycollect_activity);
			break;
		// Messages, system settings, feedback and more open without a login check.
		case R.id.rv_member_mymessage:
			// 跳转到我的消息界面
			Intent mymessage_activity = new Intent(getActivity(),
					MessageActivity.class);
			getActivity().startActivity(mymessage_activity);
			break;
		case R.id.rv_member_systemsetting:
			// 跳转到系统设置界面
			Intent systemsetting_intent = new Intent(getActivity(),
					SystemSettingActivity.class);
			getActivity().startActivity(systemsetting_intent);
			break;
		case R.id.rl_feedback:
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			  agent.startFeedbackActivity();
			break;
		case R.id.rv_member_more:
			// 跳转到更多界面
			Intent more_intent = new Intent(getActivity(),
					MyMoreActivity.class);
			getActivity().startActivity(more_intent);
			break;
		case R.id.rl_member_exit_login:
			// 点击退出登陆
			Logger.e(TAG, "exit_login 退出");
			showTipDialog();
			break;
		case R.id.ll_member_header:
			// 点击头像执行登陆操作
			if (user == null) {
				login();
				return;
			}
			break;
		// btn_ok and btn_cancel belong to the logout dialog; showTipDialog routes them here.
		case R.id.btn_ok:
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			
			// 退出要清除本地数据
			JPushHelper.setAlias(getActivity(), "loginout");
			// The tags include the current user id, so they must be built before the user is
			// cleared below; the LinkedHashSet keeps insertion order and drops duplicates.
			Set<String> tags = new LinkedHashSet<String>();
			tags.add("loginout");
			tags.add(AppData.getUserid(getActivity()));
			tags.add("nologin");
			JPushHelper.setTags(getActivity(), tags);
			
			AppData.setUser(getActivity(), null);
			
			Intent exitIntent = new Intent(getActivity(), MainActivity.class);  
			// CLEAR_TOP finishes any activities above an existing MainActivity and brings it to
			// the front.
			exitIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			startActivity(exitIntent);
			break;
		case R.id.btn_cancel:
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 登陆
	 */
	private void login() {
		Intent intent = new Intent(getActivity(), NoLoginActivity.class);
		// Started from the fragment with request code 1, so the result comes back to this
		// fragment.
		startActivityForResult(intent, 1);
	}

	/**
	 * 
	 * show退出Dialog
	 */
	private void showTipDialog() {
		Logger.e(TAG, "show退出Dialog");
		// A new dialog is built on each call and replaces the field, so the onClick branches
		// dismiss the most recent one.
		dialog = new CommonTipDialog(getActivity());
		dialog.setDialogType(6);
		dialog.show();
		// The buttons are looked up after show() and routed to this fragment's onClick.
		View btn_cancel = dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		View btn_ok = dialog.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

	}

}

/*
 * Shows the signed-in user's wallet: balance, score, coupon count and prize count, plus red dots
 * for new coupons and prizes. The dot counts arrive as intent extras in onCreate. The account is
 * fetched on every onStart, stored in the account field by the response callback, and then drawn
 * by update. Clicks read that same field, so until a response arrives the score and coupon rows do
 * nothing, and the account and prize rows show the unbound-phone dialog. Any row tapped without a
 * signed-in user opens the login screen instead.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Account;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.login.NoLoginActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;

/**
 * 我的钱包
 */
public class MyWalletActivity extends Activity implements View.OnClickListener {

	private final static String TAG = MyWalletActivity.class.getSimpleName();

	/**
	 * Last account returned by the server; it is null until the first response and is replaced by
	 * every later one.
	 */
	private Account account;

	/**
	 * Unread counts that drive the red dots; each is set to zero and written to the "mywalletnum"
	 * preferences when its row is opened.
	 */
	private int couponsnum;
	private int awardsnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_mywallet);
		// A missing extra defaults to 0, which hides the matching dot in update.
		couponsnum = getIntent().getIntExtra("couponsnum", 0);
		awardsnum = getIntent().getIntExtra("awardsnum", 0);
		init();
	}

	private void init() {
		TextView tv_common_type = (TextView) findViewById(R.id.tv_common_type);
		Button btn_back = (Button) findViewById(R.id.btn_back);
		RelativeLayout rv_mywallet_myacount = (RelativeLayout) findViewById(R.id.rv_mywallet_myacount);
		RelativeLayout rv_mywallet_myscore = (RelativeLayout) findViewById(R.id.rv_mywallet_myscore);
		RelativeLayout rv_mywallet_mycouponnumber = (RelativeLayout) findViewById(R.id.rv_mywallet_mycouponnumber);
		RelativeLayout rv_mywallet_myprize = (RelativeLayout) findViewById(R.id.rv_mywallet_myprize);
		tv_common_type.setText(R.string.common_wallet);
		btn_back.setOnClickListener(this);
		rv_mywallet_myacount.setOnClickListener(this);
		rv_mywallet_myscore.setOnClickListener(this);
		rv_mywallet_mycouponnumber.setOnClickListener(this);
		rv_mywallet_myprize.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart rather than onCreate refreshes the figures each time the user comes
		// back from a sub-screen or from login.
		httpGetAccount();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		// The user is read once per click; a null user sends every row except back to the login
		// screen.
		User user = AppData.getUser(this);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.rv_mywallet_myacount:
			if (user == null) {
				login();
				break;
			}
			// The account screen opens only for a non-blank phone; for example, a phone of "  "
			// becomes empty after trim and counts as unbound.
			if (account != null && account.getPhone() != null
					&& !account.getPhone().trim().equals("")) {
				Intent myacount_intent = new Intent(MyWalletActivity.this,
						MyAccountActivity.class);
				MyWalletActivity.this.startActivity(myacount_intent);
			} else {
				new AlertDialog.Builder(MyWalletActivity.this)
						.setTitle("提示")
						.setMessage("未绑定手机号码，请在我的帐号中填写以开通帐户。")
						.setPositiveButton("确定", null).show();
			}
			break;
		case R.id.rv_mywallet_myscore:
			if (user == null) {
				login();
				break;
			}
			if (account != null) {
				Intent activity = new Intent(MyWalletActivity.this,
						MyEAccountActivity.class);
				// The score goes along as an extra for the score screen.
				activity.putExtra("score", account.getScore());
				startActivity(activity);
			}
			break;
		case R.id.rv_mywallet_mycouponnumber:
			if (user == null) {
				login();
				break;
			}
			if (account != null) {
				// Zeroing the field before leaving keeps the coupon dot hidden when the next
				// onStart calls update again; commit writes synchronously, so the stored value is
				// already 0 when the coupon screen starts.
				couponsnum = 0;
				SharedPreferences sp = getSharedPreferences("mywalletnum", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putInt("couponsnum", couponsnum);
				editor.commit();
				
				Intent activity = new Intent(MyWalletActivity.this,
						MyCouponActivity.class);
				startActivity(activity);
			}
			break;
		case R.id.rv_mywallet_myprize:
			if (user == null) {
				login();
				break;
			}
			// Unlike the score and coupon rows, the prize row also needs a bound phone, checked
			// with the same non-blank test as the account row.
			if (account != null && account.getPhone() != null
					&& !"".equals(account.getPhone().trim())) {
				
				awardsnum = 0;
				SharedPreferences sp = getSharedPreferences("mywalletnum", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sp.edit();
				editor.putInt("awardsnum", awardsnum);
				editor.commit();
				
				Intent myacount_prize_intent = new Intent(
						MyWalletActivity.this, MyPrizeActivity.class);
				startActivity(myacount_prize_intent);
			} else {
				new AlertDialog.Builder(MyWalletActivity.this)
						.setTitle("提示")
						.setMessage("未绑定手机号码，请在我的帐号中填写以开通帐户。")
						.setPositiveButton("确定", null).show();
			}
			break;
		}
	}

	/**
	 * 显示登陆页面
	 */
	private void login() {
		Intent intent = new Intent(MyWalletActivity.this,
				NoLoginActivity.class);
		// Started for a result with request code 1; coming back here runs onStart, which reloads
		// the account.
		startActivityForResult(intent, 1);
	}

	/**
	 * Does nothing while account is null. Otherwise each figure is shown only when positive, so a
	 * zero leaves its label blank; for example, a score of 30 shows as 30枚.
	 */
	private void update() {
		if (account != null) {
			TextView tv_mywallet_balance = (TextView) findViewById(R.id.tv_mywallet_balance);
			if (account.getBalance() > 0) {
				tv_mywallet_balance.setText(getString(R.string.cny)
						+ account.getBalance());
			} else {
				tv_mywallet_balance.setText("");
			}
			TextView tv_mywallet_myepay = (TextView) findViewById(R.id.tv_mywallet_myepay);
			if (account.getScore() > 0) {
				tv_mywallet_myepay.setText(account.getScore() + "枚");
			} else {
				tv_mywallet_myepay.setText("");
			}

			TextView tv_mywallet_myfavorablecard = (TextView) findViewById(R.id.tv_mywallet_mycouponnumber);
			if (account.getCouponnumber() > 0) {
				tv_mywallet_myfavorablecard.setText(account.getCouponnumber()
						+ "张");
			} else {
				tv_mywallet_myfavorablecard.setText("");
			}

			if (account.getPhone() != null
					&& !"".equals(account.getPhone())) {
				// A non-empty phone is copied into AppData each time the account is drawn.
				AppData.setUserPhone(account.getPhone());
			}

			TextView tv_mywallet_myprizenumber = (TextView) findViewById(R.id.tv_mywallet_myprizenumber);
			if (account.getAdwardnumber() > 0) {
				tv_mywallet_myprizenumber.setText(account.getAdwardnumber()
						+ "个");
			} else {
				tv_mywallet_myprizenumber.setText("");
			}
			View iv_myacount_mycouponnumber_dot = findViewById(R.id.iv_myacount_mycouponnumber_dot);

			// The dots follow the local counts from the intent, not the coupon or prize numbers in
			// the account.
			if (couponsnum > 0) {
				iv_myacount_mycouponnumber_dot.setVisibility(View.VISIBLE);
				
			} else {
				iv_myacount_mycouponnumber_dot.setVisibility(View.GONE);
			}
			View iv_myacount_myprize_dot = findViewById(R.id.iv_myacount_myprize_dot);
			if (awardsnum > 0) {
				iv_myacount_myprize_dot.setVisibility(View.VISIBLE);
			} else {
				iv_myacount_myprize_dot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据后台提供的接口，获取用户信息
	 */
	public void httpGetAccount() {

		String userid = AppData.getUserid(this);
		// With no stored user id no request is made; update then redraws whatever account is
		// already held, or nothing if none.
		if (userid == null || userid.trim().length() == 0) {
			update();
		} else {

			RequestInfo requestInfo = new RequestInfo();
			requestInfo.url = "http://api.example/app/personal/account.json?id=" + userid;
			Logger.d(TAG, "URL_MEMBER_MYWALLET_ACCOUNT  " + requestInfo.url);

			requestInfo.useCache = true;
			RequestManager.newInstance().requestData(this, requestInfo,
					myaccount_response);
		}
	}
	/**
	 * On success the account is replaced by the response's account, even if that is null, and the
	 * screen is redrawn. Errors and cancels are ignored, which leaves the previous figures on
	 * screen.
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
}

/*
 * Runs a phone-and-password login screen with partner-account sign-in alongside it. onClick routes
 * each button to one of four things: the local login() check, which sends a form-encoded POST; the
 * registration screen; the password-reset screen; or the SSO helper. The server callback and the
 * partner Handler both save the returned user, register a push alias and tags, and finish with
 * result code 1 so the caller learns that login succeeded. onActivityResult treats request code
 * 123 as the registration reply, which prefills the fields, and passes any other code to the SSO
 * handler.
 */
package com.syvarex.yizhouyou.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.common.JPushHelper;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.syvarex.yizhouyou.util.Utility;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class LoginActivity extends Activity implements View.OnClickListener {

	protected static final String TAG = LoginActivity.class.getSimpleName();
	/**
	 * Holds the phone number from the last login() that passed validation; the response callback
	 * copies it into user.name, so it has to be set before the request goes out.
	 */
	private String name = "";
	/**
	 * One RequestInfo is reused for every attempt; login() overwrites url, method, showDialog and
	 * json before each request.
	 */
	private RequestInfo requestInfo = new RequestInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		
		View view1 = findViewById(R.id.tv_common_btn);
		view1.setOnClickListener(this);
		
		View view2 = findViewById(R.id.iv_common_back);
		view2.setOnClickListener(this);
		
		
		View btn_login = findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		View login_tencent = findViewById(R.id.login_tencent);
		login_tencent.setOnClickListener(this);

		View login_sina = findViewById(R.id.login_sina);
		login_sina.setOnClickListener(this);

		View forget_password = findViewById(R.id.forget_password);
		forget_password.setOnClickListener(this);

		EditText phoneNum = (EditText) findViewById(R.id.login_phone);
		// Prefills the phone field with the last stored phone; a null result leaves the field
		// empty.
		String phone = AppData.getLastUserPhone(this);
		if (phone != null) {
			phoneNum.setText(phone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.tv_common_btn:
			Intent intent = new Intent(this, RegisterActivity.class);
			// Request code 123 is the one onActivityResult checks to pick up the new phone and
			// password.
			this.startActivityForResult(intent, 123);
			break;
		case R.id.forget_password:
			intent = new Intent(this, ResetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:	
			login();
			break;
		case R.id.login_sina:
			partnerlogin(SHARE_MEDIA.SINA);
			break;
		case R.id.login_tencent:
			partnerlogin(SHARE_MEDIA.QQ);
			break;
		}
	}

	/**
	 * Acts only when the response URL contains the login endpoint and a User was parsed; other
	 * responses, exceptions and cancels change nothing here.
	 */
	private IResponse response = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo.getUrl().contains(
					"https://api.tripapp.example/app/account/login.json")) {
				Logger.d(TAG, responseInfo.getResult().toString());
				User user = responseInfo.getUser();
				if (user != null) {

					ToastUtils.showShort(LoginActivity.this,
							R.string.login_success);
					// The user name is set to the typed phone before the user is saved, so the
					// stored copy carries it.
					user.name = LoginActivity.this.name;
					AppData.setUser(LoginActivity.this, user);
					// The icon is read back through AppData.getUser, so the log shows the saved
					// copy and not the local object.
					Logger.d(TAG, "user:" + user.name + ",nick:" + user.nickname
							+ ",icon:" + AppData.getUser(LoginActivity.this).pic);
					JPushHelper.setAlias(LoginActivity.this, "login");
					// LinkedHashSet keeps the order "login", then userid, and keeps a single entry
					// if userid equals "login".
					Set<String> tags = new LinkedHashSet<String>();
					tags.add("login");
					tags.add(user.userid);
					JPushHelper.setTags(LoginActivity.this, tags);

					// Result code 1 tells the launching activity that login succeeded.
					LoginActivity.this.setResult(1);
					LoginActivity.this.finish();
				}
			}
		}

		@Override
		public void handleException() {
		}

		// 重写取消操作
		@Override
		public void actionCancel() {
		}
	};

	private void login() {
		EditText phoneNum = (EditText) findViewById(R.id.login_phone);
		String phoneNunStr = phoneNum.getText().toString();
		EditText password = (EditText) findViewById(R.id.login_password);
		String passwordStr = password.getText().toString();
		// Checks run in order: phone empty or invalid first, then password empty; only when both
		// pass are name and the request set.
		if ("".equals(phoneNunStr) || !CommonUtil.isValidMobile(phoneNunStr)) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.login_phone_num_toast));
		} else if ("".equals(passwordStr)) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.login_password_tip));
		} else {
			name = phoneNunStr;
			requestInfo.url = "https://api.tripapp.example/app/account/login.json";
			requestInfo.method = "POST";
			requestInfo.showDialog = true;
			// Locale.US makes %f print a dot with six decimals, e.g. lat 30.5 becomes "30.500000".
			// The password and phone are URL-encoded, so "a&b" becomes "a%26b" and cannot split
			// the form body; the appended fields are sent as they are.
			requestInfo.json = String.format(Locale.US, "password=%s&phone=%s&lat=%f&lng=%f", encodeParam(passwordStr), encodeParam(phoneNunStr), AppData.lat, AppData.lng)
			+ "&channelId=" + AppData.getChannelid()
			+ "&deviceid=" + Utility.getImei(this)
			+ "&device=Android&osVersion=" + Build.VERSION.RELEASE + "&appVersion=" + Utility.GetVersion(LoginActivity.this);
			
			RequestManager rm = RequestManager.newInstance();
			rm.requestData(this, requestInfo, response);
		}
	}

	/**
	 * Returns the input unchanged if UTF-8 is unsupported, though every Java platform must support
	 * UTF-8.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Receives partner login results: what -1 shows a failure message, and what 0 carries the User
	 * in obj; other codes are ignored.
	 */
	private Handler partnerLogin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				CommonToastDialog.makeAndShow(LoginActivity.this, "绑定失败");
				break;
			case 0:
				User user = (User) msg.obj;
				AppData.setUser(LoginActivity.this, user);
				JPushHelper.setAlias(LoginActivity.this, "login");
				Set<String> tags = new LinkedHashSet<String>();
				tags.add("login");
				tags.add(user.userid);
				JPushHelper.setTags(LoginActivity.this, tags);
				
				LoginActivity.this.setResult(1);
				LoginActivity.this.finish();
				break;
			}
		}
	};

	private void partnerlogin(SHARE_MEDIA sm) {
		UmengLoginAndShare.login(sm, this, partnerLogin);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 123 is registration; result 1 with data fills both fields from the "phone" and
		// "pwd" extras. Any other code goes to the SSO handler registered for it, and a null
		// handler means it is not an SSO request.
		if (requestCode == 123) {
			if (resultCode == 1 && data != null) {
				String phone = data.getStringExtra("phone");
				String pwd = data.getStringExtra("pwd");
				EditText phoneNum = (EditText) findViewById(R.id.login_phone);
				phoneNum.setText(phone);
				EditText password = (EditText) findViewById(R.id.login_password);
				password.setText(pwd);
			}
		} else {
			UMSsoHandler ssoHandler = UmengLoginAndShare.mController
					.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}

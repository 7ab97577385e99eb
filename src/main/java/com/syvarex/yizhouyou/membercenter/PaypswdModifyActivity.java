/*
 * Lets the user set or reset the payment password after proving identity with the login password
 * and an SMS code. The ispayok extra only switches the title between reset and set, and the phone
 * extra prefills the phone field. Tapping the code button checks the phone, sends a type-2 code
 * request and starts a 60-second countdown driven by delayed handler messages. One response
 * callback serves both requests, tells them apart by URL, and restores the code button when the
 * code request fails. The confirm button runs a chain of field checks and posts the new password
 * only when all of them pass.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ToastUtils;

/**
 * 设置支付密码或者修改支付密码
 *
 */
public class PaypswdModifyActivity extends Activity implements View.OnClickListener {

	private String phone;
	private boolean ispayok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false, which gives the "set" title.
		ispayok = getIntent().getBooleanExtra("ispayok", false);
		phone = getIntent().getStringExtra("phone");
		setContentView(R.layout.member_paypswd_reset);
		init();
	}

	private void init() {
		TextView type = (TextView) findViewById(R.id.tv_common_type);
		type.setText(ispayok ? "支付密码重置" : "支付密码设定");

		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		EditText et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setText(phone);

		View v = findViewById(R.id.enter_modify);
		v.setOnClickListener(this);

		findViewById(R.id.register_time_tip).setOnClickListener(this);
	}

	/**
	 * Reads all five fields on every tap and checks them in order, stopping at the first problem
	 * with a toast. The checks are: login password present, phone valid, code present, new
	 * password at least 6 characters, and confirmation present and equal. Only then is the POST
	 * sent.
	 */
	private void httpModifyPswd() {
		EditText et_login_password = (EditText) findViewById(R.id.et_login_password);
		String login_password = et_login_password.getText().toString();

		EditText et_phone = (EditText) findViewById(R.id.et_phone);
		// This local shadows the phone field, so the request uses the text as edited, not the
		// prefilled extra.
		String phone = et_phone.getText().toString();

		EditText et_vcode = (EditText) findViewById(R.id.et_vcode);
		String vcode = et_vcode.getText().toString();

		EditText et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		String newpwd = et_newpwd.getText().toString();

		EditText et_newpwd_confirm = (EditText) findViewById(R.id.et_newpwd_confirm);
		String newpwd_comfirm = et_newpwd_confirm.getText().toString();

		if ("".equals(login_password)) {
			CommonToastDialog.makeAndShow(this, "请填写登录密码");
		} else {
			// 检测手机号码是否正确
			if ("".equals(phone) || !CommonUtil.isValidMobile(phone)) {
				CommonToastDialog.makeAndShow(this,
						getString(R.string.login_phone_num_toast));
			} else {
				if ("".equals(vcode)) {
					CommonToastDialog.makeAndShow(this, "请填写验证码");
				} else {
					// 检测密码是否正确
					if ("".equals(newpwd)) {
						CommonToastDialog.makeAndShow(this, "请填写新密码");
					} else {
						// The length counts characters; for example, "12345" (5) is rejected and
						// "123456" (6) passes.
						if (newpwd.length() < 6) {
							// 密码长度不满足要求
							CommonToastDialog
									.makeAndShow(
											this,
											getString(R.string.register_password_length_tip));
						} else {
							if ("".equals(newpwd_comfirm)) {
								CommonToastDialog.makeAndShow(this, "请填写确认密码");
							} else if (!newpwd.equals(newpwd_comfirm)) {
								CommonToastDialog.makeAndShow(this,
										"两次填写的新密码不一致，请修改");
							} else {
								ToastUtils.showShort(PaypswdModifyActivity.this, "正在发送请求...");
								RequestInfo requestInfo = new RequestInfo();
								requestInfo.url = "http://api.example/app/account/resetpaypwd.json";
								// Needs a signed-in user, because the result of AppData.getUser is
								// used directly for its userid.
								requestInfo.createChangePayPwdJsonBody(
										AppData.getUser(this).userid, newpwd,
										login_password, phone, vcode, this);
								requestInfo.method = "POST";
								RequestManager.newInstance().requestData(this,
										requestInfo, response);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.register_time_tip:
			EditText phone_text = (EditText) findViewById(R.id.et_phone);
			String register_phone = phone_text.getText().toString();
			if ("".equals(register_phone)
					|| !CommonUtil.isValidMobile(register_phone)) {
				CommonToastDialog.makeAndShow(this,
						getString(R.string.login_phone_num_toast));
			} else {
				RequestInfo requestInfo = new RequestInfo();
				// The type is always 2, and the phone is appended exactly as typed after the
				// query's phone= key.
				requestInfo.url = "http://api.example/app/account/sendCode.json"
						+ String.format("?type=%d&phone=%s", 2, register_phone);
				requestInfo.method = "GET";
				requestInfo.showDialog = false;
				RequestManager rm = RequestManager.newInstance();
				rm.requestData(this, requestInfo, response);
				// 置灰重新获取按钮，并开始进行倒计时
				View register_time_tip = findViewById(R.id.register_time_tip);
				// Removing the listener and swapping the background disables the button, so no
				// second code can be requested during the countdown.
				register_time_tip.setOnClickListener(null);
				register_time_tip
						.setBackgroundResource(R.drawable.register_time_tip_enable);
				TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);
				String tip = getString(R.string.register_time_tip);
				tv.setText("60s" + tip);
				// The first tick is posted one second later with arg1 60, which matches the "60s"
				// text set just above.
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = 60;
				handler.sendMessageDelayed(msg, 1000);
			}
			break;
		case R.id.enter_modify:
			httpModifyPswd();
			break;
		}
	}

	/**
	 * Each message carries the seconds left in arg1. The handler decrements it and, while it is
	 * still positive, posts itself again one second later and shows the new value, so a run from
	 * 60 shows 59 down to 1. When the count reaches 0, the button gets back its listener,
	 * background and original text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int second = msg.arg1;
			second--;
			if (second > 0) {
				Message message = new Message();
				// what 0 is the tag that removeMessages uses to cancel pending ticks.
				message.what = 0;
				message.arg1 = second;
				handler.sendMessageDelayed(message, 1000);
				// 显示倒计时
				TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);
				String tip = getString(R.string.register_time_tip);
				tv.setText(second + "s" + tip);
			} else {
				View v = findViewById(R.id.register_time_tip);
				v.setOnClickListener(PaypswdModifyActivity.this);
				v.setBackgroundResource(R.drawable.register_time_tip);
				((TextView) findViewById(R.id.tv_register_time_tip))
						.setText(R.string.register_get_invitation_code_tip);
			}
		}
	};

	/**
	 * Shared by the code and reset requests, so the response URL decides which branch runs.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo.getUrl().contains("http://api.example/app/account/resetpaypwd.json")) {
				// A nonzero return code on the reset shows nothing here.
				if (responseInfo.getRetCode() == 0) {
					CommonToastDialog.makeAndShow(PaypswdModifyActivity.this,
							"支付密码重置成功");
				}
			} else if (responseInfo.getUrl().contains("http://api.example/app/account/sendCode.json")) {
				if (responseInfo.getRetCode() == 0) {
					CommonToastDialog
							.makeAndShow(PaypswdModifyActivity.this, "验证码已发送");
				} else {
					// A failed code request drops the pending ticks and re-enables the button at
					// once, so the user can retry without waiting out the countdown.
					handler.removeMessages(0, null);
					View v = findViewById(R.id.register_time_tip);
					v.setOnClickListener(PaypswdModifyActivity.this);
					v.setBackgroundResource(R.drawable.register_time_tip);
					((TextView) findViewById(R.id.tv_register_time_tip))
							.setText(R.string.register_get_invitation_code_tip);
				}
			}
		}

		@Override
		public void handleException() {
			// A network error restores the code button the same way, whichever request failed.
			handler.removeMessages(0, null);
			View v = findViewById(R.id.register_time_tip);
			v.setOnClickListener(PaypswdModifyActivity.this);
			v.setBackgroundResource(R.drawable.register_time_tip);
			((TextView) findViewById(R.id.tv_register_time_tip))
					.setText(R.string.register_get_invitation_code_tip);
		}

		@Override
		public void actionCancel() {
		}
	};
}

/*
 * Runs the forgotten-password screen with the same code-request and countdown flow as sign-up, but
 * submits the phone, code and new password as query parameters of a reset request. One IResponse
 * callback tells the reset reply from the code reply by URL substring. On success it shows a
 * confirmation dialog and leaves the screen open. The shared RequestInfo is rewritten before each
 * send, and the Handler counts the code button down from 60 seconds before re-enabling it.
 */
package com.syvarex.yizhouyou.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.ToastUtils;

public class ResetPasswordActivity extends Activity implements View.OnClickListener {
	/**
	 * Reused by both requests. setNewPwd sets no method, so the reset call goes out with whatever
	 * method the object holds at that point, such as GET after a code request.
	 */
	private RequestInfo requestInfo = new RequestInfo();
	private boolean eye_state = true;
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// The substring match works because setNewPwd builds its URL by starting with this
			// same string.
			if (responseInfo.getUrl().contains("https://api.travel.example/app//account/resetpwd.json")) {
				if (responseInfo.getRetCode() == 0) {
					// On success only a dialog is shown. No result is set and the activity stays
					// open.
					CommonToastDialog.makeAndShow(ResetPasswordActivity.this,
							getString(R.string.reset_pwd_success_tip));
				}
			} else if (responseInfo.getUrl().contains("http://api.travel.example/app/account/sendCode.json")) {
				if (responseInfo.getRetCode() == 0) {
					ToastUtils.showShort(ResetPasswordActivity.this, "验证码已发送");
				}
			}
		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {
		}
	};
	/**
	 * Same countdown as sign-up: what holds the seconds left and is decremented and reposted each
	 * second. At 0 the code button gets back its listener and its normal background.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what 为剩余秒数
			int time = msg.what;
			time--;
			if (time > 0) {
				handler.sendEmptyMessageDelayed(time, 1000);
				TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);
				String tip = getString(R.string.register_time_tip);
				tv.setText(time + "s" + tip);
			} else {
				View timeTip = findViewById(R.id.register_time_tip);
				timeTip.setOnClickListener(ResetPasswordActivity.this);
				timeTip.setBackgroundResource(R.drawable.register_time_tip);

				TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);
				tv.setText(R.string.register_get_invitation_code_tip);

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views in this layout are looked up with the sign-up IDs, so the code and password paths
		// mirror the sign-up screen.
		this.setContentView(R.layout.forget_password);
		initHeader();

		View eyeBtn = findViewById(R.id.eye_img_btn);
		eyeBtn.setOnClickListener(this);

		View registerBtn = findViewById(R.id.btn_register);
		registerBtn.setOnClickListener(this);
	}

	/**
	 * The code button is wired here, so a code can be requested as soon as the screen opens.
	 */
	private void initHeader() {
		View view = findViewById(R.id.iv_common_back);
		view.setOnClickListener(this);
		View btn = findViewById(R.id.tv_common_btn);
		btn.setVisibility(View.INVISIBLE);

		View timeTip = findViewById(R.id.register_time_tip);
		timeTip.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_common_head);
		title.setText(R.string.forget_password_header);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			this.finish();
			break;
		case R.id.register_time_tip:
			EditText phone_text = (EditText) findViewById(R.id.register_phone);
			String register_phone = phone_text.getText().toString();
			if("".equals(register_phone) || !CommonUtil.isValidMobile(register_phone)){
				CommonToastDialog.makeAndShow(this,
						getString(R.string.login_phone_num_toast));
			}else{
				// Type 4 is sent here where sign-up sends 1. The rest of the branch disables the
				// button and starts the 60-second countdown.
				requestInfo.url = "http://api.travel.example/app/account/sendCode.json"
						+ String.format("?type=%d&phone=%s", 4, register_phone);
				requestInfo.method = "GET";
				requestInfo.showDialog = false;
				RequestManager rm = RequestManager.newInstance();
				rm.requestData(this, requestInfo, response);
				View timeTip = findViewById(R.id.register_time_tip);
				timeTip.setOnClickListener(null);
				timeTip.setBackgroundResource(R.drawable.register_time_tip_enable);

				TextView tv = (TextView) findViewById(R.id.tv_register_time_tip);
				String tip = getString(R.string.register_time_tip);
				tv.setText("60s" + tip);
				handler.sendEmptyMessageDelayed(60, 1000);
			}

			break;
		case R.id.eye_img_btn:
			View btn = findViewById(R.id.eye_img_btn);
			EditText edit = (EditText) findViewById(R.id.register_password);
			// Flipped before it is applied, as on sign-up, so the first tap hides the password.
			eye_state = !eye_state;
			if (eye_state) {
				edit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD); 
				// 显示密码
				btn.setBackgroundResource(R.drawable.eye_block_btn);
			} else {
				// 隐藏密码
				edit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				btn.setBackgroundResource(R.drawable.eye_btn);
			}
			break;
		case R.id.btn_register:
			setNewPwd();
			break;
		default:
			break;
		}

	}

	/**
	 * Applies the same checks in the same order as sign-up and stops at the first failure. For
	 * example, a password "12345" fails the six-character check and no request is made.
	 */
	private void setNewPwd() {
		EditText phoneEdit = (EditText) findViewById(R.id.register_phone);
		String register_phone = phoneEdit.getText().toString();
		EditText codeEdit = (EditText) findViewById(R.id.register_verification_code);
		String register_verification_code = codeEdit.getText().toString();
		EditText passwordEdit = (EditText) findViewById(R.id.register_password);
		String register_password = passwordEdit.getText().toString();

		if("".equals(register_phone) || !CommonUtil.isValidMobile(register_phone)){
			CommonToastDialog.makeAndShow(this,
					getString(R.string.login_phone_num_toast));
		}else if ("".equals(register_verification_code)) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.register_verification_code_tip));
		} else if ("".equals(register_phone)) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.login_phone_num_toast));
		} else if ("".equals(register_password)) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.register_password_tip));
		} else if (register_password.length() < 6) {
			CommonToastDialog.makeAndShow(this,
					getString(R.string.register_password_length_tip));
		} else {
			requestInfo.url = "https://api.travel.example/app//account/resetpwd.json";
			requestInfo.showDialog = true;
			// Replaces the url set two lines up with one that carries the phone, code and new
			// password as query parameters, each escaped with Uri.encode.
			requestInfo.url="https://api.travel.example/app//account/resetpwd.json"+"?phone="+Uri.encode(register_phone)+"&code="+Uri.encode(register_verification_code)+"&pwd="+Uri.encode(register_password);
			RequestManager rm = RequestManager.newInstance();
			rm.requestData(this, requestInfo, response);
		}
	}
}

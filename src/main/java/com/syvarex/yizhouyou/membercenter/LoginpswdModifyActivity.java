/*
 * Changes the signed-in user's login password. init shows the user's name from AppData and wires
 * the back and confirm controls. Confirming runs httpModifyPswd, which checks the three password
 * fields in a fixed order. Only when every check passes does it post a JSON body built from the
 * user id, token and both passwords. The reply goes to the response callback, which shows a
 * message only on success.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.os.Bundle;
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

/**
 * 登录密码修改
 * 
 *
 */
public class LoginpswdModifyActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_loginpswd_modify);
		init();
	}
	
	private void init() {
		((TextView)findViewById(R.id.header_name)).setText(R.string.member_system_loginpswdmodify);
		
		TextView phoneNum = (TextView) findViewById(R.id.user_phone_num);
		// .name is read directly from AppData.getUser, so this screen expects a stored user to
		// exist when it opens.
		phoneNum.setText(AppData.getUser(LoginpswdModifyActivity.this).name);
		
		Button btn_back = (Button)findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		Button btn_home = (Button)findViewById(R.id.home);
		// Only a back control is offered; the home button in the shared header is hidden.
		btn_home.setVisibility(View.GONE);

		TextView btn_enter_modify = (TextView)findViewById(R.id.enter_modify);
		btn_enter_modify.setOnClickListener(this);
	}

	/**
	 * Only retcode 0 produces a message. Any other code, an exception or a cancel leaves the
	 * screen unchanged, and the activity stays open even after success.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo.getRetCode() == 0) {
				CommonToastDialog
						.makeAndShow(LoginpswdModifyActivity.this, "修改成功");
			}
		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}
	};

	private void httpModifyPswd() {
		EditText et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
		String oldpwd = et_oldpwd.getText().toString();
		EditText et_newpwd = (EditText) findViewById(R.id.et_newpwd);
		String newpwd = et_newpwd.getText().toString();
		EditText et_newpwd_confirm = (EditText) findViewById(R.id.et_newpwd_confirm);
		String newpwd_comfirm = et_newpwd_confirm.getText().toString();

		// Checks run in order and only the first failure is reported. With old "a", new "abc12"
		// and an empty confirmation, the length tip appears, not the confirmation prompt. Values
		// are not trimmed, so spaces count toward the six-character minimum.
		if ("".equals(oldpwd)) {
			CommonToastDialog.makeAndShow(this, "请填写原密码");
		} else if ("".equals(newpwd)) {
			CommonToastDialog.makeAndShow(this, "请填写新密码");
		}else if(newpwd.length()<6){
			CommonToastDialog.makeAndShow(this, getString(R.string.register_password_length_tip));
		} else if("".equals(newpwd_comfirm)){
			CommonToastDialog.makeAndShow(this, "请填写确认密码");
		}else if(!newpwd.equals(newpwd_comfirm)){
			CommonToastDialog.makeAndShow(this, "两次填写的新密码不一致，请修改");
		} else {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.url = "https://api.travel.example/yizhouyou/account/changepwd.json";
			// RequestInfo builds the body from the user id, the old and new passwords and the
			// session token, all taken from the stored user.
			requestInfo.createChangePwdJsonBody(AppData.getUser(this).userid, oldpwd, newpwd, AppData.getUser(this).token, this);
			// POST carries the passwords in the body rather than in the URL query used by the GET
			// requests elsewhere.
			requestInfo.method = "POST";

			RequestManager.newInstance().requestData(this, requestInfo,
					response);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.enter_modify:
			httpModifyPswd();
			break;
		default:
			break;
		}
	}
}

/*
 * Drives a phone-number login screen with two modes: SMS code login (LOGIN_FLAG 0) and password
 * login (LOGIN_FLAG 1). Text watchers and setView call valicateLogin to keep the send-code and
 * login buttons' clickability and background in step with the fields. The login button dispatches
 * on LOGIN_FLAG to login_sms or login; each validates input locally, signs the body parameters and
 * posts to the same login endpoint with a different type value. On success both persist member
 * data, set the activity result to ISFIRST or RESULT_OK, register the push alias and tag, and
 * finish. sentCode starts a 60-second countdown thread whose ticks reach the UI through handler.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.anim.library.AnimationLib;
import com.bbdtek.android.common.anim.library.Techniques;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.jpush.utils.JpushSetUtils;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类说明:登录页面
 */
@ContentView(R.layout.member_login_page)
public class LoginActivity extends  BaseActivity {
	
	/**
	 * Shared scratch copies of the trimmed field text; every watcher and action overwrites them
	 * before use, and the login callbacks read phone again when the response arrives.
	 */
	private String phone;
	private String password;
	private String sendCode;
	/**
	 * Request code for RegisterActivity; onActivityResult only acts on results that carry it.
	 */
	private static final int REGISTER = 1;
	/**
	 * Result code handed back when the response's ISFIRST value is "0"; it must stay distinct from
	 * RESULT_OK (-1) and RESULT_CANCELED (0) so the caller can tell a first login apart.
	 */
	protected static final int ISFIRST = 2;
	
	@ViewInject(R.id.member_login_phone_rl) private LinearLayout member_login_phone_rl;
	@ViewInject(R.id.member_login_sendcode_rl) private RelativeLayout rlSendCode;
	@ViewInject(R.id.member_login_password_rl) private RelativeLayout rlPassword; 
	
	@ViewInject(R.id.member_login_Phone) private AutoCompleteTextView tvLoginPhone;
	@ViewInject(R.id.act_member_login_sendcode) private AutoCompleteTextView tvSendCode;
	@ViewInject(R.id.act_member_login_password) private AutoCompleteTextView tvPassword; 
	
	@ViewInject(R.id.btn_sendcode) private Button btnSendCode;
	@ViewInject(R.id.member_login_btn) private Button btLogin;  
	@ViewInject(R.id.tv_login_sms) private TextView tv_login_sms;
	@ViewInject(R.id.tv_login) private TextView tv_login; 
	@ViewInject(R.id.tv_login_line) private TextView tv_login_line;
	@ViewInject(R.id.tv_login_line_sms) private TextView tv_login_line_sms;
	@ViewInject(R.id.member_login_resetpwd)TextView member_login_resetpwd;
	@ViewInject(R.id.clear1)private ImageButton clear1; 
	@ViewInject(R.id.clear2)private ImageButton clear2; 

	/**
	 * Current mode, 0 for SMS code and 1 for password; only setView writes it, while valicateLogin
	 * and the login button branch on it.
	 */
	protected int LOGIN_FLAG =0;
	
	/**
	 * Created on the activity's thread, so countdown ticks posted from sentCode's worker thread
	 * are applied to the button on the UI thread. arg1 is the seconds left: 60 down to 1 shows the
	 * countdown label and locks the button, 0 restores the idle label and makes it clickable
	 * again.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.arg1!=0){
				btnSendCode.setText("（"+msg.arg1+"）重新获取");
				btnSendCode.setClickable(false);
				btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state2);
			}else{
				btnSendCode.setText("发送验证码");
				btnSendCode.setClickable(true);
				btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state1);
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before any @ViewInject field is touched, so it precedes init and the
		// listener setup below.
		ViewUtils.inject(this);
		setTitle(getString(R.string.login));
		initGoBack();
		enableRightButton(getString(R.string.member_register),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginActivity.this,
								RegisterActivity.class);
						// The outcome comes back through onActivityResult with requestCode
						// REGISTER.
						startActivityForResult(intent, REGISTER);
					}
				});
		// The watchers are attached after init, so the setText calls inside init do not fire them;
		// init's final setView(0) refreshes the button state instead.
		init();
		
		tvLoginPhone.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Phone edits re-evaluate both buttons for the current mode and toggle the clear1
				// icon.
				valicateLogin();
			}
		});
		
		tvSendCode.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only non-emptiness is checked while typing; phone format and code format are
				// checked later in login_sms.
				phone = tvLoginPhone.getText().toString().trim();
				sendCode =  tvSendCode.getText().toString().trim();
				if(StringUtil.valid(phone) && StringUtil.valid(sendCode) ){
					btLogin.setClickable(true);
					btLogin.setBackgroundResource(R.drawable.member_login_btn_state1);
				}else{
					btLogin.setClickable(false);
					btLogin.setBackgroundResource(R.drawable.member_login_btn_state2);
				}
			}
		});
		
		tvPassword.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				phone = tvLoginPhone.getText().toString().trim();
				password = tvPassword.getText().toString().trim();
				// The clear2 icon appears only while the password field has text.
				clear2.setVisibility(StringUtil.valid(password)? View.VISIBLE:View.GONE);
				if(StringUtil.valid(phone) && StringUtil.valid(password)  ){
					btLogin.setClickable(true);
					btLogin.setBackgroundResource(R.drawable.member_login_btn_state1);
				}else{
					btLogin.setClickable(false);
					btLogin.setBackgroundResource(R.drawable.member_login_btn_state2);
				}
			}
		});
		
		clear1.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Clearing the field fires the phone watcher, which hides clear1 and disables the
				// buttons.
				tvLoginPhone.setText("");
			}
		});
		
		
		clear2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				tvPassword.setText("");
			}
		});
	}

	/**
	 * In mode 0 the send-code button is enabled only when a phone is present and the button shows
	 * its idle label, so a running countdown keeps it locked even if the phone is edited; the
	 * login button needs phone plus code. In mode 1 the login button needs phone plus password.
	 * Example: phone filled, countdown at 42 seconds, code empty: send-code stays disabled and
	 * login stays disabled until a code is typed.
	 */
	private void valicateLogin() {
		phone = tvLoginPhone.getText().toString().trim();
		
		clear1.setVisibility(StringUtil.valid(phone)? View.VISIBLE:View.GONE);
		
		sendCode =  tvSendCode.getText().toString().trim();
		if(LOGIN_FLAG == 0){
			if(StringUtil.valid(phone) && btnSendCode.getText().equals("发送验证码") ){
				btnSendCode.setClickable(true);
				btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state1);
			}else{
				btnSendCode.setClickable(false);
				btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state2);
			}
			sendCode =  tvSendCode.getText().toString().trim();
			if(StringUtil.valid(phone) && StringUtil.valid(sendCode) ){
				btLogin.setClickable(true);
				btLogin.setBackgroundResource(R.drawable.member_login_btn_state1);
			}else{
				btLogin.setClickable(false);
				btLogin.setBackgroundResource(R.drawable.member_login_btn_state2);
			}
		
		}else{
			password = tvPassword.getText().toString().trim();
			if(StringUtil.valid(phone) && StringUtil.valid(password)  ){
				btLogin.setClickable(true);
				btLogin.setBackgroundResource(R.drawable.member_login_btn_state1);
			}else{
				btLogin.setClickable(false);
				btLogin.setBackgroundResource(R.drawable.member_login_btn_state2);
			}
		}
	}

	/**
	 * Pre-fills the phone with the saved login name from memberState, sets the initial button
	 * states and starts in SMS mode; IME actions move from phone to code and finish on the code
	 * field.
	 */
	private void init() {
		tvLoginPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		tvSendCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		tvLoginPhone.setText(memberState.getLoginName());
		
		clear1.setVisibility(StringUtil.valid(tvLoginPhone.getText().toString()) ? View.VISIBLE :View.INVISIBLE);
		
		btLogin.setClickable(false);
		
		if(StringUtil.valid(tvLoginPhone.getText().toString())) {
			btnSendCode.setClickable(true);
			btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state1);
		} else {
			btnSendCode.setClickable(false);
			btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state2);
		}
		rlSendCode.setVisibility(View.VISIBLE);
		rlPassword.setVisibility(View.GONE);
		
		// 当其他页面跳转过来 若是传过需要发送验证码的手机号，则自动获取验证码
		String extraPhone = getIntent().getStringExtra("NEED_SEND_CODE");
		if (StringUtil.valid(extraPhone)) {
			tvLoginPhone.setText(extraPhone);
			// performClick goes through the @OnClick binding to clickbtn and then sentCode, so the
			// extra phone still has to pass the format checks before a code is requested.
			btnSendCode.performClick();
		}
		// Runs last so valicateLogin sees the final phone text, including any number taken from
		// the intent.
		setView(0);
	}
	
	/**
	 * Single entry point for the clicks bound by annotation; the login button's behaviour depends
	 * on the mode last chosen through setView.
	 */
	@OnClick({ R.id.tv_login_sms, R.id.tv_login, R.id.btn_sendcode,R.id.member_login_btn,R.id.member_login_resetpwd })
	public void clickbtn(View v) {
		switch (v.getId()) {
		case R.id.tv_login_sms:// 切换到验证码登录
			 setView(0);
			break;
		case R.id.tv_login: // 切换到普通登陆
			setView(1);
			break;
		case R.id.btn_sendcode://发送验证码
			sentCode();
			break;
		case R.id.member_login_btn:
			if(LOGIN_FLAG == 0 ){ 
				login_sms();  
			}else{
				login();
			}
			break;
		case R.id.member_login_resetpwd://重置密码
			Intent intent = new Intent(this, ReSetPasswordActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 *  普通登录
	 */
	private void login() {
		 
		phone = tvLoginPhone.getText().toString().trim();
		password = tvPassword.getText().toString().trim();
		
		// Stops when checkNull reports the phone as empty.
		if (StringUtil.checkNull(this, "手机不可为空", phone))
			return;
		
		// Each failed check shakes the offending row for 800 ms, shows a toast and returns before
		// any request is built.
		if(!StringUtil.validMobileNumber(phone)){
			AnimationLib.with(Techniques.valueOf(Techniques.Shake + "")).duration(800)
					.playOn(member_login_phone_rl);
			toast("手机格式不正确");
			return;
		}
		
		if(!StringUtil.validPwd(password)){
			AnimationLib.with(Techniques.valueOf(Techniques.Shake + "")).duration(800)
					.playOn(tvPassword);
			toast("密码格式不正确");
			return;
		}
 		
		// Same endpoint as login_sms; the type body parameter, "0" here and "1" there, selects
		// password or code login.
		String url = "https://open.travel-app.example/api/base/web/phone/login";
		PCRequestParams requestParams = new PCRequestParams(
				getApplicationContext());
		requestParams.addBodyParameter("mobile",phone);
		requestParams.addBodyParameter("pwd", password);
		requestParams.addBodyParameter("type", "0");
		// The sign is computed from the parameters already added, so it has to be added last;
		// anything added after it would not be covered.
		requestParams.addBodyParameter(
				"sign",
				globalUtils
						.requestParams2EncryptString(requestParams));
		showLoadingLayout();
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingLayout();
				LogUtils.e(arg1, arg0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.e(arg0.result);
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(arg0.result,"LOGIN");
				
				// On success memberId goes into AppData and the login data is saved before the
				// result is set and the activity finishes.
				if(responseBase.operationValid()) {
					memberState.setLoginName(phone);
					memberState.setLoginPsw(password);
					AppData.memberId = responseBase.get("memberId") + ""; 
					memberState.saveLoginData(getApplicationContext());
					// Appending "" turns the value into a string, so a missing ISFIRST becomes
					// "null" and falls through to RESULT_OK; only "0" yields ISFIRST.
					if("0".equals(responseBase.get("ISFIRST")+"")) {
						setResult(ISFIRST);//第一次登陆
					} else {
						setResult(RESULT_OK);
					}
					// Order matters: login data is persisted first, then push registration runs,
					// then finish closes the screen.
					setAliasAndTag();
					finish();
				} else {
					toast(responseBase.message);
				}
			}
		};
		sendHttpPost(url, requestParams, callback);
	}
	
	/**
	 * Reads the member id stored under LOGIN_MEMBERID in the default preferences (null when
	 * absent) and hands it with the device uid to JpushSetUtils to set the alias and tag.
	 */
	protected void setAliasAndTag() {
		SharedPreferences sharedPhone = PreferenceManager.getDefaultSharedPreferences(this);
		String memberIDJpush = sharedPhone.getString("LOGIN_MEMBERID", null);
		JpushSetUtils jpushSetUtils = new JpushSetUtils(memberIDJpush, this, SystemUtils.getDeviceUid(this));
		jpushSetUtils.setAliasTag();
	}
	
	
	
	/**
	 * 普通登录及快捷登录切换
	 * 0: 快捷登录
	 * 1: 普通登录
	 * @param mode 0快捷登录，1普通登录
	 */
	private void setView(int mode) {
		// Swaps the visible input row, tab colours, underline, login button label, send-code
		// button and reset link for the chosen mode. Any other mode value changes nothing here but
		// still triggers the refresh below.
		switch (mode) {
		case 0:
			LOGIN_FLAG = 0;
			rlSendCode.setVisibility(View.VISIBLE);
			rlPassword.setVisibility(View.GONE);
			tvLoginPhone.setHint(getString(R.string.member_phone_hint_msg));
			tv_login.setTextColor(getResources().getColor(R.color.black_333_color));
			tv_login_sms.setTextColor(getResources().getColor(R.color.member_login_tab_text));
			tv_login_line_sms.setVisibility(View.VISIBLE);
			tv_login_line.setVisibility(View.INVISIBLE);
			btLogin.setText(getString(R.string.member_valicate_login));
			btnSendCode.setVisibility(View.VISIBLE);
			// The reset-password link is offered only in password mode.
			member_login_resetpwd.setVisibility(View.GONE);
			break;
		case 1:
			LOGIN_FLAG = 1;
			rlSendCode.setVisibility(View.GONE);
			rlPassword.setVisibility(View.VISIBLE);
			tvLoginPhone.setHint(getString(R.string.member_phone_hint_msg));
			tv_login_sms.setTextColor(getResources().getColor(R.color.black_333_color));
			tv_login.setTextColor(getResources().getColor(R.color.member_login_tab_text));
			tv_login_line.setVisibility(View.VISIBLE);
			tv_login_line_sms.setVisibility(View.INVISIBLE);
			btLogin.setText(getString(R.string.login));
			btnSendCode.setVisibility(View.GONE);
			member_login_resetpwd.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		//刷新按钮所有状态
		valicateLogin();
	}
	
	/**
	 * 发送验证码
	 */
	private void sentCode() {
		
		
		
		
		// Trimmed first, so a phone made only of spaces counts as empty.
		phone = tvLoginPhone.getText().toString().trim();
		
		if(phone.equals("")){
			AnimationLib.with(Techniques.valueOf(Techniques.Shake + "")).duration(800)
			.playOn(member_login_phone_rl);
			toast("手机号不能为空");
			return;
		}
		
		if(!StringUtil.validMobileNumber(phone)){
			AnimationLib.with(Techniques.valueOf(Techniques.Shake + "")).duration(800)
			.playOn(member_login_phone_rl);
			toast("手机号格式错误");
			return;
		}
		
		//发送验证码后，自动进行60秒倒计时
		btnSendCode.setText("（60）重新获取");
		btnSendCode.setClickable(false);
		btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state2);
		// Worker thread sleeps one second per step and posts 61 messages, i = 60 down to 0, so the
		// first tick arrives after one second and the last one restores the button. The label is
		// set synchronously above so the button locks at once.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 60; i > -1; i--) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.arg1 = i;
					handler.sendMessage(msg);
				}
			}
		});
		thread.start();
		toast("短信发送成功");
		
		PCRequestParams requestParams = new PCRequestParams(this);
		requestParams.addBodyParameter("mobile", phone);
		requestParams.addBodyParameter("type", "quickLogin");
		requestParams.addBodyParameter("source", "android_v2.1");
		// Signed last, like the login requests, so the sign covers mobile, type and source.
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		
		String url = "https://open.travel-app.example/api/base/web/phone/sendValidaMsg";
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}
			
			// On a network failure the button goes back to its idle label and becomes clickable.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				btnSendCode.setText("发送验证码");
				btnSendCode.setClickable(true);
				btnSendCode.setBackgroundResource(R.drawable.member_login_btn_state1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				MemberResponse responseBase = JsonUtil.json2RB(arg0.result,"SENDVALIDAMSG");
				
				// A server-side rejection only shows the returned message.
				if(responseBase.operationValid()) {
					dismissLoadingLayout();
				} else {
					toast(responseBase.message);
				}
			}
		};

		sendHttpPost(url, requestParams, callback);
	}
	
	
	
	/**
	 *  快捷登录
	 */
	public void login_sms() {
		// Same validation order as login: empty phone, phone format, then the code format via
		// validSendCode.
		phone = tvLoginPhone.getText().toString().trim();
		sendCode = tvSendCode.getText().toString().trim();
		
		if (StringUtil.checkNull(this, "手机不可为空", phone)) return;
		
		if(!StringUtil.validMobileNumber(phone)){
			AnimationLib.with(Techniques.valueOf(Techniques.Shake + "")).duration(800)
					.playOn(member_login_phone_rl);
			toast("手机格式不正确");
			return;
		}
		
		if(!StringUtil.validSendCode(sendCode)){
			AnimationLib.with(Techniques.valueOf(Techniques.Shake + "")).duration(800)
					.playOn(tvSendCode);
			toast("验证码不正确");
			return;
		}
 		
		PCRequestParams requestParams = new PCRequestParams(getApplicationContext());
		requestParams.addBodyParameter("mobile", phone);
		requestParams.addBodyParameter("code", sendCode);
		// Type "1" marks this as code login on the shared login endpoint.
		requestParams.addBodyParameter("type", "1");
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		
		String url = "https://open.travel-app.example/api/base/web/phone/login";
		showLoadingLayout();
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingLayout();
				LogUtils.e(arg1, arg0);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(arg0.result,"LOGIN");
				
				if(responseBase.operationValid()) {
					memberState.setLoginName(phone);
					// Stores an empty password, so a code login leaves no saved password behind.
					memberState.setLoginPsw("");
					AppData.memberId = responseBase.get("memberId").toString(); 
					memberState.saveLoginData(getApplicationContext());
					// The raw ISFIRST value is compared without string conversion, so only a
					// String equal to "0" yields the ISFIRST result.
					if("0".equals(responseBase.get("ISFIRST"))) {
						setResult(ISFIRST);//第一次登陆
					} else {
						setResult(RESULT_OK);
					}
					setAliasAndTag();
					finish();
				} else {
					toast(responseBase.message);
				}
			}
		};

		sendHttpPost(url, requestParams, callback);
	}
	
	
	
	

	/**
	 * A successful registration also ends the login screen with RESULT_OK, so the caller treats it
	 * like a login; other result codes leave this screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REGISTER) {
			if(resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	
	
	
}

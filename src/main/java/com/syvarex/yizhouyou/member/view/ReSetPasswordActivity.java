/*
 * Walks the user through a three-step password reset: enter a phone number and get an SMS code,
 * log in with that code, then enter and confirm a new password. The static state field holds the
 * current step, 1 to 3. The main button runs valicate for that step, and the server callbacks for
 * steps 1 and 2 call setView(++state) to advance. setView shows only the rows for that step and
 * sets the buttons from the current field contents, while text watchers turn the main button on or
 * off as the user types. Each code sent starts a countdown that locks the send-code button.
 */
package com.syvarex.yizhouyou.member.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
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

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.member_resetpw_page)
public class ReSetPasswordActivity extends BaseActivity {
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.rl_sendcode)
	private RelativeLayout rl_sendcode;
	@ViewInject(R.id.rl_resetpsw)
	private RelativeLayout rl_resetpsw;
	@ViewInject(R.id.rl_resetpsw2)
	private RelativeLayout rl_resetpsw2;
	@ViewInject(R.id.tv_register_1)
	private TextView tv_register_1;
	@ViewInject(R.id.tv_register_2)
	private TextView tv_register_2;
	@ViewInject(R.id.tv_register_3)
	private TextView tv_register_3;
	@ViewInject(R.id.register_name)
	private TextView register_name;
	@ViewInject(R.id.register_sendcode)
	private TextView register_sendcode;
	@ViewInject(R.id.register_password)
	private TextView register_password;
	@ViewInject(R.id.register_password2)
	private TextView register_password2;
	@ViewInject(R.id.register_btn)
	private Button register_btn;
	@ViewInject(R.id.btn_sendcode)
	private TextView btn_sendcode;
	@ViewInject(R.id.clear1)
	private ImageView clear1;
	@ViewInject(R.id.clear2)
	private ImageView clear2;
	@ViewInject(R.id.clear3)
	private ImageView clear3;
	/**
	 * Static, so the step is shared by every instance of this screen. onCreate and the back
	 * handler reset it to 1, and setView wraps any value above 3 back to 1.
	 */
	private static int state = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		setTitle("修改密码");
		initGoBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resetting before finish means leaving by the back button never carries a
				// half-finished step into the next opening.
				state = 1;
				ReSetPasswordActivity.this.finish();
			}
		});
		init();
		state = 1;
		setView(state);
	}

	/**
	 * Both buttons share one handler. The main button's action depends on the current step, while
	 * the send-code button always resends a code for the entered number.
	 */
	@OnClick({ R.id.register_btn, R.id.btn_sendcode })
	public void registerBtn(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			valicate(state);
			break;
		case R.id.btn_sendcode:
			sendCode();
			break;
		}
	}

	private void sendCode() {
		String url = "http://api.travel.example/api/base/web/phone/sendValidaMsg";
		PCRequestParams requestParams = new PCRequestParams(this);
		requestParams.addBodyParameter("mobile", register_name.getText().toString());
		requestParams.addBodyParameter("type", "findPwd");
		// The sign value is computed from the parameters added so far, so it has to be added after
		// all the others. The same order is kept in every request below.
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0.resul1t");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				// A valid response only restarts the countdown; unlike valicateName, it does not
				// change the step.
				MemberResponse responseBase = JsonUtil.json2RB(result.result, "SENDVALIDAMSG");
				if (responseBase.operationValid()) {
					toast("短信发送成功");
					setTimeTask();
				} else {
					toast(responseBase.message);
				}
			}
		};
		sendHttpPost(url, requestParams, callback);
	}

	/**
	 * Each step checks its input locally before anything is sent; on bad input it shows a toast
	 * and the step stays the same. In step 3, an invalid second password and a differing one give
	 * the same mismatch message.
	 */
	private void valicate(int state2) {
		switch (state2) {
		case 1:
			if (!StringUtil.validMobileNumber(register_name.getText().toString())) {
				toast("手机输入不正确");
			} else
				valicateName();
			break;

		case 2:
			if (!StringUtil.validSendCode(register_sendcode.getText().toString())) {
				toast("验证码输入不正确");
			} else
				validCode();
			break;
		case 3:
			if (!StringUtil.validPwd(register_password.getText().toString())) {
				toast("密码输入不正确");
			} else if (!StringUtil.validPwd(register_password2.getText().toString()) || !register_password.getText().toString().equals(register_password2.getText().toString())) {
				toast("两次输入不同");
			} else {
				register();
			}
		}
	}

	private void register() {
		String url = "https://api.travel.example/api/base/web/phone/member/member_password_update";
		PCRequestParams requestParams = new PCRequestParams(this);
		// memberId comes from AppData, which validCode fills from the step-2 login response.
		requestParams.addBodyParameter("memberId", AppData.memberId);
		requestParams.addBodyParameter("pwd", register_password.getText().toString());
		requestParams.addBodyParameter("rePwd", register_password2.getText().toString());
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		showLoadingLayout();
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				dismissLoadingLayout();
				toast("网络连接失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(result.result, "NULL");
				// On success the new password is saved as the stored login password and the screen
				// closes. The server message is shown as a toast in both outcomes.
				if (responseBase.operationValid()) {
					memberState.setLoginName(register_name.getText().toString());
					memberState.setLoginPsw(register_password.getText().toString());
					memberState.saveLoginData(getApplicationContext());
					finish();
				}
				toast(responseBase.message);
			}
		};
		showLoadingLayout();
		sendHttpPost(url, requestParams, callback);
	}

	/**
	 * Step 2: logs in with the phone number and the SMS code (type "1"). The phone number is
	 * checked again here even though step 1 already checked it, and the code must pass
	 * validSendCode before any request is made.
	 */
	private void validCode() {
		final String phone = register_name.getText().toString().trim();
		String sendCode = register_sendcode.getText().toString().trim();
		// 进行非空验证
		if (!StringUtil.checkNull(this, "手机不可为空", phone)) {
			if (!StringUtil.validMobileNumber(phone)) {
				toast("手机格式不正确");
			} else if (!StringUtil.validSendCode(sendCode)) {
				toast("验证码不正确");
			} else {
				final PCRequestParams requestParams = new PCRequestParams(getApplicationContext());
				requestParams.addBodyParameter("mobile", phone);
				requestParams.addBodyParameter("code", sendCode);
				requestParams.addBodyParameter("type", "1");
				requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
				final String url = "http://api.travel.example/api/base/web/phone/login";
				showLoadingLayout();
				sendHttpPost(url, requestParams, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						LogUtils.e(arg1, arg0);
						dismissLoadingLayout();
						toast("网络连接失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						dismissLoadingLayout();
						MemberResponse responseBase = JsonUtil.json2RB(result.result, "LOGIN");
						if (responseBase.operationValid()) {
							memberState.setLoginName(phone);
							// This login used a code, so an empty password is stored until
							// register saves the new one.
							memberState.setLoginPsw("");
							// register reads this id, so step 3 depends on this login having
							// succeeded first.
							AppData.memberId = responseBase.get("memberId").toString();
							/** 保存登录信息 */
							memberState.saveLoginData(getApplicationContext());
							// Pre-increment: state becomes 3 before setView reads it.
							setView(++state);
						} else {
							toast(responseBase.message);
						}
					}
				});

			}
		}
	}

	/**
	 * Step 1: asks the server for an SMS code for the entered number (type "quickLogin"). On
	 * success it moves to step 2 and starts the countdown, so the send-code button is already
	 * locked when that step appears.
	 */
	private void valicateName() {
		final PCRequestParams requestParams = new PCRequestParams(ReSetPasswordActivity.this);
		requestParams.addBodyParameter("mobile", register_name.getText().toString());
		requestParams.addBodyParameter("type", "quickLogin");
		requestParams.addBodyParameter("source", "android_v2.1");
		requestParams.addBodyParameter("sign", globalUtils.requestParams2EncryptString(requestParams));
		showLoadingLayout();
		String url = "http://api.travel.example/api/base/web/phone/sendValidaMsg";
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0=" + arg0 + "\narg1" + arg1);
				dismissLoadingLayout();
				toast("网络连接失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> result) {
				dismissLoadingLayout();
				MemberResponse responseBase = JsonUtil.json2RB(result.result, "FIND_PWD");
				if (responseBase.operationValid()) {
					setView(++state);
					setTimeTask();
				} else {
					toast(responseBase.message);
				}
			}
		};
		sendHttpPost(url, requestParams, callback);
	}

	private void init() {
		// Prefills the phone field with the saved login name, if there is one.
		if (StringUtil.valid(memberState.getLoginName())) {
			register_name.setText(memberState.getLoginName());
		}
		// Each watcher turns the main button on when its own field is non-empty, whatever the
		// step, so the last field edited decides. The clear icons follow their own fields, and
		// tapping one empties its field, which fires the watcher again.
		register_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String registerName = s.toString();
				if (StringUtil.valid(registerName)) {
					clear1.setVisibility(View.VISIBLE);
					setRegister(true);
				} else {
					clear1.setVisibility(View.INVISIBLE);
					setRegister(false);
				}
			}
		});
		clear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register_name.setText("");
			}
		});
		register_sendcode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String registerName = s.toString();
				if (StringUtil.valid(registerName)) {
					setRegister(true);
				} else {
					setRegister(false);
				}
			}
		});
		register_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String registerName = s.toString();
				if (StringUtil.valid(registerName)) {
					clear2.setVisibility(View.VISIBLE);
					setRegister(true);
				} else {
					clear2.setVisibility(View.INVISIBLE);
					setRegister(false);
				}
			}
		});
		clear2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register_password.setText("");
			}
		});
		register_password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String registerName = s.toString();
				if (StringUtil.valid(registerName)) {
					clear3.setVisibility(View.VISIBLE);
					setRegister(true);
				} else {
					clear3.setVisibility(View.INVISIBLE);
					setRegister(false);
				}
			}
		});
		clear3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register_password2.setText("");
			}
		});

	}

	/**
	 * Clickability and background always change together, so the button looks disabled whenever it
	 * ignores taps.
	 */
	private void setRegister(boolean enable) {
		if (enable) {
			register_btn.setClickable(true);
			register_btn.setBackgroundResource(R.drawable.member_login_btn_state1);
		} else {
			register_btn.setClickable(false);
			register_btn.setBackgroundResource(R.drawable.member_login_btn_state2);
		}
	}

	private void setSendBtn(boolean enable) {
		if (enable) {
			btn_sendcode.setClickable(true);
			btn_sendcode.setBackgroundResource(R.drawable.member_login_btn_state1);
		} else {
			btn_sendcode.setClickable(false);
			btn_sendcode.setBackgroundResource(R.drawable.member_login_btn_state2);
		}
	}

	/**
	 * Seconds left in the countdown. The timer thread decrements it, and the handler reads it.
	 */
	int recLen = 59;

	/**
	 * Each call starts a new Timer. The send button is locked at once and shows "59s" until the
	 * first tick replaces that text.
	 */
	private void setTimeTask() {
		recLen = 59;
		setSendBtn(false);
		btn_sendcode.setText(recLen + "s");
		final Timer timer = new Timer();
		// The Handler is bound to the thread that calls setTimeTask. The timer's background thread
		// posts a message to it instead of touching the button itself.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					btn_sendcode.setText("(" + recLen + ")重新获取");
					// In the last tick the text is first set to "(-1)重新获取" and then replaced, so
					// the countdown always ends on the "发送验证码" label that setView checks in step
					// 2.
					if (recLen < 0) {
						timer.cancel();// 退出计时器
						setSendBtn(true);
						btn_sendcode.setText("发送验证码");
					}
					break;
				}
			}
		};

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				recLen--;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// Starting from 59, the first tick at 1 s shows "(58)重新获取". The 60th tick, at 60 s, takes
		// recLen to -1, stops the timer and unlocks the button.
		timer.schedule(task, 1000, 1000); // 计时器开始计时，延时1000ms后开始计时,每次计时间隔1000ms
	}

	/**
	 * The parameter hides the static field, so a value above 3 is reset in both of them. All three
	 * step labels are grayed first, and then only the current one turns black.
	 */
	private void setView(int state) {
		if (state > 3) {
			state = 1;
			ReSetPasswordActivity.state = state;
		}
		tv_register_1.setTextColor(Color.parseColor("#ffdddddd"));
		tv_register_2.setTextColor(Color.parseColor("#ffdddddd"));
		tv_register_3.setTextColor(Color.parseColor("#ffdddddd"));
		switch (state) {
		case 1:
			tv_register_1.setTextColor(Color.parseColor("#ff000000"));
			register_btn.setText("下一步");
			String registerName = register_name.getText().toString();
			if (StringUtil.valid(registerName)) {
				clear1.setVisibility(View.VISIBLE);
				setRegister(true);
			} else {
				clear1.setVisibility(View.INVISIBLE);
				setRegister(false);
			}

			rl_phone.setVisibility(View.VISIBLE);
			rl_sendcode.setVisibility(View.GONE);
			rl_resetpsw.setVisibility(View.GONE);
			rl_resetpsw2.setVisibility(View.GONE);
			break;
		case 2:
			tv_register_2.setTextColor(Color.parseColor("#ff000000"));
			register_btn.setText("下一步");
			String sendCode = register_sendcode.getText().toString();
			// The send button is unlocked only while no countdown is running, which this checks by
			// reading the button's label.
			if ("发送验证码".equals(btn_sendcode.getText().toString())) {
				setSendBtn(true);
			} else {
				setSendBtn(false);
			}
			// The main button depends only on whether a code has been typed; its format is checked
			// later in valicate.
			if (StringUtil.valid(sendCode)) {
				setRegister(true);
			} else {
				setRegister(false);
			}
			rl_phone.setVisibility(View.GONE);
			rl_sendcode.setVisibility(View.VISIBLE);
			rl_resetpsw.setVisibility(View.GONE);
			rl_resetpsw2.setVisibility(View.GONE);
			break;
		case 3:
			tv_register_3.setTextColor(Color.parseColor("#ff000000"));
			register_btn.setText("完成");
			if (StringUtil.valid(register_password.getText().toString())) {
				clear2.setVisibility(View.VISIBLE);
			} else {
				clear2.setVisibility(View.INVISIBLE);
			}
			if (StringUtil.valid(register_password2.getText().toString())) {
				clear3.setVisibility(View.VISIBLE);
			} else {
				clear3.setVisibility(View.INVISIBLE);
			}
			// The main button needs both password fields non-empty. Whether they match is left to
			// valicate.
			if (StringUtil.valid(register_password.getText().toString()) && StringUtil.valid(register_password2.getText().toString())) {
				setRegister(true);
			} else {
				setRegister(false);
			}

			rl_phone.setVisibility(View.GONE);
			rl_sendcode.setVisibility(View.GONE);
			rl_resetpsw.setVisibility(View.VISIBLE);
			rl_resetpsw2.setVisibility(View.VISIBLE);
			break;
		}
	}

}

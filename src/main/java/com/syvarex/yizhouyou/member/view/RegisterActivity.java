/*
 * Runs a three-step phone registration wizard: step 1 checks the phone number, step 2 checks the
 * SMS code, and step 3 takes the password and registers the account. The static state field
 * records the current step; the main button sends it to valicate, whose server calls advance it
 * through setView once the server accepts each step. The first step's request to the SMS endpoint
 * both checks the number and sends the code, and it starts the 59-second resend countdown that
 * sendCode also uses. On success the login data is saved and the activity finishes with RESULT_OK.
 */
package com.syvarex.yizhouyou.member.view;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.bbdtek.android.common.anim.library.AnimationLib;
import com.bbdtek.android.common.anim.library.Techniques;
import com.bbdtek.android.common.view.CommonAlertDialog;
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

/**
 * 注册页面
 */
@ContentView(R.layout.member_register_page)
public class RegisterActivity extends BaseActivity {

	/**
	 * Current wizard step, 1 to 3. It is static, so it outlives this instance, which is why
	 * onCreate and the back button both reset it to 1.
	 */
	private static int state = 1;

	@ViewInject(R.id.clear1)
	private ImageView clear1;

	@ViewInject(R.id.clear2)
	private ImageView clear2;

	@ViewInject(R.id.clear3)
	private ImageView clear3;

	@ViewInject(R.id.register_sendcode)
	private TextView register_sendcode;// 验证码

	@ViewInject(R.id.register_password)
	private TextView register_password;// 密码

	@ViewInject(R.id.register_password2)
	private TextView register_password2;// 确认密码

	@ViewInject(R.id.register_btn)
	private Button register_btn;

	@ViewInject(R.id.tv_register_1)
	private TextView tv_register_1;

	@ViewInject(R.id.tv_register_2)
	private TextView tv_register_2;

	@ViewInject(R.id.tv_register_3)
	private TextView tv_register_3;

	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;

	@ViewInject(R.id.rl_sendcode)
	private RelativeLayout rl_sendcode;

	@ViewInject(R.id.rl_resetpsw)
	private RelativeLayout rl_resetpsw;

	@ViewInject(R.id.rl_resetpsw2)
	private RelativeLayout rl_resetpsw2;

	@ViewInject(R.id.btn_sendcode)
	private TextView btn_sendcode;

	@ViewInject(R.id.register_name)
	private TextView register_name;// 手机号
	/**
	 * Countdown timer for the resend button. Each setTimeTask call replaces it, and the handler
	 * and the failure callback cancel whichever instance is current.
	 */
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and @OnClick handlers, so it must run before init and
		// setView touch any view.
		ViewUtils.inject(this);
		setTitle("注册");
		initGoBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				state = 1;
				finish();
			}
		});
		init();
		// Resets the step after init, because the static value may still hold the step from an
		// earlier instance.
		state = 1;
		setView(state);
	}

	/**
	 * One handler for both buttons: the main button runs the checks for the current step, and the
	 * send button asks for a new SMS code.
	 */
	@OnClick({ R.id.register_btn, R.id.btn_sendcode })
	public void registerBtn(View view) {
		switch (view.getId()) {
		case R.id.register_btn:
			valicate(state);
			break;

		case R.id.btn_sendcode:
			sendCode();
			break;

		default:
			break;
		}
	}

	/**
	 * 发送短信
	 */
	private void sendCode() {
		// Resend path used from step 2. It posts to the same endpoint as valicateName, with the
		// same mobile and type fields.
		final String url = "https://open.travel-api.example/api/base/web/phone/sendValidaMsg";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("mobile", register_name.getText().toString());
		params.addBodyParameter("type", "regist");

		// The sign is computed from the parameters already added, so it has to be added last. Any
		// field added after it would not be covered by the signature.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		// The toast and the countdown start before the request is sent, so the button locks at
		// once. If the request fails, onFailure unlocks the button early.
		toast("短信发送成功");
		setTimeTask();
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0.resul1t");
				// Stops the countdown and puts the button back to its idle text, so the user can
				// retry straight away.
				timer.cancel();
				setSendBtn(true);
				btn_sendcode.setText("发送验证码");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse rb = JsonUtil.json2RB(arg0.result,
						"SENDVALIDAMSG");
				// A rejected request only shows the server message. The countdown keeps running,
				// so the user must wait it out before resending.
				if (!rb.operationValid()) {
					toast(rb.message);
				}
			}
		};

		sendHttpPost(url, params, callBack);
	}

	/**
	 * 验证
	 */
	private void valicate(final int state) {
		// Checks each step locally before any network call. A bad field shakes its row for 800 ms
		// and shows a toast, and no request is sent.
		switch (state) {
		case 1:
			if (!StringUtil.validMobileNumber(register_name.getText()
					.toString())) {
				toast("手机输入不正确");
				AnimationLib.with(Techniques.valueOf("" + Techniques.Shake))
						.duration(800).playOn(rl_phone);
			} else {
				valicateName();
			}
			break;
		case 2:
			if (!StringUtil.validSendCode(register_sendcode.getText()
					.toString())) {
				toast("验证码输入不正确");
				AnimationLib.with(Techniques.valueOf("" + Techniques.Shake))
						.duration(800).playOn(rl_sendcode);
			} else {
				validCode();
			}
			break;
		case 3:
			// Both password fields must pass validPwd on their own before they are compared. Each
			// failing row is shaken on its own, so the user can see which field is wrong.
			if (!StringUtil.validPwd(register_password.getText().toString())) {
				toast("密码输入不正确");
				AnimationLib.with(Techniques.valueOf("" + Techniques.Shake))
						.duration(800).playOn(rl_resetpsw);
				break;
			}
			if (!StringUtil.validPwd(register_password2.getText().toString())) {
				toast("重复密码输入不正确");
				AnimationLib.with(Techniques.valueOf("" + Techniques.Shake))
						.duration(800).playOn(rl_resetpsw2);
				break;
			}
			// When the two entries differ, both rows shake and registration stops. Only matching,
			// valid passwords reach register.
			if (StringUtil.validPwd(register_password2.getText().toString())) {
				if (!register_password.getText().toString()
						.equals(register_password2.getText().toString())) {
					AnimationLib.with(Techniques.valueOf("" + Techniques.Shake))
							.duration(800).playOn(rl_resetpsw);
					AnimationLib.with(Techniques.valueOf("" + Techniques.Shake))
							.duration(800).playOn(rl_resetpsw2);
					toast("两次输入不同");
					break;
				}
			}

			register();
			break;

		default:
			break;
		}

	}

	/**
	 * 提交手机号、验证码和密码进行注册
	 */
	private void register() {
		// Sends the phone number, SMS code and password that the earlier steps checked, signed the
		// same way as the other requests.
		final String url = "https://open.travel-api.example/api/base/web/phone/register";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("mobile", register_name.getText().toString());
		params.addBodyParameter("code", register_sendcode.getText().toString());
		params.addBodyParameter("pwd", register_password.getText().toString());
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));

		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				dismissLoadingLayout();
				toast("网络连接失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse rb = JsonUtil.json2RB(arg0.result,
						"REGISTER");
				if (rb.operationValid()) {
					// The phone number and password are stored as login credentials, so the user
					// is logged in without a separate login step.
					memberState.setLoginName(register_name.getText().toString());
					memberState.setLoginPsw(register_password.getText()
							.toString());
					// The member id comes from the register response, and saveLoginData persists
					// the login data before the activity returns RESULT_OK to its caller.
					AppData.memberId = rb.get("memberId").toString();
					memberState
							.saveLoginData(RegisterActivity.this
									.getApplicationContext());
					setResult(RESULT_OK);
					finish();
				} else {
					toast(rb.message);
				}
			}
		};
		showLoadingLayout();
		sendHttpPost(url, params, callBack);
	}

	@SuppressWarnings("deprecation")
	private void gotoLogin() {
		// Shown when valicateName gets code 1005. It offers to leave registration and continue in
		// the login screen.
		final CommonAlertDialog alertDialog = new CommonAlertDialog(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessageTextSize(19);
		alertDialog.setMessageTextColor(getResources().getColor(R.color.black));
		alertDialog.setMessage("该手机号已被注册，验证手机号后直接登录");
		alertDialog.setLeftButtonTextSize(20);
		alertDialog.setLeftButtonTextColor(getResources()
				.getColor(R.color.black));
		alertDialog.setRightButtonTextSize(20);
		alertDialog.setRightButtonText("发送验证码");
		alertDialog.setRightButtonTextColor(getResources().getColor(
				R.color.black));

		alertDialog.setLeftButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertDialog
				.setRightButtonClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(RegisterActivity.this,
								LoginActivity.class);
						// Passes the phone number under NEED_SEND_CODE to LoginActivity. This
						// activity then finishes, so back does not return to the half-finished
						// registration.
						intent.putExtra("NEED_SEND_CODE",
								register_name.getText().toString());
						startActivity(intent);
						dialog.dismiss();
						finish();
					}
				});
		alertDialog.show();
	}

	/**
	 * 验证输入的验证码
	 */
	private void validCode() {
		// Step 2 server check of the SMS code. It uses the same mobile and type values as the send
		// request, so the server can match the code to that request.
		final String url = "https://open.travel-api.example/api/base/web/phone/validMsgCode";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("mobile", register_name.getText().toString());
		params.addBodyParameter("type", "regist");
		// The code is sent under the key Code with a capital C. This differs from register, which
		// uses code.
		params.addBodyParameter("Code", register_sendcode.getText().toString()
				.toString());
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));

		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0.resul1t");
				dismissLoadingLayout();
				toast("网络连接失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse rb = JsonUtil.json2RB(arg0.result,
						"NULL");
				if (rb.operationValid()) {
					// Pre-increment updates the static step (2 to 3) before setView reads it, so
					// the password rows appear.
					setView(++state);
				} else {
					toast(rb.message);
				}
			}
		};
		showLoadingLayout();
		sendHttpPost(url, params, callBack);
	}

	/**
	 * 验证手机号，已注册则提示直接登录
	 */
	private void valicateName() {
		// Step 1 server call. It posts to the SMS-sending endpoint, so a successful check also
		// sends the first verification code.
		final PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("mobile", register_name.getText().toString());
		params.addBodyParameter("type", "regist");

		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));

		String url = "https://open.travel-api.example/api/base/web/phone/sendValidaMsg";
		RequestCallBack<String> callBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0=" + arg0 + "\n" + "arg1" + arg1);
				dismissLoadingLayout();
				toast("网络连接失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse rb = JsonUtil.json2RB(arg0.result,
						"NULL");
				// Code 1005 is handled before operationValid is checked. In that case the dialog
				// is shown instead of the server message, and the step does not advance.
				if ("1005".equals(rb.code)) {
					gotoLogin();
				} else {
					if (rb.operationValid()) {
						// Moves from step 1 to step 2 and starts the countdown, because this
						// request has just sent a code.
						setView(++state);
						setTimeTask();
					} else {
						toast(rb.message);
					}
				}
			}
		};
		showLoadingLayout();
		sendHttpPost(url, params, callBack);
	}

	private void init() {
		// The watchers keep each clear icon visible only while its field has text. They also
		// enable or disable the main button, which follows whichever field changed last.
		register_name.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						String string = s.toString();
						// For example, typing one digit into an empty field shows clear1 and
						// enables the button, and deleting it hides clear1 and disables the button
						// again.
						if (StringUtil.valid(string)) {
							clear1.setVisibility(ImageView.VISIBLE);
							setRegister(true);
						} else {
							clear1.setVisibility(ImageView.INVISIBLE);
							setRegister(false);
						}

					}
				});
		clear1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the text to empty fires the watcher above, which hides this icon and
				// disables the main button.
				register_name.setText("");
			}
		});
		register_sendcode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if (StringUtil.valid(string)) {
					setRegister(true);
				} else {
					setRegister(false);
				}
			}
		});
		register_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if (StringUtil.valid(string)) {
					clear2.setVisibility(ImageView.VISIBLE);
					setRegister(true);
				} else {
					clear2.setVisibility(ImageView.INVISIBLE);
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString();
				if (StringUtil.valid(string)) {
					clear3.setVisibility(ImageView.VISIBLE);
					setRegister(true);
				} else {
					clear3.setVisibility(ImageView.INVISIBLE);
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
	 * Enabling or disabling the button also swaps its background drawable, so the look always
	 * matches whether it can be clicked.
	 */
	private void setRegister(boolean clickable) {
		if (clickable) {
			register_btn.setClickable(true);
			register_btn
					.setBackgroundResource(R.drawable.member_login_btn_state1);
		} else {
			register_btn.setClickable(false);
			register_btn
					.setBackgroundResource(R.drawable.member_login_btn_state2);
		}
	}

	/**
	 * Same on/off pattern as setRegister, applied to the resend button that the countdown locks.
	 */
	private void setSendBtn(boolean clickable) {
		if (clickable) {
			btn_sendcode.setClickable(true);
			btn_sendcode
					.setBackgroundResource(R.drawable.member_login_btn_state1);
		} else {
			btn_sendcode.setClickable(false);
			btn_sendcode
					.setBackgroundResource(R.drawable.member_login_btn_state2);
		}
	}

	/**
	 * Seconds left in the resend countdown. The timer thread writes it and the handler on the main
	 * thread reads it.
	 */
	int recLen = 59;

	/**
	 * 设置定时器
	 */
	private void setTimeTask() {
		// Resets the counter and locks the send button with the label 59s until the first tick
		// arrives.
		recLen = 59;
		setSendBtn(false);
		btn_sendcode.setText(recLen + "s");
		timer = new Timer();
		// The handler is created on the calling thread, which is the UI thread here, so the button
		// text is only changed on that thread and never on the timer thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					btn_sendcode.setText("(" + recLen + ")重新获取");
					// Worked ticks: 59 drops to 58 after one second, and so on. The 60th tick, at
					// about 60 s, gives -1, so the timer stops and the label returns to 发送验证码 in
					// the same message.
					if (recLen < 0) {
						timer.cancel();
						setSendBtn(true);
						btn_sendcode.setText("发送验证码");
					}
					break;
				}
			}
		};
		// Runs on the Timer's background thread. It only decrements the counter and posts message
		// 1, and the handler does the view work.
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				recLen--;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after 1000 ms, and later ticks follow every 1000 ms.
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * 设置页面
	 * 
	 * @param state
	 */
	private void setView(int state) {
		// A step past 3 wraps to 1. The parameter shadows the static field, so the field is
		// written through the class name.
		if (state > 3) {
			state = 1;
			RegisterActivity.state = state;
		}
		// All three step labels go back to the inactive colour first, so only the current step's
		// label ends up highlighted.
		tv_register_1.setTextColor(Color.parseColor("#ffdddddd"));
		tv_register_2.setTextColor(Color.parseColor("#ffdddddd"));
		tv_register_3.setTextColor(Color.parseColor("#ffdddddd"));
		switch (state) {
		case 1:
			tv_register_1.setTextColor(Color.parseColor("#ff04c39a"));
			register_btn.setText("下一步");
			String name = register_name.getText().toString();
			if (StringUtil.valid(name)) {
				clear1.setVisibility(ImageView.VISIBLE);
				setRegister(true);
			} else {
				clear1.setVisibility(ImageView.INVISIBLE);
				setRegister(false);
			}
			rl_phone.setVisibility(View.VISIBLE);
			rl_sendcode.setVisibility(View.GONE);
			rl_resetpsw.setVisibility(View.GONE);
			rl_resetpsw2.setVisibility(View.GONE);
			break;
		case 2:
			tv_register_2.setTextColor(Color.parseColor("#ff04c39a"));
			register_btn.setText("下一步");
			String sendCode = register_sendcode.getText().toString();
			//判断btn_sendcode的text内容，是否是“发送验证码”。
			if("发送验证码".equals(btn_sendcode.getText().toString())){
				setSendBtn(true);
			}else{
				setSendBtn(false);
			}
			//判断验证码是否合法，合法则让注册按钮可以点击，否则不可点击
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
			tv_register_3.setTextColor(Color.parseColor("#ff04c39a"));
			register_btn.setText("完成");

			if (StringUtil.valid(register_password.getText().toString())) {
				clear2.setVisibility(ImageView.VISIBLE);
			} else {
				clear2.setVisibility(ImageView.INVISIBLE);
			}
			if (StringUtil.valid(register_password2.getText().toString())) {
				clear3.setVisibility(ImageView.VISIBLE);
			} else {
				clear3.setVisibility(ImageView.INVISIBLE);
			}
			// The finish button is enabled only while both password fields have text. validPwd and
			// the equality check run later, when it is pressed.
			if (StringUtil.valid(register_password.getText().toString())
					&& StringUtil.valid(register_password2.getText().toString())) {
				setRegister(true);
			} else {
				setRegister(false);
			}

			// Only the rows for the current step stay visible, and GONE also removes the hidden
			// rows from the layout.
			rl_phone.setVisibility(View.GONE);
			rl_sendcode.setVisibility(View.GONE);
			rl_resetpsw.setVisibility(View.VISIBLE);
			rl_resetpsw2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

}

/*
 * Runs a multi-step screen that either changes an existing login password or sets one after SMS
 * verification. The int field state drives it: 0 is the old-password form, 1 is phone entry, 2 is
 * code entry and 3 is the new-password form. onCreate injects the views, init picks the starting
 * step from the stored login password or the "state" intent extra, and setView shows the rows for
 * that step. The submit button goes through valicate, which checks input locally and then starts
 * one of four requests. Their success callbacks either advance state with setView(++state) or
 * finish the activity, and setTimeTask counts down on the send-code button after each code is
 * sent.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.Activity;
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
import android.widget.TableLayout;
import android.widget.TextView;

import com.bbdtek.android.common.anim.library.AnimationLib;
import com.bbdtek.android.common.anim.library.Techniques;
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
 * 登录密码管理的各个状态
 * 修改登录密码=0
 * 验证手机号=1
 * 验证验证码=2
 * 设置新密码=3
 *
 */
@ContentView(R.layout.setting_mangerpsw_layout)
public class MangerPasswordActivity extends BaseActivity{
	@ViewInject(R.id.register_name)
	private TextView register_name;// 填写手机
	@ViewInject(R.id.register_btn)
	private Button register_btn;// 注册提交按钮
	@ViewInject(R.id.register_password)
	private TextView register_password;// 填写密码
	@ViewInject(R.id.register_sendcode)
	private TextView register_sendcode;// 验证码
	@ViewInject(R.id.btn_sendcode)
	private TextView btn_sendcode;// 发送验证码
	@ViewInject(R.id.register_old_password)
	private TextView register_old_password;// 填写旧密码
	@ViewInject(R.id.register_password2)
	private TextView register_password2;// 确定密码
	@ViewInject(R.id.rl_sendcode)
	private RelativeLayout rl_sendcode;
	@ViewInject(R.id.rl_resetpsw2)
	private RelativeLayout rl_resetpsw2;
	@ViewInject(R.id.rl_resetpsw)
	private RelativeLayout rl_resetpsw;
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.rl_resetoldpsw)
	private RelativeLayout rl_resetoldpsw;
	@ViewInject(R.id.tv_manger_password)//解释
	private TextView tv_manger_password;
	
	@ViewInject(R.id.clear1)//电话
	private ImageView clear1;
	@ViewInject(R.id.clear2)//新密码
	private ImageView clear2;
	@ViewInject(R.id.clear3)//老密码
	private ImageView clear3;
	@ViewInject(R.id.clear4)//再次确定输入
	private ImageView clear4;
	
	@ViewInject(R.id.tv_register_1)
	private TextView tv_register_1;
	@ViewInject(R.id.tv_register_2)
	private TextView tv_register_2;
	@ViewInject(R.id.tv_register_3)
	private TextView tv_register_3;
	@ViewInject(R.id.tl_register)
	TableLayout tl_register;
	
	/**
	 * Step values are matched in both valicate and setView; the phone, code, new-password order
	 * relies on ++state, so these values must stay consecutive.
	 */
	private static final int OLDPWD=0;
	private static final int PHONE=1;
	private static final int VALICATE=2;
	private static final int NEWPWD=3;
	
	/**
	 * The initial 1 is always replaced in init before setView first runs.
	 */
	private int state = 1;//当前状态
	/**
	 * Holds -1 when the caller passed no "state" extra. Any other value forces the starting step,
	 * and on a successful register() it makes the activity return RESULT_OK instead of saving
	 * login data.
	 */
	private int intExtra;// 外部传入的初始状态，默认为-1
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields and binds @OnClick; it must run before init, which reads
		// and wires those views.
		ViewUtils.inject(this);
		setTitle("重置登录密码");
		initGoBack();
		init();
		setView( state);
	}
	/**
	 * The send-code button sends a code whatever the current step is, while the submit button runs
	 * the check for the current step.
	 */
	@OnClick({R.id.register_btn,R.id.btn_sendcode})
	public void registerBtn(View v) {
		switch (v.getId()) {
		case R.id.register_btn:
			valicate( state);
			break;
		case R.id.btn_sendcode:
			valicateName();
			break;
		default:
			break;
		}
	}
	/**
	 * 注册验证和填写信息
	 * 
	 * @param state
	 */
	private void valicate(int state) {
		// The parameter shadows the field and receives the field's value. Each branch shakes the
		// offending row and returns on bad input, so no request is sent.
		switch (state) {
		case VALICATE:// 验证成功之后的逻辑
			if (!StringUtil.validSendCode(register_sendcode.getText().toString())) {
				toast("验证码输入不正确");
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_sendcode);
				return ;
			}
			
			validCode();
			break;
		case PHONE:
			// A valid number only starts sending the code; the step moves to VALICATE later, in
			// valicateName's success callback.
			if (!StringUtil.validMobileNumber(register_name.getText().toString())) {
				toast("手机输入不正确");
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_phone);
				return ;
			}
			valicateName();
			
			break;
		// Fields are checked in order (current password, new, confirmation, then equality), and
		// only the first failure is reported. A mismatch shakes both new-password rows.
		case OLDPWD:
			if(!StringUtil.validPwd(register_old_password.getText().toString())){
				toast("当前密码格式不正确");
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetoldpsw);
				return ;
			}else if (!StringUtil.validPwd(register_password.getText().toString())) {
				toast("密码输入不正确");
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetpsw);
				return;
			} else if (!StringUtil.validPwd(register_password2.getText().toString())) {
				toast("再次输入密码格式不正确");
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetpsw2);
				return;
			} else if (!register_password.getText().toString().equals(register_password2.getText().toString())) {
				toast("两次输入的密码输入不符");
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetpsw);
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetpsw2);
				return;
			}
			modifyPSW();
			break;
		case NEWPWD:
			String pwd = "";
			String pwd2 = "";
			// The assignments inside the conditions capture the texts so the next branch can
			// compare pwd with pwd2 without reading the views again.
			if (!StringUtil.validPwd(pwd = register_password.getText().toString())) {
				toast("密码输入不正确");
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetpsw);
				return;
			} else if (!StringUtil.validPwd(pwd2 = register_password2.getText().toString()) ||!pwd.equals(pwd2)) {
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetpsw);
				AnimationLib.with(Techniques.valueOf(""+Techniques.Shake)).duration(800).playOn(rl_resetpsw2);
				toast("两次输入不同");
				return;
			}
			register();
			break;
		}
		// For PHONE and VALICATE this redraws the current step at once, because the callbacks that
		// advance state run later. OLDPWD and NEWPWD end by finishing the activity, so no redraw
		// is needed.
		if(!(this.state==OLDPWD||this.state==NEWPWD)){
			setView(this.state);
		}
		
	}
	/**
	 * 设置新密码
	 */
	private void register() {
		// Sets a new password for the member after the SMS steps; no old password is sent.
		String url = "https://open.member-api.example/api/base/web/phone/member/member_password_update";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId",AppData.memberId);
		params.addBodyParameter("pwd", register_password.getText().toString());
		params.addBodyParameter("rePwd", register_password.getText().toString());
		// The sign is computed over the parameters already added, so it must stay the last
		// parameter added.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				dismissLoadingLayout();
				toast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				// The body is parsed into a MemberResponse, and operationValid decides between
				// success and showing the server message.
				MemberResponse base = JsonUtil.json2RB(arg0.result, "NULL");
				if (base.operationValid()) {
					toast("密码修改成功");
					// When the screen was opened with a state extra, the caller gets RESULT_OK.
					// Otherwise the phone and new password are stored as login data through
					// memberState before closing.
					if(intExtra!=-1){
						setResult(Activity.RESULT_OK);
						finish();
					}else{
					memberState.setLoginName(register_name.getText().toString());
					memberState.setLoginPsw(register_password.getText().toString());
					memberState.saveLoginData(getApplicationContext());
					finish();
					}
					
				} else {
					toast(base.message);
				}
			}
		};
		// The loading layout is shown before posting and is dismissed in both onFailure and
		// onSuccess.
		showLoadingLayout();
		sendHttpPost(url, params, requestCallBack);
	}

	/**
	 * Seconds left on the send-code countdown. setTimeTask resets it to 59, and the timer task
	 * lowers it once per tick.
	 */
	int recLen = 59;

	/**
	 * 校验验证码，成功后跳转至下一界面
	 */
	private void validCode() {
		// Checks the entered code against the phone number under type "findPwd", the same type
		// used when the code was sent.
		String url = "http://open.member-api.example/api/base/web/phone/validMsgCode";
		PCRequestParams params = new PCRequestParams(this);
		
		params.addBodyParameter("mobile", register_name.getText().toString());
		params.addBodyParameter("type", "findPwd");
		params.addBodyParameter("Code", register_sendcode.getText().toString());
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0.resul1t");
				dismissLoadingLayout();
				toast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse base = JsonUtil.json2RB(arg0.result, "NULL");
				if (base.operationValid()) {
					// Moves VALICATE (2) to NEWPWD (3) and shows the new-password rows.
					setView(++state);
				} else {
					toast(base.message);
				}
			}
		};
		showLoadingLayout();
		sendHttpPost(url, params, requestCallBack);
	}

	/**
	 * 发送验证码，成功后跳转至下一界面，并设置时间
	 */
	private void valicateName() {
		
		// Asks the server to send an SMS code to the entered number under type "findPwd".
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("mobile", register_name.getText().toString());
		params.addBodyParameter("type", "findPwd");
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		String url = "http://open.member-api.example/api/base/web/phone/sendValidaMsg";

		showLoadingLayout();
		RequestCallBack<String> requestCallback = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0=" + arg0 + "\narg1" + arg1);
				dismissLoadingLayout();
				toast("网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse base = JsonUtil.json2RB(arg0.result, "NULL");
				
				if (base.operationValid()) {
					LogUtils.v("state----"+state);
					// Only the phone step advances. A resend pressed on the code step keeps state
					// at 2 and just restarts the countdown.
					if (state == PHONE) {
						setView(++state);
					}
					// Every successful send restarts the countdown, which disables the send button
					// until it ends.
					setTimeTask();
				} else {
					toast(base.message);
				}
			}
		};
		showLoadingLayout();
		sendHttpPost(url, params, requestCallback);
	}

	/**
	 * 通过当前密码修改登录密码
	 */
	private void modifyPSW() {
		// Changes the password using the current one, sending both new-password entries as pwd and
		// rePwd.
		String url="https://open.member-api.example/api/base/web/phone/member/member_password_update";
		
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("oldPwd", register_old_password.getText().toString());
		params.addBodyParameter("pwd", register_password.getText().toString());
		params.addBodyParameter("rePwd", register_password2.getText().toString());
			params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
		showLoadingLayout();
		RequestCallBack<String> requestCallback = new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				arg0.printStackTrace();
				dismissLoadingLayout();
				toast("网络异常，请稍后重试");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLoadingLayout();
				MemberResponse base = JsonUtil.json2RB(arg0.result, "NULL");
				if (base.operationValid()) {
					toast("密码修改成功");
					// Only the stored password is updated; the stored login name is left as it was
					// before the activity closes.
					memberState.setLoginPsw(""+register_password.getText().toString());
					memberState.saveLoginData(MangerPasswordActivity.this);
					finish();
				} else {
					toast(base.message);
				}
			}
		};
		
		sendHttpPost(url, params, requestCallback);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		//设置第一页	已有登录密码是0，其他为1
		intExtra=getIntent().getIntExtra("state",-1);
		// A non-empty stored password starts at OLDPWD (0), otherwise at PHONE (1); a state extra
		// other than -1 overrides both.
		state=StringUtil.valid(memberState.getLoginPsw())?0:1;
		if(intExtra!=-1){
			state=intExtra;
		}
		LogUtils.v("state="+state+"\n"+intExtra);
		// The explanation line is hidden on the old-password step and explains the SMS-login case
		// on the others.
		tv_manger_password.setVisibility(state==0?View.GONE:View.VISIBLE);
		tv_manger_password.setText(state==0?"当前已有登录密码，你可以重置登录密码。":"当前为短信登录，暂无登录密码，请先设置。");
		// Prefills the phone field with the stored login name, which also fires its watcher once.
		register_name.setText(""+memberState.getLoginName());
		//监听
		register_name.addTextChangedListener(new TextWatcher() {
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
				String value = s.toString();
				if (StringUtil.valid(value)) {
					clear1.setVisibility(View.VISIBLE);
					setRegister(true);
				} else {
					clear1.setVisibility(View.INVISIBLE);
					setRegister(false);
				}
			}
		});
		// Clearing the text fires the watcher, which hides the icon and disables submit.
		clear1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register_name.setText("");
			}
		});

		// The code field has no clear icon, so only the button state follows its text.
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
				String value = s.toString();
				if (StringUtil.valid(value)) {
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
				String value = s.toString();
				if (StringUtil.valid(value)) {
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
		
		register_old_password.addTextChangedListener(new TextWatcher() {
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
				String value = s.toString();
				if (StringUtil.valid(value)) {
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
				register_old_password.setText("");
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
				String value = s.toString();
				if (StringUtil.valid(value)) {
					clear4.setVisibility(View.VISIBLE);
					setRegister(true);
				} else {
					clear4.setVisibility(View.INVISIBLE);
					setRegister(false);
				}
			}
		});
		clear4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register_password2.setText("");
			}
		});
	}

	/**
	 * setting can or not
	 * 
	 * @param b
	 */
	private void setRegister(boolean b) {
		// Toggles clickability together with the background drawable, so the look matches whether
		// taps are accepted.
		if (b) {
			register_btn.setClickable(true);
			register_btn.setBackgroundResource(R.drawable.member_login_btn_state1);
		} else {
			register_btn.setClickable(false);
			register_btn.setBackgroundResource(R.drawable.member_login_btn_state2);
		}
	}

	/**
	 * Same as setRegister, but for the send-code button.
	 */
	private void setSendBtn(boolean b) {
		if (b) {
			btn_sendcode.setClickable(true);
			btn_sendcode.setBackgroundResource(R.drawable.member_login_btn_state1);
		} else {
			btn_sendcode.setClickable(false);
			btn_sendcode.setBackgroundResource(R.drawable.member_login_btn_state2);
		}
	}
	
	/**
	 * Example trace: the button first shows "59s". One second later the task lowers recLen to 58,
	 * and the handler shows "(58)重新获取". When a tick lowers it to -1, the handler cancels the
	 * timer, re-enables the button and restores "发送验证码", which setView checks on the code step.
	 */
	private void setTimeTask() {
		recLen = 59;
		setSendBtn(false);
		btn_sendcode.setText("" + recLen + "s");
		final Timer timer = new Timer();
		// The timer task only posts message 1, so every view change happens in handleMessage on
		// the Handler's thread rather than on the Timer thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					btn_sendcode.setText("(" + recLen+")重新获取");
					if (recLen < 0) {
						timer.cancel();
						// 设置按钮样式
						setSendBtn(true);
						btn_sendcode.setText("发送验证码");
					}
					break;

				default:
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
		// The first tick comes after 1000 ms, then one every 1000 ms, until handleMessage cancels
		// the timer.
		timer.schedule(task, 1000, 1000);
	}
	
	/**
	 * Values outside 0..3 are ignored. Otherwise all three step labels are greyed, and the current
	 * step's label is set dark in its case.
	 */
	private void setView(int state) {
		if(state>-1&&state<4){
		tv_register_1.setTextColor(Color.parseColor("#ffdddddd"));
		tv_register_2.setTextColor(Color.parseColor("#ffdddddd"));
		tv_register_3.setTextColor(Color.parseColor("#ffdddddd"));
		
		switch (state) {
		case OLDPWD:
			// The step table is hidden because the old-password form is not part of the three SMS
			// steps.
			tl_register.setVisibility(View.GONE);
			rl_phone.setVisibility(View.GONE);
			rl_sendcode.setVisibility(View.GONE);
			rl_resetpsw.setVisibility(View.VISIBLE);
			rl_resetpsw2.setVisibility(View.VISIBLE);
			rl_resetoldpsw.setVisibility(View.VISIBLE);
			register_btn.setText("提交");
			//小叉判定
			if(StringUtil.valid(register_old_password.getText().toString()))
				clear3.setVisibility(View.VISIBLE);
			else
				clear3.setVisibility(View.INVISIBLE);
			if(StringUtil.valid(register_password.getText().toString()))
				clear2.setVisibility(View.VISIBLE);
			else
				clear2.setVisibility(View.INVISIBLE);
			if(StringUtil.valid(register_password2.getText().toString()))
				clear4.setVisibility(View.VISIBLE);
			else
				clear4.setVisibility(View.INVISIBLE);
			// Submit is enabled here even with empty fields; valicate reports whatever is missing.
			setRegister(true);
			break;
		case PHONE:
			tv_register_1.setTextColor(Color.parseColor("#ff000000"));
			register_btn.setText("下一步");
			String phone=register_name.getText().toString();
			if(StringUtil.valid(phone)){
				clear1.setVisibility(View.VISIBLE);
				setRegister(true);
			}else{
				clear1.setVisibility(View.INVISIBLE);
				setRegister(false);
			}
			tl_register.setVisibility(View.VISIBLE);
			rl_phone.setVisibility(View.VISIBLE);
			rl_sendcode.setVisibility(View.GONE);
			rl_resetpsw.setVisibility(View.GONE);
			rl_resetpsw2.setVisibility(View.GONE);
			rl_resetoldpsw.setVisibility(View.GONE);
			break;
		case VALICATE:
			tv_register_2.setTextColor(Color.parseColor("#ff000000"));
			register_btn.setText("下一步");
			String sendCode=register_sendcode.getText().toString();
			// The send button is enabled only when the countdown has finished and restored its
			// label. Returning to this step mid-countdown leaves it disabled.
			if ("发送验证码".equals(btn_sendcode.getText().toString())) {
				setSendBtn(true);
			}else{
				setSendBtn(false);
			}
			if(StringUtil.valid(sendCode)){
				setRegister(true);
			}else
				setRegister(false);
			rl_phone.setVisibility(View.GONE);
			rl_sendcode.setVisibility(View.VISIBLE);
			rl_resetpsw.setVisibility(View.GONE);
			rl_resetpsw2.setVisibility(View.GONE);
			rl_resetoldpsw.setVisibility(View.GONE);
			break;
		case NEWPWD:
			tv_register_3.setTextColor(Color.parseColor("#ff000000"));
			register_btn.setText("完成");
			//小叉判定
			if(StringUtil.valid(register_password.getText().toString()))
				clear2.setVisibility(View.VISIBLE);
			else
				clear2.setVisibility(View.INVISIBLE);
			if(StringUtil.valid(register_password2.getText().toString()))
				clear4.setVisibility(View.VISIBLE);
			else
				clear4.setVisibility(View.INVISIBLE);
			// Both new-password fields need text before submit is enabled.
			if(StringUtil.valid(register_password2.getText().toString())&&StringUtil.valid(register_password.getText().toString()))
				setRegister(true);
			else
				setRegister(false);
			rl_phone.setVisibility(View.GONE);
			rl_sendcode.setVisibility(View.GONE);
			rl_resetpsw.setVisibility(View.VISIBLE);
			rl_resetpsw2.setVisibility(View.VISIBLE);
			rl_resetoldpsw.setVisibility(View.GONE);
			break;
		}
	
		}
		
	}

}

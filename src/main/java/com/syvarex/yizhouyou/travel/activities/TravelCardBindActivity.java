/*
 * Lets the user bind a travel card by entering a card number and password, then submits them
 * through VacationApi and reacts to the asynchronous result. The submit view is enabled only while
 * the number has exactly 20 characters and the password 8; this is checked after every edit of
 * either field. Pressing Go on the password keyboard hides the keyboard and clicks submit. A
 * loading layout is shown before the request and dismissed in both result callbacks. The "what"
 * intent extra, read in onCreate, decides whether success returns RESULT_OK and finishes or opens
 * TravelCardActivity.
 */
package com.syvarex.yizhouyou.travel.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bbdtek.android.common.anim.Animator;
import com.bbdtek.android.common.anim.AnimatorListenerAdapter;
import com.bbdtek.android.common.anim.ObjectAnimator;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.anim.BakedBezierInterpolator;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TravelCardBindActivity extends BaseActivity implements TextWatcher {

	VacationApi api;
	@ViewInject(R.id.edit_card_no)
	private EditText cardNoEdit;
	@ViewInject(R.id.travel_passwordet)
	private EditText mPasswordEt;
	@ViewInject(R.id.travelcard_form_submit_tv)
	private TextView submitBtnMask;

	/**
	 * Ids of the two tip views that slide in on entry; each view's index in this array sets its
	 * delay and duration.
	 */
	private final int[] enterAnimatorIv = { R.id.travelcard_bind_tip_iv1,
			R.id.travelcard_bind_tip_iv2 };
	/**
	 * Read once when the activity is constructed, so a later change to AppData.memberId is not
	 * seen by this instance.
	 */
	private String memberId = AppData.memberId;
	/**
	 * Defaults to -1 when the launching intent has no "what" extra; on success, values other than
	 * -1 and 1 only show the toast.
	 */
	private int what;

	private TextView.OnEditorActionListener onEditorAction = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Only the Go action is consumed; returning false for any other action lets the
			// default handling run.
			if (actionId == EditorInfo.IME_ACTION_GO) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				submitBtnMask.performClick();
				handled = true;
			}
			return handled;
		}

	};

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.travel_bind_layout);

		what = getIntent().getIntExtra("what", -1);
		// Injection must come before initLayoutView, which uses the injected fields.
		ViewUtils.inject(this);
		initLayoutView();
		api = new VacationApi();
		api.setMyBindCardOnDataListener(new OnDataListener<Boolean>() {
			@Override
			public void onData(boolean isSuccess, Boolean data, int errorCode,
					String errorReason) {
				dismissLoadingLayout();
				if (isSuccess) {
					toast("绑定成功");
					if (what == -1) {
						setResult(Activity.RESULT_OK);
						TravelCardBindActivity.this.finish();
					} else if (what == 1) {
						Intent intent = new Intent(TravelCardBindActivity.this,
								TravelCardActivity.class);
						intent.putExtra("what", 1);
						startActivity(intent);
					}
				} else {
					// A reported failure and onError show the same message.
					toast("绑定失败,卡号或密码错误!");
				}
			}

			@Override
			public void onError(ErrorCode code) {
				dismissLoadingLayout();
				toast("绑定失败,卡号或密码错误!");
			}
		});
	}

	@OnClick({ R.id.travelcard_form_submit_tv, R.id.travelcard_form_infotv })
	private void doEventConfirmClicked(TextView tv) {
		String cardNo = "";
		String cardPwd = "";
		// The info view shares this handler but falls to default and does nothing.
		switch (tv.getId()) {
		case R.id.travelcard_form_submit_tv:
			cardNo = cardNoEdit.getText().toString();
			cardPwd = mPasswordEt.getText().toString();
			// Whitespace-only input counts as empty, but the untrimmed values are what get sent.
			if (cardNo.trim().equals("")) {
				toast("请输入卡号!");
			} else if (cardPwd.trim().equals("")) {
				toast("请输入密码!");
			} else {
				showLoadingLayout();
				api.bindCard(this, memberId, cardNo, cardPwd);
			}
			break;
		default:
			break;
		}
	}

	private void initLayoutView() {

		setTitle(R.string.travel_bind_title);
		initGoBack(null);
		mPasswordEt.setOnEditorActionListener(onEditorAction);

		// For i = 0 the view slides from -120 to 0 over 1000 ms with no delay; for i = 1 it waits
		// 500 ms and then takes 1500 ms.
		for (int i = 0; i < enterAnimatorIv.length; i++) {
			final View v = findViewById(enterAnimatorIv[i]);
			v.clearAnimation();
			v.setVisibility(View.INVISIBLE);
			ObjectAnimator trX = ObjectAnimator.ofFloat(v, "translationX",
					new float[] { -120, 0 });
			trX.setDuration(1000 + 500 * i);
			trX.setInterpolator(BakedBezierInterpolator.getInstance());
			trX.setStartDelay(500 * i);
			trX.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					// Views stay invisible during the start delay and appear only when their own
					// animation begins.
					v.setVisibility(View.VISIBLE);
				};
			});
			trX.start();
		}

		cardNoEdit.addTextChangedListener(this);
		mPasswordEt.addTextChangedListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are re-read on each call, so one watcher serves both EditTexts whichever one
		// changed.
		if (cardNoEdit.getText().toString().length() == 20
				&& mPasswordEt.getText().toString().length() == 8) {
			submitBtnMask.setEnabled(true);
		} else {
			submitBtnMask.setEnabled(false);
		}
	}

}

/*
 * Shows an input dialog for one profile setting, chosen by an integer type given at construction.
 * Types 0 and 1 edit free text under a shared tip. Types 2 and 3 edit a number field filtered by
 * textWatcher, and type 4 only displays the card id stored in AppData. For every type the old
 * value is prefilled and the field focused, and the soft keyboard is requested after a 200 ms
 * timer delay. Only the cancel button gets a listener here.
 */
package com.syvarex.yizhouyou.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ResourceAsColor")
public class MySettingDialog extends Dialog {
	/**
	 * Selects the variant in onCreate. Values outside 0 to 4 leave the layout's defaults.
	 */
	private int type = 0;
	private Context mContext;
	private String oldstr;

	public MySettingDialog(Context context, int type, String oldstr) {
		super(context, R.style.customerDialog);
		mContext = context;
		this.type = type;
		this.oldstr = oldstr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_mysetting_dialog);

		TextView title = (TextView) findViewById(R.id.title);
		final EditText input_edit = (EditText) findViewById(R.id.input_edit);
		TextView content_tip = (TextView) findViewById(R.id.content_tip);

		TextView content_tip_main = (TextView) findViewById(R.id.content_tip_main);
		View btn_cancel = findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MySettingDialog.this.dismiss();
			}
		});

		switch (type) {
		case 0:
			title.setText(R.string.setting_nick_title);
			input_edit.setHint(R.string.setting_nick_title);
			content_tip.setText(R.string.setting_nick_tip);
			break;
		case 1:
			title.setText(R.string.setting_name_title);
			input_edit.setHint(R.string.setting_name_title);
			content_tip.setText(R.string.setting_nick_tip);
			break;
		case 2:
			title.setText(R.string.setting_id_title);
			input_edit.setHint(R.string.setting_id_input_tip);
			// Each edit is filtered by textWatcher, limiting input to 18 characters of digits, X
			// or x.
			input_edit.addTextChangedListener(textWatcher);
			content_tip.setText(R.string.setting_id_tip);
			break;
		case 3:
			title.setText(R.string.setting_id_title);
			input_edit.setHint(R.string.setting_id_input_tip);
			input_edit.addTextChangedListener(textWatcher);
			input_edit.setVisibility(View.VISIBLE);
			content_tip_main.setVisibility(View.GONE);
			content_tip.setText(R.string.member_wallet_myprize_tips);
			content_tip.setTextColor(R.color.black);
			break;
		case 4:
			title.setText(R.string.member_wallet_myprize_binded_cardid_title);
			input_edit.setVisibility(View.GONE);
			// Display-only mode: the input field is hidden and the stored card id is shown as
			// plain text.
			String cardid = AppData.getCardid(mContext);
			content_tip_main.setVisibility(View.VISIBLE);
			content_tip_main.setTextColor(R.color.black);
			input_edit.setVisibility(View.GONE);
			content_tip_main.setText(cardid);
			content_tip
					.setText(R.string.member_wallet_myprize_binded_cardid_txt);
			content_tip.setTextColor(R.color.black);
			content_tip.setGravity(Gravity.CENTER);
			// Single-button view: cancel and the divider are hidden.
			findViewById(R.id.btn_cancel).setVisibility(View.GONE);
			findViewById(R.id.common_vertical).setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Runs for every type, including 4 where the field is hidden. A null oldstr shows an empty
		// field.
		input_edit.setText(oldstr);
		input_edit.setFocusable(true);
		// 点击Editext 输入框获取焦点，输入法对用用户可见
		input_edit.setFocusableInTouchMode(true);
		input_edit.requestFocus();
		// The keyboard request is delayed 200 ms and runs on the Timer's own thread, not the UI
		// thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) input_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(input_edit, 0);
			}
		}, 200);

	}

	/**
	 * Trims the text after each change, checking only the last character. Past 18 characters it is
	 * removed. Within 18 characters it is removed unless it is a digit, X or x. Example: typing
	 * 12a leaves 12, while 12X is kept.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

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

			if (s.length() > 0) {
				if (s.length() <= 18) {
					try {
						char c = s.charAt(s.length() - 1);
						// Parsing one character succeeds for a digit, so every other character
						// ends up in the catch block.
						Integer.parseInt(c + "");
					} catch (NumberFormatException e) {
						e.printStackTrace();
						char c = s.charAt(s.length() - 1);
						// X and x are the only non-digits kept.
						if (c == 'X' || c == 'x') {
						} else {
							// Deleting from s fires afterTextChanged again with the shorter text,
							// which is then rechecked.
							s.delete(s.length() - 1, s.length());
						}
					}

				} else if (s.length() > 18) {
					s.delete(s.length() - 1, s.length());
				}
			}
		}
	};

}

// Stand-in for bbdtek common's CommonAlertDialog: a dialog with title, message and a left and a right button.
package com.bbdtek.android.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonAlertDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final Button leftButton;
	private final Button rightButton;
	private DialogInterface.OnClickListener leftListener;
	private DialogInterface.OnClickListener rightListener;

	public CommonAlertDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(context);
		messageView = new TextView(context);
		root.addView(titleView);
		root.addView(messageView);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		leftButton = new Button(context);
		rightButton = new Button(context);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		buttons.addView(leftButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(rightButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(leftListener, DialogInterface.BUTTON_NEGATIVE);
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(rightListener, DialogInterface.BUTTON_POSITIVE);
			}
		});
	}

	private void click(DialogInterface.OnClickListener listener, int which) {
		if (listener != null) {
			listener.onClick(this, which);
		} else {
			dismiss();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleTextSize(int sp) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setTitleTextColor(int color) {
		titleView.setTextColor(color);
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setMessageTextSize(int sp) {
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setMessageTextColor(int color) {
		messageView.setTextColor(color);
	}

	public void setLeftButton(String text, DialogInterface.OnClickListener listener) {
		leftButton.setText(text);
		leftButton.setVisibility(View.VISIBLE);
		leftListener = listener;
	}

	public void setLeftButtonTextSize(int sp) {
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setLeftButtonTextColor(int color) {
		leftButton.setTextColor(color);
	}

	public void setRightButton(String text, DialogInterface.OnClickListener listener) {
		setRightButtonText(text);
		rightListener = listener;
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightButtonClickListener(DialogInterface.OnClickListener listener) {
		rightButton.setVisibility(View.VISIBLE);
		rightListener = listener;
	}

	public void setRightButtonTextSize(int sp) {
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
	}

	public void setRightButtonTextColor(int color) {
		rightButton.setTextColor(color);
	}
}

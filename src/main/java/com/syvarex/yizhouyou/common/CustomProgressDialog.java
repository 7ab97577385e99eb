/*
 * Loading dialog that createDialog builds with the CommonHUD style and the common_hud layout,
 * centered in its window; setMessage changes its text afterwards.
 */
package com.syvarex.yizhouyou.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

/**
 * 请求进行中的加载框（转圈 + 文字）
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CommonHUD);
		dialog.setContentView(R.layout.common_hud);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * 换掉加载文字
	 */
	public CustomProgressDialog setMessage(String message) {
		// Works only after the content view has been set, as createDialog does; otherwise the text
		// view is not found and the call does nothing. Returns this so that calls can be chained.
		TextView tv = (TextView) findViewById(R.id.simplehud_message);
		if (tv != null) {
			tv.setText(message);
		}
		return this;
	}
}

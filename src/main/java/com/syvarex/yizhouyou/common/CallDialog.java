/*
 * Confirmation dialog for a phone call: onCreate fills the shared tip layout with a fixed title
 * and the number, cancel closes the dialog, and confirm closes it and opens the dialer. The
 * one-argument constructor takes the number from the customer service string resource.
 */
package com.syvarex.yizhouyou.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

/**
 * 询问是否拨打电话的对话框；确定后打开拨号盘。不给号码时拨打客服电话。
 */
public class CallDialog extends Dialog {

	private final Activity activity;
	private final String phone;

	public CallDialog(Activity activity) {
		this(activity, activity.getString(R.string.hotel_customer_service_phone));
	}

	public CallDialog(Activity activity, String phone) {
		super(activity, R.style.customerDialog);
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_tip_dialog);
		((TextView) findViewById(R.id.title)).setText(R.string.hotel_call_customer_service_phone);
		TextView content = (TextView) findViewById(R.id.content_tip);
		content.setText(phone);
		content.setGravity(Gravity.CENTER);
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		Button ok = (Button) findViewById(R.id.btn_ok);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Dashes are removed and the ends trimmed first, e.g. " 12-34 " becomes
				// "tel:1234"; ACTION_DIAL only fills in the dialer and places no call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace("-", "").trim()));
				activity.startActivity(intent);
			}
		});
	}
}

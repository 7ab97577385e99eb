/*
 * Shows a booking-notice screen whose title and body text come from the "title" and "weburl"
 * intent extras.
 */
package com.syvarex.yizhouyou.piao.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;

/**
 * 预定须知详情页面
 */
public class TicketOrderNoticeActivity extends BaseActivity {
	private String orderNotice;
	private TextView title, notice;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_order_notice);
		this.title = (TextView) findViewById(R.id.title);
		this.notice = (TextView) findViewById(R.id.notice);
		
		initData();
	}

	private void initData() {
		this.title.setText(getIntent().getStringExtra("title"));
		// The "weburl" extra is set as plain text and is not loaded as a page.
		this.notice.setText(getIntent().getStringExtra("weburl"));
	}
}

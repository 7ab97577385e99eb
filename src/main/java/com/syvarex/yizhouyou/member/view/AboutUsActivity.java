/*
 * Shows the about-us screen with a back button and a title, and puts only the app name into the
 * version label, with no version number.
 */
package com.syvarex.yizhouyou.member.view;

import android.os.Bundle;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);
		setTitle("关于我们");
		initGoBack();
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name));
	}
}

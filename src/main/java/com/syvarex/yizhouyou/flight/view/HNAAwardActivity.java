package com.syvarex.yizhouyou.flight.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 奖项 (opened from the flight booking screen's award entry)
 */
@ContentView(R.layout.hna_award_layout)
public class HNAAwardActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		initGoBack();
		setTitle("奖项");
	}

}

/*
 * Shows the flight-status query home screen: onCreate injects the layout and views through xUtils
 * before the base setup, then initView adds the back button and sets the title.
 */
package com.syvarex.yizhouyou.flight.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 动态查询首页
 */
@ContentView(R.layout.shcedule_flight_dynamic_home_layout)
public class FlightDynamicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initGoBack();
		setTitle(R.string.flight_dynamic);
	}

}

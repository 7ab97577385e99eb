/*
 * Bare activity that only runs xUtils view injection, then the base onCreate, and sets up nothing
 * else.
 */
package com.syvarex.yizhouyou.flight.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;

public class FlightMoreActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
	}
}

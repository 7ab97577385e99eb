/*
 * Runs the parent's onCreate, sets mContext, injects the annotated layout and views, then calls
 * configViews, which can therefore use the injected fields.
 */
package com.syvarex.yizhouyou.travel;

import android.app.Activity;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;

/**
 * 游记页面的基类：在 base.BaseActivity 之上注入 @ContentView 布局和视图，
 * 提供 mContext，并在 onCreate 时调用页面自己的 configViews()。
 */
public abstract class BaseActivity extends com.syvarex.yizhouyou.base.BaseActivity {

	protected Activity mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before configViews so subclasses can use it as their Context there.
		mContext = this;
		ViewUtils.inject(this);
		configViews();
	}

	public abstract void configViews();
}

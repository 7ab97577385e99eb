/*
 * Gives ticket-channel pages the shared intent and dialog fields and makes each page do its setup
 * in init, called right after the parent class's onCreate.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Intent;
import android.os.Bundle;

import com.syvarex.yizhouyou.common.CustomProgressDialog;

/**
 * 门票频道（旧版）页面的基类：在 base.BaseActivity 之上加这些页面共用的 intent、
 * 请求加载框 dialog，并在 onCreate 时调用页面自己的 init()（页面在 init 里注入视图并加载数据）。
 */
public abstract class BaseActivity extends com.syvarex.yizhouyou.base.BaseActivity {

	/**
	 * Not assigned here; each page sets these itself.
	 */
	protected Intent intent;
	protected CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected abstract void init();
}

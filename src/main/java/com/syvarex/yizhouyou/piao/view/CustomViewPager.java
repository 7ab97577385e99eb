/*
 * A ViewPager subclass that adds nothing of its own; both constructors pass straight to the
 * parent, so it behaves exactly like ViewPager.
 */
package com.syvarex.yizhouyou.piao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 布局里使用的 ViewPager（我的礼包页的页签容器）
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * Rotates pages about a vertical edge while swiping, so they turn like the faces of a cube.
 */
package com.syvarex.yizhouyou.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 翻页时带立体转动效果的 ViewPager（详情页顶部的图片）
 */
public class JazzyViewPager extends ViewPager {

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, new PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				// Pages more than one width away are reset, so a reused page is not left rotated.
				if (position < -1 || position > 1) {
					page.setRotationY(0);
					return;
				}
				// An outgoing page turns about its right edge and an incoming page about its left.
				// At position -0.5 the angle is -15 degrees.
				page.setPivotX(position < 0 ? page.getWidth() : 0);
				page.setPivotY(page.getHeight() * 0.5f);
				page.setRotationY(30f * position);
			}
		});
	}
}

/*
 * A FrameLayout with no behavior of its own; its three constructors only pass through, so it can
 * be built in code or inflated from XML with attributes and a style.
 */
package com.syvarex.yizhouyou.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 覆盖在页面上的浮层: the root of an overlay layout (e.g. the refund rules and login prompts of the
 * cabin list) that a screen adds with addContentView and hides again.
 */
public class ProgressView extends FrameLayout {

	public ProgressView(Context context) {
		super(context);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

/*
 * Draws a badge over another view by wrapping that view. Construction styles the badge and hides
 * it. setTargetView puts a new FrameLayout at the target's old index with its old layout params,
 * then adds the target and the badge on top. setBadgePosition picks the corner through the badge's
 * own FrameLayout params, and show and hide only toggle visibility.
 */
package com.syvarex.yizhouyou.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：一个红底白字的小TextView，盖在目标View的一角，show()之后才显示。目标View被换成一个FrameLayout，里面放目标和角标。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private View target;

	public BadgeView(Context context) {
		super(context);
		init();
	}

	public BadgeView(Context context, View target) {
		super(context);
		init();
		setTargetView(target);
	}

	private void init() {
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		// Padding and corner radius are given in dp and scaled by screen density, e.g. 4 dp
		// becomes 12 px at density 3.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(20 * getResources().getDisplayMetrics().density);
		setBackgroundDrawable(bg);
		// Sets FrameLayout params early so the badge already has a gravity when it is added to the
		// container.
		setBadgePosition(POSITION_TOP_RIGHT);
		// Hidden until show() is called.
		setVisibility(View.GONE);
	}

	/**
	 * Puts the badge over the target. The target's place in its parent goes to a FrameLayout that
	 * holds the target and the badge; a target without a parent gets no badge.
	 */
	public void setTargetView(View target) {
		// Detaches the badge from any earlier container first, since a view can have only one
		// parent.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		this.target = target;
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		// The container is tagged with its badge, so pointing the same badge at a target it
		// already wraps just re-adds the badge instead of nesting a second FrameLayout.
		if (parent instanceof FrameLayout && parent.getTag() == this) {
			parent.addView(this);
			return;
		}
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.setTag(this);
		// The container takes the target's slot and params, so the surrounding layout is
		// unchanged.
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added after the target so it is drawn above it.
		container.addView(this);
	}

	public void setBadgePosition(int position) {
		int gravity;
		switch (position) {
		case POSITION_TOP_LEFT:
			gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case POSITION_BOTTOM_LEFT:
			gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case POSITION_BOTTOM_RIGHT:
			gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case POSITION_CENTER:
			gravity = Gravity.CENTER;
			break;
		// Any unknown position falls back to top right, the default.
		default:
			gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		}
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}

/*
 * ViewPager whose touch interception swallows IllegalArgumentException.
 */
package com.syvarex.yizhouyou.travel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the picture viewer. A zoomed picture inside it may throw on a multi-touch gesture
 * the pager did not expect; such a gesture is dropped instead of ending the screen.
 */
public class ImageViewPager extends ViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false leaves the event with the child view, so the zoomed picture keeps
			// handling the gesture.
			return false;
		}
	}
}

/*
 * Gives ViewPager a depth effect. position is a page's offset in page widths from the current
 * page, negative to the left. Outside [-1, 1] a page gets alpha 0, the left page is reset to its
 * normal look, and the right page fades and shrinks.
 */
package com.syvarex.yizhouyou.base.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bbdtek.android.common.view.ViewHelper;

/**
 * Pages to the left slide out as usual; the page to the right stays in place, fades in and grows
 * from 75% while it is uncovered, e.g. position 0.5 gives alpha 0.5 and scale 0.875.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();
		if (position < -1) {
			ViewHelper.setAlpha(view, 0);
		} else if (position <= 0) {
			ViewHelper.setAlpha(view, 1);
			ViewHelper.setTranslationX(view, 0);
			view.setScaleX(1f);
			view.setScaleY(1f);
		} else if (position <= 1) {
			ViewHelper.setAlpha(view, 1 - position);
			// Cancels the pager's own slide so the page stays under the current one.
			ViewHelper.setTranslationX(view, pageWidth * -position);
			// Scale runs from 1 at position 0 down to MIN_SCALE at position 1.
			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(scaleFactor);
			view.setScaleY(scaleFactor);
		} else {
			ViewHelper.setAlpha(view, 0);
		}
	}
}

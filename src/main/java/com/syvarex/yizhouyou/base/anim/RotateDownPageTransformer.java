/*
 * Rotates ViewPager pages about their bottom-centre point and fades them while scrolling; pages
 * more than one width off-centre are reset to no rotation and hidden.
 */
package com.syvarex.yizhouyou.base.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bbdtek.android.common.view.ViewHelper;

public class RotateDownPageTransformer implements ViewPager.PageTransformer {
	private static final float ROT_MAX = 20.0f;
	private float mRot;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1) {
			ViewHelper.setRotation(view, 0);
			ViewHelper.setAlpha(view, 0);
		} else if (position <= 1) {
			if (position < 0) {
				// Rotation grows linearly with the offset: position -0.5 gives -10 degrees, and
				// position 1 gives the 20-degree maximum.
				mRot = (ROT_MAX * position);
				ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
				ViewHelper.setPivotY(view, view.getMeasuredHeight());
				ViewHelper.setRotation(view, mRot);
			} else {
				mRot = (ROT_MAX * position);
				ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
				ViewHelper.setPivotY(view, view.getMeasuredHeight());
				ViewHelper.setRotation(view, mRot);
			}
			// A page at position 0.5 is half transparent, and one at position 1 is fully
			// transparent.
			ViewHelper.setAlpha(view, 1 - position);

		} else {
			ViewHelper.setRotation(view, 0);
			ViewHelper.setAlpha(view, 0);
		}
	}
}

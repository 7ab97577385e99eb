// Stand-in for bbdtek common's ViewHelper (NineOldAndroids-style): hands on to the View property setters.
package com.bbdtek.android.common.view;

import android.view.View;

public final class ViewHelper {

	private ViewHelper() {
	}

	public static float getTranslationX(View view) {
		return view.getTranslationX();
	}

	public static void setTranslationX(View view, float translationX) {
		view.setTranslationX(translationX);
	}

	public static float getTranslationY(View view) {
		return view.getTranslationY();
	}

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static void setPivotX(View view, float pivotX) {
		view.setPivotX(pivotX);
	}

	public static void setPivotY(View view, float pivotY) {
		view.setPivotY(pivotY);
	}

	public static void setRotation(View view, float rotation) {
		view.setRotation(rotation);
	}
}

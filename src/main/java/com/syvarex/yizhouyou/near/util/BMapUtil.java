/*
 * Turns a View that is not attached to any window into a bitmap for use as a map marker icon, by
 * measuring, laying out and drawing it.
 */
package com.syvarex.yizhouyou.near.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把一个（未加到窗口的）View 画成 Bitmap，用作地图标注的图标。
 */
public class BMapUtil {

	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED lets the view take its own wanted size, since no parent bounds it.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Clamped to at least 1 because createBitmap rejects zero sizes. An empty view gives a 1x1
		// bitmap.
		int w = Math.max(view.getMeasuredWidth(), 1);
		int h = Math.max(view.getMeasuredHeight(), 1);
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}

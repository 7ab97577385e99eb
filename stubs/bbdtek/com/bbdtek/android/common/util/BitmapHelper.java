// Stand-in for bbdtek common's BitmapHelper: bitmap shaping helpers.
package com.bbdtek.android.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class BitmapHelper {

	/** The largest centred circle of the bitmap, on a transparent square; null for null. */
	public static Bitmap getCircleBitmap(Bitmap source) {
		if (source == null) {
			return null;
		}
		int size = Math.min(source.getWidth(), source.getHeight());
		int left = (source.getWidth() - size) / 2;
		int top = (source.getHeight() - size) / 2;
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix m = new android.graphics.Matrix();
		m.setTranslate(-left, -top);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return out;
	}
}

// Stand-in for bbdtek common's CommonCropImageView: shows a bitmap, rotates it and cuts the centred crop window out of it.
package com.bbdtek.android.common.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CommonCropImageView extends ImageView {

	private Bitmap bitmap;
	private boolean fixedAspectRatio;

	public CommonCropImageView(Context context) {
		super(context);
	}

	public CommonCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	/** With a fixed (1:1) ratio the crop window is the largest centred square; else the whole image. */
	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
	}

	public void rotateImage(int degrees) {
		if (bitmap == null) {
			return;
		}
		Matrix m = new Matrix();
		m.postRotate(degrees);
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
	}

	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		if (!fixedAspectRatio) {
			return Bitmap.createBitmap(bitmap);
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
	}
}

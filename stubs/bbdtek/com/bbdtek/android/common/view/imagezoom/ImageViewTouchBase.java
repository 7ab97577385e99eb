// Stand-in for bbdtek common's ImageViewTouchBase: an image view whose display type sets how the image is fitted.
package com.bbdtek.android.common.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

	public enum DisplayType {
		NONE, FIT_TO_SCREEN, FIT_IF_BIGGER
	}

	public ImageViewTouchBase(Context context) {
		super(context);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDisplayType(DisplayType type) {
		switch (type) {
		case FIT_TO_SCREEN:
			setScaleType(ScaleType.FIT_CENTER);
			break;
		case FIT_IF_BIGGER:
			setScaleType(ScaleType.CENTER_INSIDE);
			break;
		default:
			setScaleType(ScaleType.MATRIX);
			break;
		}
	}
}

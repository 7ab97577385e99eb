// Stand-in for bbdtek common's ImageViewTouch: the zoomable image view (zoom gestures are not rebuilt).
package com.bbdtek.android.common.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends ImageViewTouchBase {

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

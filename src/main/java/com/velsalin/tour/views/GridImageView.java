package com.velsalin.tour.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square picture cell: as tall as it is wide.
 */
public class GridImageView extends ImageView {

	public GridImageView(Context context) {
		super(context);
	}

	public GridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}

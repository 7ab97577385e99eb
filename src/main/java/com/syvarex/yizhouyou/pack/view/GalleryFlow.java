/*
 * Horizontal pager for gift-pack pages. It is a plain Gallery subclass with no added behavior, and
 * its three constructors let it be built in code or inflated from XML, with or without a default
 * style.
 */
package com.syvarex.yizhouyou.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 礼包页面横向翻页的画廊
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	public GalleryFlow(Context context) {
		super(context);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}

// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapDisplayConfig, written from the app's calls: the drawable BitmapUtils shows while loading.
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

/**
 * Holds only the loading drawable, unlike the xUtils config, which also carries a load-failed
 * drawable and a size.
 */
public class BitmapDisplayConfig {

	private Drawable loadingDrawable;

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public void setLoadingDrawable(Drawable loadingDrawable) {
		this.loadingDrawable = loadingDrawable;
	}
}

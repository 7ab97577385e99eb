// Stand-in for Umeng social's UMImage: a picture to share, by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	private final String url;

	/**
	 * Umeng's UMImage can also be made from a file, bitmap or resource; only a URL is taken here.
	 */
	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}

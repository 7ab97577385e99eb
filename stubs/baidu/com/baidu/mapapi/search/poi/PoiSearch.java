// Stand-in for the Baidu POI search service: there is no POI service here, so every search answers an empty result set
// on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is never read here.
	 */
	public boolean searchNearby(PoiNearbySearchOption option) {
		final OnGetPoiSearchResultListener l = listener;
		if (l == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onGetPoiResult(PoiResult.empty());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}

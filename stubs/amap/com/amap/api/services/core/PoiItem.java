// Stand-in for the AMap search SDK's PoiItem: one place found by a search.
package com.amap.api.services.core;

public class PoiItem {
	private final String id;
	private final LatLonPoint point;
	private final String title;
	private final String snippet;

	public PoiItem(String id, LatLonPoint point, String title, String snippet) {
		this.id = id;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}

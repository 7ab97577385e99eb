// Stand-in for the AMap search SDK's PoiResult: the places a search found.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public final class PoiResult {
	private final PoiSearch.Query query;
	private final ArrayList<PoiItem> pois;

	PoiResult(PoiSearch.Query query, List<PoiItem> pois) {
		this.query = query;
		this.pois = new ArrayList<PoiItem>(pois);
	}

	public ArrayList<PoiItem> getPois() {
		return pois;
	}

	public PoiSearch.Query getQuery() {
		return query;
	}
}

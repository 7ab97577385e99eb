// Stand-in for the Baidu map SDK's PoiResult: the places a search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {
	private final List<PoiInfo> pois;

	PoiResult(List<PoiInfo> pois) {
		this.pois = pois;
	}

	public List<PoiInfo> getAllPoi() {
		return pois;
	}

	public int getTotalPoiNum() {
		return pois.size();
	}

	static PoiResult empty() {
		return new PoiResult(new ArrayList<PoiInfo>());
	}
}

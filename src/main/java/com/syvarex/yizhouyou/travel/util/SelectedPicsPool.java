package com.syvarex.yizhouyou.travel.util;

import com.syvarex.yizhouyou.travel.bean.ImageItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pictures picked in the album screens, keyed by imagePath, shared by the album adapters and
 * ImageSortActivity until the picker closes.
 */
public class SelectedPicsPool {
	/**
	 * Static, so every screen shares one map. LinkedHashMap keeps the order of picking, and the
	 * path key lets a picture appear only once.
	 */
	public static Map<String, ImageItem> selectedItemMaps = new LinkedHashMap<String, ImageItem>();
}

// Stand-in for the Baidu map SDK's PoiDetailResult.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}

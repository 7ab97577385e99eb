/*
 * Single constant so every nearby-map query uses the same endpoint.
 */
package com.syvarex.yizhouyou.near.util;

/**
 * 附近地图的接口地址（与周边地图同一接口：lat、lng、pageno、distance → scenics、foods）。
 */
public class NearServerConfig {
	public static final String NEARURL = "http://travel.example/app/around/listbyparam.json";
}

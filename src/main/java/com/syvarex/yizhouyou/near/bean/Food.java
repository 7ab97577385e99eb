/*
 * One food place from the nearby API, with its name and numeric latitude and longitude for a map
 * marker.
 */
package com.syvarex.yizhouyou.near.bean;

/**
 * 附近地图上的一个美食（附近接口 data 中的一项）：名称和坐标。
 */
public class Food {
	public String id;
	public String name;
	public double lat;
	public double lng;
}

/*
 * Holds open-platform globals; setLocationCityName writes the name both here and to the inherited
 * locCityName, keeping the two in step.
 */
package com.syvarex.yizhouyou.common.bean;

/**
 * 开放平台接口用到的全局数据（会员 id、定位城市）；城市 id 和城市名与 common.AppData 共用同一份。
 */
public class AppData extends com.syvarex.yizhouyou.common.AppData {

	/** 登录后的会员 id，未登录时为设备 id */
	public static String memberId = "";

	/** 定位到的城市名 */
	public static String locationCityname = "";

	public static void setLocationCityName(String cityName) {
		locationCityname = cityName;
		locCityName = cityName;
	}
}

/*
 * Starts Baidu location updates and copies each usable fix into the shared AppData.lat and
 * AppData.lng fields. getLocation creates a new client on each call and stores it in a static
 * field. It asks for GPS, bd09ll coordinates, address data and a periodic refresh. The static
 * listener requests a fresh fix through that stored client when both coordinates come back as
 * Double.MIN_VALUE.
 */
package com.syvarex.yizhouyou.common;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

	/**
	 * Replaced on every getLocation call, and the listener always retries through the most
	 * recently stored client.
	 */
	private static LocationClient mLocClient;
	public static LocationListenner myListener = new LocationListenner();

	public static void getLocation(Context context) {
		// 定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		// 设置百度地图定位
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");// 设置坐标类型
		// 60 * 1000 ms gives one periodic fix per minute.
		option.setScanSpan(60 * 1000);// 设置刷新时间,定时刷新
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	public static class LocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// Both coordinates equal to Double.MIN_VALUE are treated as no position, so a new
				// request is made and AppData is not overwritten.
				if (location.getLatitude() == Double.MIN_VALUE
						&& location.getLongitude() == Double.MIN_VALUE) {
					mLocClient.requestLocation();
				} else {
					AppData.lat = location.getLatitude();
					AppData.lng = location.getLongitude();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}

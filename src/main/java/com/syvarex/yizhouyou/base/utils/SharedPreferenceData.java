/*
 * Saves a selected city id and name, and optionally a location city name, into a preferences file
 * named by the caller, and copies the same values into AppData's static setters. A separate hotel
 * city pair uses its own keys and is written only to the file. The getters read from the named
 * file, so a read must pass the same file name as the save.
 */
package com.syvarex.yizhouyou.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvarex.yizhouyou.common.bean.AppData;

/**
 * 数据本地化SharedPreference保存城市信息
 */
public class SharedPreferenceData {
	private Context context;

	public SharedPreferenceData(Context context) {
		this.context = context;
	}

	/**
	 * 保存城市
	 * 
	 * @param cityID
	 * @param cityName
	 */
	public void saveCity(String fileName, String cityID, String cityName) {
		SharedPreferences settings = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("cityid", cityID);
		editor.putString("city", cityName);
		editor.commit();
		// AppData is set only after commit, so memory holds the same values that were just
		// written.
		AppData.setCityId(cityID);
		AppData.setCityName(cityName);
	}

	/**
	 * 保存城市
	 * 
	 * @param cityID
	 * @param cityName
	 */
	public void saveCity(String fileName, String cityID, String cityName,
			String locationCityName) {
		SharedPreferences settings = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("cityid", cityID);
		editor.putString("city", cityName);
		editor.putString("locationCity", locationCityName);
		editor.commit();
		AppData.setCityId(cityID);
		AppData.setCityName(cityName);
		AppData.setLocationCityName(locationCityName);
	}

	/**
	 * 保存城市（酒店）
	 * 
	 * @param cityID
	 * @param cityName
	 */
	public void saveHotelCity(String fileName, String cityID, String cityName) {
		SharedPreferences settings = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// These keys differ from cityid and city, so saving a hotel city leaves the general city
		// unchanged.
		editor.putString("hotelCityid", cityID);
		editor.putString("hotelCity", cityName);
		editor.commit();
	}

	/**
	 * 获取城市
	 */
	public String getHotelCity(String fileName) {
		// Returns null when nothing is saved, unlike getCity, which returns an empty string.
		String city = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).getString("hotelCity", null);
		return city;
	}

	/**
	 * 获取city的id
	 */
	public String getHotelCityId(String fileName) {
		String city = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).getString("hotelCityid", null);
		return city;
	}

	/**
	 * 获取城市
	 */
	public String getCity(String fileName) {
		String city = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).getString("city", "");
		return city;
	}

	/**
	 * 获取city的id
	 */
	public String getCityId(String fileName) {
		// Returns an empty string when no city id has been saved.
		String city = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE).getString("cityid", "");
		return city;
	}
}

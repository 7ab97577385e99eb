/*
 * Wraps SharedPreferences for the chosen city, the hotel city and a Wi-Fi-only flag. saveCity
 * commits the city id and name, appends the city to a JSON history in the same file, and mirrors
 * both values into AppData. The getters return stored values or defaults: "北京"/"1" for the current
 * city and null for the hotel city. The hotel city uses separate keys and never touches the
 * history. The Wi-Fi flag lives in DEFAULT_FILE and defaults to true.
 */
package com.syvarex.yizhouyou.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syvarex.yizhouyou.entity.City;
import com.syvarex.yizhouyou.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceData {
	private final static String TAG = SharedPreferenceData.class.getSimpleName();
	private Context context;
	public static final String DEFAULT_FILE = "default_sp";

	public SharedPreferenceData(Context co) {
		context = co;
	}

	/*
	 * 保存当前城市
	 */
	public void saveCity(String fileName, String cityId, String cityName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("cityid", cityId);
		editor.putString("city", cityName);
		editor.commit();
		// The history is written to the same file name that the current city was just committed
		// to.
		saveToHistory(fileName, cityId, cityName);
		AppData.setCityId(cityId);
		AppData.setCityName(cityName);
	}

	/*
	 * 获取历史城市
	 */
	public List<City> getHistoryCity(String fileName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String cityJsonString = settings.getString("cityHistory", null);
		return getCityList(cityJsonString);
	}

	/*
	 * 保存浏览过的城市
	 */
	private void saveToHistory(String fileName, String cityId, String cityName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		List<City> citys = getHistoryCity(fileName); // 先从ShareReference中取出已经搜索过的历史记录
		City newCity = new City();
		newCity.id = cityId;
		newCity.name = cityName;
		// Example: history [A,B,C,D,E] plus C gives [A,B,D,E,C]; plus F instead drops A and gives
		// [B,C,D,E,F]. At most five entries are kept, newest last.
		if (citys != null) { // 如果历史记录不为空，则去掉同名城市，最多保留4条旧记录后追加新城市
			for (int i = 0; i < citys.size(); i++) {
				City tmp = citys.get(i);
				// Entries match by name, not id, and only the first match is removed.
				if (tmp.name.equals(cityName)) {
					citys.remove(i);
					break;
				}
			}
			while (citys.size() > 4) {
				citys.remove(0);
			}
			citys.add(newCity);
		} else { // 如果历史记录为空，则新建列表只保存当前城市
			citys = new ArrayList<City>();
			citys.add(newCity);
		}

		String cityJsonString = JSON.toJSONString(citys);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("cityHistory", cityJsonString);
		editor.commit();
	}

	/**
	 * Returns null when parsing yields null or throws; saveToHistory treats null as "start a new
	 * list".
	 */
	private List<City> getCityList(String jsonString) {
		try {
			List<City> cityList = JSON.parseArray(jsonString,City.class);
			if (cityList != null) {
				return cityList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 保存酒店城市
	 */
	public void saveHotelCity(String fileName, String hotelCityId,
			String hotelCityName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("hotelCityid", hotelCityId);
		editor.putString("hotelCity", hotelCityName);
		editor.commit();
	}

	/* 获取酒店城市 */
	public String getHotelCity(String fileName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return settings.getString("hotelCity", null);
	}

	/* 获取酒店城市ID */
	public String getHotelCityId(String fileName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return settings.getString("hotelCityid", null);
	}

	/* 获取当前城市 */
	public String getCityName(String fileName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return settings.getString("city", "北京");
	}

	/* 获取当前城市ID */
	public String getCityId(String fileName) {
		SharedPreferences settings = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		return settings.getString("cityid", "1");
	}

	/**
	 * 获得WifiOnly模式
	 */
	@SuppressWarnings("deprecation")
	public static boolean getWifiOnly(Context context){
		// Opened with MODE_MULTI_PROCESS so that reads see writes made by other processes of the
		// app; the flag is true until saved otherwise.
		boolean ret=context.getSharedPreferences(DEFAULT_FILE, Context.MODE_MULTI_PROCESS).getBoolean("wifionly", true);
		Logger.d(TAG,"getWifiOnly "+ret);
		return ret;
	}
	
	/**
	 * 保存WifiOnly模式
	 */
	@SuppressWarnings("deprecation")
	public static void saveWifiOnly(Context context,boolean value){
		SharedPreferences settings = context.getSharedPreferences(DEFAULT_FILE, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("wifionly", value);
		Logger.d(TAG,"saveWifiOnly "+value);
		editor.commit();
	}
}

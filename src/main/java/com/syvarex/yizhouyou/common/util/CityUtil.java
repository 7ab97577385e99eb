/*
 * Finds a city code by exact name in the local city database, checking hot cities before the full
 * list. The result goes to the single listener held by the shared instance. The lookup runs
 * synchronously on the calling thread, so the listener must be set before queryCodeByCityName is
 * called.
 */
package com.syvarex.yizhouyou.common.util;

import android.content.Context;

import com.syvarex.yizhouyou.home.bean.HomeCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按城市名查城市代码：从本地城市库（HomeCityDBHelper）中查，结果交给最后设置的OnGetCityCode；
 * 查不到时代码为空串
 */
public class CityUtil {

	private static CityUtil instance;

	private OnGetCityCode onGetCityCode;

	public interface OnGetCityCode {
		void onCode(String code);
	}

	public static synchronized CityUtil getInstance() {
		if (instance == null) {
			instance = new CityUtil();
		}
		return instance;
	}

	public void setOnGetCityCode(OnGetCityCode onGetCityCode) {
		this.onGetCityCode = onGetCityCode;
	}

	public void queryCodeByCityName(Context context, String cityName) {
		String code = "";
		try {
			HomeCityDBHelper dbHelper = new HomeCityDBHelper(context);
			List<HomeCity> citys = new ArrayList<HomeCity>();
			citys.addAll(dbHelper.queryHomeHotCitys());
			citys.addAll(dbHelper.queryHomeCitys());
			for (HomeCity city : citys) {
				if (city.name != null && city.name.equals(cityName)) {
					code = city.code;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (onGetCityCode != null) {
			// The listener is also called when nothing matched or the query threw, so it always
			// receives a value, which is the initial empty string in those cases.
			onGetCityCode.onCode(code);
		}
	}
}

/*
 * Reads airport, city, airline, meal, country-code, hotel and baggage data from the flight SQLite
 * database supplied by MySQLiteOpenHelper, and writes baggage status and custom trip rows. The
 * city, airport, country and airline readers first call getLocale, which turns an index stored in
 * default shared preferences into a language, and that language picks both the table and the name
 * columns read. Each reader walks its cursor row by row and matches columns by name. It then
 * builds City, AreaCode or AirLine beans, or code-to-name HashMaps. One instance holds a single
 * database handle from construction until closeDB, so closeDB must be the last call made on an
 * instance.
 */
package com.syvarex.yizhouyou.flight.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.syvarex.yizhouyou.common.util.LocaleUtils;
import com.syvarex.yizhouyou.common.util.MySQLiteOpenHelper;
import com.syvarex.yizhouyou.flight.bean.AirLine;
import com.syvarex.yizhouyou.flight.bean.AreaCode;
import com.syvarex.yizhouyou.flight.bean.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FlightDB {

	public static final String TAG = "FlightDB";

	private MySQLiteOpenHelper helper = null;
	/**
	 * Shared by every query and write in this class. It is obtained once in the constructor and
	 * closed only by closeDB.
	 */
	private SQLiteDatabase flight_db = null;
	
	/**
	 * Position in this array is the int stored under LocaleUtils.LOCALE_DEFAULT: 0 gives
	 * simplified Chinese and 1 gives traditional Chinese. Any other stored int is outside the two
	 * entries, and getLocale then throws ArrayIndexOutOfBoundsException.
	 */
	private Locale[] SUPPORT_LOCALES = { Locale.SIMPLIFIED_CHINESE,
			Locale.TRADITIONAL_CHINESE };
	
	private Context mContext;
	/**
	 * Read again on every getLocale call, so a language change takes effect on the next query
	 * without building a new FlightDB.
	 */
	private SharedPreferences sp;

	public FlightDB(Context context) {
		// The database is fetched once here; the context is kept only to reach the default shared
		// preferences.
		helper = new MySQLiteOpenHelper(context);
		flight_db = helper.getFlightDatabase();
		mContext = context;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
	}
	
	public Locale getLocale() {
		// Falls back to index 0 when nothing is stored, so an unset preference resolves to
		// simplified Chinese.
		int loc = sp.getInt(LocaleUtils.LOCALE_DEFAULT, 0);
		return SUPPORT_LOCALES[loc];
	}
	
	/**
	 * 查询香港的城市列表
	 */
	public HashMap<String, String> queryHkStatusCityMap() {

		// Maps the upper-cased airport code to the city name in the current language, across every
		// airport_home row. Example: a row with airPortName_code "abc" and cityName_sim "X", read
		// under simplified Chinese, yields the entry "ABC" → "X". When two rows share a code, put
		// replaces the earlier value, so the last row read wins.
		String table = "airport_home";
		String cityCode = null;
		String cityAirport = null;
		String citymeKey = null;
		// Picks the column that holds the city name for the current language; the code column is
		// the same for both languages.
		if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			citymeKey = "cityName_sim";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			citymeKey = "cityName_tra";
		}
		HashMap<String, String> city_map = new HashMap<String, String>();
		Cursor cursor = flight_db.query(table, null, null, null, null, null,
				null);
		// Rows are visited by absolute position from 0 to count-1. Within each row every column
		// name is compared, so the physical column order of the table does not matter.
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("airPortName_code")) {
					// Keys are upper case, so callers must look up with upper-case codes. The code
					// column must not be NULL, because toUpperCase is called on the value.
					cityCode = value.toUpperCase();
				} else if (key.equals(citymeKey)) {
					cityAirport = value;
				}
			}
			city_map.put(cityCode, cityAirport);
		}
		return city_map;
	}
	
	/**
	 * 查询香港的机场列表
	 */
	public HashMap<String, String> queryHkStatusAirportMap() {

		// Same walk as queryHkStatusCityMap, except the value is the airport-name column for the
		// current language, giving upper-case code → airport name.
		String table = "airport_home";
		String cityCode = null;
		String cityAirport = null;
		String airportNameKey = null;
		if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			airportNameKey = "airPartName";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			airportNameKey = "airPartName_tra";
		}
		HashMap<String, String> airpot_map = new HashMap<String, String>();
		Cursor cursor = flight_db.query(table, null, null, null, null, null,
				null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("airPortName_code")) {
					cityCode = value.toUpperCase();
				} else if (key.equals(airportNameKey)) {
					cityAirport = value;
				}
			}
			airpot_map.put(cityCode, cityAirport);
		}
		return airpot_map;
	}
	
	/**
	 * 查询香港的城市列表
	 */
	public ArrayList<City> queryHkStatusCityList() {
		
		// Returns two sections in one list. The first holds rows with status_order > 0 in
		// ascending status_order, marked type 1. The second holds every airport_home row in
		// city_pinyin order, marked type 0. A row with status_order 3 therefore appears twice,
		// once in each section.
		String table = "airport_home";
		String cityId = null;
		String cityName = null;
		String cityCode = null;
		String cityAirport = null;
		String cityJianPin = null;
		String cityQuanPin = null;
		String cityFirstLetter = null;
		int cityType = 0;

		ArrayList<City> cityList = new ArrayList<City>();
		String cityNameKey = null;
		String airportNameKey = null;
		// Only the city-name and airport-name columns follow the language. The code, pinyin and
		// English-name columns are shared.
		if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			cityNameKey = "cityName_sim";
			airportNameKey = "airPartName";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			cityNameKey = "cityName_tra";
			airportNameKey = "airPartName_tra";
		}
		String selection = "status_order > ?";
		// Rows whose status_order is 0, negative or NULL are left out of the first section; SQLite
		// treats a comparison with NULL as not true.
		String[] selectionArgs = new String[] { "0" };

		// 根据status_order升序获取status_order > 0的数据
		Cursor cursor = flight_db.query(table, null, selection, selectionArgs,
				null, null, "status_order asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				// The local variables are reassigned from every row, because each cursor row has
				// the same columns. A City is then built from the values just read.
				if (key.equals("serial")) {
					cityId = value;
				} else if (key.equals(cityNameKey)) {
					cityName = value;
				} else if (key.equals("airPortName_code")) {
					cityCode = value.toUpperCase();
				} else if (key.equals(airportNameKey)) {
					cityAirport = value;
				} else if (key.equals("city_pinyin")) {
					// city_pinyin fills both the jianpin field and the first letter. For example,
					// "beijing" gives "BEIJING" and "B". The value must be non-empty for
					// substring(0, 1) to succeed.
					cityJianPin = value.toUpperCase();
					cityFirstLetter = value.substring(0, 1).toUpperCase();
				} else if (key.equals("airPartName_en")) {
					// The English airport name is what fills the quanpin field in this list.
					cityQuanPin = value.toUpperCase();
				}
				// Assigned inside the column loop, so it is set once per column. The row ends up
				// as type 1 whenever the table has at least one column.
				cityType = 1;
			}
			City mCity = new City(cityId, cityName, cityCode, cityAirport,
					cityJianPin, cityQuanPin, cityFirstLetter, cityType);

			cityList.add(mCity);
		}
		
		// Closed before the variable is reused for the full listing below.
		cursor.close();

		// 根据city_pinyin升序获取所有数据
		cursor = flight_db.query(table, null, null, null, null, null,
				"city_pinyin asc");
		count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("serial")) {
					cityId = value;
				} else if (key.equals(cityNameKey)) {
					cityName = value;
				} else if (key.equals("airPortName_code")) {
					cityCode = value.toUpperCase();
				} else if (key.equals(airportNameKey)) {
					cityAirport = value;
				} else if (key.equals("city_pinyin")) {
					cityJianPin = value.toUpperCase();
					cityFirstLetter = value.substring(0, 1).toUpperCase();
				} else if (key.equals("airPartName_en")) {
					cityQuanPin = value.toUpperCase();
				}
				// Every row of the full listing is marked 0, including rows already listed above
				// as type 1.
				cityType = 0;
			}
			City mCity = new City(cityId, cityName, cityCode, cityAirport,
					cityJianPin, cityQuanPin, cityFirstLetter, cityType);

			cityList.add(mCity);
		}
		
		cursor.close();
		
		return cityList;
	}

	/**
	 * 查询香港所有机场列表
	 */
	public ArrayList<City> queryHkCityList() {

		// Uses the same two-section layout as queryHkStatusCityList, but reads the hx_airport
		// table for the current language. Here cityType is the row's hot_order value rather than a
		// fixed flag. The first section holds hot_order > 0 rows in ascending order; the second
		// holds all rows.
		String table = null;
		String cityId = null;
		String cityName = null;
		String cityNameEn = null;
		String cityCode = null;
		String cityAirport = null;
		String cityJianPin = null;
		String cityQuanPin = null;
		String cityFirstLetter = null;
		String cityCountry = null;
		int cityType = 0;

		ArrayList<City> cityList = new ArrayList<City>();

		// The English branch sorts its full section by airport name, while both Chinese branches
		// sort by jianpin.
		if (getLocale().equals(Locale.ENGLISH)) {
			table = "hx_airport_en";
			String selection = "hot_order > ?";
			String[] selectionArgs = new String[] { "0" };

			// 根据hot_order升序获取hot_order > 0的数据
			Cursor cursor = flight_db.query(table, null, selection,
					selectionArgs, null, null, "hot_order asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						// The English table has a single city column, so it fills both the display
						// name and the English name.
						cityName = value;
						cityNameEn = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						// Every row must hold integer text in hot_order, because Integer.parseInt
						// throws NumberFormatException on anything else, including NULL. Example:
						// hot_order "2" gives cityType 2, so a hot row carries the same positive
						// type in both sections.
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityNameEn, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType, cityCountry);

				cityList.add(mCity);
			}
			
			cursor.close();

			// 根据name升序获取所有数据
			cursor = flight_db.query(table, null, null, null, null, null,
					"name asc");
			count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
						cityNameEn = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityNameEn, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType, cityCountry);

				cityList.add(mCity);
			}
			
			cursor.close();
			
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			// Simplified Chinese reads hx_airport_zh_cn. It uses the same filter and orderings as
			// the traditional branch below.
			table = "hx_airport_zh_cn";
			String selection = "hot_order > ?";
			String[] selectionArgs = new String[] { "0" };

			// 根据hot_order升序获取hot_order > 0的数据
			Cursor cursor = flight_db.query(table, null, selection,
					selectionArgs, null, null, "hot_order asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
					} else if (key.equals("city_en")) {
						// The Chinese tables keep the English city name in a separate city_en
						// column.
						cityNameEn = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityNameEn, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType, cityCountry);

				cityList.add(mCity);
			}
			
			cursor.close();

			// 根据jianpin升序获取所有数据
			cursor = flight_db.query(table, null, null, null, null, null,
					"jianpin asc");
			count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
					} else if (key.equals("city_en")) {
						cityNameEn = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityNameEn, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType, cityCountry);

				cityList.add(mCity);
			}
			
			cursor.close();
			
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			// Traditional Chinese reads hx_airport_zh_tw with exactly the same columns and
			// orderings as the simplified branch.
			table = "hx_airport_zh_tw";
			String selection = "hot_order > ?";
			String[] selectionArgs = new String[] { "0" };

			// 根据hot_order升序获取hot_order > 0的数据
			Cursor cursor = flight_db.query(table, null, selection,
					selectionArgs, null, null, "hot_order asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
					} else if (key.equals("city_en")) {
						cityNameEn = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityNameEn, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType, cityCountry);

				cityList.add(mCity);
			}
			
			cursor.close();

			// 根据jianpin升序获取所有数据
			cursor = flight_db.query(table, null, null, null, null, null,
					"jianpin asc");
			count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
					} else if (key.equals("city_en")) {
						cityNameEn = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityNameEn, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType, cityCountry);

				cityList.add(mCity);
			}
			
			cursor.close();
		}

		return cityList;
	}
	
	/**
	 * 查询国内热门城市列表
	 */
	public ArrayList<City> queryHotInlandCityList() {
		// Lists InlandHotCity in AIRPORT_PINYIN order, each row typed 1 with false as the last
		// constructor argument. A fixed Hong Kong entry, typed 1 with true as the last argument,
		// is placed ahead of them.
		String table = null;
		String cityId = null;
		String cityName = null;
		String cityCode = null;
		String cityAirport = null;
		String cityJianPin = null;
		String cityQuanPin = null;
		String cityFirstLetter = null;
		String cityCountry = null;
		int cityType = 0;

		ArrayList<City> cityList = new ArrayList<City>();

		// The English and traditional Chinese branches read the _TW name columns and build their
		// Hong Kong entry in traditional characters. Simplified Chinese reads the plain columns.
		if (getLocale().equals(Locale.ENGLISH)) {
			table = "InlandHotCity";

			// 根据AIRPORT_PINYIN升序获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					"AIRPORT_PINYIN asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				// The Hong Kong entry is added while handling row 0. It therefore appears only
				// when the table has at least one row, and an empty table yields an empty list.
				if (i == 0) {
					City mCity = new City("25", "香港", "HKG", "香港國際機場", "XG",
							"XIANGGANG", "X", 1, "中國", true);
					cityList.add(mCity);
				}
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("ID")) {
						cityId = value;
					} else if (key.equals("AIRPORT_CITY_TW")) {
						cityName = value;
					} else if (key.equals("AIRPORT_CODE")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("AIRPORT_FULL_NAME_TW")) {
						cityAirport = value;
					} else if (key.equals("AIRPORT_SZM")) {
						// AIRPORT_SZM supplies the jianpin and first letter, and AIRPORT_PINYIN
						// supplies the quanpin. For example, an AIRPORT_SZM of "bj" gives "BJ" and
						// "B".
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("AIRPORT_PINYIN")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("COUNTRY")) {
						cityCountry = value;
					}
					cityType = 1;
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, false);

				cityList.add(mCity);
			}

			cursor.close();
			
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "InlandHotCity";

			// 根据AIRPORT_PINYIN升序获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					"AIRPORT_PINYIN asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					City mCity = new City("25", "香港", "HKG", "香港国际机场", "XG",
							"XIANGGANG", "X", 1, "中国", true);
					cityList.add(mCity);
				}
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("ID")) {
						cityId = value;
					} else if (key.equals("AIRPORT_CITY")) {
						cityName = value;
					} else if (key.equals("AIRPORT_CODE")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("AIRPORT_FULL_NAME")) {
						cityAirport = value;
					} else if (key.equals("AIRPORT_SZM")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("AIRPORT_PINYIN")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("COUNTRY")) {
						cityCountry = value;
					}
					cityType = 1;
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, false);

				cityList.add(mCity);
			}

			cursor.close();
			
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "InlandHotCity";

			// 根据AIRPORT_PINYIN升序获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					"AIRPORT_PINYIN asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					City mCity = new City("25", "香港", "HKG", "香港國際機場", "XG",
							"XIANGGANG", "X", 1, "中國", true);
					cityList.add(mCity);
				}
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("ID")) {
						cityId = value;
					} else if (key.equals("AIRPORT_CITY_TW")) {
						cityName = value;
					} else if (key.equals("AIRPORT_CODE")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("AIRPORT_FULL_NAME_TW")) {
						cityAirport = value;
					} else if (key.equals("AIRPORT_SZM")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("AIRPORT_PINYIN")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("COUNTRY")) {
						cityCountry = value;
					}
					cityType = 1;
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, false);

				cityList.add(mCity);
			}

			cursor.close();
		}
		return cityList;
	}
	
	/**
	 * 查询国内城市列表
	 */
	public ArrayList<City> queryInlandCityList() {
		// Works the same way as queryHotInlandCityList, but reads InlandCity and types every
		// database row 0. The leading Hong Kong entry still carries type 1.
		String table = null;
		String cityId = null;
		String cityName = null;
		String cityCode = null;
		String cityAirport = null;
		String cityJianPin = null;
		String cityQuanPin = null;
		String cityFirstLetter = null;
		String cityCountry = null;
		int cityType = 0;

		ArrayList<City> cityList = new ArrayList<City>();

		if (getLocale().equals(Locale.ENGLISH)) {
			table = "InlandCity";

			// 根据AIRPORT_PINYIN升序获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					"AIRPORT_PINYIN asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					City mCity = new City("25", "香港", "HKG", "香港國際機場", "XG",
							"XIANGGANG", "X", 1, "中國", true);
					cityList.add(mCity);
				}
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("ID")) {
						cityId = value;
					} else if (key.equals("AIRPORT_CITY_TW")) {
						cityName = value;
					} else if (key.equals("AIRPORT_CODE")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("AIRPORT_FULL_NAME_TW")) {
						cityAirport = value;
					} else if (key.equals("AIRPORT_SZM")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("AIRPORT_PINYIN")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("COUNTRY")) {
						cityCountry = value;
					}
					// Type 0 keeps these rows apart from the hot list, whose rows are typed 1.
					cityType = 0;
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, false);

				cityList.add(mCity);
			}

			cursor.close();
			
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "InlandCity";

			// 根据AIRPORT_PINYIN升序获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					"AIRPORT_PINYIN asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					City mCity = new City("25", "香港", "HKG", "香港国际机场", "XG",
							"XIANGGANG", "X", 1, "中国", true);
					cityList.add(mCity);
				}
				cursor.moveToPosition(i);
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("ID")) {
						cityId = value;
					} else if (key.equals("AIRPORT_CITY")) {
						cityName = value;
					} else if (key.equals("AIRPORT_CODE")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("AIRPORT_FULL_NAME")) {
						cityAirport = value;
					} else if (key.equals("AIRPORT_SZM")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("AIRPORT_PINYIN")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("COUNTRY")) {
						cityCountry = value;
					}
					cityType = 0;
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, false);

				cityList.add(mCity);
			}

			cursor.close();
			
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "InlandCity";

			// 根据AIRPORT_PINYIN升序获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					"AIRPORT_PINYIN asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					City mCity = new City("25", "香港", "HKG", "香港國際機場", "XG",
							"XIANGGANG", "X", 1, "中國", true);
					cityList.add(mCity);
				}
				cursor.moveToPosition(i);
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("ID")) {
						cityId = value;
					} else if (key.equals("AIRPORT_CITY_TW")) {
						cityName = value;
					} else if (key.equals("AIRPORT_CODE")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("AIRPORT_FULL_NAME_TW")) {
						cityAirport = value;
					} else if (key.equals("AIRPORT_SZM")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("AIRPORT_PINYIN")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("COUNTRY")) {
						cityCountry = value;
					}
					cityType = 0;
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, false);

				cityList.add(mCity);
			}

			cursor.close();
		}

		return cityList;
	}
	
	/**
	 * 查询所有城市列表
	 */
	public ArrayList<City> queryCityList() {

		// Lists every row of the hx_airport table for the current language. There is no ORDER BY,
		// so row order is whatever SQLite returns. Each City takes hot_order as its type and true
		// as its last constructor argument.
		String table = null;
		String cityId = null;
		String cityName = null;
		String cityCode = null;
		String cityAirport = null;
		String cityJianPin = null;
		String cityQuanPin = null;
		String cityFirstLetter = null;
		String cityCountry = null;
		int cityType = 0;

		ArrayList<City> cityList = new ArrayList<City>();

		if (getLocale().equals(Locale.ENGLISH)) {
			table = "hx_airport_en";

			// 获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					null);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						// In the English table the airport-name column also fills jianpin and the
						// first letter; any jianpin column is ignored in this branch. For example,
						// name "Abc Airport" gives "ABC AIRPORT" and "A".
						cityAirport = value;
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, true);

				cityList.add(mCity);
			}

			cursor.close();
			
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			// The Chinese branches read jianpin from its own column.
			table = "hx_airport_zh_cn";

			// 获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					null);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, true);

				cityList.add(mCity);
			}

			cursor.close();
			
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "hx_airport_zh_tw";

			// 获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null, null,
					null);
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("_id")) {
						cityId = value;
					} else if (key.equals("city")) {
						cityName = value;
					} else if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("name")) {
						cityAirport = value;
					} else if (key.equals("jianpin")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("quanpin")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("country")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				City mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry, true);

				cityList.add(mCity);
			}

			cursor.close();
		}

		return cityList;
	}

	/**
	 * 获取机场代码与机场名称的对应表（英文时为城市名）
	 */
	public HashMap<String, String> queryAirportMap() {

		// Maps upper-case code to airport name, or to city name under English, from the hx_airport
		// table for the current language. The HashMap does not keep the jianpin ordering; that
		// ordering only decides which row wins when two share a code, the later one replacing the
		// earlier.
		String table = "hx_airport_zh_cn";
		String airportNameKey = "name";
		String cityCode = null;
		String cityAirport = null;

		// The defaults above match simplified Chinese; the English branch also switches the value
		// column to city.
		if (getLocale().equals(Locale.ENGLISH)) {
			table = "hx_airport_en";
			airportNameKey = "city";
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "hx_airport_zh_cn";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "hx_airport_zh_tw";
		}
		HashMap<String, String> airpot_map = new HashMap<String, String>();

		// 根据jianpin升序获取所有数据
		Cursor cursor = flight_db.query(table, null, null, null, null, null,
				"jianpin asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("code")) {
					cityCode = value.toUpperCase();
				} else if (key.equals(airportNameKey)) {
					cityAirport = value;
				}
			}
			airpot_map.put(cityCode, cityAirport);
		}
		return airpot_map;
	}
	
	/**
	 * 获取国内机场代码与机场名称的对应表 国内城市+国内热门城市
	 */
	public HashMap<String, String> queryInlandAirportMap() {

		// For Chinese locales, merges InlandCity and then InlandHotCity into one code → full
		// airport name map. A code found in both tables ends with the InlandHotCity value because
		// that table is written second. Under English, the whole of hx_airport_en is mapped code →
		// city and the method stops there.
		String table = "InlandCity";
		String codeColumnName = "AIRPORT_CODE";
		String airportColumnName = "AIRPORT_FULL_NAME";
		String cityCode = null;
		String cityAirport = null;

		if (getLocale().equals(Locale.ENGLISH)) {
			table = "hx_airport_en";
			HashMap<String, String> airpot_map = new HashMap<String, String>();

			// 根据jianpin升序获取所有数据
			Cursor cursor = flight_db.query(table, null, null, null, null,
					null, "jianpin asc");
			int count = cursor.getCount();
			for (int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("code")) {
						cityCode = value.toUpperCase();
					} else if (key.equals("city")) {
						cityAirport = value;
					}
				}
				airpot_map.put(cityCode, cityAirport);
			}
			// Returns early, so the two-table merge below runs only for the Chinese locales.
			return airpot_map;
			
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "InlandCity";
			codeColumnName = "AIRPORT_CODE";
			airportColumnName = "AIRPORT_FULL_NAME";
			
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "InlandCity";
			codeColumnName = "AIRPORT_CODE";
			// Traditional Chinese differs only in reading the _TW airport-name column.
			airportColumnName = "AIRPORT_FULL_NAME_TW";
		}
		HashMap<String, String> airpot_map = new HashMap<String, String>();

		// First pass over InlandCity, with no ORDER BY. Because the result is a map, row order
		// matters only for duplicate codes within the table.
		Cursor cursor = flight_db.query(table, null, null, null, null, null,
				null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals(codeColumnName)) {
					cityCode = value.toUpperCase();
				} else if (key.equals(airportColumnName)) {
					cityAirport = value;
				}
			}
			airpot_map.put(cityCode, cityAirport);
		}
		
		// The column names for InlandHotCity match those used for InlandCity, so only the table
		// changes for the second pass.
		if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "InlandHotCity";
			codeColumnName = "AIRPORT_CODE";
			airportColumnName = "AIRPORT_FULL_NAME";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "InlandHotCity";
			codeColumnName = "AIRPORT_CODE";
			airportColumnName = "AIRPORT_FULL_NAME_TW";
		}
		
		// The second pass writes into the same map, overriding InlandCity entries that share a
		// code.
		cursor = flight_db.query(table, null, null, null, null, null,
				null);
		count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals(codeColumnName)) {
					cityCode = value.toUpperCase();
				} else if (key.equals(airportColumnName)) {
					cityAirport = value;
				}
			}
			airpot_map.put(cityCode, cityAirport);
		}
		return airpot_map;
	}

	/**
	 * 获取机场代码与城市名称的对应表
	 */
	public HashMap<String, String> queryCityMap() {

		// Maps upper-case code → city column from the hx_airport table for the current language.
		// As in queryAirportMap, the jianpin ordering only decides which duplicate code wins.
		String table = "hx_airport_zh_cn";
		String cityCode = null;
		String cityName = null;

		if (getLocale().equals(Locale.ENGLISH)) {
			table = "hx_airport_en";
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "hx_airport_zh_cn";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "hx_airport_zh_tw";
		}
		HashMap<String, String> airpot_map = new HashMap<String, String>();

		// 根据jianpin升序获取所有数据
		Cursor cursor = flight_db.query(table, null, null, null, null, null,
				"jianpin asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("code")) {
					cityCode = value.toUpperCase();
				} else if (key.equals("city")) {
					cityName = value;
				}
			}
			airpot_map.put(cityCode, cityName);
		}
		return airpot_map;
	}
	
	/**
	 * 获取机场代码与城市名称的对应表 国内+国内热门城市
	 */
	public HashMap<String, String> queryInlandCityMap() {

		// Builds a code → city name map. Chinese locales merge InlandCity and then InlandHotCity,
		// so later rows override earlier ones that share a code. English reads hx_airport_en only.
		String table = null;
		String codeColumnName = "AIRPORT_CODE";
		String cityColumnName = "AIRPORT_CITY";
		String cityCode = null;
		String cityName = null;
		HashMap<String, String> airpot_map = new HashMap<String, String>();

		Cursor cursor = null;

		if (getLocale().equals(Locale.ENGLISH)) {
			table = "hx_airport_en";

			// 根据jianpin升序获取所有数据
			cursor = flight_db.query(table, null, null, null, null, null,
					"jianpin asc");
			// The column names are set after the query because they are used only by the loop
			// below.
			codeColumnName = "code";
			cityColumnName = "city";
		} else if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "InlandCity";
			cursor = flight_db.query(table, null, null, null, null, null, null);
			codeColumnName = "AIRPORT_CODE";
			cityColumnName = "AIRPORT_CITY";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "InlandCity";
			cursor = flight_db.query(table, null, null, null, null, null, null);
			codeColumnName = "AIRPORT_CODE";
			cityColumnName = "AIRPORT_CITY_TW";
		}
		
		// cursor has been assigned by whichever locale branch ran above.
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals(codeColumnName)) {
					cityCode = value.toUpperCase();
				} else if (key.equals(cityColumnName)) {
					cityName = value;
				}
			}
			airpot_map.put(cityCode, cityName);
		}
		
		// For Chinese locales a fresh query on InlandHotCity replaces cursor, and its rows
		// override InlandCity entries with the same code.
		if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			table = "InlandHotCity";
			cursor = flight_db.query(table, null, null, null, null, null, null);
			codeColumnName = "AIRPORT_CODE";
			cityColumnName = "AIRPORT_CITY";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "InlandHotCity";
			cursor = flight_db.query(table, null, null, null, null, null, null);
			codeColumnName = "AIRPORT_CODE";
			cityColumnName = "AIRPORT_CITY_TW";
		}

		// Under English, cursor is still the hx_airport_en cursor. moveToPosition re-reads its
		// rows and the puts repeat the same pairs, so the map ends the same.
		count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals(codeColumnName)) {
					cityCode = value.toUpperCase();
				} else if (key.equals(cityColumnName)) {
					cityName = value;
				}
			}
			airpot_map.put(cityCode, cityName);
		}
		return airpot_map;
	}

	/**
	 * 查询所有机餐列表
	 */
	public HashMap<String, String> queryMealMap() {
		// Maps meal code → sc_name across every special_meal_code_list row. Codes are kept exactly
		// as stored, not upper-cased, and a repeated code keeps the last row's name.
		HashMap<String, String> mealMap = new HashMap<String, String>();
		String table = "special_meal_code_list";
		String code = null;
		String sc_name = null;

		// 获取所有数据
		Cursor cursor = flight_db
				.query(table, null, null, null, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("code")) {
					code = value;
				} else if (key.equals("sc_name")) {
					sc_name = value;
				}
			}
			mealMap.put(code, sc_name);
		}
		
		cursor.close();
		return mealMap;
	}

	/**
	 * 查询行李列表 全部
	 */
	public ArrayList<HashMap<String, String>> querySuitcaseList(String pid) {
		// Returns one map per suitcase row whose pid equals the argument, in _id order, and each
		// map holds only the name key. A pid with no rows yields an empty list.
		ArrayList<HashMap<String, String>> contents = new ArrayList<HashMap<String, String>>();
		String table = "suitcase";
		String selection = "pid = ?";
		// pid is bound as a parameter rather than placed in the SQL text. It must not be null,
		// because SQLite bind arguments here reject null.
		String[] selectionArgs = new String[] { pid };

		Cursor cursor = flight_db.query(table, null, selection, selectionArgs,
				null, null, "_id asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			HashMap<String, String> item = new HashMap<String, String>();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("name")) {
					item.put("name", value);
				}
			}
			contents.add(item);
		}
		cursor.close();
		return contents;
	}
	
	/**
	 * 查询行李列表 逐层
	 */
	public ArrayList<ArrayList<HashMap<String, String>>> querySuitcaseNestList() {
		// Builds a two-level list. The outer level follows rows with pid "0" in _id order, and
		// each entry is the list of that row's direct children (pid equal to its _id), also in _id
		// order. The parent rows' own fields are not returned; only position ties a child list to
		// its parent. Example: parents with _id 1 and 4 give index 0 = children of 1 and index 1 =
		// children of 4.
		ArrayList<ArrayList<HashMap<String, String>>> contents = new ArrayList<ArrayList<HashMap<String, String>>>();
		String table = "suitcase";
		String selection = "pid = ?";
		String[] selectionArgs = new String[] { "0" };

		Cursor cursor = flight_db.query(table, null, selection, selectionArgs,
				null, null, "_id asc");
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			// Starts empty for each parent and is replaced by that row's _id before the child
			// query.
			String id = "";
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("_id")) {
					id = value;
				}
			}

			String nest_selection = "pid = ?";
			String[] nest_selectionArgs = new String[] { id };

			ArrayList<HashMap<String, String>> nestList = new ArrayList<HashMap<String, String>>();
			// One child query runs per parent row, so n parents cost n+1 queries. A parent with no
			// children still gets an empty list, keeping indices aligned.
			Cursor nest_cursor = flight_db.query(table, null, nest_selection,
					nest_selectionArgs, null, null, "_id asc");
			final int nest_count = nest_cursor.getCount();
			for (int nest_i = 0; nest_i < nest_count; nest_i++) {
				nest_cursor.moveToPosition(nest_i);
				HashMap<String, String> item = new HashMap<String, String>();
				for (int j = 0; j < nest_cursor.getColumnCount(); j++) {
					String key = nest_cursor.getColumnName(j);
					String value = nest_cursor.getString(j);
					if (key.equals("name")) {
						item.put("name", value);
					} else if (key.equals("_id")) {
						// The _id column is exposed under the key "id"; this is the value
						// updateSuitcaseNestList expects as its id.
						item.put("id", value);
					} else if (key.equals("status")) {
						item.put("status", value);
					} else if (key.equals("flag")) {
						item.put("flag", value);
					} else if (key.equals("path")) {
						item.put("path", value);
					}
				}
				nestList.add(item);
			}
			contents.add(nestList);
			// The child cursor is closed after each parent, so at most two cursors are open at
			// once.
			nest_cursor.close();
		}
		cursor.close();
		return contents;
	}
	
	/**
	 * 修改行李状态
	 */
	public int updateSuitcaseNestList(String id, String status, String flag, String path) {
		// Only non-null arguments are written, so null leaves that column unchanged. If all three
		// are null the values are empty, and SQLiteDatabase.update throws
		// IllegalArgumentException. The return value is the number of rows whose _id matched,
		// which is 0 when none did.
		ContentValues cv = new ContentValues();
		if (status != null) {
			cv.put("status", status);
		}
		if (flag != null) {
			cv.put("flag", flag);
		}
		if (path != null) {
			cv.put("path", path);
		}
		return flight_db.update("suitcase", cv, "_id = ?", new String[] {id});
	}
	
	/**
	 * 统计行李列表
	 */
	public int countSuitcase() {
		// Counts every suitcase row at all levels, parents and children together.
		Cursor cursor = flight_db.query("suitcase", null, null, null, null, null, null);
		return cursor.getCount();
	}

	/**
	 * 保存客户定制行程信息
	 */
	public void insertCustomTrip(String email, String date, String content) {
		// SQLiteDatabase.insert returns -1 on failure instead of throwing. That result is
		// discarded here, so the caller cannot tell whether the row was saved.
		ContentValues values = new ContentValues();
		values.put("email", email);
		values.put("date", date);
		values.put("content", content);
		flight_db.insert("custom_trip", null, values);
	}

	public String selectEnNameFromHotel(String cityName) {
		// Reads only cityEName for hotel rows whose cityName matches exactly. With several matches
		// the last row read wins, and with none the result is null. cityName must not be null
		// because it is bound as an argument.
		String enName = null;
		String table = "hotel";

		// 根据cityName查询hotel表数据
		Cursor cursor = flight_db.query(table, new String[] { "cityEName" },
				"cityName=?", new String[] { cityName }, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("cityEName")) {
					enName = value;
				}
			}
		}
		cursor.close();
		return enName;
	}
	
	/**
	 * @Description 关闭数据库
	 */
	public void closeDB() {
		// Closes only the database handle, not the helper. After this, any query method on this
		// instance would run against a closed database, so this call ends the instance's use.
		if (flight_db.isOpen()) {
			flight_db.close();
		}
	}
	
	/**
	 * 
	 * @Description 根据城市名查询城市
	 * @param cityName
	 * @return 查到的城市，未找到时为null
	 */
	public City queryCityByName(String cityName) {

		// Searches first in an hx_airport table. If that finds nothing, or finds a row with an
		// empty city name, it searches InlandCity using the locale's city column. Only the first
		// matching row is used, and null means neither table matched. cityName must be non-null,
		// since equalsIgnoreCase is called on it.
		String cityId = null;
		String cityCode = null;
		String cityAirport = null;
		String cityJianPin = null;
		String cityQuanPin = null;
		String cityFirstLetter = null;
		String cityCountry = null;
		int cityType = 0;

		City mCity = null;
		
		// The bare name 上海 is replaced by 上海虹桥 before either lookup, so a search for that city
		// resolves to the row stored under the longer name.
		if (cityName.equalsIgnoreCase("上海")) {
			cityName = "上海虹桥";
		}
		
		String table = "hx_airport_zh_cn";
		String inland_city = "AIRPORT_CITY";
		String inland_airport = "AIRPORT_FULL_NAME";
		// English and simplified Chinese both use hx_airport_zh_cn and the plain inland columns.
		// Only traditional Chinese switches to the _tw table and the _TW columns.
		if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			table = "hx_airport_zh_tw";
			inland_city = "AIRPORT_CITY_TW";
			inland_airport = "AIRPORT_FULL_NAME_TW";
		}
		
		int count;
		// 根据cityName查询hx_airport表
		Cursor cursor = flight_db.query(table, null, "city=?",
				new String[] { cityName }, null, null, null);
		count = cursor.getCount();
		// Writes the match count to standard output.
		System.out.println("count1："+count);
		if (count > 0) {
			cursor.moveToPosition(0);
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("_id")) {
					cityId = value;
				} else if (key.equals("city")) {
					// The stored spelling from the row replaces the argument and is what the
					// returned City carries.
					cityName = value;
				} else if (key.equals("code")) {
					cityCode = value.toUpperCase();
				} else if (key.equals("name")) {
					cityAirport = value;
				} else if (key.equals("jianpin")) {
					cityJianPin = value.toUpperCase();
					cityFirstLetter = value.substring(0, 1).toUpperCase();
				} else if (key.equals("quanpin")) {
					cityQuanPin = value.toUpperCase();
				} else if (key.equals("country")) {
					cityCountry = value;
				} else if (key.equals("hot_order")) {
					cityType = Integer.parseInt(value);
				}
			}
			mCity = new City(cityId, cityName, cityCode, cityAirport,
					cityJianPin, cityQuanPin, cityFirstLetter, cityType,
					cityCountry);
		}

		// The fallback runs when the first table matched nothing, or matched a row whose city name
		// is null or empty.
		if (mCity == null || mCity.cityName == null || mCity.cityName.equals("")) {
			table = "InlandCity";
			// 根据cityName查询InlandCity表
			cursor = flight_db.query(table, null, inland_city + "=?",
					new String[] { cityName }, null, null, null);
			count = cursor.getCount();
			System.out.println("count2："+count);
			if (count > 0) {
				cursor.moveToPosition(0);
				for (int j = 0; j < cursor.getColumnCount(); j++) {
					String key = cursor.getColumnName(j);
					String value = cursor.getString(j);
					if (key.equals("ID")) {
						cityId = value;
					} else if (key.equals(inland_city)) {
						// inland_city is both the search column and the source of the returned
						// name, so the stored spelling comes back in the current language.
						cityName = value;
					} else if (key.equals("AIRPORT_CODE")) {
						cityCode = value.toUpperCase();
					} else if (key.equals(inland_airport)) {
						cityAirport = value;
					} else if (key.equals("AIRPORT_SZM")) {
						cityJianPin = value.toUpperCase();
						cityFirstLetter = value.substring(0, 1).toUpperCase();
					} else if (key.equals("AIRPORT_PINYIN")) {
						cityQuanPin = value.toUpperCase();
					} else if (key.equals("COUNTRY")) {
						cityCountry = value;
					} else if (key.equals("hot_order")) {
						cityType = Integer.parseInt(value);
					}
				}
				mCity = new City(cityId, cityName, cityCode, cityAirport,
						cityJianPin, cityQuanPin, cityFirstLetter, cityType,
						cityCountry);
			}
		}

		cursor.close();
		return mCity;
	}
	
	/**
	 * 获得电话国家区号列表
	 */
	public ArrayList<AreaCode> queryHkAreaCodeList() {

		// Returns every country_code row as an AreaCode whose country is the name column for the
		// current language. The English and traditional names are attached as separate fields for
		// every row, whatever the locale.
		String table = "country_code";
		String country = null;
		String country_code = null;
		String firstLetter = null;
		String phone = null;
		String time = null;
		String country_en = null;
		String country_tw = null;

		ArrayList<AreaCode> areaCodeList = new ArrayList<AreaCode>();

		// 获取所有数据
		Cursor cursor = flight_db
				.query(table, null, null, null, null, null, null);
		int count = cursor.getCount();
		// Read once, because every row of a cursor has the same columns.
		int columnCount = cursor.getColumnCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			for (int j = 0; j < columnCount; j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("country_en")) {
					country_en = value;
					// The locale is re-read from preferences for each of these columns on each
					// row.
					if (getLocale().equals(Locale.ENGLISH)) {
						country = value;
					}
				} else if (key.equals("country_tw")) {
					country_tw = value;
					if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
						country = value;
					}
				} else if (key.equals("country_cn")) {
					if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
						country = value;
					}
				} else if (key.equals("country_code")) {
					country_code = value;
				} else if (key.equals("first_letter")) {
					firstLetter = value;
				} else if (key.equals("phone")) {
					phone = value;
				} else if (key.equals("time")) {
					time = value;
				}
			}
			// country_en and country_tw are set directly on the object after construction.
			AreaCode areaCode = new AreaCode(country, country_code, firstLetter, phone, time);
			areaCode.country_en = country_en;
			areaCode.country_tw = country_tw;
			areaCodeList.add(areaCode);
		}
		
		cursor.close();
		return areaCodeList;
	}
	
	public String getCountryNmaeByCode(String code) {
		// Reloads the whole area-code list on every call. It returns the localized country of the
		// first entry whose country_code equals code, ignoring case. A null or empty code, or one
		// with no match, is returned unchanged; an unknown "zz" returns "zz".
		if (!TextUtils.isEmpty(code)) {
			ArrayList<AreaCode> areaCodes = queryHkAreaCodeList();
			for (AreaCode areaCode : areaCodes) {
				if (code.equalsIgnoreCase(areaCode.getCountry_code())) {
					return areaCode.getCountry();
				}
			}
		}
		return code;
	}
	
	/**
	 * 获得航空公司列表
	 */
	public ArrayList<AirLine> queryAirLineList() {
		// Returns one AirLine per airline row, carrying its code and a localized name. Simplified
		// Chinese reads the name column, while traditional Chinese and English both read name_tw.
		ArrayList<AirLine> airLineList = new ArrayList<AirLine>();
		String table = "airline";
		String airlineKey = "name";
		if (getLocale().equals(Locale.SIMPLIFIED_CHINESE)) {
			airlineKey = "name";
		} else if (getLocale().equals(Locale.TRADITIONAL_CHINESE)) {
			airlineKey = "name_tw";
		} else if (getLocale().equals(Locale.ENGLISH)) {
			airlineKey = "name_tw";
		}
		
		// 获取所有数据
		Cursor cursor = flight_db
				.query(table, null, null, null, null, null, null);
		int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			// A new AirLine is made for each row. Its code and name are assigned only when the
			// matching column is present in the cursor.
			AirLine airline = new AirLine();
			for (int j = 0; j < cursor.getColumnCount(); j++) {
				String key = cursor.getColumnName(j);
				String value = cursor.getString(j);
				if (key.equals("code")) {
					airline.code = value;
				} else if (key.equals(airlineKey)) {
					airline.name = value;
				}
			}
			airLineList.add(airline);
		}
		
		cursor.close();
		
		return airLineList;
	}
}

/*
 * Reads home-city rows from a SQLite file named citys.db for the city picker. getHomeCityDB uses
 * external storage when FileHelper.checkSDCard() is true and the app cache directory otherwise.
 * When no file exists at that path, it opens whatever FileHelper.readFileFromRaw returns instead.
 * Each public query opens its own handle, walks a cursor, and closes both before returning, so no
 * connection stays open between calls. Rows are mapped to HomeCity by column position, so the
 * table's column order must not change.
 */
package com.syvarex.yizhouyou.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.bean.HomeCity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeCityDBHelper {

	/**
	 * Used for the cache directory, the raw resource copy and the hot-city label string.
	 */
	private Context context;
	private static final String TABLE_NAME = "HomeCity";
	
	public HomeCityDBHelper(Context context) {
		super();
		this.context = context;
	}


	/**
	 * 打开城市数据库，本地不存在时从raw资源中读取
	 */
	private SQLiteDatabase getHomeCityDB(){
		File homecityfile = null;
		String dbfile = "citys.db";
		if(FileHelper.checkSDCard()){
			dbfile = Environment.getExternalStorageDirectory() + File.separator + dbfile;
		}else{
			dbfile = context.getCacheDir().getAbsolutePath() + File.separator + dbfile;
		}
			
		homecityfile = new File(dbfile);
		// An existing file at the chosen path is opened as it is; only a missing file triggers the
		// raw-resource fallback.
		if(!homecityfile.exists()){
			homecityfile = FileHelper.readFileFromRaw(context, "citys.db");
		}
		return SQLiteDatabase.openOrCreateDatabase(homecityfile, null);
	}
	
	public String isHotCity(String cityName){
		SQLiteDatabase database = getHomeCityDB();
		// String.valueOf turns a null cityName into the text "null", so the query then looks for a
		// city with that literal name instead of binding SQL NULL.
		Cursor cursor = database.rawQuery("select * from HomeCity where name=?", new String[]{String.valueOf(cityName)});
		String ishot = "0";
		// Each row overwrites ishot, so with duplicate names the last row's column 6 wins; with no
		// match the default "0" is returned.
		while(cursor.moveToNext()){
			ishot = cursor.getString(6);
		}
		cursor.close();
		database.close();
		return ishot;
	}
	public List<HomeCity> queryHomeCitys(){
		List<HomeCity> homeCityList = new ArrayList<HomeCity>();
		SQLiteDatabase database = getHomeCityDB();
		Cursor cursor = database.rawQuery("select * from HomeCity where ishot=0", null);
		while(cursor.moveToNext()){
			// The group letter is the first character of column 4 after trimming and uppercasing,
			// e.g. " beijing" gives "B"; an empty column 4 makes substring throw.
			HomeCity homeCity = new HomeCity(cursor.getInt(0),cursor.getString(1),cursor.getString(2),
					cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),
					cursor.getString(4).trim().substring(0, 1).toUpperCase());
			homeCityList.add(homeCity);
		}
		cursor.close();
		database.close();
		return homeCityList;
	}
	
	public List<HomeCity> queryHomeHotCitys(){
		List<HomeCity> homeCityList = new ArrayList<HomeCity>();
		SQLiteDatabase database = getHomeCityDB();
		Cursor cursor = database.rawQuery("select * from HomeCity where ishot=1", null);
		while(cursor.moveToNext()){
			// Every hot city gets the localized schedule_hot text as its group label instead of a
			// letter, so all hot cities fall under one heading.
			HomeCity homeCity = new HomeCity(cursor.getInt(0),cursor.getString(1),cursor.getString(2),
					cursor.getString(3),cursor.getString(4),cursor.getString(5),cursor.getString(6),
					context.getString(R.string.schedule_hot));
			homeCityList.add(homeCity);
		}
		cursor.close();
		database.close();
		return homeCityList;
	}
	
}

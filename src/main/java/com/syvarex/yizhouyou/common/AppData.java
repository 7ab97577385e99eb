/*
 * Holds app-wide state shared by all screens. Plain static fields cover the selected city,
 * location, hotel search settings and push channel. Getter and setter pairs backed by the user
 * SharedPreferences file cover the card id, the logged-in user, the last login, and the names,
 * phones and ids typed into ticket and hotel booking forms. The string preference getters return
 * an empty string when a key is absent, and every preference write commits synchronously. Static
 * fields last only as long as the process, while preference values persist.
 */
package com.syvarex.yizhouyou.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.syvarex.yizhouyou.entity.ActivityTitle;
import com.syvarex.yizhouyou.entity.HotelDay;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.util.Logger;

/**
 * 项目的所有页面的数据缓存，只有基本数据，如option，list，对象等数据
 */
//用来缓存与app有关数据的类，appdata是整个项目的公共缓存，如果涉及某一页面数据，应该单独开辟空间用来缓存
public class AppData {
	
	private static final String TAG = AppData.class.getSimpleName();
	
	/** 推送的channel id */
	private static String channelId = "";
	/** 用户的card id */
	private static String cardid;
	/** 用户的手机号码 */
	private static String userPhone;

	/** 是否是拍照上传的图片 */
	public static boolean isTakePhoto = false;

	/** 当前城市 */
	private static String cityId = "1";
	/** 当前城市 */
	private static String cityName = "北京";

	/** 当前定位信息 */
	public static String locationStr;

	/** 定位的 */
	public static double lng;
	/**
	 * lng, lat and locCityName have no setters; callers write them directly.
	 */
	public static double lat;
	public static String locCityName;

	/***************************************************************************
	 ** 酒店界面成员
	 */
	public static String hotelCityId = "1";
	/**
	 * Hotel screens keep their own city, separate from cityId and cityName, with the same 1 and 北京
	 * defaults.
	 */
	public static String hotelCityName = "北京";
	public static int hotelType = 0;

	/**
	 * Set by ThematicElementsActivity before it starts HotelActivity, to pass a search keyword.
	 */
	public static String hotelSearchWord = "";
	/**
	 * Both days start as fresh HotelDay objects, so they are non-null until reassigned.
	 */
	public static HotelDay hotelFirstDay = new HotelDay();
	public static HotelDay hotelLastDay = new HotelDay();
	public static ActivityTitle title;

	/**
	 * Re-reads the preference on each call and overwrites the static copy; returns an empty string
	 * when no card id was saved.
	 */
	public static String getCardid(Context context) {
		cardid = context.getSharedPreferences("user",
				Context.MODE_MULTI_PROCESS).getString("cardid", "");
		return cardid;
	}

	public static void setCardid(Context context,String cardid) {
		AppData.cardid = cardid;
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("cardid", cardid);
		editor.commit();
	}

	public static String getUserPhone() {
		return userPhone;
	}

	public static void setUserPhone(String userPhone) {
		AppData.userPhone = userPhone;
	}

	/**
	 * Null and 010 both come back as 1, so setCityId("010") followed by getCityId() yields 1; any
	 * other id is returned unchanged.
	 */
	public static String getCityId() {
		// TODO 这里写成北京的城市ID若有变更及时相应做修改
		return cityId == null ? "1" : ("010".equals(cityId) ? "1" : cityId);
	}

	public static void setCityId(String cityid) {
		// A null id falls back to 1.
		if (cityid == null) {
			AppData.cityId = "1";
		} else {
			AppData.cityId = cityid;
		}
	}

	public static String getCityName() {
		return cityName;
	}

	public static void setCityName(String cityname) {
		// Null, empty or whitespace-only names are ignored, and the previous name is kept.
		if (cityname != null && cityname.trim().length() != 0) {
			AppData.cityName = cityname;
		}
	}

	/**
	 * Returns null when context is null or when parsing the stored userInfo JSON throws; the
	 * exception is printed, not rethrown.
	 */
	public static User getUser(Context context) {
		User user = null;

		if (context == null) {
			Logger.d(TAG, "context == null");
		} else {
			String uu = context.getSharedPreferences("user",
					Context.MODE_MULTI_PROCESS).getString("userInfo", null);
			try {
				user = JSON.parseObject(uu, User.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}
	//将用户信息存入
	public static void setUser(Context context, User user) { 
		SharedPreferences settings = context.getSharedPreferences("user",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = settings.edit();
		// A null user stores an empty userInfo string, while lastUserId and lastUserPhone keep
		// their earlier values.
		String uu = "";
		if (user != null) {
			try {
				uu = JSON.toJSONString(user);
			} catch (Exception e) {
				e.printStackTrace();
			}
			editor.putString("lastUserId", user.getUserid());
			editor.putString("lastUserPhone", user.getPhone());
		}
		editor.putString("userInfo", uu);
		editor.commit();
	}

	/**
	 * Returns an empty string when getUser gives null.
	 */
	public static String getUserid(Context context) {
		Logger.d(TAG, "getUserid");
		User user = getUser(context);
		return user == null ? "" : user.getUserid();
	}

	/**
	 * Reads the same user file that setUser writes, but opens it with MODE_PRIVATE instead of
	 * MODE_MULTI_PROCESS.
	 */
	public static String getLastUserid(Context context) {
		String lastUserId = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("lastUserId", "");
		return lastUserId;
	}

	public static String getLastUserPhone(Context context) {
		String lastUserPhone = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("lastUserPhone", "");
		return lastUserPhone;
	}

	// 缓存预定票界面，用户填写的信息
	public static String getReserveTicketUserName(Context context) {
		// Each reserve getter returns an empty string until its setter has stored a value.
		String val = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("ReserveTicketUserName", "");
		return val;
	}

	public static void setReserveTicketUserName(Context context,String val) {
		SharedPreferences settings = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ReserveTicketUserName", val);
		editor.commit();
	}

	public static String getReserveTicketUserPhone(Context context) {
		String val = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("ReserveTicketUserPhone", "");
		return val;
	}

	public static void setReserveTicketUserPhone(Context context,String val) {
		SharedPreferences settings = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ReserveTicketUserPhone", val);
		editor.commit();
	}
	public static String getReserveTicketUserID(Context context) {
		String val = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("ReserveTicketUserID", "");
		return val;
	}

	public static void setReserveTicketUserID(Context context,String val) {
		SharedPreferences settings = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ReserveTicketUserID", val);
		editor.commit();
	}
	
	// 缓存预定酒店界面，用户填写的信息
	public static String getReserveHotelUserName(Context context) {
		String val = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("ReserveHotelUserName", "");
		return val;

	}

	public static void setReserveHotelUserName(Context context,String val) {

		SharedPreferences settings = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ReserveHotelUserName", val);
		editor.commit();
	}

	public static String getReserveHotelUserPhone(Context context) {

		String val = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("ReserveHotelUserPhone", "");
		return val;
	}

	public static void setReserveHotelUserPhone(Context context,String val) {
		SharedPreferences settings = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ReserveHotelUserPhone", val);
		editor.commit();
	}
	
	public static String getReserveHotelUserID(Context context) {
		String val = context.getSharedPreferences("user",
				Context.MODE_PRIVATE).getString("ReserveHotelUserID", "");
		return val;
	}

	public static void setReserveHotelUserID(Context context,String val) {
		SharedPreferences settings = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ReserveHotelUserID", val);
		editor.commit();
	}

	/**
	 * locationStr is public, so this accessor and direct field writes change the same value.
	 */
	public static String getLocationStr() {
		return locationStr;
	}

	public static void setLocationStr(String locationStr) {
		AppData.locationStr = locationStr;
	}

	/**
	 * Starts as an empty string rather than null.
	 */
	public static String getChannelid() {
		return channelId;
	}

	public static void setChannelid(String channelid) {
		AppData.channelId = channelid;
	}

}

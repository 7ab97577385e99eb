/*
 * Parses the JSON bodies returned by the travel app's HTTP API. The caller first stores the
 * request URL with setUrl and the raw body with setResult, then calls the getter that matches the
 * endpoint. Bodies follow one envelope: an int retcode, a msg text and a data value that holds the
 * payload. Each getter parses result again from scratch, checks that retcode equals RET_OK and
 * then maps data, or one key inside it, to entity objects with fastjson, Gson or org.json. Many
 * getters first check that the rewritten url names their endpoint, and on any mismatch or failure
 * they return null, or -1, 0 or "" for scalar results.
 */
package com.syvarex.yizhouyou.request;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.syvarex.yizhouyou.entity.Account;
import com.syvarex.yizhouyou.entity.ActivityTitle;
import com.syvarex.yizhouyou.entity.Banner;
import com.syvarex.yizhouyou.entity.City;
import com.syvarex.yizhouyou.entity.CouponsList;
import com.syvarex.yizhouyou.entity.DatePrice;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.entity.FoodDetail;
import com.syvarex.yizhouyou.entity.HomeTicket;
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.entity.HotelDetail;
import com.syvarex.yizhouyou.entity.HotelOrder;
import com.syvarex.yizhouyou.entity.HotelReserveInfo;
import com.syvarex.yizhouyou.entity.MenuNumOne;
import com.syvarex.yizhouyou.entity.OrderBase;
import com.syvarex.yizhouyou.entity.PackageOrder;
import com.syvarex.yizhouyou.entity.PackageOrderItem;
import com.syvarex.yizhouyou.entity.Panorama;
import com.syvarex.yizhouyou.entity.PointsDetail;
import com.syvarex.yizhouyou.entity.Prize;
import com.syvarex.yizhouyou.entity.PushMessage;
import com.syvarex.yizhouyou.entity.Region;
import com.syvarex.yizhouyou.entity.Reserveinfo;
import com.syvarex.yizhouyou.entity.Room;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.entity.ScenicHotSearchItem;
import com.syvarex.yizhouyou.entity.Setting;
import com.syvarex.yizhouyou.entity.Ticket;
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.entity.TicketPackageInfo;
import com.syvarex.yizhouyou.entity.TravelHotCity;
import com.syvarex.yizhouyou.entity.Type;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.entity.WxOrder;
import com.syvarex.yizhouyou.travel.bean.AllNoteList;
import com.syvarex.yizhouyou.travel.bean.Location;
import com.syvarex.yizhouyou.travel.bean.NoteDetail;
import com.syvarex.yizhouyou.util.Logger;
import com.velsalin.tour.beans.HotRecommendBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * url请求接口返回数据的json解析类 主要用于解析retcode是否为0以及data中的数据。
 */
public class ResponseInfo {
	/**
	 * Tag passed as the first argument to every Logger call in this class.
	 */
	private String							TAG						= "ResponseInfo";
	/** 接口返回的retcode为0时，才能解析data */
	public static final int					RET_OK					= 0;

	/** 请求的标示 */
	private String							mark;
	/** 请求url */
	private String							requestUrl;
	/** 请求url, host and first path segment as the getters' checks below spell them */
	private String							url;
	/** 请求返回的jsonString */
	private String							result;
	/** 返回的数据是否来自于缓存，默认为false */
	private boolean							fromCache				= false;

	/**
	 * Returns the value stored by setMark; none of the parsing getters read it.
	 */
	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	/**
	 * Returns the URL exactly as given to setUrl, not the rewritten form that the endpoint checks
	 * test against.
	 */
	public String getUrl() {
		return requestUrl;
	}

	/**
	 * Call this with a non-null URL before any getter that checks its endpoint, because those call
	 * url.contains outside their try blocks and a null url would throw NullPointerException there.
	 */
	public void setUrl(String url) {
		this.requestUrl = url;
		this.url = url == null ? null : url.replaceFirst("^https?://[^/]+/[^/]+/", "http://api.travel.example/app/");
	}

	public String getResult() {
		return result;
	}

	/**
	 * Only reports the flag; nothing in this class changes it except setFromCache, and it starts
	 * as false.
	 */
	public boolean isFromCache() {
		return fromCache;
	}

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public void setResult(String result) {
		// A leading byte-order mark U+FEFF is cut off because every getter passes result to new
		// JSONObject, which needs the text to begin with '{'. A null body is stored as null, so
		// every later parse throws and falls back to the getter's failure value.
		this.result = (result != null && result.startsWith("\uFEFF")) ? result.substring(1) : result;
	}

	/** 获取retcode */
	public int getRetCode() {
		// -1 is the failure value and can never equal RET_OK. It is returned for a null or
		// unparsable body and for a missing or non-numeric retcode.
		int retcode = -1;
		try {
			JSONObject mJson = new JSONObject(result);
			retcode = mJson.getInt("retcode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retcode;
	}

	/** retcode为非0的时候api返回的错误msg */
	public String getErrMsg() {
		// Stays "" when the body cannot be parsed or has no msg, so callers always get a non-null
		// text.
		String retcode = "";
		try {
			JSONObject mJson = new JSONObject(result);
			retcode = mJson.getString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retcode;
	}

	/** 获取data */
	public String getData() {
		// Returns "" on any failure, which callers cannot tell apart from a body whose data is
		// empty.
		String data = "";
		try {
			JSONObject mJson = new JSONObject(result);
			data = mJson.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public int getPageNo() {
		// Reads data.pageno, which needs data to be an object. The result is 0 for a non-zero
		// retcode or any parse error, so a failure looks the same as page 0.
		int i = 0;
		String str = result;
		try {
			JSONObject mJson = new JSONObject(str);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return 0;
			}
			i = mJson.getJSONObject("data").getInt("pageno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}
	
	public int getPageCount() {
		// Same path as getPageNo but reads data.pagecount, with 0 on any failure or non-zero
		// retcode.
		int i = 0;
		String str = result;
		try {
			JSONObject mJson = new JSONObject(str);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return 0;
			}
			i = mJson.getJSONObject("data").getInt("pagecount");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Only the currentdate endpoint is accepted; any other rewritten url is logged and gives null.
	 */
	public Date getDate() {
		Date date = null;
		String str = result;
		if (url.contains("http://api.travel.example/app/common/currentdate.json")) {
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String data = mJson.getString("data");
					// data must match the layout yyyy-MM-dd HH:mm:ss, read in the device's default
					// locale. Any other layout makes parse throw, the catch prints the trace and
					// the method returns null. A new formatter is built on each call.
					SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					date = bartDateFormat.parse(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return date;
	}

	public List<DatePrice> getDatePriceList() {
		// data must be a JSON array of DatePrice objects. The full body goes to Logger.e before
		// parsing. Any exception leaves list null, and that null is returned.
		List list = null;
		String str = result;
		if (url.contains("http://api.travel.example/app/ticket/price.json") || url.contains("http://api.travel.example/app//package/getPackgeSubCalendar.json")) {
			try {
				Logger.e(TAG, str);
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String data = mJson.getString("data");
					list = JSON.parseArray(data, DatePrice.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return list;
	}

	public User getUser() {
		User user;
		String str = result;
		// The login and third-party binding responses both carry the user object directly in data.
		// The result is null for a non-zero retcode, a parse failure or any other endpoint.
		if (url.contains("http://api.travel.example/app/account/login.json") || url.contains("http://api.travel.example/app/account/thirdBinding.json")) {
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String data = mJson.getString("data");
					user = JSON.parseObject(data, User.class);
					return user;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
	}

	/**
	 * data is a JSON array of Banner objects. A parse error falls through and returns null.
	 */
	public List<Banner> getBannerList() {
		List list = null;
		String str = result;
		if (url.contains("http://api.travel.example/app/common/banner.json")) {
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					list = JSON.parseArray(strData, Banner.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, " wrong interface:  " + url);
			return null;
		}
		return list;
	}

	/**
	 * Gson maps this response instead of fastjson. Both the wrong endpoint and a non-zero retcode
	 * are logged at debug level, not error level.
	 */
	public AllNoteList getAllNoteList() {
		String str = result;
		if (!url.contains("http://api.travel.example/app/notes/list.json")) {
			Logger.d(TAG, "wrong interface!  " + url);
			return null;
		}
		try {
			AllNoteList list = null;
			JSONObject mJson = new JSONObject(str);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.d(TAG, "retcode = " + retcode);
				return null;
			} else {
				Gson gson = new Gson();
				String srcStr = mJson.getString("data");
				list = gson.fromJson(srcStr, AllNoteList.class);
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The note detail object sits directly in data and is mapped with Gson. Every failure path
	 * returns null.
	 */
	public NoteDetail getNodeDetail() {
		String str = result;
		if (url.contains("http://api.travel.example/app/notes/detail.json")) {
			try {
				NoteDetail detail = null;
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					Gson gson = new Gson();
					String strData = mJson.getString("data");
					detail = gson.fromJson(strData, NoteDetail.class);
					return detail;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
	}

	/**
	 * data is a JSON array of Location objects. The url must name the rpaddr endpoint.
	 */
	public List<Location> getLocationList() {
		List list = null;
		String str = result;
		if (url.contains("http://api.travel.example/app/common/rpaddr.json")) {
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					list = JSON.parseArray(strData, Location.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return list;
	}

	public List<HotRecommendBean> getHotRecommentList() {
		String str = result;
		List hotlist = null;
		if (url.contains("http://api.travel.example/app/hotsubject/list.json")) {
			String strData;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					// The list sits one level down, at data.contents, so data must be an object.
					// The contents text is logged before it is mapped to HotRecommendBean.
					JSONObject mJsonData = mJson.getJSONObject("data");
					strData = mJsonData.getString("contents");
					Logger.i(TAG, "----hotdata---->" + strData);
					hotlist = JSON.parseArray(strData, HotRecommendBean.class);
					if (null != hotlist) {
						return hotlist;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			hotlist = null;
		}
		return hotlist;
	}

	/**
	 * No endpoint check runs here, so any response whose data is a City array can be read. A
	 * non-zero retcode or a parse error gives null.
	 */
	public ArrayList<City> getCityList() {

		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				String strData = mJson.getString("data");
				ArrayList<City> citys = (ArrayList) JSON.parseArray(strData, City.class);
				if (null != citys) {
					return citys;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the parsed list only when retcode is RET_OK. Every other case, including an
	 * exception, ends at the final null.
	 */
	public ArrayList<TravelHotCity> getTravelHotCityList() {

		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode == RET_OK) {
				String strData = mJson.getString("data");
				ArrayList<TravelHotCity> citys = (ArrayList) JSON.parseArray(strData, TravelHotCity.class);
				return citys;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<Ticket> getTicketList() {
		List list = null;
		String str;
		// The endpoint is checked before parsing. A mismatch logs the rewritten url and returns
		// null.
		if (url.contains("http://api.travel.example/app/ticket/list.json")) {
			str = result;
		} else {
			Logger.e(TAG, url + ": wrong interface!" + url);
			return null;
		}
		try {
			JSONObject mJson = new JSONObject(str);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				// The tickets array is nested at data.tickets, so an envelope whose data is an
				// array fails with JSONException and gives null.
				JSONObject mJsonData = mJson.getJSONObject("data");
				String strTickets = mJsonData.getString("tickets");
				list = JSON.parseArray(strTickets, Ticket.class);
				if (null != list)
					return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<Scenic> getScenicList() {

		// No endpoint check runs here. The list is read from data.scenics, and the raw scenics
		// text is logged at debug level first.
		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				JSONObject mJsonData = mJson.getJSONObject("data");
				String strScenics = mJsonData.getString("scenics");
				Logger.d(TAG, strScenics);
				List<Scenic> scenics = JSON.parseArray(strScenics, Scenic.class);
				if (null != scenics) {
					return scenics;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Same shape and failure values as getScenicList, data.scenics mapped to Scenic, but without
	 * the debug log.
	 */
	public List<Scenic> getCollecctScenicList() {

		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				JSONObject mJsonData = mJson.getJSONObject("data");
				String strData = mJsonData.getString("scenics");
				List<Scenic> scenics = JSON.parseArray(strData, Scenic.class);
				if (null != scenics)
					return scenics;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * data itself is the array of Type objects. There is no endpoint check.
	 */
	public List<Type> getTypesList() {

		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				String data = mJson.getString("data");
				List<Type> types = JSON.parseArray(data, Type.class);
				if (null != types)
					return types;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The detail object sits directly in data. Every failure gives null.
	 */
	public ScenicDetail getScenicDetail() {
		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				String strData = mJson.getString("data");
				ScenicDetail detail = JSON.parseObject(strData, ScenicDetail.class);
				if (null != detail)
					return detail;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Here data itself is the Food array, whereas getNearHotelList reads its list one level down
	 * at data.hotels.
	 */
	public List<Food> getNearFoodList() {
		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				String strData = mJson.getString("data");
				List<Food> foods = JSON.parseArray(strData, Food.class);
				if (null != foods)
					return foods;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * The hotels array is read from data.hotels, so data must be an object for this getter.
	 */
	public List<Hotel> getNearHotelList() {
		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				JSONObject mJsonData = mJson.getJSONObject("data");
				String strFoods = mJsonData.getString("hotels");
				List<Hotel> hotels = JSON.parseArray(strFoods, Hotel.class);
				if (null != hotels)
					return hotels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * On any exception the whole raw body is logged before the trace is printed, which helps trace
	 * a malformed account response.
	 */
	public Account getMyAccount() {
		String jsonString = result;

		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				String strData = mJson.getString("data");
				Account account = JSON.parseObject(strData, Account.class);
				if (null != account) {
					return account;
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "error: " + jsonString);
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Returns null for every failure and also for an empty prize list, so callers see one null for
	 * both "no prizes" and "error".
	 */
	public ArrayList<Prize> getMyPrize() {
		String jsonString = result;
		ArrayList<Prize> prizeList = null;
		try {
			JSONObject json = new JSONObject(jsonString);
			int retcode = json.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				String strData = json.getString("data");
				// The data text is parsed again as an object and its prizes array is read. An
				// empty data text skips parsing and gives null.
				if (null != strData && !"".equals(strData)) {
					JSONObject jsonData = new JSONObject(strData);
					String prizes = jsonData.getString("prizes");
					prizeList = (ArrayList<Prize>) JSON.parseArray(prizes, Prize.class);
					// A non-empty list is logged and returned. An empty array is turned into null.
					if ((null != prizeList && prizeList.size() != 0)) {
						Logger.e(TAG, "prizeList: " + prizeList.toString());
					} else {
						prizeList = null;
					}
				}else{
					prizeList = null;
				}

			}
		} catch (Exception e) {
			// Exceptions here are swallowed without printing a trace, unlike most getters in this
			// class.
			prizeList = null;
		}
		return prizeList;
	}

	public Setting getSetting() {
		String str = result;
		// Only the personal settings endpoint is accepted. The Setting object sits directly in
		// data.
		if (url.contains("http://api.travel.example/app/personal/settings.json")) {
			try {
				Setting setting = null;
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					setting = JSON.parseObject(strData, Setting.class);
					if (null != setting)
						return setting;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Hotel> getHotelsList() {
		String str = result;
		// Three endpoints share the data.hotels shape. The personal entry includes the "?", so it
		// matches only when a query string follows the path.
		if (url.contains("http://api.travel.example/app/hotel/list.json") || url.contains("http://api.travel.example/app/personal/hotel.json?")
				|| url.contains("http://api.travel.example/app/hotel/search.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strHotels = mJsonData.getString("hotels");
					list = JSON.parseArray(strHotels, Hotel.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	/**
	 * Reads the hotels key, as in getHotelsList, but maps each item to HotelOrder. Only the
	 * room-orders endpoint is accepted.
	 */
	public List<HotelOrder> getHotelOrdersList() {
		String str = result;
		if (url.contains("http://api.travel.example/app/personal/roomorders.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strHotels = mJsonData.getString("hotels");
					list = JSON.parseArray(strHotels, HotelOrder.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}

		return null;
	}

	/**
	 * data.tickets is mapped to TicketOrder. Only the personal ticket-orders endpoint is accepted.
	 */
	public List<TicketOrder> getTicketOrdersList() {
		String str = result;
		if (url.contains("http://api.travel.example/app/personal/ticketorders.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strHotels = mJsonData.getString("tickets");
					list = JSON.parseArray(strHotels, TicketOrder.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}

		return null;
	}

	public TicketOrder getTicketOrder() {
		String str = result;
		TicketOrder order;
		// The order object sits directly in data. A non-zero retcode is logged at debug level
		// here, while the wrong-endpoint case still logs at error level.
		if (url.contains("http://api.travel.example/app/ticket/orderinfo.json")) {
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.d(TAG, "retcode = " + retcode);
					return null;
				} else {
					String data = mJson.getString("data");
					order = JSON.parseObject(data, TicketOrder.class);
					return order;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
	}

	public PackageOrder getPackageOrder() {
		String str = result;
		PackageOrder order;
		if (url.contains("http://api.travel.example/app/packageorder/detail.json")) {
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					// data is the order, or a one-element array holding it: [{"id":1}] gives the
					// order {"id":1}. Brackets inside its texts and lists stay as they are.
					String data = mJson.getString("data");
					// An empty array "[]" makes get(0) throw, and the catch turns that into null.
					// With a longer array only the first element is returned.
					order = data.startsWith("[") ? JSON.parseArray(data, PackageOrder.class).get(0)
							: JSON.parseObject(data, PackageOrder.class);
					return order;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
	}

	public HotelOrder getHotelOrder() {
		String str = result;
		HotelOrder order;
		// The hotel order object sits directly in data. Every failure path returns null.
		if (url.contains("http://api.travel.example/app/hotel/orderinfo.json")) {
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String data = mJson.getString("data");
					order = JSON.parseObject(data, HotelOrder.class);
					return order;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
	}

	/**
	 * Builds one mixed list from a package-order list response that holds both data.tickets and
	 * data.hotels. A missing key throws JSONException and the method returns null.
	 */
	public List<OrderBase> getOrdersList() {
		String str = result;
		List<OrderBase> ordersList;
		if (url.contains("http://api.travel.example/app/packageorder/list.json")) {

		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		try {
			JSONObject mJson = new JSONObject(str);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				JSONObject mJsonData = mJson.getJSONObject("data");

				String strTickets = mJsonData.getString("tickets");
				// Ticket orders are added first, then hotel orders, and each keeps its server
				// order. For example, 2 tickets and 1 hotel give 3 items with the tickets at
				// indexes 0 and 1. If either array parses to null, addAll throws and the method
				// returns null.
				List<TicketOrder> tickets_arr = JSON.parseArray(strTickets, TicketOrder.class);

				String strHotels = mJsonData.getString("hotels");
				List<HotelOrder> hotels_arr = JSON.parseArray(strHotels, HotelOrder.class);

				ordersList = new ArrayList<OrderBase>();
				ordersList.addAll(tickets_arr);
				ordersList.addAll(hotels_arr);
				if (null != ordersList)
					return ordersList;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Accepts the same endpoint as getOrdersList but reads data.datalist as PackageOrderItem.
	 * Which getter fits depends on the keys the response holds.
	 */
	public List<PackageOrderItem> getPackageOrdersList() {
		String str = result;
		if (url.contains("http://api.travel.example/app/packageorder/list.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strHotels = mJsonData.getString("datalist");
					list = JSON.parseArray(strHotels, PackageOrderItem.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}

		return null;
	}

	public List<Food> getFoodsList() {
		String str = result;
		// The personal food endpoint includes the "?", so it matches only when a query string
		// follows. The foods text is logged before mapping.
		if (url.contains("http://api.travel.example/app/food/list.json") || url.contains("http://api.travel.example/app/personal/food.json?")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strFoods;
					JSONObject mJsonData = mJson.getJSONObject("data");
					strFoods = mJsonData.getString("foods");
					Logger.i(TAG, "----foodsdata---->" + strFoods);
					list = JSON.parseArray(strFoods, Food.class);
					if (null != list)
						return list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}

		return null;
	}

	public FoodDetail getFoodDetail() {
		String str = result;
		// The food detail object sits directly in data. Every failure gives null.
		if (url.contains("http://api.travel.example/app/food/detail.json")) {
			try {
				FoodDetail detail = null;
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					detail = JSON.parseObject(strData, FoodDetail.class);
					if (null != detail)
						return detail;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public HotelDetail getHotelDetail() {
		String str = result;
		if (url.contains("http://api.travel.example/app/hotel/detail.json")) {
			try {
				HotelDetail detail = null;
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					detail = JSON.parseObject(strData, HotelDetail.class);
					// data is parsed a second time with org.json so that four arrays of strings
					// can be copied into the detail through its setters.
					JSONObject mJson1 = new JSONObject(strData);
					// The images, location, bus and railway arrays are all required. If any one is
					// missing, getJSONArray throws, the whole detail is dropped and null is
					// returned. A null detail from fastjson fails the same way at the first
					// setter.
					JSONArray jarry = mJson1.getJSONArray("images");
					strData = jarry.toString();
					List<String> images = JSON.parseArray(strData, String.class);
					detail.setImagesList(images);
					strData = mJson1.getJSONArray("location").toString();
					List<String> location = JSON.parseArray(strData, String.class);
					detail.setLocationList(location);
					strData = mJson1.getJSONArray("bus").toString();
					List<String> bus = JSON.parseArray(strData, String.class);
					detail.setBusList(bus);
					strData = mJson1.getJSONArray("railway").toString();
					List<String> railway = JSON.parseArray(strData, String.class);
					detail.setRailwayList(railway);
					if (null != detail)
						return detail;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Room> getRoomList() {
		String str = result;
		// data itself is the Room array. Only the hotel rooms endpoint is accepted.
		if (url.contains("http://api.travel.example/app/hotel/rooms.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					list = JSON.parseArray(strData, Room.class);
					if (null != list)
						return list;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public Reserveinfo getReserveinfo() {
		String str = result;
		// Ticket reservation info sits directly in data. Hotel reservation info is handled
		// separately by getHotelReserveinfo.
		if (url.contains("http://api.travel.example/app/ticket/reserveinfo.json")) {
			try {
				Reserveinfo reserveinfo = null;
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					reserveinfo = JSON.parseObject(strData, Reserveinfo.class);
					if (null != reserveinfo)
						return reserveinfo;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public HotelReserveInfo getHotelReserveinfo() {
		String str = result;
		// The hotel reserveinfo endpoint is a separate path from the ticket one, and its data maps
		// to HotelReserveInfo.
		if (url.contains("http://api.travel.example/app/hotel/reserveinfo.json")) {
			try {
				HotelReserveInfo roomReserveInfo = null;
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					roomReserveInfo = JSON.parseObject(strData, HotelReserveInfo.class);
					if (null != roomReserveInfo)
						return roomReserveInfo;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public TicketPackageInfo getTicketPackageInfo() {
		String str = result;
		// The package info object sits directly in data. Every failure gives null.
		if (url.contains("http://api.travel.example/app/package/info.json")) {
			try {
				TicketPackageInfo packageInfo = null;
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strData = mJson.getString("data");
					packageInfo = JSON.parseObject(strData, TicketPackageInfo.class);
					if (null != packageInfo)
						return packageInfo;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Scenic> getArroundScenicList() {
		String str = result;
		if (url.contains("http://api.travel.example/app/around/list.json")) {
			// One around/list response carries scenics, foods and hotels under data. This getter
			// and the next two each take one key, so the same body can fill all three lists. The
			// raw body is logged here only.
			Logger.d(TAG, "----身边列表的数据---->" + str);
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strScenics = mJsonData.getString("scenics");
					list = JSON.parseArray(strScenics, Scenic.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Food> getArroundFoodList() {
		String str = result;
		// Takes data.foods from the same around/list body that getArroundScenicList reads.
		if (url.contains("http://api.travel.example/app/around/list.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strFoods = mJsonData.getString("foods");
					list = JSON.parseArray(strFoods, Food.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Hotel> getArroundHotelList() {
		String str = result;
		// Takes data.hotels from the same around/list body.
		if (url.contains("http://api.travel.example/app/around/list.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strHotels = mJsonData.getString("hotels");
					list = JSON.parseArray(strHotels, Hotel.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Panorama> getPanoramaList() {
		String str = result;
		// Either guider endpoint is accepted, and data itself is the Panorama array.
		if (url.contains("http://api.travel.example/app/guider/list.json") || url.contains("http://api.travel.example/app/guider/recommendlist.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					String strPanorama = mJson.getString("data");
					list = JSON.parseArray(strPanorama, Panorama.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<PushMessage> getMessageList() {
		String str = result;
		// No endpoint check runs here. data.tickets is mapped to PushMessage objects.
		try {
			JSONObject mJson = new JSONObject(str);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				Logger.e(TAG, "retcode = " + retcode);
				return null;
			} else {
				JSONObject mJsonData = mJson.getJSONObject("data");
				String strHotels = mJsonData.getString("tickets");
				List<PushMessage> list = JSON.parseArray(strHotels, PushMessage.class);
				if (null != list) {
					return list;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public List<PointsDetail> getPointsDetailList() {
		String str = result;
		// The list is nested at data.details. Only the points-detail endpoint is accepted.
		if (url.contains("http://api.travel.example/app/personal/points_detail.json")) {
			List list = null;
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String details = mJsonData.getString("details");
					list = JSON.parseArray(details, PointsDetail.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	// 获取景点搜索列表
	public List<Scenic> getArroundScenicListX() {
		String str = result;
		if (url.contains("http://api.travel.example/app/around/listbyparam.json")) {
			List list = null;
			// Same as getArroundScenicList but for the listbyparam endpoint. The body is printed
			// to standard output, and because result.toString() runs outside the try, a null
			// result throws NullPointerException instead of returning null.
			System.out.println("mjson   " + result.toString());
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strScenics = mJsonData.getString("scenics");
					list = JSON.parseArray(strScenics, Scenic.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Food> getArroundFoodListX() {
		String str = result;
		if (url.contains("http://api.travel.example/app/around/listbyparam.json")) {
			List list = null;
			// Listbyparam counterpart of getArroundFoodList, reading data.foods. The same
			// outside-the-try print of result applies.
			System.out.println("mjson   " + result.toString());
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strFoods = mJsonData.getString("foods");
					list = JSON.parseArray(strFoods, Food.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<Hotel> getArroundHotelListX() {
		String str = result;
		if (url.contains("http://api.travel.example/app/around/listbyparam.json")) {
			List list = null;
			// Listbyparam counterpart of getArroundHotelList, reading data.hotels. The same
			// outside-the-try print of result applies.
			System.out.println("mjson   " + result.toString());
			try {
				JSONObject mJson = new JSONObject(str);
				int retcode = mJson.getInt("retcode");
				if (retcode != RET_OK) {
					Logger.e(TAG, "retcode = " + retcode);
					return null;
				} else {
					JSONObject mJsonData = mJson.getJSONObject("data");
					String strHotels = mJsonData.getString("hotels");
					list = JSON.parseArray(strHotels, Hotel.class);
					if (null != list) {
						return list;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	public List<MenuNumOne> getMenuList() {
		String str = result;
		if (url.contains("http://api.travel.example/app/around/getaroundtype.json")) {
			List list = null;
			System.out.println("mjson   " + result.toString());
			try {
				// retcode is never checked here: data is mapped to MenuNumOne whatever code the
				// server sent. A data value that is not such an array ends in the catch and gives
				// null.
				JSONObject mJson = new JSONObject(str);

				String strMenuNumOnes = mJson.getString("data");
				list = JSON.parseArray(strMenuNumOnes, MenuNumOne.class);
				if (null != list) {
					return list;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.e(TAG, url + ": wrong interface!");
			return null;
		}
		return null;
	}

	/**
	 * 判断当前的集合是否能够刷新
	 */
	public boolean hasMorePage() {
		String str = result;
		int pageno = 1;
		int pagecount = 0;
		try {
			JSONObject mJson = new JSONObject(str);
			int retcode = mJson.getInt("retcode");
			if (retcode != RET_OK) {
				return false;
			} else {
				JSONObject data = mJson.getJSONObject("data");
				pageno = data.getInt("pageno");
				pagecount = data.getInt("pagecount");
				// True only when retcode is RET_OK and data.pageno is below data.pagecount. For
				// example, pageno 2 with pagecount 5 gives true, and 5 with 5 gives false. A
				// missing key or a non-zero code gives false.
				if (pageno < pagecount) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public ActivityTitle getActivityTitle() {
		String str = result;
		ActivityTitle activity;
		try {
			// The whole body, not data, is mapped to ActivityTitle, and retcode is not checked. A
			// parse exception gives null.
			activity = JSON.parseObject(str, ActivityTitle.class);
		} catch (Exception e) {
			e.printStackTrace();
			activity = null;
		}
		return activity;
	}

	public CouponsList getMyCoupons() {
		String str = result;
		CouponsList MyCoupons;
		try {
			JSONObject jsonObject = new JSONObject(str);
			int retcode = jsonObject.getInt("retcode");
			// A non-zero retcode gives null without logging. Otherwise the data object is mapped
			// to CouponsList.
			if (retcode != RET_OK) {
				return null;
			} else {
				String data = jsonObject.getString("data");
				MyCoupons = JSON.parseObject(data, CouponsList.class);
				return MyCoupons;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getBindCoupon() {
		String str = result;
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Returns the retcode itself so the caller can act on each code. It returns -1 on any
			// failure and prints nothing.
			int retcode = jsonObject.getInt("retcode");
			return retcode;
		} catch (Exception e) {
		}
		return -1;
	}

	public WxOrder getWXDataInfo() {
		String str = result;
		try {
			JSONObject jsonObject = new JSONObject(str);
			int retcode = jsonObject.getInt("retcode");
			// The payment order is returned only for RET_OK. Any other code or any exception gives
			// null.
			if (retcode == RET_OK) {
				String data = jsonObject.getString("data");
				return JSON.parseObject(data, WxOrder.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Static form that takes the JSON text directly, so a body can be parsed without a
	 * ResponseInfo. It returns the City list only when retcode is RET_OK, and null otherwise.
	 */
	public static List<City> getCityList(String jsonString) {
		List<City> citys = null;
		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			if (retcode == RET_OK) {
				String strData = mJson.getString("data");
				citys = JSON.parseArray(strData, City.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return citys;
	}

	public String getZfbData() {
		String str = result;
		String data = "";
		try {
			JSONObject jsonobj = new JSONObject(str);
			// retcode is read as text and compared with "0", not with RET_OK. A code other than
			// "0", or an empty data, gives null. A JSONException gives the initial "".
			String retcode = jsonobj.getString("retcode");
			if ("0".equals(retcode)) {
				data = jsonobj.getString("data");
				if (null == data || "".equals(data)) {
					return null;
				} else {
					return data;
				}
			}
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public HomeTicket getHomeTicket() {
		HomeTicket obj = null;
		String str = result;
		try {
			JSONObject jsonObject = new JSONObject(str);
			int retcode = jsonObject.getInt("retcode");
			// The HomeTicket object is mapped from data only for RET_OK. Otherwise obj stays null.
			if (retcode == RET_OK) {
				String data = jsonObject.getString("data");
				obj = JSON.parseObject(data, HomeTicket.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	public List<ScenicHotSearchItem> getScenicHotSearchItemList() {
		String jsonString = result;
		ArrayList<ScenicHotSearchItem> scenics = null;
		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			// data must be a ScenicHotSearchItem array. Any other code or an exception leaves
			// scenics null.
			if (retcode == RET_OK) {
				String strData = mJson.getString("data");
				scenics = (ArrayList<ScenicHotSearchItem>) JSON.parseArray(strData, ScenicHotSearchItem.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return scenics;
	}

	public List<Region> getRegionList() {
		String jsonString = result;
		ArrayList<Region> regions = null;
		try {
			JSONObject mJson = new JSONObject(jsonString);
			int retcode = mJson.getInt("retcode");
			// data must be a Region array. Any other code or an exception leaves regions null.
			if (retcode == RET_OK) {
				String strData = mJson.getString("data");
				regions = (ArrayList<Region>) JSON.parseArray(strData, Region.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return regions;
	}
}

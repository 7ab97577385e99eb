/*
 * Collects app-wide helpers behind one lazily created instance that also keeps shared state: an
 * LRU image cache, airport lists and lookup maps filled by the init methods, and the last flight
 * search criteria. Request helpers all read the form body through formParams, which signing,
 * logging and POST-to-GET conversion reuse. Flight lists are sorted in place or filtered into
 * copies by helpers built on lowestPrice and minutesOf. City lists of four bean types share one
 * ordering, compareCity. The airport maps must be filled before the lookup methods can find
 * anything; until then, names fall back to the code.
 */
package com.syvarex.yizhouyou.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;
import android.text.TextUtils;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.AirLine;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.CabinInfo;
import com.syvarex.yizhouyou.flight.bean.Filter;
import com.syvarex.yizhouyou.flight.bean.FlightInfo;
import com.syvarex.yizhouyou.flight.bean.FlightQueryResponse;
import com.syvarex.yizhouyou.flight.bean.FlightSegment;
import com.syvarex.yizhouyou.flight.bean.OriginDestinationOption;
import com.syvarex.yizhouyou.flight.util.FlightDB;
import com.syvarex.yizhouyou.util.MD5;
import com.syvarex.yizhouyou.home.bean.HomeCity;
import com.syvarex.yizhouyou.hotel.bean.HotelCityBean;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 全局工具（单例）：请求签名与日志、机场/城市数据、航班排序筛选、图片缓存等。
 */
public class GlobalUtils {

	/**
	 * Created on the first call to shareInstance and kept for the life of the process.
	 */
	private static GlobalUtils instance;

	/** 图片内存缓存（头像等） */
	public final LruCache<String, Bitmap> imageCache;

	/** 启动时加载的国内、国际机场列表 */
	public ArrayList<AirportBean> domAirportBeans = new ArrayList<AirportBean>();
	public ArrayList<AirportBean> interAirportBeans = new ArrayList<AirportBean>();
	/** 机场三字码 → 机场 */
	public HashMap<String, AirportBean> airportBeanMap = new HashMap<String, AirportBean>();
	/** 城市全拼（大写）→ 机场 */
	private HashMap<String, AirportBean> airportBeanPinYinMap = new HashMap<String, AirportBean>();

	/** 最近一次机票查询的条件 */
	public String tripType;
	public String classType;
	public String departureAirport;
	public String arrivalAirport;
	public String departDate;
	public String returnDate;

	public GlobalUtils() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Capacity is counted in KB: one eighth of the heap limit, at least 1024. For example, a
		// 256 MB heap gives 262144 / 8 = 32768 KB.
		imageCache = new LruCache<String, Bitmap>(Math.max(1024, maxKb / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Each bitmap counts as at least 1 KB, so even tiny images use up cache space.
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
	}

	/**
	 * Synchronized, so two threads asking at once still share one instance; the fields themselves
	 * are not guarded.
	 */
	public static synchronized GlobalUtils shareInstance() {
		if (instance == null) {
			instance = new GlobalUtils();
		}
		return instance;
	}

	public static GlobalUtils getInstance() {
		return shareInstance();
	}

	// ------------------------------------------------------------------ 请求

	/**
	 * 读出表单参数（按加入的顺序，已解码）
	 */
	private static LinkedHashMap<String, String> formParams(RequestParams params) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// A null params or body gives an empty map, so callers see no parameters at all.
		if (params == null || params.getEntity() == null) {
			return map;
		}
		try {
			String body = EntityUtils.toString(params.getEntity(), "UTF-8");
			for (String pair : body.split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				// A pair without "=" maps its key to "". A repeated key keeps its first position
				// but takes the last value.
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		} catch (Exception e) {
			// On a read or decode error, the pairs parsed so far are still returned.
			LogUtils.e("read params error", e);
		}
		return map;
	}

	/**
	 * 请求签名：除 sign 外的全部参数按名字排序，拼成 k1=v1&k2=v2…，取 UTF-8 的 MD5（32 位大写十六进制）。
	 */
	public String requestParams2EncryptString(RequestParams params) {
		// TreeMap orders keys by String.compareTo, so upper-case names sort before lower-case
		// ones.
		TreeMap<String, String> sorted = new TreeMap<String, String>(formParams(params));
		sorted.remove("sign");
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Decoded values are joined as they are, not re-encoded. For example, b=2, a=1, sign=x
			// gives "a=1&b=2", which is then hashed.
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return md5(sb.toString());
	}

	static String md5(String text) {
		// Locale.ENGLISH keeps the upper-casing the same on devices whose default locale, such as
		// Turkish, maps letters differently.
		return MD5.encode(text).toUpperCase(Locale.ENGLISH);
	}

	/**
	 * 打印请求地址和参数（GET 形式）
	 */
	public void logHttpRequest(String url, RequestParams params) {
		StringBuilder sb = new StringBuilder(String.valueOf(url));
		if (params != null && params.getEntity() != null) {
			try {
				// The body is appended as sent, still URL-encoded, unlike the decoded values
				// formParams returns.
				sb.append('?').append(EntityUtils.toString(params.getEntity(), "UTF-8"));
			} catch (Exception e) {
				LogUtils.e("log params error", e);
			}
		}
		LogUtils.d(sb.toString());
	}

	/**
	 * 以 JSON 形式打印请求参数
	 */
	public void logRequestAsJson(String url, RequestParams params) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, String> e : formParams(params).entrySet()) {
				// Each value is put as a string, so numbers appear quoted in the log.
				json.put(e.getKey(), e.getValue());
			}
		} catch (Exception e) {
			LogUtils.e("log params error", e);
		}
		LogUtils.d(url + " " + json.toString());
	}

	/**
	 * 把 POST 表单参数变成同样内容的查询串参数
	 */
	public RequestParams post2Get(PCRequestParams params) {
		RequestParams rp = new RequestParams();
		for (Map.Entry<String, String> e : formParams(params).entrySet()) {
			// Every body pair becomes a query-string parameter carrying its decoded value.
			rp.addQueryStringParameter(e.getKey(), e.getValue());
		}
		return rp;
	}

	// ------------------------------------------------------------------ 机场与城市

	public void initAirportMap(ArrayList<AirportBean> airportBeans) {
		if (airportBeans == null) {
			return;
		}
		for (AirportBean bean : airportBeans) {
			if (bean != null && bean.airportCode != null) {
				// Keys are upper-cased so lookups ignore case; a later airport with the same code
				// replaces an earlier one.
				airportBeanMap.put(bean.airportCode.toUpperCase(Locale.ENGLISH), bean);
			}
		}
	}

	public void initAirportMapByPinYin(ArrayList<AirportBean> airportBeans) {
		if (airportBeans == null) {
			return;
		}
		for (AirportBean bean : airportBeans) {
			// Here the first airport for a pinyin wins, so a city with several airports maps to
			// whichever comes first in the list.
			if (bean != null && bean.pinYinQ != null && !airportBeanPinYinMap.containsKey(bean.pinYinQ.toUpperCase(Locale.ENGLISH))) {
				airportBeanPinYinMap.put(bean.pinYinQ.toUpperCase(Locale.ENGLISH), bean);
			}
		}
	}

	public AirportBean getAirportBeanByCode(String code) {
		return code == null ? null : airportBeanMap.get(code.toUpperCase(Locale.ENGLISH));
	}

	/**
	 * 按城市全拼（不分大小写）找机场
	 */
	public AirportBean getAirportBeanByName(String pinYin) {
		return pinYin == null ? null : airportBeanPinYinMap.get(pinYin.toUpperCase(Locale.ENGLISH));
	}

	/**
	 * 三字码 → 机场名；不认识的码原样返回
	 */
	public String getAirportName(String code) {
		AirportBean bean = getAirportBeanByCode(code);
		// Also falls back to the code when the airport is known but its name is empty; a null code
		// gives "".
		return bean == null || TextUtils.isEmpty(bean.airportName) ? (code == null ? "" : code) : bean.airportName;
	}

	/**
	 * 三字码 → 城市名；不认识的码原样返回
	 */
	public String getCityName(String code) {
		AirportBean bean = getAirportBeanByCode(code);
		return bean == null || TextUtils.isEmpty(bean.cityName) ? (code == null ? "" : code) : bean.cityName;
	}

	public static String getCityOrAirportName(HashMap<String, String> map, String code) {
		// containsKey is checked, so a code mapped to null returns null rather than the code.
		if (map != null && code != null && map.containsKey(code)) {
			return map.get(code);
		}
		return code == null ? "" : code;
	}

	/** 城市的全拼：有就用，没有时由城市名转出 */
	private static String pinyinOf(String pinyin, String name) {
		if (!TextUtils.isEmpty(pinyin)) {
			return pinyin;
		}
		// An empty pinyin and an empty name give "", which sorts before any other pinyin.
		return TextUtils.isEmpty(name) ? "" : PingYinUtil.getPingYin(name);
	}

	private static String letterOf(String firstLetter, String pinyin) {
		if (!TextUtils.isEmpty(firstLetter)) {
			return firstLetter.toUpperCase(Locale.ENGLISH);
		}
		if (!TextUtils.isEmpty(pinyin)) {
			return pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
		}
		// A bean with neither letter nor pinyin gets "#", which compares below "A", so such cities
		// sort first.
		return "#";
	}

	/** 按首字母、再按全拼比较 */
	private static int compareCity(String letter1, String pinyin1, String name1, String letter2, String pinyin2, String name2) {
		String p1 = pinyinOf(pinyin1, name1);
		String p2 = pinyinOf(pinyin2, name2);
		// The letter decides first: a city with letter "A" comes before one with "B" whatever
		// their pinyin. Only equal letters fall through to the pinyin, compared ignoring case.
		int c = letterOf(letter1, p1).compareTo(letterOf(letter2, p2));
		if (c != 0) {
			return c;
		}
		return p1.compareToIgnoreCase(p2);
	}

	/**
	 * 按首字母、再按全拼排序
	 */
	public void sortCityList(List<AirportBean> list) {
		// Sorts the caller's list in place; a null list or null element throws.
		Collections.sort(list, new Comparator<AirportBean>() {
			@Override
			public int compare(AirportBean a, AirportBean b) {
				return compareCity(a.firstLetter, a.pinYinQ, a.cityName, b.firstLetter, b.pinYinQ, b.cityName);
			}
		});
	}

	public void sortVacationCityList(List<City> list) {
		Collections.sort(list, new Comparator<City>() {
			@Override
			public int compare(City a, City b) {
				return compareCity(a.cityNameFirstLetter, a.cityNamePinyin, a.cityName, b.cityNameFirstLetter,
						b.cityNamePinyin, b.cityName);
			}
		});
	}

	public void sortHomeCityList(List<HomeCity> list) {
		Collections.sort(list, new Comparator<HomeCity>() {
			@Override
			public int compare(HomeCity a, HomeCity b) {
				return compareCity(a.firstLetter, a.spell, a.name, b.firstLetter, b.spell, b.name);
			}
		});
	}

	public void sortHotelCityList(List<HotelCityBean> list) {
		Collections.sort(list, new Comparator<HotelCityBean>() {
			@Override
			public int compare(HotelCityBean a, HotelCityBean b) {
				return compareCity(a.firstLetter, a.spell, a.name, b.firstLetter, b.spell, b.name);
			}
		});
	}

	// ------------------------------------------------------------------ 航空公司

	public HashMap<String, AirLine> getAirLineMap(ArrayList<AirLine> airLines) {
		HashMap<String, AirLine> map = new HashMap<String, AirLine>();
		if (airLines != null) {
			for (AirLine al : airLines) {
				if (al != null && al.code != null) {
					// Keys are upper-cased, matching how addAirLine looks codes up.
					map.put(al.code.toUpperCase(Locale.ENGLISH), al);
				}
			}
		}
		return map;
	}

	private static void addAirLine(ArrayList<AirLine> result, HashMap<String, AirLine> map, String code) {
		if (TextUtils.isEmpty(code)) {
			return;
		}
		code = code.toUpperCase(Locale.ENGLISH);
		// The duplicate check scans the whole result, so building a list of n airlines costs O(n²)
		// comparisons.
		for (AirLine al : result) {
			if (code.equals(al.code)) {
				return;
			}
		}
		AirLine al = map == null ? null : map.get(code);
		// An unknown code still gets an entry: a new AirLine holding only the code.
		if (al == null) {
			al = new AirLine();
			al.code = code;
		}
		result.add(al);
	}

	/**
	 * 国内航班结果中出现的航空公司（按出现顺序，不重复）
	 */
	public ArrayList<AirLine> filterAirComList(FlightQueryResponse response, HashMap<String, AirLine> map) {
		ArrayList<AirLine> result = new ArrayList<AirLine>();
		if (response != null && response.flightInfos != null) {
			for (FlightInfo info : response.flightInfos) {
				String no = info.getFlightNo();
				// The first two characters of the flight number are taken as the airline code;
				// shorter or null numbers are skipped.
				if (no != null && no.length() >= 2) {
					addAirLine(result, map, no.substring(0, 2));
				}
			}
		}
		return result;
	}

	/**
	 * 国际航班结果中出现的航空公司（按出现顺序，不重复）
	 */
	public ArrayList<AirLine> filterAirComList(ArrayList<OriginDestinationOption> options, HashMap<String, AirLine> map) {
		ArrayList<AirLine> result = new ArrayList<AirLine>();
		if (options != null) {
			for (OriginDestinationOption option : options) {
				// Options without segments are skipped; each segment's marketing airline code is
				// added.
				if (option.flightSegments == null) {
					continue;
				}
				for (FlightSegment segment : option.flightSegments) {
					addAirLine(result, map, segment.marketingAirlinecode);
				}
			}
		}
		return result;
	}

	/**
	 * 航空公司二字码 → 名称（航班基础数据库）
	 */
	public String queryAirlineNameByCode(Context context, String code) {
		if (TextUtils.isEmpty(code)) {
			return "";
		}
		FlightDB db = null;
		try {
			// The database is opened on every call and the whole airline list is scanned. It is
			// always closed in finally once created.
			db = new FlightDB(context);
			for (AirLine al : db.queryAirLineList()) {
				if (code.equalsIgnoreCase(al.code)) {
					// Matching ignores case. A found airline with no name, an unknown code or any
					// error all give "".
					return al.name == null ? "" : al.name;
				}
			}
		} catch (Exception e) {
			LogUtils.e("query airline error", e);
		} finally {
			if (db != null) {
				try {
					db.closeDB();
				} catch (Exception e) {
					// 没打开的库不用关
				}
			}
		}
		return "";
	}

	/**
	 * 航空公司标志：名为二字码小写的图片资源，没有时为 0
	 */
	public int getDrawableRes(Context context, String code) {
		if (TextUtils.isEmpty(code)) {
			return 0;
		}
		// getIdentifier returns 0 when no drawable has that name, so a code without a logo gives
		// 0.
		return context.getResources().getIdentifier(code.toLowerCase(Locale.ENGLISH), "drawable", context.getPackageName());
	}

	// ------------------------------------------------------------------ 航班排序与筛选

	private static double lowestPrice(FlightInfo info) {
		// Double.MAX_VALUE stays when no cabin has a parseable price, so such flights sort last by
		// rising price.
		double min = Double.MAX_VALUE;
		List<CabinInfo> cabins = info.getListCabins();
		if (cabins != null) {
			for (CabinInfo cabin : cabins) {
				try {
					min = Math.min(min, Double.parseDouble(cabin.getFinalPrice()));
				} catch (Exception e) {
					// 没有价格的舱位不参与比较
				}
			}
		}
		return min;
	}

	/** "HH:mm" 或 "HHmm" → 分钟 */
	private static int minutesOf(String time) {
		if (time == null) {
			return Integer.MAX_VALUE;
		}
		String t = time.trim().replace(":", "");
		try {
			int v = Integer.parseInt(t);
			// For example, "06:30" → 630 → 6 × 60 + 30 = 390. A null or non-numeric time gives
			// Integer.MAX_VALUE, which sorts last.
			return (v / 100) * 60 + v % 100;
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	private static int durationOf(FlightInfo info) {
		int dep = minutesOf(info.getOrgtime());
		int arr = minutesOf(info.getDesttime());
		if (dep == Integer.MAX_VALUE || arr == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		// An arrival earlier than the departure is taken as next day: 22:00 (1320) to 01:30 (90)
		// gives 90 + 1440 − 1320 = 210 minutes.
		return arr >= dep ? arr - dep : arr + 24 * 60 - dep;
	}

	public ArrayList<FlightInfo> sortByTimeUp(ArrayList<FlightInfo> list) {
		Collections.sort(list, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo a, FlightInfo b) {
				return Integer.compare(minutesOf(a.getOrgtime()), minutesOf(b.getOrgtime()));
			}
		});
		return list;
	}

	public ArrayList<FlightInfo> sortByTimeDown(ArrayList<FlightInfo> list) {
		sortByTimeUp(list);
		// Reversing the ascending order also reverses flights with equal times.
		Collections.reverse(list);
		return list;
	}

	public ArrayList<FlightInfo> sortByPriceUp(ArrayList<FlightInfo> list) {
		Collections.sort(list, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo a, FlightInfo b) {
				// Each comparison rescans both flights' cabins; prices are not cached.
				return Double.compare(lowestPrice(a), lowestPrice(b));
			}
		});
		return list;
	}

	public ArrayList<FlightInfo> sortByPriceDown(ArrayList<FlightInfo> list) {
		sortByPriceUp(list);
		Collections.reverse(list);
		return list;
	}

	/**
	 * 按飞行时长排序，down 为 true 时从长到短
	 */
	public ArrayList<FlightInfo> sortByFlightTime(String departDate, ArrayList<FlightInfo> list, final boolean down) {
		Collections.sort(list, new Comparator<FlightInfo>() {
			@Override
			public int compare(FlightInfo a, FlightInfo b) {
				int c = Integer.compare(durationOf(a), durationOf(b));
				// Negating keeps equal durations in their original order in both directions, since
				// the sort is stable.
				return down ? -c : c;
			}
		});
		return list;
	}

	/**
	 * 把最低价的航班移到第一位，其余顺序不变
	 */
	public ArrayList<FlightInfo> setLowestPriceFlightToTop(ArrayList<FlightInfo> list) {
		if (list == null || list.size() < 2) {
			return list;
		}
		int best = 0;
		for (int i = 1; i < list.size(); i++) {
			// Strict < keeps the first of several equally cheap flights.
			if (lowestPrice(list.get(i)) < lowestPrice(list.get(best))) {
				best = i;
			}
		}
		if (best > 0) {
			// Removing and reinserting shifts the flights before it down by one, keeping their
			// order.
			list.add(0, list.remove(best));
		}
		return list;
	}

	private static boolean isNoLimit(String s) {
		return TextUtils.isEmpty(s) || "不限".equals(s);
	}

	/**
	 * 按起飞时段（"06:00 - 12:00"）和航空公司二字码筛选
	 */
	public ArrayList<FlightInfo> filterFqResponse(ArrayList<FlightInfo> list, Filter filter) {
		ArrayList<FlightInfo> result = new ArrayList<FlightInfo>();
		if (list == null) {
			return result;
		}
		int from = 0;
		int to = 24 * 60;
		// A range such as "06:00 - 12:00" splits into "06:00 " and " 12:00", which minutesOf trims
		// and turns into 360 and 720.
		if (filter != null && !isNoLimit(filter.time) && filter.time.contains("-")) {
			String[] range = filter.time.split("-");
			from = minutesOf(range[0]);
			to = minutesOf(range[1]);
		}
		for (FlightInfo info : list) {
			// The airline code is matched as a case-insensitive prefix of the flight number.
			if (filter != null && !isNoLimit(filter.airComCode)) {
				String no = info.getFlightNo();
				if (no == null || !no.toUpperCase(Locale.ENGLISH).startsWith(filter.airComCode.toUpperCase(Locale.ENGLISH))) {
					continue;
				}
			}
			int dep = minutesOf(info.getOrgtime());
			// The range is half-open, so with 06:00 - 12:00 a 12:00 departure is dropped. A
			// departure time that does not parse is dropped even with no time filter, since
			// Integer.MAX_VALUE is never below to.
			if (dep < from || dep >= to) {
				continue;
			}
			result.add(info);
		}
		return result;
	}

	private static boolean isEconomy(CabinInfo cabin) {
		return "1".equals(cabin.getCabinType()) || (cabin.getCabinText() != null && cabin.getCabinText().contains("经济"));
	}

	/**
	 * 只留下所选舱位（ECONOMY / BUSINESS）的舱位；没有这种舱位的航班去掉
	 */
	public ArrayList<FlightInfo> rebuildFlightInfos(ArrayList<FlightInfo> list, String classType) {
		ArrayList<FlightInfo> result = new ArrayList<FlightInfo>();
		if (list == null) {
			return result;
		}
		// Only "ECONOMY" or "Y" selects economy; any other value, null included, keeps the
		// non-economy cabins.
		boolean economy = "ECONOMY".equalsIgnoreCase(classType) || "Y".equalsIgnoreCase(classType);
		for (FlightInfo info : list) {
			if (info.getListCabins() == null) {
				continue;
			}
			ArrayList<CabinInfo> cabins = new ArrayList<CabinInfo>();
			for (CabinInfo cabin : info.getListCabins()) {
				if (isEconomy(cabin) == economy) {
					cabins.add(cabin);
				}
			}
			if (!cabins.isEmpty()) {
				// The FlightInfo is changed in place, so the caller's original objects also hold
				// only the kept cabins.
				info.setListCabins(cabins);
				result.add(info);
			}
		}
		return result;
	}

	// ------------------------------------------------------------------ 文字转换

	/**
	 * "2015-04-08" → "04-08"
	 */
	public String interceptMonth(String date) {
		if (date == null) {
			return "";
		}
		// Characters 5 to 9 hold the month and day when the date has at least ten characters;
		// shorter strings come back unchanged.
		return date.length() >= 10 ? date.substring(5, 10) : date;
	}

	/**
	 * 小数点前的部分："123.50" → "123"
	 */
	public String getDecimalPreStr(String num) {
		if (TextUtils.isEmpty(num)) {
			return "0";
		}
		int dot = num.indexOf('.');
		// Empty or null gives "0", and so does a leading dot, as in ".5". Without a dot, the whole
		// string is returned trimmed.
		return dot < 0 ? num.trim() : (dot == 0 ? "0" : num.substring(0, dot).trim());
	}

	/**
	 * 电话区号：去掉前面的 "+" 或 "00"，如 "+86" → "86"
	 */
	public String transferAreaCode(String areaCode) {
		if (areaCode == null) {
			return "";
		}
		String code = areaCode.trim();
		// Only one prefix is removed: "+86" and "0086" both give "86", while "+0086" gives "0086".
		if (code.startsWith("+")) {
			code = code.substring(1);
		} else if (code.startsWith("00")) {
			code = code.substring(2);
		}
		return code;
	}

	/**
	 * 币种代码 → 符号
	 */
	public String transferCurrencyCode(String currencyCode) {
		// Null or empty is treated as yuan; codes not listed come back unchanged.
		if (TextUtils.isEmpty(currencyCode) || "CNY".equalsIgnoreCase(currencyCode) || "RMB".equalsIgnoreCase(currencyCode)) {
			return "￥";
		}
		if ("USD".equalsIgnoreCase(currencyCode)) {
			return "$";
		}
		if ("HKD".equalsIgnoreCase(currencyCode)) {
			return "HK$";
		}
		if ("EUR".equalsIgnoreCase(currencyCode)) {
			return "€";
		}
		return currencyCode;
	}

	/**
	 * 乘客类型：ADT/1 成人，CHD/2 儿童
	 */
	public String transferPassengerType(Context context, String type) {
		// Any value that is not a child code, null included, is reported as adult.
		if ("CHD".equalsIgnoreCase(type) || "2".equals(type)) {
			return context.getString(R.string.schedule_child);
		}
		return context.getString(R.string.schedule_adult);
	}

	/**
	 * 证件类型码 → 名称：1 身份证，2 护照，其他
	 */
	public static String certNoToCertName(Context context, String certType) {
		if ("1".equals(certType)) {
			return "身份证";
		} else if ("2".equals(certType)) {
			return "护照";
		}
		return "其他";
	}

	/**
	 * 机票接口的渠道认证
	 */
	public ChannelAuth getChannelAuth(Context context) {
		// The channel code and device are fixed, the user, password and token are empty, and the
		// IP is looked up on every call.
		return new ChannelAuth("PCANDROID", "", "", getLocalIp(), "", "Android", SystemUtils.getAppVersion(context));
	}

	/**
	 * 本应用的版本号（versionName）
	 */
	public String getAppVersion() {
		return SystemUtils.getAppVersion(MyApplication.getInstance());
	}

	private static String getLocalIp() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// Returns the first non-loopback IPv4 address found over all interfaces, in
					// enumeration order. With none, or on an error, the loopback address is
					// returned.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e("local ip error", e);
		}
		return "127.0.0.1";
	}

	// ------------------------------------------------------------------ 界面、图片与文件

	/**
	 * 应用的字体（使用系统默认字体）
	 */
	public static void applyNewFont(TextView textView) {
		if (textView != null) {
			// Typeface.DEFAULT is set explicitly, replacing any typeface the view had.
			textView.setTypeface(android.graphics.Typeface.DEFAULT);
		}
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// No scaling when either requested size is 0 or less, or when the image already fits.
		if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			// Doubles while half the image divided by the factor still covers the request. For
			// example, 4000×3000 for 1000×750 gives 2, then 4 (1000×750 still covers), then stops,
			// so the result is 4.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * 应用在外部存储上的文件夹（以 / 结尾）
	 */
	public static String getAppPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "yizhouyou");
		if (!dir.exists()) {
			// The folder is created under the external storage root on first use.
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 把文本写到应用文件夹下的文件（调试用）
	 */
	public static void writeFile(String content, String fileName) {
		FileOutputStream out = null;
		try {
			// An existing file is overwritten, and null content writes the text "null".
			out = new FileOutputStream(new File(getAppPath(), fileName));
			out.write(String.valueOf(content).getBytes("UTF-8"));
		} catch (Exception e) {
			LogUtils.e("write file error", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}

/*
 * Collects app-wide constants: SharedPreferences file names and keys for search history, a history
 * size limit, third-party login and payment identifiers, and the name of a root folder on storage.
 */
package com.syvarex.yizhouyou.util;

public class Constant {
	/**
	 * Key under the hotcity preferences file that initAutoComplete reads its suggestions from.
	 */
	public static final String travelHistoryTag = "travel_history";
	public static final String ticketHistoryTag = "ticket_history";
	public static final String hotCitySpName = "hotcity";
	public static final int maxHistoryRecord = 5;
	public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";//微信appid
	public static final String WEIXIN_SECRET = "YOUR_WEIXIN_SECRET";
	
	public static final String ZFB_PARTNERID = "YOUR_ZFB_PARTNERID";//支付宝缴费用户号
	
	public static final String QQ_APPID = "YOUR_QQ_APPID";//腾讯QQ登陆id
	public static final String QQ_SECRET = "YOUR_QQ_SECRET";
	
	public static final String SD_ROOT_FOLDER = "yizhouyou";//缓存到读取卡的根目录

}

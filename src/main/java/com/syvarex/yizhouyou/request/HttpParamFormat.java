/*
 * Holds String.format templates for request parameters; callers fill the placeholders in order and
 * use the result with an endpoint. Templates that start with '?' open a query string, while the
 * login and register templates have none and form bare name=value pairs. %f takes a double and
 * prints six decimals, %d takes an integer type, and %s takes any value through its toString; no
 * URL encoding happens.
 */
package com.syvarex.yizhouyou.request;

public final class HttpParamFormat {
	/** 美食 */
	public static final String FMT_FOOD_ADDCARE = "?foodid=%s&userid=%s";
	/** 景点 */
	public static final String FMT_SCENIC_ADDCARE = "?scenicid=%s&userid=%s";
	/** 图片 */
	public static final String FMT_PIC_ADDCARE = "?picid=%s&userid=%s";
	/** 酒店 */
	public static final String FMT_HOTEL_ADDCARE = "?hotelid=%s&userid=%s";

	/**
	 * The same text as FMT_FOOD_ADDCARE, so the parameter string alone does not tell an add
	 * request from a remove request.
	 */
	public static final String FMT_FOOD_DELCARE = "?foodid=%s&userid=%s";

	public static final String FMT_SCENIC_DELCARE = "?scenicid=%s&userid=%s";

	public static final String FMT_PIC_DELCARE = "?picid=%s&userid=%s";

	public static final String FMT_HOTEL_DELCARE = "?hotelid=%s&userid=%s";

	/** 附近 */
	public static final String FMT_AROUND_LIST = "?lat=%f&lng=%f&pageno=1&distance=10";

	public static final String FMT_AROUND_BASE_LIST = "?lat=%f&lng=%f&pageno=1&distancetype=listbyparam";

	public static final String FMT_SEARCH_KEYWORD_LIST = "?lat=%f&lng=%f&pageno=1&distancetype=listbyappoint&keyword=%s";

	public static final String FMT_SEARCH_LBS_LIST = "?lat=%f&lng=%f&pageno=1&distancetype=listtype&firsttype=%s&secondtype=%s";

	/**
	 * Arguments go in this order: cityid, id, typeid, an integer page, then the two coordinates.
	 * For example, page 2 with lat 30.5 gives pageno=2&lat=30.500000.
	 */
	public static final String FMT_TOPIC_LIST = "?cityid=%s&id=%s&typeid=%s&pageno=%d&lat=%f&lng=%f";

	public static final String FMT_SCENIC_INFO = "?id=%s&lat=%f&lng=%f";

	public static final String FMT_HOTEL_DETAIL = "?id=%s&lat=%f&lng=%f";

	public static final String FMT_HOTEL_LIST = "?id=%s&lat=%f&lng=%f&pageno=%d";

	public static final String FMT_PERSONAL_PACKAGE_ORDER = "?userId=%s&currentPageNum=%d&rowsOfPage=10";

	public static final String FMT_PERSONAL_ORDER = "?id=%s&pageno=%d";

	public static final String FMT_HOTEL_RESERVE_INFO = "?hotelid=%s&roomid=%s&policyid=%s&idate=%s&odate=%s";

	public static final String FMT_HOTEL_ROOMS = "?id=%s&idate=%s&odate=%s";

	public static final String FMT_TICKET_LIST = "?id=%s&pageno=%d";

	public static final String FMT_RESERVE_INFO = "?ticketid=%s&policyid=%s";

	public static final String FMT_YIQIGOU_QUERY = "?userid=%s";

	/**
	 * Both placeholders are %d, so the arguments must be Integer or Long. A String here throws
	 * IllegalFormatConversionException, whereas FMT_YIQIGOU_QUERY takes %s.
	 */
	public static final String FMT_YIQIGOU_ACCEPT = "?userid=%d&yiqigouid=%d";

	public static final String FMT_TICKET_PACKAGEINFO = "?id=%s";

	
	public static final String FMT_PANORAMA_LIST = "?imei=%s&vsign=%s&province=%s&city=%s&pageno=%d";
	
	/**
	 * Argument order is password, phone, lat, lng.
	 */
	public static final String FMT_LOGIN = "password=%s&phone=%s&lat=%f&lng=%f";
	
	public static final String FMT_REGISTER_INFO = "code=%s&password=%s&phone=%s&lat=%f&lng=%f";
	
	public static final String FMT_VERIFICATIONCODE_INFO = "?type=%d&phone=%s";
}

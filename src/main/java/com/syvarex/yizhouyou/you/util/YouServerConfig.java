package com.syvarex.yizhouyou.you.util;

import com.syvarex.yizhouyou.common.util.BaseConfig;

/**
 * 你攻略模块相关接口配置
 * 
 */
public interface YouServerConfig extends BaseConfig {
	/**
	 * 任性飞直升机
	 */
	public static String HOLIDAY_ORDER_HELICOPTER = "http://open.tripapp.example/api/base/tour/order";

	/**
	 * 度假出发地列表
	 */
	public static String DEST_CITY = "http://open.tripapp.example/api/b2b/city/dest";

	/**
	 * 订单退款接口
	 */
	public static String RESERVE_ORDER = "http://open.tripapp.example/api/base/order/orderRights";

	/**
	 * 度假下单
	 */
	public static String HOLIDAY_ORDER = "http://open.tripapp.example/api/b2b/tour/addOrder";

	/*
	 * 你  ---  门票的接口
	 */
	/**
	 * 目的地门票-热门推荐
	 */
	public static String YOU_MUDIDI_LIST_URL = "http://open.tripapp.example/api/b2b/ticket/queryScenics";
	
	/**
	 * 目的地门票-详情
	 */
	public static String YOU_MUDIDI_DETAIL_URL = "http://open.tripapp.example/api/b2b/ticket/detail";
	
	/**
	 * 目的地门票-预定
	 */
	public static String YOU_MUDIDI_ORDER_URL = "http://open.tripapp.example/api/b2b/ticket/createOrder";
	
	/*
	 * 主页推荐接口
	 */
	public static String YOU_HOME_RECOMMEND = "http://open.tripapp.example/api/recommend/query";
	
	/*
	 * 商家列表
	 */
	public static String SPECIALTY_SHOPPING = "http://open.tripapp.example/api/tour/queryStore";
	
	/*
	 * 商家详情 
	 */
	public static String SPECIALTY_SHOPPING_DETAIL = "http://open.tripapp.example/api/tour/queryDetail";

	/**
	 * 定点住宿列表 分页查询
	 */
	public static String YOULIJIANGHOTELLISTURL = "http://open.tripapp.example/api/b2b/hotel/queryHotels";
	
	/**
	 * 定点住宿-详情
	 */
	public static String YOULIJIANGHOTELDETAILURL = "http://open.tripapp.example/api/b2b/hotel/detail";
	
	/**
	 * 定点住宿-预定
	 */
	public static String YOULIJIANGHOTELORDERURL = "http://open.tripapp.example/api/b2b/hotel/addOrder";
}

/*
 * Turns raw server JSON strings into the vacation module's response beans using fastjson. Every
 * parser follows one shape: a null string yields null; otherwise it creates a fresh response
 * object, reads the top-level "result" field as a string and parses it a second time to get
 * resultCode, copies "message" from the top level, and then maps the method's own payload. Any
 * exception is caught and printed, so callers get a partly filled object rather than an exception
 * and must check the code field. The Context argument is never read.
 */
package com.syvarex.yizhouyou.vacation.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.vacation.bean.Departures;
import com.syvarex.yizhouyou.vacation.bean.DeparturesResponse;
import com.syvarex.yizhouyou.vacation.bean.DeptCity;
import com.syvarex.yizhouyou.vacation.bean.DestinationCity;
import com.syvarex.yizhouyou.vacation.bean.HelicoptersDetail;
import com.syvarex.yizhouyou.vacation.bean.HelicoptersDetailResponse;
import com.syvarex.yizhouyou.vacation.bean.HelicoptersResponse;
import com.syvarex.yizhouyou.vacation.bean.HolidayDetail;
import com.syvarex.yizhouyou.vacation.bean.HolidayResponse;
import com.syvarex.yizhouyou.vacation.bean.OrderBean;
import com.syvarex.yizhouyou.vacation.bean.OrderResponse;
import com.syvarex.yizhouyou.vacation.bean.PostResult;
import com.syvarex.yizhouyou.vacation.bean.ReserveDetail;
import com.syvarex.yizhouyou.vacation.bean.ReserveResponse;
import com.syvarex.yizhouyou.vacation.bean.RightOrderBean;
import com.syvarex.yizhouyou.vacation.bean.RightOrderResponse;
import com.syvarex.yizhouyou.vacation.bean.TopicBean;
import com.syvarex.yizhouyou.vacation.bean.WishDetail;
import com.syvarex.yizhouyou.vacation.bean.WishResponse;
import com.syvarex.yizhouyou.you.bean.DestCity;

public class JsonUtils {
	/**
	 * Here "data" is an object holding four arrays plus a total; departures and destinations both
	 * map to Departures. Steps run in order, so if "data" is absent, parseObject yields null and
	 * the getString on it throws. Code and message stay set, while every list field keeps whatever
	 * the constructor gave it.
	 */
	public static HolidayResponse parseHolidayResponse(Context context, String jsonStr) {
		HolidayResponse holidayResponse = null;
		if (jsonStr != null) {
			holidayResponse = new HolidayResponse();
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				// If "result" is missing, resultJson is null and the next line throws, leaving
				// both code and message unset.
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				holidayResponse.code = resultJson.getString("resultCode");
				holidayResponse.message = jsonObject.getString("message");

				JSONObject dataJson = JSONObject.parseObject(jsonObject.getString("data"));
				holidayResponse.departureses = JSON.parseArray(dataJson.getString("departures"), Departures.class);
				holidayResponse.destinations = JSON.parseArray(dataJson.getString("destinations"), Departures.class);
				holidayResponse.holidayGroups = JSON.parseArray(dataJson.getString("products"), HolidayDetail.class);
				holidayResponse.topics = JSON.parseArray(dataJson.getString("topics"), TopicBean.class);
				holidayResponse.total = dataJson.getString("total");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return holidayResponse;
	}
	
	/**
	 * 获取所有城市接口
	 */
	public static DeparturesResponse parseDeparturesResponse(Context context, String jsonStr){
		DeparturesResponse response = null;
		if(jsonStr != null){
			response = new DeparturesResponse();
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				response.code = resultJson.getString("resultCode");
				response.message = jsonObject.getString("message");

				// Unlike the holiday parser, "data" is the array itself, mapped to DestCity.
				response.cities = JSON.parseArray(jsonObject.getString("data"), DestCity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public static ReserveResponse parseReserveResponse(Context context, String jsonStr){
		ReserveResponse reserveResponse = null;
		if (jsonStr != null) {
			reserveResponse = new ReserveResponse();
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				reserveResponse.code = resultJson.getString("resultCode");
				reserveResponse.message = jsonObject.getString("message");

				// Products sit under page.data, while the two city lists are top-level. Because
				// page is read first, a missing page also skips both city lists.
				JSONObject pageJson = JSONObject.parseObject(jsonObject.getString("page"));
				reserveResponse.reserveGroups = JSON.parseArray(pageJson.getString("data"), ReserveDetail.class);
				reserveResponse.deptCitys = JSON.parseArray(jsonObject.getString("deptCitys"), DeptCity.class);
				reserveResponse.destinationCitys = JSON.parseArray(jsonObject.getString("destinationCitys"), DestinationCity.class);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return reserveResponse;
	}
	
	/**
	 * 获取心愿单 list
	 */
	public static WishResponse parseWishResponse(Context context, String jsonStr){
		WishResponse response = null;
		if(jsonStr != null){
			response = new WishResponse();
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				response.code = resultJson.getString("resultCode");
				response.message = jsonObject.getString("message");

				// Reads "data" as a bare array and replaces the empty list the bean starts with;
				// this parser never fills pageInfo.
				response.wishGroups = JSON.parseArray(jsonObject.getString("data"), WishDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
		
	}
	
	/**
	 * 解析 直升机产品
	 */
	public static HelicoptersResponse parseHelicoptersResponse(Context context, String jsonStr){
		HelicoptersResponse response = null;
		if(jsonStr != null){
			response = new HelicoptersResponse();
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				response.code = resultJson.getString("resultCode");
				response.message = jsonObject.getString("message");
				
				// "data" is an array here, while the detail parser below reads the same key as a
				// single object.
				response.helicoptersGroups = JSON.parseArray(jsonObject.getString("data"), HelicoptersDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * 解析 直升机产品详情
	 */
	public static HelicoptersDetailResponse parseHelicoptersDetailResponse(Context context, String jsonStr){
		HelicoptersDetailResponse response = null;
		if(jsonStr != null){
			response = new HelicoptersDetailResponse();
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				response.code = resultJson.getString("resultCode");
				response.message = jsonObject.getString("message");
				
				// Maps "data" as one HelicoptersDetail object, not a list.
				response.helicoptersDetail = JSONObject.parseObject(jsonObject.getString("data"), HelicoptersDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	/**
	 * Only code and message are read; any payload in the reply is ignored, so success can be
	 * judged only from postResult.code.
	 */
	public static PostResult parsePostWishResponse(Context context, String jsonStr){
		PostResult postResult = null;
		if(jsonStr != null){
			postResult = new PostResult();
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				postResult.code = resultJson.getString("resultCode");
				postResult.message = jsonObject.getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return postResult;
	}
	
	/** 用户中心 ：全部订单,解析 */
	public static OrderResponse parseOrderResponse(Context context, String jsonStr){
		OrderResponse orderResponse = null;
		if(jsonStr !=null){
			orderResponse = new OrderResponse();
			
			try {
				JSONObject jsonObject = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObject.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				// Stores the code in resultCode rather than code, unlike most beans here, and maps
				// "data" as a single OrderBean object.
				orderResponse.resultCode = resultJson.getString("resultCode");
				orderResponse.message = jsonObject.getString("message");
				
				orderResponse.orderBean = JSONObject.parseObject(jsonObject.getString("data"), OrderBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return orderResponse;
	}
	
	/**
	 * 解析权益订单
	 */
	public static RightOrderResponse parseRightOrderBean(Context context, String jsonStr){
		RightOrderResponse rightOrderResponse = null;
		
		if(jsonStr != null){
			rightOrderResponse = new RightOrderResponse();
			// The bean is created before parsing, so callers get a non-null rightOrderBean with
			// null fields even when "data" is absent or parsing fails.
			rightOrderResponse.rightOrderBean = new RightOrderBean();
			
			try {
				JSONObject jsonObj = JSONObject.parseObject(jsonStr);
				String encodeResult = jsonObj.getString("result");
				
				JSONObject resultJson = JSONObject.parseObject(encodeResult);
				rightOrderResponse.resultCode = resultJson.getString("resultCode");
				rightOrderResponse.message = jsonObj.getString("message");
				
				String data = jsonObj.getString("data"); 
				// "data" carries its own nested "result" string. When present, resultCode is taken
				// from that inner one. The bean fields are set only when "data" is present.
				if(data != null){
					JSONObject jsonObject = JSONObject.parseObject(data);
					String encodeResult2 = jsonObject.getString("result");
					
					JSONObject resultJson2 = JSONObject.parseObject(encodeResult2);
					// This overwrites the outer code. If the inner "result" is missing, this line
					// throws, so resultCode keeps the outer value and every bean field stays null.
					// For example, an outer resultCode of "0" with a data object that lacks
					// "result" gives resultCode "0" and a bean with all fields null.
					rightOrderResponse.resultCode = resultJson2.getString("resultCode");
					// Copies the same top-level message as before, so the inner block leaves
					// message unchanged.
					rightOrderResponse.message = jsonObj.getString("message");
					
					// 以下是DATA数据里面的内容
					rightOrderResponse.rightOrderBean.rightsId = jsonObject.getString("rightsId");
					rightOrderResponse.rightOrderBean.rightsCode = jsonObject.getString("rightsCode");
					rightOrderResponse.rightOrderBean.price = jsonObject.getString("price");
					rightOrderResponse.rightOrderBean.actualPay = jsonObject.getString("actualPay");
					rightOrderResponse.rightOrderBean.memberId = jsonObject.getString("memberId");
					rightOrderResponse.rightOrderBean.memberCode = jsonObject.getString("memberCode");
					rightOrderResponse.rightOrderBean.isFirst = jsonObject.getString("isFirst");
					rightOrderResponse.rightOrderBean.orderNum = jsonObject.getString("orderNum");
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rightOrderResponse;
	}
	
}

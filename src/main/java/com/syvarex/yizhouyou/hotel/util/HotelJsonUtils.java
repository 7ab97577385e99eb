/*
 * Turns a JSON string into an object of a caller-given Type using Gson.
 */
package com.syvarex.yizhouyou.hotel.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

public class HotelJsonUtils {

	    public static <T> T jsonToObject(String json,Type type){
	        Gson gson = new Gson();
	        T bean = null;
	        // Null, empty or whitespace-only input skips parsing and returns null.
	        if(json != null && !"".equals(json.trim())){
	            try {
	                bean = gson.fromJson(json, type);
	            } catch (JsonSyntaxException e) {
	                // Malformed JSON is logged and also yields null, so callers must null-check
	                // the result.
	                LogUtils.e("解析json数据为对象时出错，json="+json,e);
	            }
	        }
	        return bean;
	    }
	}

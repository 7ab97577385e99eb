/*
 * Reads values from org.json objects and converts JSON text into objects with Gson.
 * getJsonStringByKey and noNull both turn a missing value or the literal text "null" into an empty
 * string, so callers get "" instead of null. Both jsonStr2Object overloads return null for blank
 * input, checked through StringUtil.valid. They also return null when Gson throws
 * JsonSyntaxException, which is logged together with the raw JSON.
 */
package com.syvarex.yizhouyou.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.util.LogUtils;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  JSON工具类
 * 
 */
public class JSONUtil {
	

	/**
	 * 根据key获取String
	 * @param jsonobject
	 * @param key
	 * @return
	 */
	public static String getJsonStringByKey(JSONObject jsonobject,String key){
		String result = "";
		// isNull is true both for an absent key and for an explicit JSON null, and both cases
		// return "".
		if(jsonobject.isNull(key)){
			return result;
		}
		try {
			// noNull also clears a value stored as the string "null"; a JSONException is only
			// printed, and the method then returns "".
			result = noNull((jsonobject.getString(key)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String noNull(String message) {
		if (message == null || message.equals("null")) {
			message = "";
		}
		return message;
	}
	
    /**
     * 将json串转换为Java对象（对象中必须有以json串中key为名的属性，并且要有get与set方法，不包括子属性）
     * 
     *         如：json串为{"name":"张三","list":[{"ip":"127.0.0.1","port":80}]}
     *         ，T对象中必须有name成员变量，属性类型为String类型，而list属性由于无法进行转换，即使T对象中有list成员变量，
     *         但转换时，会忽略子属性的转换，返回的T中的list属性为无值list对象，需要单独处理
     * @param json
     * @param clazz
     */
	@SuppressWarnings("unchecked")
	public static <T> T jsonStr2Object(String json, Class<T> clazz) {
		if (!StringUtil.valid(json)) {
			return null;
		}
		T t = null;
		// A new Gson instance is built on every call, so no parser state is shared between calls.
		Gson gson = new Gson();
		try {
			t = gson.fromJson(json, clazz);
		} catch (JsonSyntaxException e) {
			LogUtils.e("解析json数据为对象时出错，json=" + json, e);
		}
		return t;
	}
	
    /**
     * 将json串转换为Java对象（对象中必须有以json串中key为名的属性，并且要有get与set方法，不包括子属性）
     * 
     * @param json
     * @param type
     */
	@SuppressWarnings("unchecked")
	public static <T> T jsonStr2Object(String json, Type type) {
		if (!StringUtil.valid(json)) {
			return null;
		}
		Gson gson = new Gson();
		T t = null;
		try {
			// Use this overload for generic targets such as a List of beans, where a Class object
			// cannot carry the type arguments.
			t =  gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			LogUtils.e("解析json数据为对象时出错，json=" + json, e);
		}
		return t;
	}

}

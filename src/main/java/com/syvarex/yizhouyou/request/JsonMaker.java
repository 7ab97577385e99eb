/*
 * Turns form input into JSON text with fastjson's JSONObject, building a fresh object on each call
 * and returning its toString. Optional fields are added only when they are non-null and non-empty,
 * so missing values are left out of the output instead of being sent as empty.
 */
package com.syvarex.yizhouyou.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.util.Logger;

import java.util.List;

/**
 * json生成类，用于为请求的数据生成json数据
 */
public final class JsonMaker {

	/** 生成订单请求参数中内容字符串 */
	public static final String createOrderJson(TicketOrder bean) {
		return "<order>1</order>";
	}

	/** 生成注册提交到接口的json数据 */
	public static final String createRegisterJson(String phone, String code, String pwd, String recommendPhone) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phone);
		jsonObject.put("code", code);
		jsonObject.put("password", pwd);
		if (recommendPhone != null && !recommendPhone.isEmpty()) {
			jsonObject.put("invitecode", recommendPhone);// 邀请码
		}
		return jsonObject.toString();
	}

	/** 生成一起购提交到接口的json数据 */
	public static final String createYiqigouJson(String userId, String ticketId, String date, int num, String contact, String mobile, String id,
			List<String> users) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jarry = new JSONArray();
		
		jsonObject.put("userid", userId);
		jsonObject.put("ticketid", ticketId);
		jsonObject.put("day", date);
		// num is stored as a JSON number, not as text.
		jsonObject.put("count", num);
		jsonObject.put("contact", contact);
		jsonObject.put("tel", mobile);
		
		if (id != null && !id.isEmpty()) {
			jsonObject.put("cardid", id);// 证件号码
		}
		if (users != null && users.size() > 0) {
			for (int i = 0; i < users.size(); i++) {
				JSONObject job = new JSONObject();
				// 每项为 "姓名\n手机号"
				String[] arr = users.get(i).split("\n");
				// Each entry must contain a newline. An entry without one splits into a single
				// element, and arr[1] then throws ArrayIndexOutOfBoundsException. Anything after a
				// second newline is dropped; for example, "A\nB\nC" sends A and B.
				job.put("friendname", arr[0]);// 出行人的姓名
				job.put("friendphone", arr[1]);// 出行人的手机号
				jarry.add(job);// 出行人的信息
			}
			jsonObject.put("friends", jarry);
		}
		// Logs the full payload, including the contact name and phone values, before returning it.
		Logger.d("=============", jsonObject.toString());
		return jsonObject.toString();
	}

}

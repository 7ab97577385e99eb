/*
 * Parses ticket API replies with fastjson. getData is the shared check: it returns the raw data
 * text only when resultCode is "1000". The typed getters turn that text into beans and give null,
 * or an empty list, otherwise. getOrderResponse always returns a YouResponse holding the result.
 * When no result could be read, it builds a failure result with code "9999".
 */
package com.syvarex.yizhouyou.piao.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.piao.bean.MResult;
import com.syvarex.yizhouyou.piao.bean.TicketDetialBean;
import com.syvarex.yizhouyou.piao.bean.TicketOrderResponseBean;
import com.syvarex.yizhouyou.piao.bean.TicketTopBean;
import com.syvarex.yizhouyou.piao.bean.Ticketbean;
import com.syvarex.yizhouyou.you.bean.YouResponse;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票接口的解析：{"result":{"resultCode":"1000","message":..},"data":..}，
 * resultCode "1000" 成功，其他（"9999"）失败。
 */
public class MJsonUtils {

	/**
	 * 取出成功返回的 data，失败或无法解析时为 null
	 */
	private static String getData(String jsonStr) {
		// Any parse exception is logged and treated as failure, so callers only ever see null.
		try {
			JSONObject json = JSON.parseObject(jsonStr);
			if (json == null) {
				return null;
			}
			MResult result = JSON.parseObject(json.getString("result"), MResult.class);
			// A missing result or any other code gives null. So
			// {"result":{"resultCode":"9999"},"data":{..}} gives null even though data is present.
			if (result != null && "1000".equals(result.getResultCode())) {
				return json.getString("data");
			}
		} catch (Exception e) {
			LogUtils.e("MJsonUtils " + e.getMessage());
		}
		return null;
	}

	/**
	 * 门票频道顶部菜单（主题、分类、区域、星级、特卖）
	 */
	public static TicketTopBean getTicketTop(String jsonStr) {
		String data = getData(jsonStr);
		// Null covers both a failed reply and a missing data part.
		if (data == null) {
			return null;
		}
		return JSON.parseObject(data, TicketTopBean.class);
	}

	/**
	 * 门票列表；没有数据时为空列表
	 */
	public static List<Ticketbean> getTicketListFromJson(String jsonStr) {
		String data = getData(jsonStr);
		List<Ticketbean> list = null;
		if (data != null) {
			list = JSON.parseArray(data, Ticketbean.class);
		}
		// Failure, missing data, or a parse that gives null all come back as an empty list, so
		// callers can iterate without a null check.
		return list == null ? new ArrayList<Ticketbean>() : list;
	}

	/**
	 * 门票（景点）详情
	 */
	public static TicketDetialBean getTicketDetial(String jsonStr) {
		String data = getData(jsonStr);
		if (data == null) {
			return null;
		}
		return JSON.parseObject(data, TicketDetialBean.class);
	}

	/**
	 * 门票下单结果：成功时 obj 为 TicketOrderResponseBean，失败时为 null
	 */
	public static YouResponse getOrderResponse(String jsonStr) {
		// Logs the raw reply before parsing.
		LogUtils.e("getOrderResponse jsonStr  " + jsonStr);
		MResult result = null;
		TicketOrderResponseBean torb = null;
		try {
			JSONObject json = JSON.parseObject(jsonStr);
			if (json != null) {
				result = JSON.parseObject(json.getString("result"), MResult.class);
				if (result != null && "1000".equals(result.getResultCode())) {
					// Data is read only on success. Otherwise obj stays null, while the server's
					// result and its message are kept.
					torb = JSON.parseObject(json.getString("data"), TicketOrderResponseBean.class);
				}
			}
		} catch (Exception e) {
			LogUtils.e("MJsonUtils " + e.getMessage());
		}
		// Reached when the reply had no readable result. The fallback "9999" result means callers
		// always get a non-null mResult with a message to show.
		if (result == null) {
			result = new MResult();
			result.setResultCode("9999");
			result.setMessage("下单失败");
		}
		YouResponse resp = new YouResponse();
		resp.setmResult(result);
		resp.setObj(torb);
		return resp;
	}
}

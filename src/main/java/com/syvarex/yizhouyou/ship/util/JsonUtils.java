/*
 * Turns the raw text of a ship detail response into a ShipDetailResponse. The status code is read
 * from the nested "result" object, the message from the top level, and the "data" object is bound
 * to ShipDetail through fastjson.
 */
package com.syvarex.yizhouyou.ship.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.syvarex.yizhouyou.ship.bean.ShipDetail;
import com.syvarex.yizhouyou.ship.bean.ShipDetailResponse;

public class JsonUtils {
	public static ShipDetailResponse parseShipDetailResponse(Context cxt, String responseResult) {
		ShipDetailResponse response = null;
		// A null body gives a null return, so callers must check the result before reading code or
		// shipDetail.
		if (responseResult != null) {
			response = new ShipDetailResponse();
			try {
				JSONObject jsonObject = JSONObject.parseObject(responseResult);
				String result = jsonObject.getString("result");
				JSONObject resultJson = JSONObject.parseObject(result);
				response.code = resultJson.getString("resultCode");
				response.message = jsonObject.getString("message");
				String data = jsonObject.getString("data");
				response.shipDetail = JSONObject.parseObject(data,ShipDetail.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}

/*
 * Turns server JSON replies into response beans for the store list, a store's detail with its
 * goods, travel cards, destination tickets, ticket details and ticket orders. Every reply carries
 * a "result" object with resultCode and message and may carry a "data" object. The instance
 * methods read these with org.json and hand nested arrays to Gson. The static methods use fastjson
 * and branch on resultCode, where "1000" means data is parsed and "9999" means failure. Null input
 * to an instance method gives null. A JSONException is printed and the partly filled response is
 * returned.
 */
package com.syvarex.yizhouyou.you.util;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.order.bean.PageInfo;
import com.syvarex.yizhouyou.piao.bean.MResult;
import com.syvarex.yizhouyou.travel.bean.TravelCardBean;
import com.syvarex.yizhouyou.travel.bean.TravelCardResponse;
import com.syvarex.yizhouyou.you.bean.Goods;
import com.syvarex.yizhouyou.you.bean.StoreBean;
import com.syvarex.yizhouyou.you.bean.StoreBeanResponse;
import com.syvarex.yizhouyou.you.bean.StoreInfo;
import com.syvarex.yizhouyou.you.bean.StoreInfoResponse;
import com.syvarex.yizhouyou.you.bean.YouMddBean;
import com.syvarex.yizhouyou.you.bean.YouResponse;
import com.syvarex.yizhouyou.you.bean.YouTicketDetailBean;
import com.syvarex.yizhouyou.you.view.YouTicketOrderResponseBean;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * 商家列表解析
	 */
	public StoreBeanResponse parseStoreBeanResponse(String result) {
		StoreBeanResponse storeBeanResponse = null;
		if (result != null) {
			storeBeanResponse = new StoreBeanResponse();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				JSONObject jsonObj = jsonObject.optJSONObject("result");
				storeBeanResponse.message = jsonObj.optString("message");
				storeBeanResponse.resultCode = jsonObj.optString("resultCode");
				// isNull is true both when data is missing and when it is JSON null, so an error
				// reply still yields a response carrying only message and resultCode.
				if (!jsonObject.isNull("data")) {
					JSONObject js = jsonObject.getJSONObject("data");
					// 解析集合，用fastjson 还是用Gson
					storeBeanResponse.currentPage = js.optInt("currentPage");
					storeBeanResponse.totalPage = js.optInt("totalPage");
					// The storebeans array is turned back into a string so Gson can map it into an
					// ArrayList<StoreBean>; the anonymous TypeToken keeps the element type that
					// erasure would otherwise lose.
					String storeList = js.getJSONArray("storebeans")
							.toString();
					Gson gson = new Gson();
					storeBeanResponse.storeBeans = gson.fromJson(storeList,
							new TypeToken<ArrayList<StoreBean>>() {
							}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return storeBeanResponse;
	}

	/**
	 * 商品列表解析
	 */
	public StoreInfoResponse parseStoreInfoResponse(String result) {
		StoreInfoResponse storeInfoResponse = null;
		if (result != null) {
			storeInfoResponse = new StoreInfoResponse();
			// storeInfo is created before parsing, so callers get a non-null, empty StoreInfo even
			// when data is absent or parsing fails.
			storeInfoResponse.storeInfo = new StoreInfo();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				JSONObject jsonObj = jsonObject.optJSONObject("result");
				storeInfoResponse.resultCode = jsonObj
						.optString("resultCode");
				storeInfoResponse.message = jsonObj.optString("message");
				if (!jsonObject.isNull("data")) {
					JSONObject data = jsonObject.optJSONObject("data");
					JSONObject store = data.optJSONObject("store");

					storeInfoResponse.storeInfo.address = store
							.optString("address");
					LogUtils.e(storeInfoResponse.storeInfo.address);
					storeInfoResponse.storeInfo.id = store.optInt("id");
					storeInfoResponse.storeInfo.storeName = store
							.optString("storeName");
					storeInfoResponse.storeInfo.localCity = store
							.optString("localCity");
					storeInfoResponse.storeInfo.introduction = store
							.optString("introduction");
					storeInfoResponse.storeInfo.image = store
							.optString("image");
					storeInfoResponse.storeInfo.majorBusiness = store
							.optString("majorBusiness");
					storeInfoResponse.storeInfo.discount = store
							.optString("discount");
					storeInfoResponse.storeInfo.characteristics = store
							.optString("characteristics");
					storeInfoResponse.storeInfo.type = store.optString("type");
					storeInfoResponse.storeInfo.isRecommend = store
							.optString("isRecommend");
					storeInfoResponse.storeInfo.isEntertainment = store
							.optString("isEntertainment");
					storeInfoResponse.storeInfo.tel = store.optString("tel");
					storeInfoResponse.storeInfo.showNum = store
							.optString("showNum");
					storeInfoResponse.storeInfo.storeIdentify = store
							.optString("storeIdentify");
					storeInfoResponse.storeInfo.evaluateGrade = store
							.optString("evaluateGrade");
					storeInfoResponse.storeInfo.evaluateNum = store
							.optString("evaluateNum");
					storeInfoResponse.storeInfo.position = store
							.optString("position");

					JSONArray goodsArray = data.optJSONArray("goodsList");
					// An absent goodsList becomes "[]", so goodsArrayList is an empty list rather
					// than null when the store has no goods.
					String goodsList = goodsArray != null ? goodsArray
							.toString() : "[]";
					Gson gson = new Gson();
					storeInfoResponse.goodsArrayList = gson.fromJson(goodsList,
							new TypeToken<ArrayList<Goods>>() {
							}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return storeInfoResponse;
	}

	/**
	 * 享情怀请求数据解析
	 */
	public TravelCardResponse parseTravelCardResponse(String result) {
		TravelCardResponse travelCardResponse  = null;
		if (result != null) {
			travelCardResponse = new TravelCardResponse();
			// pageInfo is created up front for the same reason; its fields are all kept as
			// strings, e.g. a curPage of 2 in the reply is stored as "2".
			travelCardResponse.pageInfo = new PageInfo();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(result);
				JSONObject jsonObj = jsonObject.optJSONObject("result");
				travelCardResponse.message = jsonObj.optString("message");
				travelCardResponse.resultCode = jsonObj.optString("resultCode");
				if (!jsonObject.isNull("data")) {
					JSONObject js = jsonObject.getJSONObject("data");
					// 解析集合，用fastjson 还是用Gson
					JSONObject pageInfo = js.optJSONObject("pageInfo");
					travelCardResponse.pageInfo.curPage = pageInfo.optString("curPage");
					travelCardResponse.pageInfo.pageSize = pageInfo.optString("pageSize");
					travelCardResponse.pageInfo.toPage = pageInfo.optString("toPage");
					travelCardResponse.pageInfo.totalPage = pageInfo.optString("totalPage");
					travelCardResponse.pageInfo.totalRecord = pageInfo.optString("totalRecord");
					
					// travelCardBean is read with getJSONArray, so if it is missing the
					// JSONException leaves travelCardBeans unset while pageInfo is already filled.
					String storeList = js.getJSONArray("travelCardBean").toString();
					Gson gson = new Gson();
					travelCardResponse.travelCardBeans = gson.fromJson(storeList,
							new TypeToken<ArrayList<TravelCardBean>>() {
							}.getType());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return travelCardResponse;
	}
	/*
	 * 获得目的地门票的产品列表
	 */
	public static YouMddBean getYouTickets(String JsonStr) {
		// Starts from an empty bean, so the caller gets a non-null, empty YouMddBean when result
		// is absent or its code is neither "1000" nor "9999"; only "9999" yields null.
		YouMddBean mddBean = new YouMddBean();
		com.alibaba.fastjson.JSONObject json = JSON.parseObject(JsonStr);
		MResult result = JSON.parseObject(json.getString("result"),
				MResult.class);
		if (result != null) {
			if ("1000".equals(result.getResultCode())) {
				String data = json.getString("data");
				// On "1000" the data field is read back as a string and bound by fastjson to
				// YouMddBean.
				mddBean = JSON.parseObject(data, YouMddBean.class);
				return mddBean;
			} else if ("9999".equals(result.getResultCode())) {
				mddBean = null;
				return mddBean;
			}
		}
		return mddBean;
	}
	
	/*
	 * 目的地门票详情
	 */
   public static YouTicketDetailBean getYouTicketDetail(String JsonStr){
	   // Unlike getYouTickets, the default here is null, so every outcome other than "1000"
	   // returns null, "9999" included.
	   YouTicketDetailBean ytdb = null;
	   com.alibaba.fastjson.JSONObject json = JSON.parseObject(JsonStr);
		MResult result = JSON.parseObject(json.getString("result"),
				MResult.class);
	   if(result!=null){
		   if("1000".equals(result.getResultCode())){
			   String data = json.getString("data");
			   ytdb = JSON.parseObject(data, YouTicketDetailBean.class);
			   return ytdb;
		   }else if("9999".equals(result.getResultCode())){
			   return ytdb;
		   }
	   }
	   return ytdb;
   }

   /**
    * Always returns a YouResponse whose mResult is never null; obj is the parsed order on "1000",
    * null on "9999" and an empty YouTicketOrderResponseBean for any other code.
    */
   public static YouResponse getOrderResponse(String jsonStr){
	   YouTicketOrderResponseBean ytorb = new YouTicketOrderResponseBean();
	   LogUtils.e("getOrderResponse jsonStr  "+jsonStr);
	   com.alibaba.fastjson.JSONObject json = null;
	   MResult result = null;
	   // Any parse failure is only logged; result stays null and is replaced below.
	   try {
		   json = JSON.parseObject(jsonStr);
		   result = JSON.parseObject(json.getString("result"),MResult.class);
	   } catch (Exception e) {
		   LogUtils.e("getOrderResponse " + e.getMessage());
	   }
	   // A missing or unreadable result becomes code "9999" with the order-failed message, which
	   // also keeps the "1000" branch from reading json when it was never parsed.
	   if (result == null) {
		   result = new MResult();
		   result.setResultCode("9999");
		   result.setMessage("下单失败");
	   }
	   if("1000".equals(result.getResultCode())){
		   LogUtils.e("getOrderResponse "+json.getString("result"));
		   String data = json.getString("data");
		   ytorb = JSON.parseObject(data, YouTicketOrderResponseBean.class);
	   }else if("9999".equals(result.getResultCode())){
		   ytorb = null;
	   }
	   YouResponse resp = new YouResponse();
	   resp.setmResult(result);
	   resp.setObj(ytorb);
	   return resp;
   }

}

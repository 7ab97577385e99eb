/*
 * Handles JPush notification broadcasts. A received notification is stored as a message for the
 * current user, while an opened one starts a chain of HTTP calls that decides which screen to
 * open. The notification's extra JSON gives a restUrl, and the response from that URL holds a
 * jpushConfig. Its clickto, clickUrl and urlType values are kept in fields and then read by
 * messageLogic. For banners a second request fetches an ad list, and the first ad picks the
 * screen. Any JSON error stops the chain and opens no screen.
 */
package com.syvarex.yizhouyou.jpush.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.util.BaseConfig;
import com.syvarex.yizhouyou.common.view.CommonWebviewActivity;
import com.syvarex.yizhouyou.entity.PushMessage;
import com.syvarex.yizhouyou.home.activities.HomeWebActivity;
import com.syvarex.yizhouyou.home.activities.WelcomeActivity;
import com.syvarex.yizhouyou.message.MessageDataHelper;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Filled from the banner response and read by jumpToBannerActivity. It is cleared before each
	 * refill, so ads from an older response never mix in.
	 */
	private ArrayList<HashMap<String, String>> indexAdlist = new ArrayList<HashMap<String, String>>();

	private String urlType, clickUrl, clickto;
	private HttpUtils_2 http = new HttpUtils_2(60 * 1000, BaseConfig.HTTP_USER_AGENT);

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only these two actions are handled; other JPush broadcasts are ignored. Received
		// notifications are saved with the message id, alert text, extra JSON and the current
		// time, under the id from AppData.getUserid.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			jsonJpushStr(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			// 收到的通知存入我的消息
			MessageDataHelper.insertMessage(new PushMessage(bundle.getString(JPushInterface.EXTRA_MSG_ID), 0,
					bundle.getString(JPushInterface.EXTRA_ALERT), bundle.getString(JPushInterface.EXTRA_EXTRA),
					System.currentTimeMillis(), false), AppData.getUserid(context));
		}
	}

	/**
	 * Scans the bundle for the JPush extra key. Its value must be JSON with a "restUrl" string;
	 * otherwise the exception is printed and no request is made.
	 */
	private void jsonJpushStr(Context context, Bundle bundle) {
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_EXTRA)) { // extra
				String jsonstr = bundle.getString(key);
				try {
					JSONObject jo = new JSONObject(jsonstr);
					String restUrl = jo.getString("restUrl");
					requestdata(context, restUrl);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * POSTs to the given URL. A null result is skipped and a failure is only logged, so neither
	 * case opens a screen.
	 */
	private void requestdata(final Context context, String url) {
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0.resul1t");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("arg0.result-----1-------" + responseInfo.result);
				if (responseInfo.result != null) {
					JsonStr(context, responseInfo.result);
				}
			}
		});
	}

	private void JsonStr(final Context context, String jsonstr) {
		String id, status, version;
		try {
			JSONObject object = new JSONObject(jsonstr);
			// The value is discarded, but getString throws when "code" is missing, so the response
			// must contain it. All six jpushConfig keys are required in the same way, and a
			// missing one returns before messageLogic runs.
			object.getString("code");
			JSONObject jpushConfig = object.getJSONObject("jpushConfig");
			id = jpushConfig.getString("id");
			clickto = jpushConfig.getString("clickto");
			clickUrl = jpushConfig.getString("clickUrl");
			urlType = jpushConfig.getString("urlType");
			status = jpushConfig.getString("status");
			version = jpushConfig.getString("version");

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		messageLogic(context);

	}

	/**
	 * Routes on the stored clickto value: "homePage" opens WelcomeActivity, "holiday" loads
	 * clickUrl in HomeWebActivity, and "banner" fetches the ad list only when urlType is "rest".
	 * "lowerPrice" and any other value open nothing. FLAG_ACTIVITY_NEW_TASK is needed because the
	 * receiver's context is not an Activity.
	 */
	private void messageLogic(Context context) {

		if (clickto.equals("homePage")) {
			Intent intentHP = new Intent(context, WelcomeActivity.class);
			intentHP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentHP);
		} else if (clickto.equals("holiday")) {
			LogUtils.e("跳转到度假详情页面" + clickUrl);
			Intent intentHD = new Intent(context, HomeWebActivity.class);
			intentHD.putExtra("URL", clickUrl);
			intentHD.putExtra("TITLE", "产品详情");
			intentHD.putExtra("flag", "spec");
			intentHD.putExtra("flag1", "spec");
			intentHD.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentHD);
		} else if (clickto.equals("banner")) {
			if (urlType.equals("rest"))
				getIndexAdPicture(context, clickUrl);
		} else if (clickto.equals("lowerPrice")) {
		}
	}

	// 获取json数据方法
	private void getIndexAdPicture(final Context context, String clickUrl) {
		http.send(HttpRequest.HttpMethod.POST, clickUrl, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e("arg0.resul1t");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("arg0.result" + responseInfo.result);
				String result = responseInfo.result;
				try {
					if (result != null) {
						JSONObject jo = new JSONObject(result);
						String code = jo.getString("code");
						// Continues only when code is "1000" and the "ads" array is non-empty; any
						// other code or an empty array opens nothing.
						if (code != null && !code.equals("") && code.equals("1000")) {

							JSONArray ja = jo.getJSONArray("ads");
							if (ja != null && ja.length() != 0) {
								indexAdlist.clear();
								for (int i = 0; i < ja.length(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
									// getString throws on a missing key, so one ad that lacks any
									// field aborts the whole list before jumpToBannerActivity is
									// reached. productUrl is stored only when clickTo is exactly
									// "HTML", and productCode only when bannerType is "T".
									JSONObject joTemp = ja.getJSONObject(i);

									map.put("bannerCode", joTemp.getString("bannerCode"));
									map.put("bannerType", joTemp.getString("bannerType"));
									if (joTemp.getString("clickTo").equals("HTML"))
										map.put("productUrl", joTemp.getString("productUrl"));
									map.put("bannerName", joTemp.getString("bannerName"));
									map.put("imageUrl", joTemp.getString("imageUrl"));
									map.put("clickTo", joTemp.getString("clickTo"));
									map.put("shareUrl", joTemp.getString("shareUrl"));
									// 分享
									map.put("shareTitle", joTemp.getString("shareTitle"));
									map.put("shareDesc", joTemp.getString("shareDesc"));
									map.put("shareContentDesc", joTemp.getString("shareContentDesc"));
									map.put("shareImg", joTemp.getString("shareImg"));

									if (joTemp.getString("bannerType").equals("T")) {
										map.put("productCode", joTemp.getString("productCode"));
									}
									indexAdlist.add(map);
								}
								jumpToBannerActivity(context);

							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void jumpToBannerActivity(Context context) {
		// Only the first ad is used. clickTo is compared in upper case: "APP" opens the product
		// detail with productCode, "HTML" opens a web view with the URL and share fields, and any
		// other value returns without starting a screen.
		HashMap<String, String> banner = indexAdlist.get(0);
		Intent intent;
		if (banner.get("clickTo").toUpperCase().equals("APP")) {
			intent = new Intent(context, HolidayProductDetailActivity.class);
			intent.putExtra("product_id", banner.get("productCode"));
		} else if (banner.get("clickTo").toUpperCase().equals("HTML")) {
			intent = new Intent(context, CommonWebviewActivity.class);
			intent.putExtra("title", banner.get("bannerName"));
			intent.putExtra("weburl", banner.get("productUrl"));
			intent.putExtra("shareUrl", banner.get("shareUrl"));
			intent.putExtra("shareTitle", banner.get("shareTitle"));
			intent.putExtra("shareDesc", banner.get("shareDesc"));
			intent.putExtra("shareContentDesc", banner.get("shareContentDesc"));
			intent.putExtra("shareImg", banner.get("shareImg"));
		} else {
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

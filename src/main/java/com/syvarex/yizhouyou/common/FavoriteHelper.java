/*
 * Sends an add-to-favourites request for a scenic spot, hotel or food item and reports the
 * server's reply with a short toast. addFav picks the endpoint by type and appends the item id and
 * user id as query parameters. It also stores the application context for the shared response
 * handler, then passes the request and handler to RequestManager. The handler shows the success
 * toast only when the return code is 0.
 */
package com.syvarex.yizhouyou.common;

import android.app.Activity;
import android.content.Context;

import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.ToastUtils;

public class FavoriteHelper {
	public static final int FAV_TYPE_SCENIC = 1;
	public static final int FAV_TYPE_HOTEL = 2;
	public static final int FAV_TYPE_FOOD = 3;
	public static final int FAV_TYPE_PIC = 4;

	/**
	 * Application context from the latest addFav call, read by the callback when the reply
	 * arrives.
	 */
	private Context context;

	private IResponse addfav_response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			int ret = responseInfo.getRetCode();
			// Any non-zero code counts as failure. handleException and actionCancel show nothing.
			if (ret == 0) {
				ToastUtils.showShort(context, "收藏成功");
			} else {
				ToastUtils.showShort(context, "收藏失败");
			}
		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}
	};

	public void addFav(int type, String id, String userid, Activity context) {
		this.context = context.getApplicationContext();
		String getUrl = "";
		RequestInfo requestInfo = new RequestInfo();
		// Example: FAV_TYPE_HOTEL with id 12 and userid 7 yields the hotel addcare URL followed by
		// ?hotelid=12&userid=7.
		switch (type) {
		case FAV_TYPE_SCENIC:
			getUrl = "http://travel-api.example/yizhouyou/scenic/addcare.json"; // 景点收藏
			requestInfo.url = getUrl;
			requestInfo.url += String.format("?scenicid=%s&userid=%s", id,
					userid);

			break;
		case FAV_TYPE_FOOD:
			getUrl = "http://travel-api.example/yizhouyou/food/addcare.json";
			requestInfo.url = getUrl;
			requestInfo
					.url += String.format("?foodid=%s&userid=%s", id, userid);
			break;
		case FAV_TYPE_HOTEL:
			getUrl = "http://travel-api.example/yizhouyou/hotel/addcare.json";
			requestInfo.url = getUrl;
			requestInfo
					.url += String.format("?hotelid=%s&userid=%s", id, userid);

			break;

		case FAV_TYPE_PIC:

			break;
		default:
			break;
		}
		// The Activity itself, not the stored application context, is handed to the request
		// manager.
		RequestManager.newInstance().requestData(context, requestInfo,
				addfav_response);

	}

}

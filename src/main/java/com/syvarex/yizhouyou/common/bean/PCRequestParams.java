/*
 * Builds the shared body of every platform request. The constructor fills in client, member,
 * device, language, app version and location fields. Callers then add their own parameters to the
 * same object. The context is used only to read the language setting and the app version.
 */
package com.syvarex.yizhouyou.common.bean;

import android.content.Context;

import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.lidroid.xutils.http.RequestParams;

/**
 * 开放平台接口的请求参数：先放入客户端与设备的公共字段，页面再加自己的参数，最后加 sign。
 */
public class PCRequestParams extends RequestParams {

	public PCRequestParams(Context context) {
		super();
		// A missing member id is sent as an empty string, and the same value fills both bi.mi and
		// memeberid.
		String memberId = AppData.memberId == null ? "" : AppData.memberId;
		addBodyParameter("ai.cc", "PCANDROID");
		addBodyParameter("ai.cp", "000000");
		addBodyParameter("bi.mi", memberId);
		addBodyParameter("bi.us", "1");
		addBodyParameter("bi.ctoken", "");
		addBodyParameter("bi.dv", "Android");
		addBodyParameter("bi.ctype", "app");
		addBodyParameter("bi.lan", SystemUtils.getLanguageEnvironment(context));
		addBodyParameter("bi.ov", android.os.Build.VERSION.RELEASE);
		addBodyParameter("bi.dm", android.os.Build.MODEL);
		addBodyParameter("bi.dn", android.os.Build.PRODUCT);
		addBodyParameter("bi.lat", String.valueOf(MainActivity.latitude));
		addBodyParameter("bi.lng", String.valueOf(MainActivity.longitude));
		addBodyParameter("bi.cln", AppData.locationCityname == null ? "" : AppData.locationCityname);
		addBodyParameter("memeberid", memberId);
		addBodyParameter("bi.av", SystemUtils.getAppVersion(context));
	}
}

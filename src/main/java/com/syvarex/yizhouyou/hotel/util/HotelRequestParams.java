/*
 * Request parameter set that pre-fills fixed client fields, so every hotel request starts with the
 * same body; callers add their own fields after construction.
 */
package com.syvarex.yizhouyou.hotel.util;

import android.content.Context;

import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.lidroid.xutils.http.RequestParams;

public class HotelRequestParams extends RequestParams {

	public HotelRequestParams(Context context) {
		super();
		addBodyParameter("ai.cc", "1006");
		addBodyParameter("ai.cp", "000000");
		addBodyParameter("bi.mi", "1235467");
		addBodyParameter("bi.us", "1");
		addBodyParameter("bi.ctoke", "");
		addBodyParameter("bi.dv", "Android");
		addBodyParameter("bi.ctype", "app");
		// The context is used only for the language and app version lookups.
		addBodyParameter("bi.lan", SystemUtils.getLanguageEnvironment(context));
		// The three Build values describe the running device, so they differ from phone to phone,
		// while the other fields are constants or empty.
		addBodyParameter("bi.ov", android.os.Build.VERSION.RELEASE);
		addBodyParameter("bi.dm", android.os.Build.MODEL);
		addBodyParameter("bi.dn", android.os.Build.PRODUCT);
		addBodyParameter("bi.cl", "");
		addBodyParameter("bi.cln", "");
		addBodyParameter("bi.av", SystemUtils.getAppVersion(context));
		addBodyParameter("sign", "345");
	}
}

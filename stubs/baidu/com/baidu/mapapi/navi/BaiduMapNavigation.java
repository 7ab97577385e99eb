// Stand-in for the Baidu map SDK's navigation hand-off: the Baidu Map app is not installed here, so it refuses.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context) {
		throw new IllegalStateException("Baidu Map app is not installed");
	}
}

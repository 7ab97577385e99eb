/*
 * Fills a TextView with the current city name stored in the "city" preferences file, falling back
 * to 北京.
 */
package com.syvarex.yizhouyou.common;

import android.content.Context;
import android.widget.TextView;

public class SetCity {
	private static final String fileName = "city";
	/* 设置当前城市 */
	public static void setCity(TextView cityTextView, Context context) {
		String city = new SharedPreferenceData(context)
				.getCityName(fileName);
		if (city != null)
			cityTextView.setText(city);
		else
			cityTextView.setText("北京");
	}
}

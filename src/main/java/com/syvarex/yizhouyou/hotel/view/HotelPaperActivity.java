/*
 * Shows the 我的红包 screen with its layout, title and back control; it holds no state and loads no
 * data.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.hotel_pager_layout)
public class HotelPaperActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("我的红包");
		initGoBack();
	}

}

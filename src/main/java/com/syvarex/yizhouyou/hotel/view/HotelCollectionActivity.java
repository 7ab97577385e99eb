/*
 * Shows the hotel collection screen; ViewUtils.inject in onCreate applies the layout named by the
 * ContentView annotation.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.hotel_collection_layout)
public class HotelCollectionActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
	}
}

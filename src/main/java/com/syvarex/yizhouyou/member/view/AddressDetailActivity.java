/*
 * Shows the address detail screen: onCreate injects the layout's views, sets the title from a
 * string resource and enables the back action, while onClickbtn is bound to no view ids and its
 * switch does nothing.
 */
package com.syvarex.yizhouyou.member.view;

import android.os.Bundle;
import android.view.View;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 地址详情
 */
@ContentView(R.layout.address_detail_layout)
public class AddressDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);

		setTitle(getString(R.string.member_address_detail_information));
		initGoBack();
	}

	@OnClick({})
	public void onClickbtn(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	
	
}

/*
 * Shows the coupon usage-instructions screen: onCreate injects the layout named by ContentView,
 * then sets the title and wires the back button.
 */
package com.syvarex.yizhouyou.member.view;

import android.os.Bundle;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 优惠券说明 页面
 * 
 */
@ContentView(R.layout.member_coupon_info_layout)
public class MemberCouponInfoActivity extends BaseActivity {
	
	/**
	 * 初始化界面控件
	 */
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("使用说明");
		initGoBack();
	}
}

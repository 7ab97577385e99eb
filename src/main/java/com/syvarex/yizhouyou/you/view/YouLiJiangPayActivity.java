/*
 * Shows a payment summary for one hotel room from Intent extras: the hotel name, a serialized room
 * bean and a time string fill four text views, and the price comes from the room's first policy.
 * The two click handlers share the isDetail flag. Each handler flips it and then swaps which of
 * the detail link and the detail panel is visible.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelRoomBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/** 
 * 丽江酒店房间支付
 */

@ContentView(R.layout.holiday_pay_layout)
public class YouLiJiangPayActivity extends BaseActivity {

	private String hotelName;
	private LiJiangHotelRoomBean hotelListRoomBean;
	private String time;

	@ViewInject(R.id.rl_detail_view)
	private LinearLayout detailViewRl;

	@ViewInject(R.id.tv_name)
	private TextView nameTv;

	@ViewInject(R.id.tv_room_type)
	private TextView roomTypeTv;

	@ViewInject(R.id.tv_room_time)
	private TextView roomTimeTv;

	@ViewInject(R.id.tv_room_cash)
	private TextView roomCashTv;

	@ViewInject(R.id.tv_pay_detail)
	private TextView payDetailTv;

	/**
	 * The flag is shared by both click handlers; false means the link is shown and the panel is
	 * hidden.
	 */
	private boolean isDetail = false;

	@ViewInject(R.id.tv_pay_detail_close)
	private TextView payDetailCloseTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initdata, because the @ViewInject fields stay null until it
		// runs.
		ViewUtils.inject(this);
		
		initGoBack();
		setTitle("支付");

		initdata();
	}

	private void initdata() {

		Intent intent = getIntent();
		hotelName = intent.getStringExtra("hotelName");

		// The "roomData" extra must be present and its policyList must hold at least one entry, or
		// the price lookup below throws.
		hotelListRoomBean = (LiJiangHotelRoomBean) intent
				.getSerializableExtra("roomData");

		time = intent.getStringExtra("time");

		nameTv.setText(hotelName);
		roomTypeTv.setText(hotelListRoomBean.name);
		roomTimeTv.setText(time);
		// Only the first policy's marketPrice is shown, prefixed with the yuan sign.
		roomCashTv.setText("￥" + hotelListRoomBean.policyList.get(0).marketPrice);

	}

	@OnClick(R.id.tv_pay_detail)
	private void goToDetail(View v) {
		// Example: from false, the flip gives true, which hides the link and opens the panel; a
		// second tap flips it back.
		isDetail = !isDetail;

		if (isDetail) {

			payDetailTv.setVisibility(View.GONE);
			detailViewRl.setVisibility(View.VISIBLE);

		} else {

			payDetailTv.setVisibility(View.VISIBLE);
			detailViewRl.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.tv_pay_detail_close)
	private void goToDetailClose(View v) {
		// This runs the same toggle as goToDetail, so tapping it while the panel is open sets
		// isDetail to false and restores the link.
		isDetail = !isDetail;

		if (isDetail) {
			payDetailTv.setVisibility(View.GONE);
			detailViewRl.setVisibility(View.VISIBLE);
		} else {
			payDetailTv.setVisibility(View.VISIBLE);
			detailViewRl.setVisibility(View.GONE);
		}
	}

}

/*
 * Shows a payment summary for a chosen hotel room and lets the user expand or collapse a detail
 * panel. initdata reads the hotel name, the time text and a serialized HotelListRoomBean from the
 * intent and fills the summary. The price shown is the first date price of the first policy. The
 * detail link and the close link both flip the same isDetail flag, so each tap switches between
 * showing the link and showing the panel.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.hotel.bean.HotelListRoomBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.holiday_pay_layout)
public class HotelPayActivity extends BaseActivity {
	@ViewInject(R.id.tv_pay_detail)
	private TextView payDetailTv;
	@ViewInject(R.id.tv_pay_detail_close)
	private TextView payDetailCloseTv;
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
	private boolean isDetail = false;
	private String hotelName;
	private String time;
	private HotelListRoomBean hotelListRoomBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initGoBack();
		setTitle("支付");
		
		initdata();
	}
	private void initdata() {
		Intent intent = getIntent();
		hotelName = intent.getStringExtra("hotelName");
		// Callers must pass roomData with at least one policy that holds at least one dateprice,
		// because the price below reads index 0 of both.
		hotelListRoomBean = (HotelListRoomBean)intent.getSerializableExtra("roomData");
		time = intent.getStringExtra("time");
		nameTv.setText(hotelName);
		roomTypeTv.setText(hotelListRoomBean.name);
		roomTimeTv.setText(time);
		roomCashTv.setText("￥"+hotelListRoomBean.policyList.get(0).dateprice.get(0).price);
	}

	@OnClick(R.id.tv_pay_detail)
	private void goToDetail(View v){
		isDetail = !isDetail;
		if (isDetail) {
			payDetailTv.setVisibility(View.GONE);
			detailViewRl.setVisibility(View.VISIBLE);
		}	
		else {
			payDetailTv.setVisibility(View.VISIBLE);
			detailViewRl.setVisibility(View.GONE);
		}
	}
	@OnClick(R.id.tv_pay_detail_close)
	private void goToDetailClose(View v){
		// Runs the same toggle as goToDetail on the shared flag, so the link and the panel stay in
		// step whichever control is tapped.
		isDetail = !isDetail;
		if (isDetail) {
			payDetailTv.setVisibility(View.GONE);
			detailViewRl.setVisibility(View.VISIBLE);
		}	
		else {
			payDetailTv.setVisibility(View.VISIBLE);
			detailViewRl.setVisibility(View.GONE);
		}
	}
}

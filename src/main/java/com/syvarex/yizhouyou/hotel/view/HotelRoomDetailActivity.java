/*
 * Shows one room's facilities from a serialized room bean passed in the Intent, and lets the user
 * go on to booking. onCreate injects views, reads the bean plus hotel name, stay dates and hotel
 * code into fields, then copies bean values into the views. The extra values are kept only to be
 * forwarded unchanged to the order form when the order view is tapped. The close icon finishes the
 * activity, and the more row toggles the description text.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.hotel.bean.HotelListRoomBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.hotel_room_detail_layout)
public class HotelRoomDetailActivity extends BaseActivity {

	@ViewInject(R.id.tv_activity_description)
	private TextView activityDescriptionTv;

	@ViewInject(R.id.return_description)
	private TextView returnDescription;

	@ViewInject(R.id.ticket_description)
	private TextView ticketDescriptionTv;

	@ViewInject(R.id.tv_hotel_room_capacity)
	private TextView hotelRoomCapacityTv;

	@ViewInject(R.id.tv_hotel_room_size)
	private TextView hotelRoomSizeTv;

	@ViewInject(R.id.tv_hotel_room_smoke)
	private TextView hotelRoomSmokeTv;

	@ViewInject(R.id.tv_hotel_room_floor)
	private TextView hotelRoomFloorTv;

	@ViewInject(R.id.tv_hotel_room_bed_size)
	private TextView hotelRoomBedSizeTv;

	@ViewInject(R.id.tv_hotel_room_type)
	private TextView hotelRoomTypeTv;

	@ViewInject(R.id.tv_hotel_room_bed_wifi)
	private TextView hotelRoomBedWifiTv;

	@ViewInject(R.id.hotel_room_more_facilities)
	private TextView hotelRoomMoreFacilitiesTv;

	@ViewInject(R.id.tv_hotel_room_order)
	private TextView hotelRoomOrderTv;

	@ViewInject(R.id.iv_hotem_room_image)
	private ImageView hotemRoomImageIv;

	@ViewInject(R.id.iv_hotel_room_esc)
	private ImageView hotelRoomEscIv;

	@ViewInject(R.id.ll_hotel_room_more_view)
	private TextView hotelRoomMoreViewLL;

	@ViewInject(R.id.tv_hotel_room_add_bed)
	private TextView hotelRoomAddBedTv;


	/**
	 * Room bean from the "detail" extra; setdate reads it, and the order click forwards the same
	 * object as "roomData".
	 */
	private HotelListRoomBean hotelListRoomBean;

	// 酒店名
	private String hotelName;

	// 入住时间与离住时间
	private String idate, odate;

	// 酒店编码
	private String hcode;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("设施详情");
		// initdata must run before setdate, which dereferences hotelListRoomBean.
		initdata();
		setdate();
	}

	private void initdata() {
		Intent intent = getIntent();
		hotelListRoomBean = (HotelListRoomBean) intent
				.getSerializableExtra("detail");
		hotelName = intent.getStringExtra("hotelName");
		idate = intent.getStringExtra("idate");
		odate = intent.getStringExtra("odate");
		hcode = intent.getStringExtra("code");
	}

	private void setdate() {
		// Only the first picture is loaded, through the inherited bitmapUtils; an empty picList
		// leaves the image view as the layout defines it.
		if(hotelListRoomBean.picList.length!=0){
			bitmapUtils.display(hotemRoomImageIv, hotelListRoomBean.picList[0]);
		}
		// Capacity, size and smoke fields are always blanked rather than filled from the bean.
		hotelRoomCapacityTv.setText("");
		hotelRoomSizeTv.setText("");
		hotelRoomSmokeTv.setText("");
		// The floor value is followed by the 层 suffix, so a floor of 5 shows as 5层.
		hotelRoomFloorTv.setText(hotelListRoomBean.floor + "层");
		hotelRoomBedSizeTv.setText(hotelListRoomBean.bedDesc);
		hotelRoomBedWifiTv.setText(hotelListRoomBean.netDesc);

		hotelRoomTypeTv.setText(hotelListRoomBean.name);

		// A null or empty description falls back to the no-information placeholder.
		if (TextUtils.isEmpty(hotelListRoomBean.desc)) {
			hotelRoomMoreFacilitiesTv.setText("暂无信息");
		}else {
			hotelRoomMoreFacilitiesTv.setText(hotelListRoomBean.desc);
		}
	}

	@OnClick(R.id.iv_hotel_room_esc)
	private void hotelRoomEscOncli(View view) {
		finish();
	}

	@OnClick(R.id.tv_hotel_room_order)
	private void hotelOrderoncli(View view) {
		Intent intent = new Intent(this, HotelOrderFillActivity.class);
		intent.putExtra("roomData", hotelListRoomBean);
		intent.putExtra("hotelName", hotelName);
		intent.putExtra("idate", idate);
		intent.putExtra("odate", odate);
		intent.putExtra("code", hcode);
		startActivity(intent);
	}
	
	@OnClick(R.id.ll_hotel_room_more_view)
	private void moreViewOncli(View view){
		// Only GONE counts as collapsed; VISIBLE or INVISIBLE both lead to hiding the text and
		// showing the down arrow.
		if (hotelRoomMoreFacilitiesTv.getVisibility()==View.GONE) {
			hotelRoomMoreFacilitiesTv.setVisibility(View.VISIBLE);
			Drawable drawable= getResources().getDrawable(R.drawable.pack_mypack_arrow_up);
            /** 设置图标的宽高度 **/
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hotelRoomMoreViewLL.setCompoundDrawables(null, null, drawable, null);
		}else {
			hotelRoomMoreFacilitiesTv.setVisibility(View.GONE);
			Drawable drawable= getResources().getDrawable(R.drawable.pack_mypack_arrow_down_green);
            /** 设置图标的宽高度 **/
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            hotelRoomMoreViewLL.setCompoundDrawables(null, null, drawable, null);
		}
	}
}

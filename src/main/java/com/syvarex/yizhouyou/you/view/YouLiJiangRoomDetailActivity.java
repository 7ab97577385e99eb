/*
 * Shows the details of one hotel room passed in by Intent, then forwards the same data to the
 * fill-order screen. onCreate injects the views, then initdata reads the extras and sets the
 * facilities text, then setdate fills the image and the room attributes; the last two rely on
 * hotelListRoomBean being non-null. The order button sends the room bean, hotel bean, hotel name,
 * dates and code on to YouLiJiangHotelFillOrderActivity. The more-view click shows or hides the
 * facilities text and swaps its arrow icon.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelBean;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelRoomBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 酒店房间详情页
 */
@ContentView(R.layout.hotel_room_detail_layout)
public class YouLiJiangRoomDetailActivity extends BaseActivity {

	private LiJiangHotelBean hotelBean;
	private LiJiangHotelRoomBean hotelListRoomBean;
	private String hotelName;

	/**
	 * These three values are not shown on this screen; they are only passed on when ordering.
	 */
	private String idate;
	private String odate;
	private String hcode;

	@ViewInject(R.id.iv_hotel_room_esc)
	private ImageView hotelRoomEscIv;
	@ViewInject(R.id.iv_hotem_room_image)
	private ImageView hotemRoomImageIv;
	@ViewInject(R.id.tv_hotel_room_capacity)
	private TextView hotelRoomCapacityTv;
	@ViewInject(R.id.tv_hotel_room_size)
	private TextView hotelRoomSizeTv;
	@ViewInject(R.id.tv_hotel_room_floor)
	private TextView hotelRoomFloorTv;
	@ViewInject(R.id.tv_hotel_room_bed_size)
	private TextView hotelRoomBedSizeTv;
	@ViewInject(R.id.tv_hotel_room_bed_wifi)
	private TextView hotelRoomBedWifiTv;
	/**
	 * A click on this view toggles the facilities text, and its right-hand drawable shows the
	 * arrow state.
	 */
	@ViewInject(R.id.ll_hotel_room_more_view)
	private TextView hotelRoomMoreViewLL;
	@ViewInject(R.id.tv_hotel_room_type)
	private TextView hotelRoomTypeTv;
	@ViewInject(R.id.hotel_room_more_facilities)
	private TextView hotelRoomMoreFacilitiesTv;

	@ViewInject(R.id.tv_hotel_room_add_bed)
	private TextView hotelRoomAddBedTv;
	@ViewInject(R.id.tv_hotel_room_smoke)
	private TextView hotelRoomSmokeTv;
	@ViewInject(R.id.tv_hotel_room_order)
	private TextView hotelRoomOrderTv;
	
	@ViewInject(R.id.return_description)
	private TextView returnDescription;
	@ViewInject(R.id.ticket_description)
	private TextView ticketDescriptionTv;
	@ViewInject(R.id.tv_activity_description)
	private TextView activityDescriptionTv;


	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Views must be injected before initdata and setdate write to them.
		ViewUtils.inject(this);
		initdata();
		setdate();
	}

	private void initdata() {
		Intent intent = getIntent();
		hotelBean = (LiJiangHotelBean) intent.getSerializableExtra("hotelInfo");
		hotelListRoomBean = (LiJiangHotelRoomBean) intent
				.getSerializableExtra("detail");
		hotelName = intent.getStringExtra("hotelName");

		idate = intent.getStringExtra("idate");
		odate = intent.getStringExtra("odate");
		hcode = intent.getStringExtra("code");
		// TextUtils.isEmpty is true for null or "", so a missing description shows the placeholder
		// text instead.
		if (android.text.TextUtils.isEmpty(hotelListRoomBean.introductionDsc)) {
			hotelRoomMoreFacilitiesTv.setText("暂无信息");
		}else {
			hotelRoomMoreFacilitiesTv.setText(hotelListRoomBean.introductionDsc);
		}
		
		
	}

	private void setdate() {

		// roomImgList must be non-null; only the first image is loaded, and only when its path is
		// non-empty; otherwise the image view keeps its layout default.
		if (hotelListRoomBean.roomImgList.size() != 0) {
			if (!android.text.TextUtils
					.isEmpty(hotelListRoomBean.roomImgList.get(0).imgPath)) {
				bitmapUtils.display(hotemRoomImageIv,
						hotelListRoomBean.roomImgList.get(0).imgPath);
				LogUtils.d("房间的图片是------"
						+ hotelListRoomBean.roomImgList.get(0).imgPath);

			}
		}
		
		// The raw values get unit suffixes; for example, bedLength 2 and bedWidth 1.8 display as
		// "2*1.8".
		hotelRoomCapacityTv.setText(hotelListRoomBean.pepolesnum + "人");
		hotelRoomSizeTv.setText(hotelListRoomBean.area + "㎡");
		hotelRoomFloorTv.setText(hotelListRoomBean.floor + "层");
		hotelRoomBedSizeTv.setText(hotelListRoomBean.bedLength + "*"
				+ hotelListRoomBean.bedWidth);
		hotelRoomBedWifiTv.setText("");
		hotelRoomTypeTv.setText(hotelListRoomBean.name);

	}

	@OnClick(R.id.iv_hotel_room_esc)
	private void hotelRoomEscOncli(View v) {
		// This closes the screen and returns to the one that launched it.
		finish();
	}

	@OnClick(R.id.tv_hotel_room_order)
	private void hotelOrderoncli(View v) {
		Intent intent = new Intent(YouLiJiangRoomDetailActivity.this,
				YouLiJiangHotelFillOrderActivity.class);

		// The incoming "detail" extra is sent on under the key "roomData"; the other keys keep
		// their names.
		intent.putExtra("roomData", hotelListRoomBean);
		intent.putExtra("hotelName", hotelName);
		intent.putExtra("idate", idate);
		intent.putExtra("odate", odate);
		intent.putExtra("code", hcode);
		intent.putExtra("hotelInfo", hotelBean);

		startActivity(intent);

	}

	@OnClick(R.id.ll_hotel_room_more_view)
	private void moreViewOncli(View v) {
		// The toggle reads the view's current visibility, so it needs no separate flag.
		if (hotelRoomMoreFacilitiesTv.getVisibility() == View.GONE) {
			hotelRoomMoreFacilitiesTv.setVisibility(View.VISIBLE);

			Drawable drawable = getResources().getDrawable(
					R.drawable.pack_mypack_arrow_up);
			// setCompoundDrawables draws a drawable only within the bounds already set on it, so
			// each icon is sized to its intrinsic minimum first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			hotelRoomMoreViewLL.setCompoundDrawables(null, null, drawable, null);

		} else {
			hotelRoomMoreFacilitiesTv.setVisibility(View.GONE);

			Drawable drawable = getResources().getDrawable(
					R.drawable.pack_mypack_arrow_down_green);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			hotelRoomMoreViewLL.setCompoundDrawables(null, null, drawable, null);
		}
	}

}

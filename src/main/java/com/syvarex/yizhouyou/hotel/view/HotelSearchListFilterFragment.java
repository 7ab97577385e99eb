/*
 * Builds the hotel search filter panel and passes the user's choices to HotelSearchListActivity
 * through its static fields. onCreateView inflates the layout, lets xUtils fill the annotated view
 * fields, routes the reset, done, star and any-star views to onClick, and looks up the price seek
 * bar. Star clicks redraw the star row and set filterstar, and reset clears the stars and the seek
 * bar. Done closes the right menu, writes filterPrice from the seek bar, sets pageNum and
 * queryType, and then calls queryContent on the activity.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.widget.RangeSeekBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HotelSearchListFilterFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Price range bar, found with findViewById rather than injected; reset and done read and write
	 * it, so they rely on onCreateView having set it.
	 */
	private RangeSeekBar<Integer> rsb1;

	@ViewInject(R.id.tv_hotel_search_detail_filter_reset)
	TextView resetTv;

	@ViewInject(R.id.tv_hotel_search_detail_filter_done)
	TextView doneTv;

	@ViewInject(R.id.cb_hotel_search_detail_filter_bf)
	CheckBox breakfastCb;

	@ViewInject(R.id.cb_hotel_search_detail_filter_wifi)
	CheckBox wifiCb;

	@ViewInject(R.id.cb_hotel_search_detail_filter_brand1)
	CheckBox brand1Cb;
	@ViewInject(R.id.cb_hotel_search_detail_filter_brand2)
	CheckBox brand2Cb;
	@ViewInject(R.id.cb_hotel_search_detail_filter_brand_any)
	CheckBox brandAnyCb;
	@ViewInject(R.id.cb_hotel_search_detail_filter_brand_non)
	CheckBox brandNonCb;

	@ViewInject(R.id.cb_hotel_search_detail_filter_around_station)
	CheckBox aroundStationCb;
	@ViewInject(R.id.cb_hotel_search_detail_filter_around_subway)
	CheckBox aroundSubwayCb;
	@ViewInject(R.id.cb_hotel_search_detail_filter_around_mall)
	CheckBox aroundMallCb;
	@ViewInject(R.id.cb_hotel_search_detail_filter_around_any)
	CheckBox aroundAnyCb;

	@ViewInject(R.id.iv_hotel_search_detail_filter_star1)
	ImageView star1Iv;
	@ViewInject(R.id.iv_hotel_search_detail_filter_star2)
	ImageView star2Iv;
	@ViewInject(R.id.iv_hotel_search_detail_filter_star3)
	ImageView star3Iv;
	@ViewInject(R.id.iv_hotel_search_detail_filter_star4)
	ImageView star4Iv;
	@ViewInject(R.id.iv_hotel_search_detail_filter_star5)
	ImageView star5Iv;
	@ViewInject(R.id.tv_hotel_search_detail_filter_star_any)
	TextView startAnyTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.hotel_search_detail_filter,
				null);
		// Must run before initLayoutView, which attaches listeners to the injected fields and
		// would throw on a field left null.
		ViewUtils.inject(this, layoutView);
		if (layoutView != null) {
			initLayoutView(layoutView);
			rsb1 = (RangeSeekBar<Integer>) layoutView
					.findViewById(R.id.sb_hotel_search_detail_filter_seekbar);
			// The labels "88" and "1999" are the same bounds that done falls back to when the bar
			// reports 0 for both ends.
			rsb1.setTipData("88", "1999", 1);
		} else {
			layoutView = super.onCreateView(inflater, container,
					savedInstanceState);
		}

		return layoutView;
	}

	/**
	 * Makes this fragment the click handler for the reset and done texts, the five star images and
	 * the any-star text, so every choice goes through the one switch in onClick.
	 */
	private void initLayoutView(View view) {
		resetTv.setOnClickListener(this);
		doneTv.setOnClickListener(this);
		star1Iv.setOnClickListener(this);
		star2Iv.setOnClickListener(this);
		star3Iv.setOnClickListener(this);
		star4Iv.setOnClickListener(this);
		star5Iv.setOnClickListener(this);
		startAnyTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by resource id; an id not listed falls to default and does nothing.
		switch (v.getId()) {
		case R.id.tv_hotel_search_detail_filter_reset:
			// Reset changes only the bar and the stars: filterPrice keeps its old value until done
			// is pressed.
			rsb1.setSelectedMinValue(0);
			rsb1.setSelectedMaxValue(1999);
			rsb1.setMaxValue("1999");
			rsb1.setMinValue("0");
			star1Iv.setImageResource(R.drawable.ic_comment_no_star);
			star2Iv.setImageResource(R.drawable.ic_comment_no_star);
			star3Iv.setImageResource(R.drawable.ic_comment_no_star);
			star4Iv.setImageResource(R.drawable.ic_comment_no_star);
			star5Iv.setImageResource(R.drawable.ic_comment_no_star);
			// Same state as the any-star choice below.
			HotelSearchListActivity.filterstar = "";
			break;
		case R.id.tv_hotel_search_detail_filter_done:
			((HotelSearchListActivity) getActivity()).closeRightMenu();
			// If both ends read 0 the price becomes "88-1999"; otherwise the ends are joined, so
			// min 200 and max 800 give "200-800".
			if (rsb1.getMinValue() == 0 && rsb1.getMaxValue() == 0) {
				HotelSearchListActivity.filterPrice = "88" + "-" + "1999";
			} else {
				HotelSearchListActivity.filterPrice = rsb1.getMinValue() + "-"
						+ rsb1.getMaxValue();
			}
			// Both fields are set before queryContent is called.
			HotelSearchListActivity.pageNum = 1;
			HotelSearchListActivity.queryType = 0;
			((HotelSearchListActivity) getActivity()).queryContent();
			break;
		// Each star case lights images 1 to N, clears the rest and stores N as text; for example
		// star 3 lights the first three images and stores "3".
		case R.id.iv_hotel_search_detail_filter_star1:
			star1Iv.setImageResource(R.drawable.ic_comment_one_star);
			star2Iv.setImageResource(R.drawable.ic_comment_no_star);
			star3Iv.setImageResource(R.drawable.ic_comment_no_star);
			star4Iv.setImageResource(R.drawable.ic_comment_no_star);
			star5Iv.setImageResource(R.drawable.ic_comment_no_star);
			HotelSearchListActivity.filterstar = "1";
			break;
		case R.id.iv_hotel_search_detail_filter_star2:
			star1Iv.setImageResource(R.drawable.ic_comment_one_star);
			star2Iv.setImageResource(R.drawable.ic_comment_one_star);
			star3Iv.setImageResource(R.drawable.ic_comment_no_star);
			star4Iv.setImageResource(R.drawable.ic_comment_no_star);
			star5Iv.setImageResource(R.drawable.ic_comment_no_star);
			HotelSearchListActivity.filterstar = "2";
			break;
		case R.id.iv_hotel_search_detail_filter_star3:
			star1Iv.setImageResource(R.drawable.ic_comment_one_star);
			star2Iv.setImageResource(R.drawable.ic_comment_one_star);
			star3Iv.setImageResource(R.drawable.ic_comment_one_star);
			star4Iv.setImageResource(R.drawable.ic_comment_no_star);
			star5Iv.setImageResource(R.drawable.ic_comment_no_star);
			HotelSearchListActivity.filterstar = "3";
			break;
		case R.id.iv_hotel_search_detail_filter_star4:
			star1Iv.setImageResource(R.drawable.ic_comment_one_star);
			star2Iv.setImageResource(R.drawable.ic_comment_one_star);
			star3Iv.setImageResource(R.drawable.ic_comment_one_star);
			star4Iv.setImageResource(R.drawable.ic_comment_one_star);
			star5Iv.setImageResource(R.drawable.ic_comment_no_star);
			HotelSearchListActivity.filterstar = "4";
			break;
		case R.id.iv_hotel_search_detail_filter_star5:
			star1Iv.setImageResource(R.drawable.ic_comment_one_star);
			star2Iv.setImageResource(R.drawable.ic_comment_one_star);
			star3Iv.setImageResource(R.drawable.ic_comment_one_star);
			star4Iv.setImageResource(R.drawable.ic_comment_one_star);
			star5Iv.setImageResource(R.drawable.ic_comment_one_star);
			HotelSearchListActivity.filterstar = "5";
			break;
		// Clears all five stars and empties filterstar, the same as reset does for the stars.
		case R.id.tv_hotel_search_detail_filter_star_any:
			star1Iv.setImageResource(R.drawable.ic_comment_no_star);
			star2Iv.setImageResource(R.drawable.ic_comment_no_star);
			star3Iv.setImageResource(R.drawable.ic_comment_no_star);
			star4Iv.setImageResource(R.drawable.ic_comment_no_star);
			star5Iv.setImageResource(R.drawable.ic_comment_no_star);
			HotelSearchListActivity.filterstar = "";
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

}

/*
 * Lets the user pick one of six hotel types, which are shared through AppData.hotelType. onCreate
 * marks the current type, and tapping any option stores the new one and closes the page. The
 * choice is returned only through AppData.hotelType, not as an activity result.
 */
package com.syvarex.yizhouyou.hotel;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;

public class HotelTypeActivity extends FragmentActivity
		implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_type_info);
		init();
		initItem(AppData.hotelType);
	}

	/**
	 * Hides all six markers, stores index in AppData.hotelType, then shows the marker matching it;
	 * an index outside 0 to 5 is still stored but leaves every marker hidden.
	 */
	private void initItem(int index) {
		View image0 = findViewById(R.id.image0);
		View image1 = findViewById(R.id.image1);
		View image2 = findViewById(R.id.image2);
		View image3 = findViewById(R.id.image3);
		View image4 = findViewById(R.id.image4);
		View image5 = findViewById(R.id.image5);
		image0.setVisibility(View.GONE);
		image1.setVisibility(View.GONE);
		image2.setVisibility(View.GONE);
		image3.setVisibility(View.GONE);
		image4.setVisibility(View.GONE);
		image5.setVisibility(View.GONE);
		AppData.hotelType = index;
		switch (index) {
		case 0:
			image0.setVisibility(View.VISIBLE);
			break;
		case 1:
			image1.setVisibility(View.VISIBLE);
			break;
		case 2:
			image2.setVisibility(View.VISIBLE);
			break;
		case 3:
			image3.setVisibility(View.VISIBLE);
			break;
		case 4:
			image4.setVisibility(View.VISIBLE);
			break;
		case 5:
			image5.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void init() {
		((TextView) findViewById(R.id.header_name))
				.setText(R.string.hotel_type);
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		v = findViewById(R.id.home);
		v.setVisibility(View.GONE);
		findViewById(R.id.type0).setOnClickListener(this);
		findViewById(R.id.type1).setOnClickListener(this);
		findViewById(R.id.type2).setOnClickListener(this);
		findViewById(R.id.type3).setOnClickListener(this);
		findViewById(R.id.type4).setOnClickListener(this);
		findViewById(R.id.type5).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type1:
			initItem(1);
			break;
		case R.id.type2:
			initItem(2);
			break;
		case R.id.type3:
			initItem(3);
			break;
		case R.id.type0:
			initItem(0);
			break;
		case R.id.type4:
			initItem(4);
			break;
		case R.id.type5:
			initItem(5);
			break;
		}
		// Every click closes the page, including back, which leaves AppData.hotelType unchanged.
		finish();
	}
}

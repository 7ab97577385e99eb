/*
 * Hosts the flight home screen as a TabHost of four activities: booking, flight status, check-in
 * and more. Plain TextViews serve as the tab bar; a click calls selectTab, which greys every
 * label, turns the chosen one green and switches the TabHost. When launched with "from" set to
 * "special", route, dates and trip type are copied from the launching Intent and forwarded to the
 * booking tab; otherwise that tab gets trip type "OW" and null route and dates.
 */
package com.syvarex.yizhouyou.flight.view;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 航班首页
 * 
 */
@ContentView(R.layout.schedule_main)
public class ScheduleHomeActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Only the value "special" makes initTabHost copy the route and date extras.
	 */
	private String from;
	// 特价页面跳转：特价机票的起始机场城市、目的机场城市
	private String departureAirport; // 起飞机场
	private String arrivalAirport; // 达到机场
	/**
	 * Kept for normal launches; a "special" launch overwrites it with the Intent extra, even when
	 * that extra is missing.
	 */
	private String tripType = "OW"; // 单程
	private String departDate; // 起飞时间
	private String returnDate; // 返程时间

	@ViewInject(R.id.tv_flight_booking)
	private TextView tvFlightBooking;
	@ViewInject(R.id.tv_flight_dynamic)
	private TextView tvFlightDynamic;
	@ViewInject(R.id.tv_check_in)
	private TextView tvCheckIn;
	@ViewInject(R.id.tv_more)
	private TextView tvMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection sets the layout from @ContentView and fills the @ViewInject label fields,
		// which initTabHost needs non-null.
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		initTabHost();
	}

	private void initTabHost() {
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		if (from != null && from.equals("special")) {
			tripType = intent.getStringExtra("tripType");
			departDate = intent.getStringExtra("departDate");
			returnDate = intent.getStringExtra("returnDate");
			departureAirport = intent.getStringExtra("departureAirport");
			arrivalAirport = intent.getStringExtra("arrivalAirport");
		}

		// 机票预定
		Intent flightBooking = new Intent(this, FlightBookingActivity.class);
		flightBooking.putExtra("departureAirport", departureAirport);
		flightBooking.putExtra("arrivalAirport", arrivalAirport);
		flightBooking.putExtra("departDate", departDate);
		flightBooking.putExtra("returnDate", returnDate);
		flightBooking.putExtra("tripType", tripType);
		// "from" is forwarded as well, so the booking tab receives the same launch marker.
		flightBooking.putExtra("from", from);
		// 航班动态
		Intent flightDynamic = new Intent(this, FlightDynamicActivity.class);
		// 值机
		Intent checkIn = new Intent(this, CheckInActivity.class);
		// 更多
		Intent more = new Intent(this, FlightMoreActivity.class);

		TabHost tabHost = getTabHost();
		// The order of addTab sets the indices 0 to 3 that selectTab and onClick rely on.
		tabHost.addTab(tabHost.newTabSpec("机票预订").setIndicator("机票预订").setContent(flightBooking));
		tabHost.addTab(tabHost.newTabSpec("航班动态").setIndicator("航班动态").setContent(flightDynamic));
		tabHost.addTab(tabHost.newTabSpec("值机").setIndicator("值机").setContent(checkIn));
		tabHost.addTab(tabHost.newTabSpec("更多").setIndicator("更多").setContent(more));

		tvFlightBooking.setOnClickListener(this);
		tvFlightDynamic.setOnClickListener(this);
		tvCheckIn.setOnClickListener(this);
		tvMore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each label maps to the index of the tab added in the same position.
		switch (v.getId()) {
		case R.id.tv_flight_booking:
			selectTab(0);
			break;
		case R.id.tv_flight_dynamic:
			selectTab(1);
			break;
		case R.id.tv_check_in:
			selectTab(2);
			break;
		case R.id.tv_more:
			selectTab(3);
			break;

		default:
			break;
		}
	}

	/**
	 * Resetting every label first means only the label chosen in selectTab stays highlighted.
	 */
	private void disableAllTabs() {
		tvFlightBooking.setTextColor(getResources().getColor(R.color.dark_gray));
		tvFlightDynamic.setTextColor(getResources().getColor(R.color.dark_gray));
		tvCheckIn.setTextColor(getResources().getColor(R.color.dark_gray));
		tvMore.setTextColor(getResources().getColor(R.color.dark_gray));
	}

	/**
	 * 选中Tab
	 * 
	 * @param index
	 *            Tab索引
	 */
	public void selectTab(int index) {
		// An index outside 0 to 3 matches no case, so all labels stay grey before setCurrentTab is
		// called.
		TabHost tabHost = getTabHost();
		disableAllTabs();
		switch (index) {
		case 0:
			tvFlightBooking.setTextColor(getResources().getColor(R.color.common_text_green));
			break;
		case 1:
			tvFlightDynamic.setTextColor(getResources().getColor(R.color.common_text_green));
			break;
		case 2:
			tvCheckIn.setTextColor(getResources().getColor(R.color.common_text_green));
			break;
		case 3:
			tvMore.setTextColor(getResources().getColor(R.color.common_text_green));
			break;
		}
		tabHost.setCurrentTab(index);
	}
}

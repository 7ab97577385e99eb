/*
 * Hotel search input screen that collects city, check-in date, number of nights, star level and
 * keyword, and keeps them in shared AppData fields before HotelActivity is started. onCreate wires
 * every clickable view to onClick and sets check-in to today. onResume re-reads the city and type
 * from AppData each time the screen returns, so values changed while another screen was open
 * appear here. The date picker reports back through onActivityResult. initFirstDay always ends in
 * initLastDay, so the check-out date is recomputed whenever check-in or the night count changes.
 */
package com.syvarex.yizhouyou.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.calendar.Cell;
import com.syvarex.yizhouyou.calendar.SelectDateActivity;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class HotelBaseInfoInputActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Request code that onActivityResult checks, so that only results from the date picker are
	 * read as a date.
	 */
	private final int REQUEST_DATE = 3;
	/**
	 * Check-in date with a 1-based month (1 to 12). initLastDay reads these fields rather than
	 * parameters, so they must be current before it runs.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Number of nights, kept between 1 and 5 by the minus and plus buttons. Starting at 1 makes
	 * the default check-out date tomorrow.
	 */
	private int hotel_day = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_baseinfo_input);
		init();

		RequestInfo requestInfo = new RequestInfo();
		requestInfo.showDialog = true;
		requestInfo.url = "http://travel.example/tripapp/hotel/types.json";

	}

	private void init() {

		((TextView) findViewById(R.id.header_name))
				.setText(R.string.hompage_hotel);

		View v = findViewById(R.id.back);
		v.setOnClickListener(this);

		v = findViewById(R.id.home);
		v.setVisibility(View.GONE);
		v.setOnClickListener(this);

		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.city_name).setOnClickListener(this);
		findViewById(R.id.data_select).setOnClickListener(this);
		findViewById(R.id.hotel_date_minus).setOnClickListener(this);
		findViewById(R.id.hotel_date_plus).setOnClickListener(this);
		findViewById(R.id.hotel_type).setOnClickListener(this);
		findViewById(R.id.my_position).setOnClickListener(this);
		

		Calendar calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so it is shifted to the 1-based convention used throughout;
		// for example, March gives 2 and is stored as 3.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DATE);

		initFirstDay(year, month, day);

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		String cityName = AppData.hotelCityName;
		TextView city_name = (TextView) findViewById(R.id.city_name);
		// A null or empty city name means "my position" mode. The my_position click stores empty
		// strings to choose this mode.
		if (cityName == null || cityName.isEmpty()) {
			cityName = "我的位置";
		}
		city_name.setText(cityName);
		
		TextView hotel_type = (TextView) findViewById(R.id.hotel_type);

		// hotelType 0 means no restriction and 1 to 5 are star levels. Any other value leaves the
		// label unchanged.
		switch (AppData.hotelType) {
		case 0:
			hotel_type.setText("不限");
			break;
		case 1:
			hotel_type.setText("一星级");
			break;
		case 2:
			hotel_type.setText("二星级");
			break;
		case 3:
			hotel_type.setText("三星级");
			break;
		case 4:
			hotel_type.setText("四星级");
			break;
		case 5:
			hotel_type.setText("五星级");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity and finishes the activities stacked
			// above it, instead of adding another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.my_position:
				MobclickAgent.onEvent(this, "hotel-search-MyLocation");
				AppData.hotelCityId = "";
				AppData.hotelCityName = "";
				((TextView)findViewById(R.id.city_name)).setText("我的位置");
			break;
		case R.id.city_name:
			MobclickAgent.onEvent(this, "hotel-search-city");
			intent = new Intent(this, CitySelectActivity.class);
			intent.putExtra("searchType", 1);
			startActivity(intent);
			break;
		case R.id.data_select:
			MobclickAgent.onEvent(this, "hotel-search-date");
			intent = new Intent(this, SelectDateActivity.class);
			intent.putExtra(SelectDateActivity.DATE_TYPE, 4);
			startActivityForResult(intent, REQUEST_DATE);
			break;
		case R.id.hotel_date_minus:
			MobclickAgent.onEvent(this, "hotel-search-nights");
			// The lower bound is one night. The label and check-out date are updated only when the
			// count actually changes.
			if (hotel_day != 1) {
				hotel_day--;
				TextView room_order_num = (TextView) findViewById(R.id.room_order_num);
				room_order_num.setText("" + hotel_day);
				initLastDay();
			}
			break;
		case R.id.hotel_date_plus:
			MobclickAgent.onEvent(this, "hotel-search-nights");
			// The upper bound is five nights.
			if (hotel_day != 5) {
				hotel_day++;
				TextView room_order_num = (TextView) findViewById(R.id.room_order_num);
				room_order_num.setText("" + hotel_day);
				initLastDay();
			}
			break;
		case R.id.hotel_type:
			MobclickAgent.onEvent(this, "hotel-search-type");
			intent = new Intent(this, HotelTypeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_search:
			MobclickAgent.onEvent(this, "hotel-search-search");
			EditText hotel_search_word = (EditText) findViewById(R.id.hotel_search_word);
			String keyword = hotel_search_word.getText().toString();
			// Blank input skips only the extra keyword event. The keyword is still stored below,
			// even when it is empty.
			if(keyword == null || keyword.trim().length() == 0){
				
			}else{
				MobclickAgent.onEvent(this, "hotel-search-keywords");
			}
			AppData.hotelSearchWord = keyword;
			intent = new Intent(this, HotelActivity.class);
			startActivity(intent);
			break;

		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_DATE && resultCode == Activity.RESULT_OK) {
			Cell selectCell = (Cell) (data.getSerializableExtra("selectCell"));
			// The fields are assigned before initFirstDay is called, because initLastDay reads the
			// fields and not the arguments.
			year = selectCell.year;
			// The Cell month is incremented here, which converts it to the 1-based month the
			// fields hold.
			month = selectCell.month+1;
			day = selectCell.day;
			initFirstDay(year, month, day);
		}
	}


	private void initFirstDay(int year, int month, int day) {
		AppData.hotelFirstDay.setDay(year, month, day);
		TextView hotel_date_today = (TextView) findViewById(R.id.hotel_date_today);
		TextView tv_month, tv_year;
		tv_month = (TextView) findViewById(R.id.month);
		tv_year = (TextView) findViewById(R.id.year);
		
		Calendar c = Calendar.getInstance();
		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH) + 1;
		int currentDay = c.get(Calendar.DAY_OF_MONTH);

		// For today, the top label reads "today" and the date moves to the month line. For any
		// other date, the date goes on top and the weekday replaces it on the month line.
		if (currentYear == year && currentMonth == month
				&& currentDay == day) {
			hotel_date_today.setText("今天");
			tv_month.setText(currentMonth + "月" + currentDay + "日");
			tv_year.setText(currentYear + "年");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			// DAY_OF_WEEK does not depend on the first day of the week. It is 1 for Sunday, so
			// subtracting 1 gives 0 for Sunday through 6 for Saturday.
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			int day_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			String dayofweek = "周";
			switch (day_week) {
			case 0:
				dayofweek = dayofweek + "日";
				break;
			case 1:
				dayofweek = dayofweek + "一";
				break;
			case 2:
				dayofweek = dayofweek + "二";
				break;
			case 3:
				dayofweek = dayofweek + "三";
				break;
			case 4:
				dayofweek = dayofweek + "四";
				break;
			case 5:
				dayofweek = dayofweek + "五";
				break;
			case 6:
				dayofweek = dayofweek + "六";
				break;
			}
			hotel_date_today.setText(month + "月" + day + "日");
			tv_month.setText(dayofweek);
			tv_year.setText(year + "年");
		}
		initLastDay();
	}
	
	private void initLastDay(){
		Calendar calendar = Calendar.getInstance();
		// Only the date fields are set, so the current time of day is kept.
		calendar.set(year, month - 1, day);
		long time = calendar.getTimeInMillis();
		// Adds whole days in milliseconds: hotel_day × 86,400,000. For example, 3 nights from
		// January 30 gives February 2. The long suffix makes the final product long.
		time = time+hotel_day*24*60*60*1000L;
		calendar.setTimeInMillis(time);
		int month_ = calendar.get(Calendar.MONTH) + 1;
		int day_ = calendar.get(Calendar.DAY_OF_MONTH);
		int year_ = calendar.get(Calendar.YEAR);
		TextView lastmonth = (TextView)findViewById(R.id.lastmonth);
		TextView lastweek = (TextView)findViewById(R.id.lastweek);
		lastmonth.setText(month_+"月"+day_+"日");
		// Stored with a 1-based month, matching hotelFirstDay.
		AppData.hotelLastDay.setDay(year_, month_, day_);
		int day_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		String dayofweek = "周";
		switch (day_week) {
		case 0:
			dayofweek = dayofweek + "日";
			break;
		case 1:
			dayofweek = dayofweek + "一";
			break;
		case 2:
			dayofweek = dayofweek + "二";
			break;
		case 3:
			dayofweek = dayofweek + "三";
			break;
		case 4:
			dayofweek = dayofweek + "四";
			break;
		case 5:
			dayofweek = dayofweek + "五";
			break;
		case 6:
			dayofweek = dayofweek + "六";
			break;
		}
		// The weekday is shown in brackets, followed by the check-out word.
		lastweek.setText("("+dayofweek+")离店");
	}
}

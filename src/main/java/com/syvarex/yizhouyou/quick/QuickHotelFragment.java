/*
 * Hotel search form: the user picks a city, star level, check-in date and a 1 to 5 night stay, and
 * the fragment writes these into the shared AppData fields. onResume reads the city and type back
 * from AppData. initFirstDay sets the check-in date, and initLastDay derives the check-out date
 * from the year, month and day fields plus hotel_day. The search button stores the keyword in
 * AppData and opens HotelActivity.
 */
package com.syvarex.yizhouyou.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.calendar.Cell;
import com.syvarex.yizhouyou.calendar.SelectDateActivity;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.hotel.HotelActivity;
import com.syvarex.yizhouyou.hotel.HotelTypeActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class QuickHotelFragment extends Fragment implements View.OnClickListener {

	private TextView city_name, hotel_type, tv_month, tv_year, lastmonth,
			lastweek, hotel_date_today, room_order_num;
	private EditText hotel_search_word;
	/**
	 * Check-in date, with month 1-based (1 to 12), unlike Calendar.MONTH. initLastDay reads these
	 * fields, so they must hold the new date before it runs.
	 */
	private int year, month, day;
	/**
	 * Request code for the date picker; onActivityResult only reacts when this code comes back.
	 */
	private final int REQUEST_DATE = 3;
	/**
	 * Number of nights, kept between 1 and 5 by the minus and plus buttons in onClick.
	 */
	private int hotel_day = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.hotel_baseinfo_input, container,
				false);
		init(v);

		RequestInfo r = new RequestInfo();
		r.showDialog = true;
		r.url = "http://travel.example/app/hotel/types.json";

		return v;
	}

	/**
	 * Binds views and click handlers, then seeds the check-in date with today, which also fills
	 * the check-out labels and the AppData dates.
	 */
	private void init(View v) {
		View topbar = v.findViewById(R.id.in_hotel_topbar);
		topbar.setVisibility(View.GONE);
		((TextView) v.findViewById(R.id.header_name))
				.setText(R.string.hompage_hotel);
		View view = v.findViewById(R.id.back);
		view.setOnClickListener(this);
		view = v.findViewById(R.id.home);
		view.setVisibility(View.GONE);
		view.setOnClickListener(this);
		v.findViewById(R.id.btn_search).setOnClickListener(this);
		v.findViewById(R.id.data_select).setOnClickListener(this);
		v.findViewById(R.id.hotel_date_minus).setOnClickListener(this);
		v.findViewById(R.id.hotel_date_plus).setOnClickListener(this);
		v.findViewById(R.id.my_position).setOnClickListener(this);
		city_name = (TextView) v.findViewById(R.id.city_name);
		city_name.setOnClickListener(this);
		hotel_type = (TextView) v.findViewById(R.id.hotel_type);
		hotel_type.setOnClickListener(this);
		tv_month = (TextView) v.findViewById(R.id.month);
		tv_year = (TextView) v.findViewById(R.id.year);
		lastmonth = (TextView) v.findViewById(R.id.lastmonth);
		lastweek = (TextView) v.findViewById(R.id.lastweek);
		hotel_date_today = (TextView) v.findViewById(R.id.hotel_date_today);
		room_order_num = (TextView) v.findViewById(R.id.room_order_num);
		hotel_search_word = (EditText) v.findViewById(R.id.hotel_search_word);
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);// 得到年
		month = cal.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
		day = cal.get(Calendar.DAY_OF_MONTH);// 得到天数

		initFirstDay(year, month, day);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads AppData each time the fragment resumes, so a city or type changed while another
		// screen was in front shows on return. A null or empty city name is shown as "我的位置" (my
		// location).
		String name = AppData.hotelCityName;
		if (name == null || name.isEmpty()) {
			name = "我的位置";
		}
		city_name.setText(name);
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
		// Any hotelType outside 0 to 5 leaves the label as it was.
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.home:
			Intent intent = new Intent(getActivity(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.my_position:
			MobclickAgent.onEvent(getActivity(), "hotel-search-MyLocation");
			// Clearing the city id and name to empty is what onResume later reads as "my
			// location".
			AppData.hotelCityId = "";
			AppData.hotelCityName = "";
			city_name.setText("我的位置");
			break;
		case R.id.city_name:
			MobclickAgent.onEvent(getActivity(), "hotel-search-city");
			i = new Intent(getActivity(), CitySelectActivity.class);
			i.putExtra("searchType", 1);
			startActivity(i);
			break;
		case R.id.data_select:
			MobclickAgent.onEvent(getActivity(), "hotel-search-date");
			i = new Intent(getActivity(), SelectDateActivity.class);
			i.putExtra(SelectDateActivity.DATE_TYPE, 4);
			startActivityForResult(i, REQUEST_DATE);
			break;
		case R.id.hotel_date_minus:
			MobclickAgent.onEvent(getActivity(), "hotel-search-nights");
			// The check-out date is recomputed after every change to the night count, because it
			// is check-in plus hotel_day days.
			if (hotel_day != 1) {
				hotel_day--;
				room_order_num.setText(hotel_day + "");
				initLastDay();
			}
			break;
		case R.id.hotel_date_plus:
			MobclickAgent.onEvent(getActivity(), "hotel-search-nights");
			if (hotel_day != 5) {
				hotel_day++;
				room_order_num.setText(hotel_day + "");
				initLastDay();
			}
			break;
		case R.id.hotel_type:
			MobclickAgent.onEvent(getActivity(), "hotel-search-type");
			i = new Intent(getActivity(), HotelTypeActivity.class);
			startActivity(i);
			break;
		case R.id.btn_search:
			MobclickAgent.onEvent(getActivity(), "hotel-search-search");
			String keyWord = hotel_search_word.getText().toString();
			// The keyword analytics event fires only for a non-blank keyword, but the raw text,
			// even if blank, is still stored for the search.
			if (keyWord != null && keyWord.trim().length() != 0) {
				MobclickAgent.onEvent(getActivity(), "hotel-search-keywords");
			}
			// HotelActivity gets no extras; the keyword and the AppData dates are what it has to
			// work with.
			AppData.hotelSearchWord = keyWord;
			i = new Intent(getActivity(), HotelActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_DATE && resultCode == Activity.RESULT_OK) {
			// The code adds 1 to cell.month, so it treats it as 0-based like Calendar.MONTH. The
			// fields are updated before initFirstDay because initLastDay reads them.
			Cell cell = (Cell) data.getSerializableExtra("selectCell");
			year = cell.year;
			month = cell.month + 1;
			day = cell.day;
			initFirstDay(year, month, day);
		}
	}

	/**
	 * The parameters hide the fields of the same name. Only AppData and the labels use the
	 * parameters; initLastDay uses the fields, which both callers set to the same values first.
	 */
	private void initFirstDay(int year, int month, int day) {
		
		AppData.hotelFirstDay.setDay(year, month, day);

		Calendar c = Calendar.getInstance();// 获得对象
		int oyear = c.get(Calendar.YEAR);// 得到年
		int omonth = c.get(Calendar.MONTH) + 1;// 得到月，因为从0开始的，所以要加1
		int oday = c.get(Calendar.DAY_OF_MONTH);// 得到天数
		// For today the date goes into tv_month and hotel_date_today says "今天" (today). For any
		// other day the date moves to hotel_date_today and tv_month shows the weekday instead.
		if (oyear == year && omonth == month && oday == day) {
			hotel_date_today.setText("今天");
			tv_month.setText(omonth + "月" + oday + "日");
			tv_year.setText(oyear + "年");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month - 1, day);
			calendar.setFirstDayOfWeek(Calendar.MONDAY);
			// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7 whatever the first day of the week
			// is, so subtracting 1 makes 0 Sunday, matching the switch.
			int day_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			String dayofweek = "周";
			switch (day_week) {
			case 0:
				dayofweek += "日";
				break;
			case 1:
				dayofweek += "一";
				break;
			case 2:
				dayofweek += "二";
				break;
			case 3:
				dayofweek += "三";
				break;
			case 4:
				dayofweek += "四";
				break;
			case 5:
				dayofweek += "五";
				break;
			case 6:
				dayofweek += "六";
				break;
			default:
				break;
			}
			hotel_date_today.setText(month + "月" + day + "日");
			tv_month.setText(dayofweek);
			tv_year.setText(year + "年");
		}

		initLastDay();

	}

	private void initLastDay() {
		int lastmonth, lastday, lastyear;
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month - 1, day);
		// The night count is multiplied as an int (at most 5 × 86400) before the long 1000L, so it
		// cannot overflow. For example, 6月30日 with 2 nights gives 7月2日 across the month end.
		long time = calendar.getTimeInMillis() + hotel_day * 24 * 60 * 60
				* 1000L;
		calendar.setTimeInMillis(time);
		lastmonth = calendar.get(Calendar.MONTH) + 1;
		lastday = calendar.get(Calendar.DAY_OF_MONTH);
		lastyear = calendar.get(Calendar.YEAR);
		this.lastmonth.setText(lastmonth + "月" + lastday + "日");
		// The check-out date goes into AppData here, so every path that changes the check-in date
		// or the night count keeps hotelLastDay in step.
		AppData.hotelLastDay.setDay(lastyear,lastmonth,lastday);
		int day_week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		String dayofweek = "周";
		switch (day_week) {
		case 0:
			dayofweek += "日";
			break;
		case 1:
			dayofweek += "一";
			break;
		case 2:
			dayofweek += "二";
			break;
		case 3:
			dayofweek += "三";
			break;
		case 4:
			dayofweek += "四";
			break;
		case 5:
			dayofweek += "五";
			break;
		case 6:
			dayofweek += "六";
			break;
		default:
			break;
		}
		this.lastweek.setText("(" + dayofweek + ")离店");
	}

}

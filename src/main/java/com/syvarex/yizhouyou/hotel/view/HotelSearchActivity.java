/*
 * Collects a hotel search: city, check-in and check-out dates, and a keyword. onCreate injects
 * views, and initcalender seeds today and tomorrow into the date views, the date strings and the
 * shared static calendars. City and date taps start pickers through the parent activity, so their
 * results go to that parent, not here. The search tap reads chosen dates from static fields on
 * HotelMainActivity, falls back to today and the next day, and opens the result list only when the
 * stay spans a positive number of days.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bbdtek.android.common.util.DateUtils;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.flight.view.DatePickerActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 酒店搜索
 */
@ContentView(R.layout.hotel_search_layout)
public class HotelSearchActivity extends BaseActivity {
	@ViewInject(R.id.date_day)
	private TextView dateDayTv;

	@ViewInject(R.id.date_month_t)
	private TextView dateMonthT;

	@ViewInject(R.id.date_month)
	private TextView dateMonthTv;

	private int nowYear;

	private int nowMonth;

	private int nowDay;

	@ViewInject(R.id.ll_time_view)
	private LinearLayout timeViewLl;

	@ViewInject(R.id.ll_go_into_view)
	private LinearLayout goIntoViewLl;

	@ViewInject(R.id.out_date_day)
	private TextView outDateDay;

	@ViewInject(R.id.out_date_month)
	private TextView outDateMonth;

	@ViewInject(R.id.out_date_month_t)
	private TextView outDateMonthT;

	@ViewInject(R.id.ll_out_view)
	private LinearLayout outViewLl;

	// 搜索框
	@ViewInject(R.id.ed_hotel_key_name)
	private EditText hotelKeyNameEd;

	// 搜索按钮
	@ViewInject(R.id.btn_hotel_search)
	private Button hotelSearchBtn;

	// 关键字搜索父视图
	@ViewInject(R.id.ll_view_key_name)
	private LinearLayout KeyNameViewLl;

	// 公共变量
	public static Calendar CalendarToday, CalendarTomm;
	/**
	 * Request codes for pickers started through the parent activity.
	 */
	public static final int REQUEST_DATE_GO = 4144;
	public static final int REQUEST_DATE_OUT = 4145;

	// 城市
	@ViewInject(R.id.tv_location)
	private TextView locationTv;

	@ViewInject(R.id.ll_location_view)
	private LinearLayout locationViewLl;
	
	
	private String dateStrToday, dateStrTomm;

	public static final int REQUEST_CITY = 4146;

	/**
	 * Passed unchanged to both date pickers as the tripType extra.
	 */
	private String tripType = "RT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initcalender();
	}

	/** 初始化日历 **/
	private void initcalender() {
		Calendar c = Calendar.getInstance();
		nowYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added for display; January shows as 1月.
		nowMonth = c.get(Calendar.MONTH) + 1;
		nowDay = c.get(Calendar.DAY_OF_MONTH);

		dateDayTv.setText(nowDay + "");
		dateMonthTv.setText(nowMonth + "月");
		dateMonthT.setText("今天");

		DateUtils.getWeekString(this, c);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// dateStrToday uses zero-padded yyyy-MM-dd and is the fallback check-in date for search.
		dateStrToday = sdf.format(c.getTime());

		// 默认当前时间和明天
		outDateMonthT.setText("明天");
		LogUtils.d(dateStrToday + "明天的日期是什么呢？"
				+ PCDateUtils.queryDateAfter(dateStrToday, "yyyy-M-d", 1, true));

		dateStrTomm = PCDateUtils.queryDateAfter(dateStrToday, "yyyy-M-d", 1,
				true);

		// Splitting on '-' gives year, month and day; the month gets the 月 suffix, and any result
		// without exactly three parts leaves the check-out views as the layout sets them.
		String[] arr = dateStrTomm.split("-");
		if (arr.length == 3) {
			outDateMonth.setText(arr[1] + "月");
			outDateDay.setText(arr[2]);
		}

		// 获得当前时间
		CalendarToday = PCDateUtils.parseCalendar(dateStrToday, "yyyy-MM-dd");
		CalendarTomm = PCDateUtils.parseCalendar(dateStrTomm, "yyyy-MM-dd");
	}

	// 选择城市
	@OnClick(R.id.ll_location_view)
	private void goDateSelectecity(View view) {
		Intent intent = new Intent(this, HotelCitySelectorActivity.class);
		// The current city code is sent only when HotelMainActivity has a city; otherwise the
		// picker opens with no preselection.
		if (HotelMainActivity.hotelCity != null) {
			intent.putExtra("citySelected",
					HotelMainActivity.hotelCity.code + "");
		}
		// Started on the parent activity, so the REQUEST_CITY result is delivered to the parent's
		// onActivityResult.
		getParent().startActivityForResult(intent, REQUEST_CITY);
	}

	// 入住时间日历
	@OnClick(R.id.ll_go_into_view)
	private void goDateSelecteoncli(View view) {
		Intent intent = new Intent(this, DatePickerActivity.class);
		// Check-in and check-out pickers send the same extras except dateType, which is depart
		// here and return in the other.
		intent.putExtra("dateType", "depart");
		intent.putExtra("tripType", tripType);
		intent.putExtra("departCalendar", CalendarToday);
		intent.putExtra("returnCalendar", CalendarTomm);
		intent.putExtra("shortStay", "1");// 越短时间
		intent.putExtra("longStay", "10");// 越长时间
		intent.putExtra("beginDate", "0");
		intent.putExtra("endDate", "0");
		intent.putExtra("isHotel", true);
		getParent().startActivityForResult(intent, REQUEST_DATE_GO);
	}

	// 离店时间
	@OnClick(R.id.ll_out_view)
	private void outDateSelecteoncli(View view) {
		Intent intent = new Intent(this, DatePickerActivity.class);
		intent.putExtra("dateType", "return");
		intent.putExtra("tripType", tripType);
		intent.putExtra("departCalendar", CalendarToday);
		intent.putExtra("returnCalendar", CalendarTomm);
		intent.putExtra("shortStay", "1");// 越短时间
		intent.putExtra("longStay", "10");// 越长时间
		intent.putExtra("beginDate", "0");
		intent.putExtra("endDate", "0");
		intent.putExtra("isHotel", true);
		getParent().startActivityForResult(intent, REQUEST_DATE_GO);
	}

	// 搜索事件传递入住和离店时间、关键字 跳转列表。
	@OnClick(R.id.btn_hotel_search)
	private void btnSearchoncli(View view) {
		Intent intent = new Intent(this, HotelSearchListActivity.class);
		String goDateTemp;
		String outDateTemp;
		// A null or empty stored check-in date falls back to today.
		if (HotelMainActivity.godata == null
				|| "".equals(HotelMainActivity.godata)) {
			intent.putExtra("godate", dateStrToday);
			goDateTemp = dateStrToday;
		} else {
			intent.putExtra("godate", HotelMainActivity.godata);
			goDateTemp = HotelMainActivity.godata;
		}

		if (HotelMainActivity.outdata == null
				|| "".equals(HotelMainActivity.outdata)) {
			// Without a stored check-out date, it defaults to one day after today, formatted as
			// yyyy-MM-dd.
			intent.putExtra("outdate",
					PCDateUtils.queryDateAfter(dateStrToday, "yyyy-MM-dd", 1,
							true));
			outDateTemp = PCDateUtils.queryDateAfter(dateStrToday, "yyyy-MM-dd",
					1, true);
		} else {
			intent.putExtra("outdate", HotelMainActivity.outdata);
			outDateTemp = HotelMainActivity.outdata;
		}

		int daysize = PCDateUtils.getDatesApartDay(goDateTemp, outDateTemp,
				"yyyy-MM-dd");
		LogUtils.d(goDateTemp + outDateTemp + "选择了几天---+" + daysize);
		// Only a positive day gap from getDatesApartDay opens the list, with the trimmed keyword;
		// zero or negative shows a toast that check-out must be after check-in.
		if (daysize > 0) {
			intent.putExtra("key", hotelKeyNameEd.getText().toString().trim());
			startActivity(intent);
		} else {
			toast("离店时间必须晚于入住时间");
		}
	}

}

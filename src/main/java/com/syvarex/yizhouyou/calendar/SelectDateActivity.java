/*
 * Lets the user pick one date from a run of month calendars and hands it back to the calling
 * screen. onCreate reads the mode and ids from the launching intent, builds the header, then asks
 * the server for the current date. The shared response handler uses that date to build one
 * CalendarView per month up to a mode-dependent last day. For the ticket and package-hotel modes
 * it then fetches a price list and pushes it into every month. Tapping a cell keeps it and clears
 * the other months, and ok returns that cell with RESULT_OK.
 */
package com.syvarex.yizhouyou.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.DatePrice;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for the header buttons and as the cell listener for every month view
 * it creates.
 */
public class SelectDateActivity extends Activity implements View.OnClickListener, OnCellClickListener{
	
	/**
	 * Mode values passed under DATE_TYPE; the mode picks the header title, how far ahead dates run
	 * and which price request follows.
	 */
	public static final int DATE_TYPE_TICKETS = 1;
	public static final int DATE_TYPE_PACKAGETICKETS_HOTEL = 2;
	public static final int DATE_TYPE_PACKAGETICKETS_SCENIC = 3;
	public static final int DATE_TYPE_HOTELS = 4;

	/**
	 * Intent extra keys; onCreate fills the matching fields from the launching intent.
	 */
	public static String DATE_TYPE = "date_type";
	private int type = DATE_TYPE_TICKETS;
	public static String POLICYID = "policyid";
	private String policyid = "";
	public static String PACKAGESUBID = "packageSubId";
	private String packageSubId;
	public static String PACKAGEID = "packageId";
	private String packageId;
	
	private RequestInfo requestInfo;
	/**
	 * Current date as sent by the server, not the device clock; initCalendar draws nothing while
	 * it is null.
	 */
	private Date today;
	/**
	 * Up to five month views, filled in order from the current month; views not needed stay null,
	 * so every use checks for null.
	 */
	private CalendarView calendarView1;
	private CalendarView calendarView2;
	private CalendarView calendarView3;
	private CalendarView calendarView4;
	private CalendarView calendarView5;
	
	/**
	 * Last cell reported as selected; ok only returns it while its selecetd flag is still true.
	 */
	private Cell selectCell = null;
	/**
	 * Hotel date passed as the cellHotel extra; in the scenic mode it fixes the last selectable
	 * day.
	 */
	private Cell cellHotel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra(DATE_TYPE, DATE_TYPE_TICKETS);
		policyid = getIntent().getStringExtra(POLICYID);
		cellHotel = (Cell) getIntent().getSerializableExtra("cellHotel");
		packageSubId=getIntent().getStringExtra(PACKAGESUBID);
		packageId=getIntent().getStringExtra(PACKAGEID);
		LinearLayout mainLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.select_date, null);
		setContentView(mainLayout);
		initHeader();
		// 获取当前日期
		requestInfo = new RequestInfo();
		requestInfo.url = "http://api.example/app/common/currentdate.json";
		requestInfo.showDialog = true;
		RequestManager rm = RequestManager.newInstance();
		// The reply goes to response, which builds the calendars, so the screen shows no months
		// until the server date arrives.
		rm.requestData(this, requestInfo, response);
	}
	
	private List<DatePrice> ticket_price;
	/**
	 * One handler serves all three requests and tells them apart by a substring of the reply URL,
	 * so these strings must match the request URLs exactly.
	 */
	IResponse response = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if(responseInfo.getUrl().contains("http://api.example/app/common/currentdate.json")){
				today = responseInfo.getDate();
				// The calendars are built before any price request is sent, because updateCalendar
				// skips month views that do not exist yet.
				initCalendar();
				switch (type) {
				case DATE_TYPE_TICKETS:
					requestInfo = new RequestInfo();
					requestInfo.url = "http://api.example/app/ticket/price.json?policyid=" + policyid;
					requestInfo.showDialog = true;
					RequestManager rm2 = RequestManager.newInstance();
					rm2.requestData(SelectDateActivity.this, requestInfo, response);
					break;
				case DATE_TYPE_PACKAGETICKETS_HOTEL:
					requestInfo=new RequestInfo();
					requestInfo.url="http://api.example/app//package/getPackgeSubCalendar.json?packageId="
							+ packageId + "&packageSubId=" + packageSubId;
					requestInfo.showDialog=true;
					RequestManager rm3=RequestManager.newInstance();
					rm3.requestData(SelectDateActivity.this, requestInfo, response);
					break;
				// Scenic and hotel modes send no price request, so their month views never receive
				// a price list.
				default:
					break;
				}
			} else if(responseInfo.getUrl().contains("http://api.example/app/ticket/price.json")){ //天游产品机票预订价格日历
				ticket_price = responseInfo.getDatePriceList();
				updateCalendar(ticket_price);
			}else if(responseInfo.getUrl().contains("http://api.example/app//package/getPackgeSubCalendar.json")){//天游产品套餐子产品日期
				ticket_price = responseInfo.getDatePriceList();
				updateCalendar(ticket_price);
			}
		}

		@Override
		public void actionCancel() {
		}

		@Override
		public void handleException() {
		}
	};
	
	/**
	 * Pushes the same list into every month view that was created; each view is left to use the
	 * entries for its own month.
	 */
	private void updateCalendar(List<DatePrice> datePriceList) {
		if (calendarView1 != null) {
			calendarView1.updatePrice(datePriceList);
		}
		if (calendarView2 != null) {
			calendarView2.updatePrice(datePriceList);
		}
		if (calendarView3 != null) {
			calendarView3.updatePrice(datePriceList);
		}
		if (calendarView4 != null) {
			calendarView4.updatePrice(datePriceList);
		}
		if (calendarView5 != null) {
			calendarView5.updatePrice(datePriceList);
		}
	}
	
	/**
	 * 初始化日历
	 */
	private void initCalendar() {
		LinearLayout calendar = (LinearLayout) findViewById(R.id.calendar);
		Calendar todayCal = Calendar.getInstance();
		if (today != null) {
			todayCal.setTime(today);
			
			long mils = todayCal.getTimeInMillis();
			// Days ahead of today that stay selectable; unknown modes keep 90.
			int maxDay = 90;
			switch (type) {
			case DATE_TYPE_TICKETS:
				maxDay = 90;
				break;
			case DATE_TYPE_PACKAGETICKETS_HOTEL:
				maxDay = 60;
				break;
			case DATE_TYPE_PACKAGETICKETS_SCENIC:
				maxDay = 1;
				break;
			case DATE_TYPE_HOTELS:
				maxDay = 90;
				break;
			default:
				break;
			}
			// The long cast comes first because 90 days is 7,776,000,000 ms, above the int limit
			// of 2,147,483,647, so int arithmetic would wrap.
			mils += (long)maxDay * 24 * 60 * 60 * 1000;
			Calendar lastCal = Calendar.getInstance();
			lastCal.setTimeInMillis(mils);
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(today);
			int i = 0;
			// This mode relies on the cellHotel extra; the hotel date replaces the maxDay result
			// as the end point.
			if (this.type==DATE_TYPE_PACKAGETICKETS_SCENIC) {
				// last selectable day is the day after the given hotel date
				lastCal.set(cellHotel.year, cellHotel.month, cellHotel.day);
				mils = lastCal.getTimeInMillis() + 24l * 60 * 60 * 1000;
				lastCal.setTimeInMillis(mils);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Adds one view per month, from today's month until the view for lastCal's month is
			// added; if both fall in one month only one view is made. Example: today 31 January
			// 2023 plus 90 days is 1 May, giving January to May, five views.
			do {
				switch (i) {
				case 0:
					calendarView1 = new CalendarView(SelectDateActivity.this, cal);
					calendarView1.setOnCellClickListener(this);
					// The single params object is shared by all month views, so these margins
					// apply to every month, not just the first.
					params.setMargins(0, 20, 0, 20);
					calendarView1.setLayoutParams(params);
					calendarView1.setType(type);
					calendarView1.setToday(todayCal);
					calendarView1.setLastDay(lastCal);
					calendar.addView(calendarView1);
					break;
				case 1:
					// getNextMonthCalendar moves cal itself forward, and the do-while condition
					// tests this same object.
					cal = getNextMonthCalendar(cal);
					calendarView2 = new CalendarView(SelectDateActivity.this, cal);
					calendarView2.setOnCellClickListener(this);
					calendarView2.setLayoutParams(params);
					calendarView2.setType(type);
					calendarView2.setToday(todayCal);
					calendarView2.setLastDay(lastCal);
					calendar.addView(calendarView2);
					break;
				case 2:
					cal = getNextMonthCalendar(cal);
					calendarView3 = new CalendarView(SelectDateActivity.this, cal);
					calendarView3.setOnCellClickListener(this);
					calendarView3.setLayoutParams(params);
					calendarView3.setType(type);
					calendarView3.setToday(todayCal);
					calendarView3.setLastDay(lastCal);
					calendar.addView(calendarView3);
					break;
				case 3:
					cal = getNextMonthCalendar(cal);
					calendarView4 = new CalendarView(SelectDateActivity.this, cal);
					calendarView4.setOnCellClickListener(this);
					calendarView4.setLayoutParams(params);
					calendarView4.setType(type);
					calendarView4.setToday(todayCal);
					calendarView4.setLastDay(lastCal);
					calendar.addView(calendarView4);
					break;
				case 4:
					cal = getNextMonthCalendar(cal);
					calendarView5 = new CalendarView(SelectDateActivity.this, cal);
					calendarView5.setOnCellClickListener(this);
					calendarView5.setLayoutParams(params);
					calendarView5.setType(type);
					calendarView5.setToday(todayCal);
					calendarView5.setLastDay(lastCal);
					calendar.addView(calendarView5);
					break;
				}
				
				i++;
			} while (cal.get(Calendar.YEAR) != lastCal.get(Calendar.YEAR) || cal.get(Calendar.MONTH) != lastCal.get(Calendar.MONTH));
			
			// A 10-pixel invisible spacer after the last month.
			TextView tv = new TextView(this);
			tv.setHeight(10);
			tv.setVisibility(View.INVISIBLE);
			calendar.addView(tv);
		}
		
	}
	
	/**
     * 获取下个月的日历
     */
    private Calendar getNextMonthCalendar(Calendar calendar) {
		// Moves the passed calendar itself to day 1 of the next month and returns that same
		// object; for example 15 December 2023 becomes 1 January 2024.
		Calendar cal = calendar;
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		if (month < Calendar.DECEMBER) { // 小于12月
			cal.set(year, month + 1, 1);
		} else { // 跨年
			cal.set(year + 1, Calendar.JANUARY, 1);
		}
		return cal;
	}
	
	/**
	 * Wires back and ok, hides home, and picks the title from the mode: the scenic title for both
	 * ticket modes, the hotel title for both hotel modes.
	 */
	private void initHeader(){
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		v = findViewById(R.id.home);
		v.setVisibility(View.GONE);
		TextView text = (TextView) findViewById(R.id.header_name);
		switch (type) {
		case DATE_TYPE_TICKETS:
			text.setText(R.string.calendar_sienci_date);
			break;
		case DATE_TYPE_PACKAGETICKETS_HOTEL:
			text.setText(R.string.calendar_hotel_date);
			break;
		case DATE_TYPE_PACKAGETICKETS_SCENIC:
			text.setText(R.string.calendar_sienci_date);
			break;
		case DATE_TYPE_HOTELS:
			text.setText(R.string.calendar_hotel_date);
			break;
		default:
			break;
		}
		v = findViewById(R.id.layout_ok);
		v.setVisibility(View.VISIBLE);
		v = findViewById(R.id.ok);
		v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.ok:
			// Ok does nothing until a cell is selected, so the screen stays open.
			if (selectCell != null && selectCell.selecetd) {
				// The result reuses the launching intent, so its original extras go back along
				// with selectCell.
				intent = getIntent();
				intent.putExtra("selectCell", selectCell);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(Cell cell) {
		// Only a newly selected cell is handled; it becomes the selection and every other month
		// view is cleared, so at most one date stays selected across all months.
		if (cell.selecetd) {
			selectCell = cell;
			if (isInCalendarView(cell,calendarView1)) {
				if (calendarView2 != null) {
					calendarView2.clearSelect();
				}
				if (calendarView3 != null) {
					calendarView3.clearSelect();
				}
				if (calendarView4 != null) {
					calendarView4.clearSelect();
				}
				if (calendarView5 != null) {
					calendarView5.clearSelect();
				}
			} else if(isInCalendarView(cell,calendarView2)) {
				if (calendarView1 != null) {
					calendarView1.clearSelect();
				}
				if (calendarView3 != null) {
					calendarView3.clearSelect();
				}
				if (calendarView4 != null) {
					calendarView4.clearSelect();
				}
				if (calendarView5 != null) {
					calendarView5.clearSelect();
				}
			} else if(isInCalendarView(cell,calendarView3)) {
				if (calendarView1 != null) {
					calendarView1.clearSelect();
				}
				if (calendarView2 != null) {
					calendarView2.clearSelect();
				}
				if (calendarView4 != null) {
					calendarView4.clearSelect();
				}
				if (calendarView5 != null) {
					calendarView5.clearSelect();
				}
			} else if(isInCalendarView(cell,calendarView4)) {
				if (calendarView1 != null) {
					calendarView1.clearSelect();
				}
				if (calendarView2 != null) {
					calendarView2.clearSelect();
				}
				if (calendarView3 != null) {
					calendarView3.clearSelect();
				}
				if (calendarView5 != null) {
					calendarView5.clearSelect();
				}
			} else if (isInCalendarView(cell, calendarView5)) {
				if (calendarView1 != null) {
					calendarView1.clearSelect();
				}
				if (calendarView2 != null) {
					calendarView2.clearSelect();
				}
				if (calendarView3 != null) {
					calendarView3.clearSelect();
				}
				if (calendarView4 != null) {
					calendarView4.clearSelect();
				}
			}
		}
	}
	
	/**
	 * Matches a cell to a view by year and month; a null view never matches.
	 */
	private boolean isInCalendarView(Cell cell,CalendarView calendarView) {
		boolean res = false;
		if (calendarView != null) {
			Calendar calendar = calendarView.getCalendar();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			// cell.month is compared with Calendar.MONTH directly, so cells must use the same
			// zero-based months, January being 0.
			if(cell.year == year && cell.month == month) {
				res = true;
			}
		}
		return res;
	}
}

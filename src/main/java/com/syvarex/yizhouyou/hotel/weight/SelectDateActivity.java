/*
 * Shows a month-by-month date picker and returns the chosen day to the caller. onCreate reads the
 * mode and extras from the launching Intent, sets the title, then initCalendar stacks one
 * CalendarView per month, from the current month up to a last day that depends on the mode. Every
 * view reports taps to onClick, which keeps a single selection across all months by clearing the
 * other views. The confirm button sends the selected Cell back on the launching Intent with
 * RESULT_OK. type must be read before initHeader and initCalendar run, because both branch on it.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.hotel.bean.DatePrice;
import com.lidroid.xutils.util.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDateActivity extends BaseActivity implements
		OnCellClickListener {
	/**
	 * Intent extra key for the picker mode; when the extra is missing the mode falls back to 1,
	 * which is DATE_TYPE_TICKETS.
	 */
	public static String DATE_TYPE = "date_type";
	public static final int DATE_TYPE_TICKETS = 1, DATE_TYPE_PACKAGETICKETS_HOTEL = 2,
			DATE_TYPE_PACKAGETICKETS_SCENIC = 3, DATE_TYPE_HOTELS = 4, DATE_TYPE_HOTELS_OUT = 5;

	CalendarView calendarView1, calendarView2, calendarView3, calendarView4,
			calendarView5;
	private Date today;
	private int type = DATE_TYPE_TICKETS;
	private List<DatePrice> ticket_price;
	public static String POLICYID = "policyid";
	private String policyid = "";
	/**
	 * Last cell reported as selected by any month view. It stays null until the first tap, and
	 * while it is null the confirm button shows a toast instead of returning.
	 */
	private Cell selectCell = null;
	/**
	 * Day picked on an earlier screen, read from the "cellHotel" extra. In
	 * DATE_TYPE_PACKAGETICKETS_SCENIC mode initCalendar reads its year, month and day, so that
	 * mode needs this extra.
	 */
	private Cell cellHotel;
	public static String PACKAGESUBID = "packageSubId";
	String packageSubId;
	
	public static String PACKAGEID = "packageId";
	String packageId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		type = getIntent().getIntExtra(DATE_TYPE, 1);
		policyid = getIntent().getStringExtra(POLICYID);
		cellHotel = (Cell) getIntent().getSerializableExtra("cellHotel");
		packageSubId = getIntent().getStringExtra(PACKAGESUBID);
		packageId = getIntent().getStringExtra(PACKAGEID);

		LinearLayout mainLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.select_date, null);
		setContentView(mainLayout);

		initHeader();

		// today
		Calendar calendar = Calendar.getInstance();

		today = calendar.getTime();

		initCalendar();

		enableRightButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectCell == null) {
					toast("您还没有选择日期");
					return;
				}
				// Only a cell still flagged selecetd is returned; otherwise the confirm tap does
				// nothing. The result goes on the launching Intent itself, so the caller gets its
				// own extras back plus "selectCell".
				if (selectCell.selecetd) {
					Intent data = getIntent();
					data.putExtra("selectCell", selectCell);
					setResult(RESULT_OK, data);

					finish();
					
					int year = selectCell.year;
					// Cell months count from 0 as in Calendar, hence the +1 for the log; for
					// example, month 2 logs as 3.
					int month = selectCell.month + 1;
					int date = selectCell.day;
					LogUtils.d("选择的---日期" + year + "-" + month + "-" + date);

				}
			}
		});
	}

	/**
	 * Sends one price list to every month view that was built; views past the last month stay null
	 * and are skipped.
	 */
	private void updateCalendar(List<DatePrice> ticket_price) {
		if (calendarView1 != null) {
			calendarView1.updatePrice(ticket_price);
		}

		if (calendarView2 != null) {
			calendarView2.updatePrice(ticket_price);
		}

		if (calendarView3 != null) {
			calendarView3.updatePrice(ticket_price);
		}

		if (calendarView4 != null) {
			calendarView4.updatePrice(ticket_price);
		}

		if (calendarView5 != null) {
			calendarView5.updatePrice(ticket_price);
		}
	}

	private void initCalendar() {
		LinearLayout calendar = (LinearLayout) findViewById(R.id.calendar);
		Calendar todayCal = Calendar.getInstance();

		if (today != null) {
			todayCal.setTime(today);
			long mils = todayCal.getTimeInMillis();

			// Number of days after today that can be picked: 90 for tickets and hotels, 60 for
			// package hotels and 1 for package scenic. DATE_TYPE_HOTELS_OUT and any other type
			// reach the default and keep 90.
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
			case SelectDateActivity.DATE_TYPE_HOTELS:
				maxDay = 90;
				break;

			default:
				break;
			}

			// The last selectable day is today plus maxDay whole days in milliseconds, and the
			// 1000L makes the product a long. For example, on March 15 with maxDay 90 this lands
			// on June 13.
			mils = mils + maxDay * 24 * 60 * 60 * 1000L;

			Calendar lastCal = Calendar.getInstance();
			lastCal.setTimeInMillis(mils);

			Calendar cal = Calendar.getInstance();

			cal.setTime(today);

			int i = 0;
			
			// In the scenic package mode the range instead ends one day after the hotel cell's
			// date, replacing the maxDay result. For example, a cell with month 4 and day 10 (May
			// 10) makes May 11 the last day.
			if (type == DATE_TYPE_PACKAGETICKETS_SCENIC) {

				lastCal.set(cellHotel.year, cellHotel.month, cellHotel.day);

				mils = lastCal.getTimeInMillis() + 24 * 60 * 60 * 1000L;

				lastCal.setTimeInMillis(mils);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Builds the month views in order, moving cal forward one month before each view after
			// the first, and stops after adding the view whose year and month match lastCal. Only
			// five views exist, so the range must end within five calendar months of today. In the
			// June 13 example the loop stops after four views, March through June.
			for (;; i++) {
				switch (i) {
				case 0: {
					calendarView1 = new CalendarView(this, cal);
					calendarView1.setOnCellClickListener(this);
					// The single params object gets 20 px top and bottom margins here, and every
					// later view reuses it, so they all share these margins.
					params.setMargins(0, 20, 0, 20);
					calendarView1.setLayoutParams(params);
					calendarView1.setType(type);
					calendarView1.setToday(todayCal);
					calendarView1.setLastDay(lastCal);
					calendar.addView(calendarView1);
				}
					break;
				case 1: {
					cal = getNextMonthCalendar(cal);
					calendarView2 = new CalendarView(this, cal);
					calendarView2.setOnCellClickListener(this);
					calendarView2.setLayoutParams(params);
					calendarView2.setType(type);
					calendarView2.setToday(todayCal);
					calendarView2.setLastDay(lastCal);
					calendar.addView(calendarView2);
				}
					break;
				case 2: {
					cal = getNextMonthCalendar(cal);
					calendarView3 = new CalendarView(this, cal);
					calendarView3.setOnCellClickListener(this);
					calendarView3.setLayoutParams(params);
					calendarView3.setType(type);
					calendarView3.setToday(todayCal);
					calendarView3.setLastDay(lastCal);
					calendar.addView(calendarView3);
				}
					break;
				case 3: {
					cal = getNextMonthCalendar(cal);
					calendarView4 = new CalendarView(this, cal);
					calendarView4.setOnCellClickListener(this);
					calendarView4.setLayoutParams(params);
					calendarView4.setType(type);
					calendarView4.setToday(todayCal);
					calendarView4.setLastDay(lastCal);
					calendar.addView(calendarView4);
				}
					break;

				case 4: {
					cal = getNextMonthCalendar(cal);
					calendarView5 = new CalendarView(this, cal);
					calendarView5.setOnCellClickListener(this);
					calendarView5.setLayoutParams(params);
					calendarView5.setType(type);
					calendarView5.setToday(todayCal);
					calendarView5.setLastDay(lastCal);
					calendar.addView(calendarView5);
				}
					break;

				default:
					break;
				}

				if (cal.get(Calendar.YEAR) == lastCal.get(Calendar.YEAR)
						&& cal.get(Calendar.MONTH) == lastCal
								.get(Calendar.MONTH)) {
					break;
				}
			}

			// Invisible 10 px spacer after the last month, which leaves a gap at the bottom of the
			// list.
			TextView tv = new TextView(this);
			tv.setHeight(10);
			tv.setVisibility(View.INVISIBLE);
			calendar.addView(tv);
		}
	}

	/**
	 * Moves the given calendar forward one month in place and returns that same object, so the
	 * caller's cal changes too. December is handled by hand: the year is increased by one and the
	 * month is set to January.
	 */
	private Calendar getNextMonthCalendar(Calendar calendar) {
		int nMonth = calendar.get(Calendar.MONTH);
		int nYear = 0;

		if (nMonth < Calendar.DECEMBER) {
			nMonth++;
			calendar.add(Calendar.MONTH, 1);
		} else {
			nYear = calendar.get(Calendar.YEAR);
			calendar.set(Calendar.YEAR, nYear + 1);
			calendar.set(Calendar.MONTH, Calendar.JANUARY);
		}

		return calendar;
	}

	/**
	 * Picks the title from type: tickets and package scenic share one string, the two hotel
	 * check-in modes share another, and DATE_TYPE_HOTELS_OUT has its own.
	 */
	private void initHeader() {
		initGoBack();

		switch (type) {
		case DATE_TYPE_TICKETS:
			setTitle(R.string.calendar_sienci_date);
			break;
		case DATE_TYPE_PACKAGETICKETS_HOTEL:
			setTitle(R.string.calendar_hotel_date);
			break;
		case DATE_TYPE_PACKAGETICKETS_SCENIC:
			setTitle(R.string.calendar_sienci_date);
			break;
		case SelectDateActivity.DATE_TYPE_HOTELS:
			setTitle(R.string.calendar_hotel_date);
			break;
			
		case SelectDateActivity.DATE_TYPE_HOTELS_OUT:
			setTitle(R.string.calendar_hotel_date_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Called by a month view when a cell is tapped; taps that leave the cell unselected are
	 * ignored. The cell's year and month find the view that holds it, and every other view is
	 * cleared so that only one day stays selected across the whole picker. The view that holds the
	 * cell is not touched here.
	 */
	@Override
	public void onClick(Cell cell) {
		if (cell.selecetd) {
			selectCell = cell;

			if (isInCalendarView(cell, calendarView1)) {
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
			} else if (isInCalendarView(cell, calendarView2)) {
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
			} else if (isInCalendarView(cell, calendarView3)) {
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
			} else if (isInCalendarView(cell, calendarView4)) {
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
	 * Matches on the view's year and month only. A null view, meaning a month that was not built,
	 * never matches.
	 */
	private boolean isInCalendarView(Cell cell, CalendarView calendarView) {
		boolean inCalendarView = false;

		if (calendarView != null) {
			Calendar calendar = calendarView.getCalendar();
			int nYear = calendar.get(Calendar.YEAR);
			int nMonth = calendar.get(Calendar.MONTH);

			if (cell.year == nYear && cell.month == nMonth) {
				inCalendarView = true;
			}
		}
		return inCalendarView;
	}
}

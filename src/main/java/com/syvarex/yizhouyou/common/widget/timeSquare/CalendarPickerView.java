/*
 * Shows a list of month grids from an inclusive first day to an exclusive last day, and lets a tap
 * pick one day. init must run first. It truncates both bounds to midnight, loads low prices keyed
 * by a yyyy-MM-dd string, builds the month list and sets a new adapter. The FluentInitializer it
 * returns can then preselect a day and scroll to that day's month. Filters, marks, listeners and
 * the depart and return days are read each time a cell is built or tapped. Their setters do not
 * redraw, so a change shows only once cells are rebuilt.
 */
package com.syvarex.yizhouyou.common.widget.timeSquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.LowerPriceCalendarBean;
import com.syvarex.yizhouyou.flight.bean.LowerPriceCalendarResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日历选择控件: one row per month from the first to the last selectable month, each a grid of
 * weeks. A tap on a day inside [min, max) that the selectable filter accepts selects it and tells
 * the date listener; any other day goes to the invalid-date listener. The depart and return days
 * are highlighted, the days the between filter accepts are shaded, and a day with a low-price
 * entry shows its price.
 */
public class CalendarPickerView extends ListView {

	/**
	 * inMode ignores the mode, so this single value changes nothing.
	 */
	public enum SelectionMode {
		SINGLE
	}

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);
	}

	public interface OnInvalidDateSelectedListener {
		void onInvalidDateSelected(Date date);
	}

	public interface DateSelectableFilter {
		boolean isDateSelectable(Date date);
	}

	public interface DateBetweenFilter {
		boolean isDateBetween(Date date);
	}

	/**
	 * A result of 0 or more adds an asterisk to the day's text.
	 */
	public interface DateMarkConfigurator {
		int getDateMark(Date date);
	}

	private OnDateSelectedListener dateListener;
	private OnInvalidDateSelectedListener invalidDateListener;
	private DateSelectableFilter selectableFilter;
	private DateBetweenFilter betweenFilter;
	private DateMarkConfigurator markConfigurator;
	private Calendar departCalendar;
	private Calendar returnCalendar;
	/** Hotel stays pick a check-in and a check-out day rather than flight dates. */
	private boolean isHotel;

	/**
	 * Both bounds are at midnight. minCal is the first allowed day and maxCal is the first day not
	 * allowed.
	 */
	private Calendar minCal;
	private Calendar maxCal;
	private Date selectedDate;
	private final List<Calendar> months = new ArrayList<Calendar>();
	/**
	 * Price text keyed by the yyyy-MM-dd date string. A later entry for the same date replaces an
	 * earlier one.
	 */
	private final Map<String, String> prices = new HashMap<String, String>();
	/**
	 * Builds the day key used by the price map, by selection matching and by the depart and return
	 * checks; cells also use the key as their content description.
	 */
	private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	public CalendarPickerView(Context context) {
		super(context);
	}

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the months from minDate up to (not including) maxDate, with the low prices of the response. */
	public FluentInitializer init(Date minDate, Date maxDate, LowerPriceCalendarResponse priceResponse) {
		minCal = dayOf(minDate);
		maxCal = dayOf(maxDate);
		selectedDate = null;
		prices.clear();
		if (priceResponse != null && priceResponse.calendarBeans != null) {
			for (LowerPriceCalendarBean bean : priceResponse.calendarBeans) {
				prices.put(bean.deptDate, bean.price);
			}
		}
		months.clear();
		// Starting from the 1st of the first month includes that month even when minDate falls
		// mid-month. For example, 15 March to 10 May gives March, April and May, because 1 May is
		// still before 10 May; an end of exactly 1 May gives only March and April.
		Calendar month = (Calendar) minCal.clone();
		month.set(Calendar.DAY_OF_MONTH, 1);
		while (month.before(maxCal)) {
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		// A new adapter on every init drops the rows built for the previous range.
		setAdapter(new MonthAdapter());
		return new FluentInitializer();
	}

	public class FluentInitializer {
		public FluentInitializer inMode(SelectionMode mode) {
			return this;
		}

		/**
		 * A date outside the listed months is still stored as selected, but no scroll happens. The
		 * months are distinct year-months, so at most one matches.
		 */
		public FluentInitializer withSelectedDate(Date date) {
			selectedDate = date;
			Calendar c = dayOf(date);
			for (int i = 0; i < months.size(); i++) {
				if (months.get(i).get(Calendar.YEAR) == c.get(Calendar.YEAR)
						&& months.get(i).get(Calendar.MONTH) == c.get(Calendar.MONTH)) {
					setSelection(i);
				}
			}
			return this;
		}
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.dateListener = listener;
	}

	public void setOnInvalidDateSelectedListener(OnInvalidDateSelectedListener listener) {
		this.invalidDateListener = listener;
	}

	public void setDateSelectableFilter(DateSelectableFilter filter) {
		this.selectableFilter = filter;
	}

	public void setDateBetweenFilter(DateBetweenFilter filter) {
		this.betweenFilter = filter;
	}

	public void setDateMarkConfigurator(DateMarkConfigurator configurator) {
		this.markConfigurator = configurator;
	}

	public void setDepartCalendar(Calendar departCalendar) {
		this.departCalendar = departCalendar;
	}

	public void setReturnCalendar(Calendar returnCalendar) {
		this.returnCalendar = returnCalendar;
	}

	public void setisHotel(boolean isHotel) {
		this.isHotel = isHotel;
	}

	private boolean inRange(Calendar day) {
		// Half-open range: minCal itself passes, maxCal does not.
		return !day.before(minCal) && day.before(maxCal);
	}

	private void onDayClicked(Date date) {
		// This is the same test dayCell uses to show a day as enabled, so a day drawn disabled is
		// always reported as invalid.
		if (inRange(dayOf(date)) && (selectableFilter == null || selectableFilter.isDateSelectable(date))) {
			selectedDate = date;
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
			if (dateListener != null) {
				dateListener.onDateSelected(date);
			}
		} else if (invalidDateListener != null) {
			invalidDateListener.onInvalidDateSelected(date);
		}
	}

	/**
	 * Truncates the date to midnight in the default time zone so that before() compares whole
	 * days.
	 */
	private static Calendar dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private boolean sameDay(Calendar a, Date b) {
		// Compares formatted days, so the time of day never matters. A null on either side never
		// counts as the same day.
		return a != null && b != null && dayFormat.format(a.getTime()).equals(dayFormat.format(b));
	}

	private class MonthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			// convertView is never reused, so every row is built from scratch and reflects the
			// current filters and selection.
			LinearLayout monthView = new LinearLayout(context);
			monthView.setOrientation(LinearLayout.VERTICAL);
			Calendar month = months.get(position);

			TextView title = new TextView(context);
			title.setText(new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(month.getTime()));
			title.setGravity(Gravity.CENTER);
			title.setTextColor(getResources().getColor(R.color.calendar_title_color));
			monthView.addView(title);

			LinearLayout header = new LinearLayout(context);
			for (String name : getResources().getStringArray(R.array.week_name)) {
				header.addView(cell(context, name, getResources().getColor(R.color.calendar_weekname_color)));
			}
			monthView.addView(header);

			Calendar day = (Calendar) month.clone();
			// Steps back to the Sunday on or before the 1st. DAY_OF_WEEK runs from 1 (Sunday) to
			// 7, so a 1st that falls on a Wednesday (4) moves back three days.
			day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
			// Adds weeks while the cursor is before the month or inside it. The loop stops at the
			// first week start in the next month, so the last row always reaches the month's last
			// day.
			while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH) || day.before(month)) {
				LinearLayout week = new LinearLayout(context);
				for (int i = 0; i < 7; i++) {
					// Days of the neighbouring months become blank, transparent cells that keep
					// the seven columns aligned.
					week.addView(day.get(Calendar.MONTH) == month.get(Calendar.MONTH) ? dayCell(context, day.getTime())
							: cell(context, "", Color.TRANSPARENT));
					day.add(Calendar.DAY_OF_MONTH, 1);
				}
				monthView.addView(week);
			}
			return monthView;
		}

		private TextView cell(Context context, String text, int color) {
			TextView tv = new TextView(context);
			tv.setText(text);
			tv.setTextColor(color);
			tv.setGravity(Gravity.CENTER);
			// Zero width with weight 1 shares the row equally among the cells.
			tv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			return tv;
		}

		private TextView dayCell(Context context, final Date date) {
			Calendar c = dayOf(date);
			String key = dayFormat.format(date);
			String text = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
			if (prices.containsKey(key)) {
				// The price goes on a second line under the day number.
				text += "\n" + prices.get(key);
			}
			boolean enabled = inRange(c) && (selectableFilter == null || selectableFilter.isDateSelectable(date));
			int weekday = c.get(Calendar.DAY_OF_WEEK);
			// Disabled days take the disabled colour whatever the weekday. Only enabled Saturdays
			// and Sundays get the weekend colour.
			int color = !enabled ? R.color.calendar_disable_olor
					: (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) ? R.color.calendar_sunday_saturday_color
					: R.color.calendar_date_normal_text;
			TextView tv = cell(context, text, getResources().getColor(color));
			tv.setContentDescription(key);
			boolean selected = selectedDate != null && dayFormat.format(selectedDate).equals(key);
			// The selected, depart and return days share one highlight, which takes precedence
			// over the between shading.
			if (selected || sameDay(departCalendar, date) || sameDay(returnCalendar, date)) {
				tv.setBackgroundColor(getResources().getColor(R.color.calendar_select_background_color));
				tv.setTextColor(getResources().getColor(R.color.calendar_select_color));
			} else if (betweenFilter != null && betweenFilter.isDateBetween(date)) {
				// The mask keeps the colour's RGB and cuts its alpha to at most 0x33. For example,
				// an opaque highlight becomes about 20% opaque.
				tv.setBackgroundColor(getResources().getColor(R.color.calendar_select_background_color) & 0x33ffffff);
			}
			if (markConfigurator != null && markConfigurator.getDateMark(date) >= 0) {
				tv.setText(tv.getText() + "*");
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// date is final, so each cell's listener reports that cell's own day.
					onDayClicked(date);
				}
			});
			return tv;
		}
	}
}

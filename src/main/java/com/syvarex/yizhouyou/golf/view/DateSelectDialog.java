/*
 * Shows a dialog at the bottom of the screen with either a DatePicker or a TimePicker, chosen by
 * Mode. It starts from the current date and time, and each picker's change listener copies the
 * user's choice into the shared year, month, day, week, hour and minute fields. Pressing the
 * confirm view calls the onEnsure overload that matches the mode and then closes the dialog.
 * Because the listener is only looked up on click, setmOnDateSelectListener can be chained after
 * the constructor.
 */
package com.syvarex.yizhouyou.golf.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.syvarex.yizhouyou.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择dialog
 */
public class DateSelectDialog extends Dialog {

	/**
	 * Has package access, so only code in this package can name a mode and call the constructor.
	 */
	enum Mode {
		DATE, TIME
	}

	/**
	 * Fixed at construction; it decides both which picker is shown and which callback fires.
	 */
	private Mode mode;
	private int year;
	/**
	 * Stored 1-based (1 to 12), unlike Calendar and DatePicker, which use 0 to 11.
	 */
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * Single Chinese weekday character produced by getWeek(Calendar).
	 */
	private String week;


	private OnDateSelectListener mOnDateSelectListener;

	/**
	 * The content view must be set before initView, which looks up the pickers and the confirm
	 * view by id.
	 */
	public DateSelectDialog(Context context, Mode mode) {
		super(context, R.style.BaseCommonDialogStyle);
		setContentView(R.layout.dialog_select_date);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// An alpha of 0.8 makes the whole dialog window slightly see-through.
		lp.alpha = 0.8f;
		window.setAttributes(lp);
		setCanceledOnTouchOutside(true);
		window.setWindowAnimations(R.style.dialogWindowAnim);
		// Assigned before initView because initView branches on it.
		this.mode = mode;
		initView();
	}

	private void initView() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Converts Calendar's 0-based month to 1-based; dp.init below subtracts 1 again, so March
		// is stored as 3 and passed to the picker as 2.
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		week = getWeek(calendar);
		if (mode == Mode.DATE) {
			DatePicker dp = (DatePicker) findViewById(R.id.dpPicker);
			dp.setVisibility(View.VISIBLE);
			dp.init(year, month - 1, day, new DatePicker.OnDateChangedListener() {

				@Override
				public void onDateChanged(DatePicker datePicker, int year,
						int monthOfYear, int dayOfMonth) {
					DateSelectDialog.this.year = year;
					DateSelectDialog.this.month = monthOfYear + 1;;
					DateSelectDialog.this.day = dayOfMonth;
					// Rebuilds an unpadded year-month-day string and parses it back only to
					// recompute the weekday.
					DateSelectDialog.this.week = getWeek(DateSelectDialog.this.year+"-"+DateSelectDialog.this.month+"-"+DateSelectDialog.this.day);
				}
			});
		} else if (mode == Mode.TIME) {
			TimePicker tp = (TimePicker) findViewById(R.id.tpPicker);
			tp.setIs24HourView(true);
			tp.setVisibility(View.VISIBLE);
			// Overwrites the Calendar values with the picker's own hour and minute, so a confirm
			// without any change still reports what the picker shows.
			hour = tp.getCurrentHour();
			minute = tp.getCurrentMinute();
			tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

				@Override
				public void onTimeChanged(TimePicker timepicker, int hourOfDay,
						int minute) {
					DateSelectDialog.this.hour = hourOfDay;
					DateSelectDialog.this.minute = minute;
				}
			});
		}

		findViewById(R.id.ll_dialog_ensure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// DATE reports the date and weekday, TIME reports hour and minute; month
						// arrives 1-based.
						switch (mode) {
						case DATE:
							if (mOnDateSelectListener != null) {
								mOnDateSelectListener.onEnsure(year, month,
										day, week);
							}
							break;
						case TIME:
							if (mOnDateSelectListener != null) {
								mOnDateSelectListener.onEnsure(hour, minute);
							}
							break;
						}
						// Dismisses on every confirm, even when no listener is set.
						dismiss();
					}
				});
	}

	/**
	 * If the string fails to parse, the exception is printed and c keeps the current time, so
	 * today's weekday is returned.
	 */
	private String getWeek(String pTime) {

		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Week = getWeek(c);
		return Week;
	}

	/**
	 * Calendar numbers days from 1 for Sunday to 7 for Saturday; for example DAY_OF_WEEK 4 yields
	 * "三". Only one branch can match, so the result is one character.
	 */
	public static String getWeek(Calendar c) {
		String week = "";
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			week += "天";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2) {
			week += "一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3) {
			week += "二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4) {
			week += "三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5) {
			week += "四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6) {
			week += "五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7) {
			week += "六";
		}
		return week;
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public DateSelectDialog setmOnDateSelectListener(
			OnDateSelectListener mOnDateSelectListener) {
		this.mOnDateSelectListener = mOnDateSelectListener;
		return this;
	}

	/**
	 * Two overloads share one listener; only the one that matches the dialog's mode is ever
	 * called.
	 */
	public interface OnDateSelectListener {
		void onEnsure(int year, int month, int day, String week);

		void onEnsure(int hour, int minute);
	}
}

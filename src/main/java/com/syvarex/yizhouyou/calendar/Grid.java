/*
 * Lays out one month's day cells, paints them, and turns taps into a single-day selection.
 * getHeight must run before draw or pressed, because only its call to calculateDays builds
 * cellDays: days of the previous month, then the month itself, then days of the next month, in
 * Monday-first rows. draw picks each cell's color from today, the last allowed day, the price list
 * and type, and pressed runs similar tests before it selects a cell and notifies the listener.
 */
package com.syvarex.yizhouyou.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.DatePrice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Grid extends CalendarParent {

	private OnCellClickListener onCellClickListener;
	private float left;
	private float top;
	/**
	 * Null until getHeight has run; its length is a multiple of 7, one row per week.
	 */
	private Cell[] cellDays;
	/**
	 * Read by draw and pressed: 1 disables days without a price, 2 enables only days whose price
	 * entry has saleamount above zero, and 3 enables only the last day and the day before it.
	 */
	private int type = 1;
	private Calendar calendar = Calendar.getInstance();
	/**
	 * These are replaced, not copied, by setToday and setLastDay; until then both hold the time of
	 * construction.
	 */
	private Calendar calendarToday = Calendar.getInstance();
	private Calendar calendarLastDay = Calendar.getInstance();
	private List<DatePrice> priceList = null;
	private int dayColor;
	private int todayColor;
	private int disableColor;
	private int selectColor;
	private int selectBackgroundColor;
	private float daySize;
	private float cellTitleSize;
	private float cellPriceSize;
	private String strToday;
	private String strPlay;
	private int currentYear;
	private int currentMonth;

	public Grid(Context context, View view, Calendar calendar) {
		super(context, view, calendar);
		this.calendar.setTimeInMillis(calendar.getTimeInMillis());
		dayColor = context.getResources().getColor(R.color.calendar_day_color);
		todayColor = context.getResources().getColor(R.color.calendar_today_color);
		disableColor = context.getResources().getColor(R.color.calendar_disable_olor);
		selectColor = context.getResources().getColor(R.color.calendar_select_color);
		selectBackgroundColor = context.getResources().getColor(R.color.calendar_select_background_color);
		daySize = context.getResources().getDimension(R.dimen.calendar_cell_size);
		cellTitleSize = context.getResources().getDimension(R.dimen.calendar_cell_title_size);
		cellPriceSize = context.getResources().getDimension(R.dimen.calendar_price_size);
		strToday = context.getString(R.string.calendar_today);
		strPlay = context.getString(R.string.calendar_play);
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
	}

	@Override
	public void draw(Canvas canvas) {
		// left is the negated view offset; with getLeft 10 and a measured width of 700, left is
		// -10 and cellWidth is 720 / 7, about 102.9.
		left = 0 - view.getLeft();
		top = titleHeight + headerHeight;
		// 文字居中画法是left + col * cellWidth + (cellWidth - width)/2
		float cellWidth = (view.getMeasuredWidth() - left * 2) / 7;
		// 画表格
		int i_top = (int) (titleHeight + headerHeight);
		for (int i = 1; i < 6; i++) {
			common_horizonal.setBounds(0, (int) (cellHeight * i) + i_top, view.getWidth(), (int) (cellHeight * i) + i_top
					+ common_horizonal.getIntrinsicHeight());
			common_horizonal.draw(canvas);
		}
		int verticalWidth = common_vertical.getIntrinsicWidth();
		int v_top = (int) (titleHeight);
		for (int i = 1; i < 7; i++) {
			common_vertical.setBounds((int) (left + i * cellWidth - verticalWidth / 2), v_top, (int) (left + i
					* cellWidth - verticalWidth / 2 + verticalWidth), view.getMeasuredHeight());
			common_vertical.draw(canvas);
		}
		// 画字体
		int today = calendarToday.get(Calendar.DAY_OF_MONTH);
		int myMonth = calendarToday.get(Calendar.MONTH);
		int lastDay = calendarLastDay.get(Calendar.DAY_OF_MONTH);
		int lastMonth = calendarLastDay.get(Calendar.MONTH);
		int myYear = calendarToday.get(Calendar.YEAR);
		int lastYear = calendarLastDay.get(Calendar.YEAR);
		// Cell i sits at row i / 7 and column i % 7, so i = 9 is row 1, column 2.
		for (int i = 0; i < cellDays.length; i++) {
			String price = getPrice(cellDays[i]);
			int row = i / 7;
			int col = i % 7;
			// 画背景
			if (cellDays[i].selecetd) {
				Rect dst = new Rect();
				dst.left = (int) (left + col * cellWidth + 1);
				dst.top = (int) (top + cellHeight * row + 1);
				dst.bottom = (int) (dst.top + cellHeight - 1);
				dst.right = (int) (dst.left + cellWidth - 1);
				paint.setColor(selectBackgroundColor);
				canvas.drawRect(dst, paint);
			}

			// 画日期
			String text = cellDays[i].day + "";
			// The first matching rule sets the color: selected; outside the shown month; past the
			// last allowed day; earlier than today within today's month; today itself, matched by
			// month and day; then, in type 1, a missing price. Anything else gets the normal day
			// color.
			if (cellDays[i].selecetd) {
				paint.setColor(selectColor);
			} else if (cellDays[i].month != currentMonth) {
				paint.setColor(disableColor);
			} else if (cellDays[i].year > lastYear
					|| (cellDays[i].year == lastYear && cellDays[i].month == lastMonth && cellDays[i].day > lastDay)) {
				paint.setColor(disableColor);
			} else if (cellDays[i].year == myYear && cellDays[i].month == myMonth && cellDays[i].day < today) {
				paint.setColor(disableColor);
			} else if (cellDays[i].month == myMonth && cellDays[i].day == today) {
				paint.setColor(todayColor);
			} else if (type == 1 && price.equals("")) {
				paint.setColor(disableColor);
			} else {
				paint.setColor(dayColor);
			}

			// Types 2 and 3 can still disable any cell, a selected one included.
			if (type == 2) {
				if (!isEffectiveDay(cellDays[i].year, cellDays[i].month + 1, cellDays[i].day)) {
					paint.setColor(disableColor);
				}
			}

			if (type == 3) {
				if (!isEffectiveSecnicDay(cellDays[i])) {
					paint.setColor(disableColor);
				}
			}

			// 设置大小和位置
			paint.setTextSize(daySize);
			float textLeft = left + col * cellWidth + (cellWidth - paint.measureText(text)) / 2;
			float f = top + cellHeight * row + paint.getTextSize() * 2;

			// 画今天
			paint.setTextSize(cellTitleSize);
			// The today label is skipped when the cell is selected.
			if (!cellDays[i].selecetd && cellDays[i].month == myMonth && cellDays[i].day == today) {
				canvas.drawText(strToday, left + col * cellWidth + 5, top + cellHeight * row + 5 + paint.getTextSize(),
						paint);
			}

			// 画出行
			if (cellDays[i].selecetd && type == 1) {
				canvas.drawText(strPlay, left + col * cellWidth + 5, top + cellHeight * row + 5 + paint.getTextSize(),
						paint);
			}

			paint.setTextSize(daySize);
			float textTop = top + cellHeight * row + paint.getTextSize() * 2;
			canvas.drawText(text, textLeft, textTop, paint);

			// 画出价格
			paint.setTextSize(cellPriceSize);
			textTop = top + cellHeight * row + cellHeight - (int) paint.getTextSize();
			textLeft = left + col * cellWidth + (cellWidth - paint.measureText(price)) / 2;
			canvas.drawText(price, textLeft, textTop, paint);
		}
	}

	/**
	 * Passes only the date of calendarLastDay and the date 24 hours before it, compared by year,
	 * month and day; with a last day on the 10th, the 9th and the 10th pass.
	 */
	private boolean isEffectiveSecnicDay(Cell cell) {
		int lastYear = calendarLastDay.get(Calendar.YEAR);
		int lastDay = calendarLastDay.get(Calendar.DAY_OF_MONTH);
		int lastMonth = calendarLastDay.get(Calendar.MONTH);

		if (lastYear == cell.year && lastDay == cell.day && lastMonth == cell.month) {
			return true;
		}

		Calendar firstCal = Calendar.getInstance();
		long mils = calendarLastDay.getTimeInMillis() - 1000 * 60 * 60 * 24;
		firstCal.setTimeInMillis(mils);

		int firstYear = firstCal.get(Calendar.YEAR);
		int firstDay = firstCal.get(Calendar.DAY_OF_MONTH);
		int firstMonth = firstCal.get(Calendar.MONTH);

		if (firstYear == cell.year && firstDay == cell.day && firstMonth == cell.month) {
			return true;
		}
		return false;
	}

	/**
	 * Callers pass the 1-based month, and zero padding makes day 5 of month 3 read year-03-05 to
	 * match the entry dates. The first entry with that date decides, by saleamount above zero; a
	 * null list or no match gives false.
	 */
	private boolean isEffectiveDay(int year, int month, int day) {
		if (priceList != null) {

			String datestr = year + "-" + (month < 10 ? ("0" + month) : "" + month) + "-"
					+ (day < 10 ? ("0" + day) : ("" + day));
			for (int i = 0; i < priceList.size(); i++) {
				DatePrice datePrice = priceList.get(i);
				if (datestr.equals(datePrice.date)) {
					if (datePrice.saleamount > 0) {
						return true;
					} else {
						return false;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Formats the cell's date as yyyy-MM-dd and returns the first matching entry's price after ￥,
	 * or an empty string for a null list or no match; a new formatter is made on each call.
	 */
	private String getPrice(Cell cell) {
		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, cell.year);
		cal.set(Calendar.MONTH, cell.month);
		cal.set(Calendar.DATE, cell.day);
		String strday = bartDateFormat.format(cal.getTime());
		if (priceList != null) {
			for (int i = 0; i < priceList.size(); i++) {
				if (strday.equals(priceList.get(i).date)) {
					return "￥" + priceList.get(i).price;
				}
			}
		}
		return "";
	}

	/**
	 * 算出每个部位该填写的数字，重点！注意每月开始日期不一样，日历上面天数也不一样。
	 */
	private void calculateDays() {
		// 设置为上个月的最后一天
		calendar.set(currentYear, currentMonth, 0);
		// 最后一天周几
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		// 算出当月一共几天
		int monthDays = getMonthDays(currentYear, currentMonth);
		// 最后一天周几+月天数-1 +7 转成7的整数倍，就是日历该有的数字
		int calendar_days = (week + monthDays - 1 + 7) / 7 * 7;
		// Example: a 31-day month that starts on a Wednesday follows a Tuesday, so week is 3 and
		// (3 + 31 - 1 + 7) / 7 * 7 = 35 cells. When week + monthDays - 1 is already a multiple of
		// 7, a whole extra row is added; week 1 with 28 days gives 35.
		cellDays = new Cell[calendar_days];

		for (int i = 0; i < calendar_days; i++) {
			cellDays[i] = new Cell();
			// Every cell gets currentYear, including those taken from the adjacent months.
			cellDays[i].year = currentYear;
		}

		int prevMonthDays;
		if (currentMonth == 0) {
			prevMonthDays = getMonthDays(currentYear - 1, 11);
		} else {
			prevMonthDays = getMonthDays(currentYear, currentMonth - 1);
		}
		// Fills indices week - 2 down to 0, counting back from the previous month's last day; with
		// week 3 and a 30-day previous month, index 1 gets 30 and index 0 gets 29.
		for (int i = week, day = prevMonthDays; i > 1; i--, day--) {
			cellDays[i - 2].day = day;
			cellDays[i - 2].month = (currentMonth == 0) ? 11 : currentMonth - 1;
		}

		for (int i = week - 1, day = 1; day <= monthDays; day++, i++) {
			cellDays[i].day = day;
			cellDays[i].month = currentMonth;
		}

		for (int day = 1, i = week + monthDays - 1; i < cellDays.length; i++, day++) {
			cellDays[i].day = day;
			cellDays[i].month = (currentMonth == 11) ? 0 : currentMonth + 1;
		}
	}

	/**
	 * 获取月份天数
	 */
	private int getMonthDays(int year, int month) {
		int monthDays = 0;
		// month is 0-based, hence the + 1; a month out of range returns 0.
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			monthDays = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			monthDays = 30;
			break;
		case 2:
			if (((year % 4 == 0) && !(year % 100 == 0)) || (year % 400) == 0) {
				monthDays = 29;
			} else {
				monthDays = 28;
			}
			break;
		}
		return monthDays;
	}

	/**
	 * 需要计算有多少行
	 */
	public int getHeight() {
		// Rebuilds cellDays on every call, which also drops any selection; 35 cells give 5 rows,
		// so the height is 5 * cellHeight.
		calculateDays();
		return (int) ((cellDays.length / 7) * cellHeight);
	}

	// 重点事件处理，根据TouchEvent的坐标转换成选中的日期，然后进行判断。
	public boolean onTouchEvent(MotionEvent motion) {
		float x = motion.getX();
		float y = motion.getY();
		switch (motion.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// DOWN must be consumed, or the view does not receive the matching UP.
			return true;
		case MotionEvent.ACTION_UP:
			// An UP that selects nothing falls through to default and returns false.
			if (pressed(x, y)) {
				view.invalidate();
				return true;
			}
		default:
			return false;
		}
	}

	// 判断xy坐标落到哪个cell上
	private boolean pressed(float x, float y) {
		if (y - titleHeight - headerHeight < 0) {
			return false;
		}
		float cellWidth = (view.getMeasuredWidth() - left * 2) / 7;
		// Both operands are truncated to int before dividing; with a cellHeight of 100, a touch
		// 250 pixels below the header lands in row 2.
		int row = (int) (y - titleHeight- headerHeight) / (int) cellHeight;
		int col = (int) (x - left) / (int) cellWidth;

		if (cellDays == null) {
			return false;
		}
		if (cellDays.length < row * col + col) {
			return false;
		}
		int today = calendarToday.get(Calendar.DAY_OF_MONTH);
		int myMonth = calendarToday.get(Calendar.MONTH);
		int lastDay = calendarLastDay.get(Calendar.DAY_OF_MONTH);
		int lastMonth = calendarLastDay.get(Calendar.MONTH);
		int myYear = calendarToday.get(Calendar.YEAR);
		int lastYear = calendarLastDay.get(Calendar.YEAR);
		int index = row * 7 + col;
		if (index >= cellDays.length) {
			return false;
		}
		if (cellDays[index].month != currentMonth) {
			return false;
		}
		if (cellDays[index].year == myYear && cellDays[index].month == myMonth && cellDays[index].day < today) {
			return false;
		}
		if (cellDays[index].year > lastYear
				|| (cellDays[index].year == lastYear && cellDays[index].month == lastMonth && cellDays[index].day > lastDay)) {
			return false;
		}
		if (type == 1 && getPrice(cellDays[index]).equals("")) {
			return false;
		}

		if (type == 2) {
			if (!isEffectiveDay(cellDays[row * 7 + col].year, cellDays[row * 7 + col].month + 1,
					cellDays[row * 7 + col].day)) {
				return false;
			}
		}

		if (type == 3) {
			if (!isEffectiveSecnicDay(cellDays[row * 7 + col])) {
				return false;
			}
		}

		// Clearing every other cell and then toggling this one keeps at most one selection;
		// tapping the selected day again clears it.
		for (int i = 0; i < cellDays.length; i++) {
			if (row * 7 + col != i) {
				cellDays[i].selecetd = false;
			}
		}
		cellDays[row * 7 + col].selecetd = !cellDays[row * 7 + col].selecetd;

		if (onCellClickListener != null) {
			// The listener gets the cell after the toggle, so selecetd tells whether it was just
			// selected or cleared.
			onCellClickListener.onClick(cellDays[row * 7 + col]);
		}
		return true;
	}

	public void setOnCellClickListener(OnCellClickListener l) {
		onCellClickListener = l;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void clearSelect() {
		for (int i = 0; i < cellDays.length; i++) {
			cellDays[i].selecetd = false;
		}
	}

	public void setToday(Calendar today) {
		// Keeps the caller's Calendar object itself, so later changes to it reach draw and
		// pressed.
		this.calendarToday = today;
	}

	public void setLastDay(Calendar lastDay) {
		this.calendarLastDay = lastDay;
	}

	public void updatePrice(List<DatePrice> priceList) {
		this.priceList = priceList;
	}

}

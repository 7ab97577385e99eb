/*
 * Builds and paints a one-month booking calendar on a host View and turns taps into a single
 * selected day. getHeight rebuilds the cell array through calculateDays, so it has to run before
 * draw, clearSelect or any tap can reach the cells. draw paints lines, day numbers, labels and
 * prices over those cells and records the left offset that pressed reuses to map touch points. The
 * type, the today and last-day calendars and the price list are read by both draw and pressed, so
 * a day painted as disabled is also refused when tapped.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.hotel.bean.DatePrice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Grid extends CalendarParent {

	private String strToday;
	private String strStayIn;
	private String strLeave;
	private String strPlay;
	/**
	 * Mode switch read by draw and pressed: 2 greys out and blocks days without a sellable price,
	 * 3 allows only the last day and the day before it, 5 labels the selected cell as the leaving
	 * day, and 1 adds the play label to a selected cell.
	 */
	private int type = 1;// 默认为普通日历
	private int dayColor;
	private int todayColor;
	private int disableColor;
	private int selectColor;
	private int priceColor;
	private int selectBackgroundColor;
	private float daySize;
	private float cellTitleSize;
	private float cellPriceSize;
	// -----当前的日历-----
	public int currentYear;
	public int currentMonth;
	// --------------

	private Cell[] cellDays;
	/**
	 * Replaced by the constructor argument; calculateDays calls set on it, so the caller's
	 * Calendar object is moved to the end of the previous month.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnCellClickListener onCellClickListener;
	/**
	 * Both default to the current moment until setToday and setLastDay replace them.
	 */
	private Calendar calendarToday = Calendar.getInstance();
	private Calendar calendarLastDay = Calendar.getInstance();

	/**
	 * Set by draw as the negated view left and reused by pressed, so tap mapping depends on a draw
	 * having run first.
	 */
	float left;
	float top;
	List<DatePrice> priceList = null; // 价格列表数组

	public Grid(Context context, View view, Calendar calendar) {
		super(context, view, calendar);
		this.calendar = calendar;
		dayColor = context.getResources().getColor(R.color.calendar_day_color);
		todayColor = context.getResources().getColor(
				R.color.calendar_today_color);
		disableColor = context.getResources().getColor(
				R.color.calendar_disable_olor);
		selectColor = context.getResources().getColor(
				R.color.calendar_select_color);
		priceColor = context.getResources().getColor(
				R.color.calendar_price_color);
		selectBackgroundColor = context.getResources().getColor(
				R.color.calendar_select_background_color);
		daySize = context.getResources()
				.getDimension(R.dimen.calendar_cell_size);
		cellTitleSize = context.getResources().getDimension(
				R.dimen.calendar_cell_title_size);
		cellPriceSize = context.getResources().getDimension(
				R.dimen.calendar_price_size);
		strToday = context.getResources().getString(R.string.calendar_today);
		strStayIn = context.getResources().getString(R.string.calendar_stay_in);
		strLeave = context.getResources().getString(R.string.calendar_leave);
		strPlay = context.getResources().getString(R.string.calendar_play);

		// init year month
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		Log.d("", "year_month:" + currentYear + "-" + currentMonth);
	}

	@Override
	public void draw(Canvas canvas) {

		left = 0 - view.getLeft();
		top = titleHeight + headerHeight;

		// Seven equal columns; for a measured width of 700 and a left of 0 each column is 100
		// wide.
		float width = (view.getMeasuredWidth() - (left + left)) / 7;// 每一格的宽度;

		int y_offset = (int) (titleHeight + headerHeight);
		// Five lines separate at most six rows, starting below the title and header band.
		for (int i = 1; i < 6; i++) {// 画横线
			common_horizonal.setBounds(0, (int) (cellHeight * i) + y_offset,
					view.getWidth(), (int) (cellHeight * i) + y_offset
							+ common_horizonal.getIntrinsicHeight());
			common_horizonal.draw(canvas);
		}
		int cv_width = common_vertical.getIntrinsicWidth();
		int h_offset = (int) titleHeight;
		// Six lines sit centred on the column boundaries and run from below the title down to the
		// bottom, crossing the header.
		for (int i = 1; i < 7; i++) {// 画竖线
			common_vertical.setBounds(
					(int) (left + i * width - cv_width / 2),
					h_offset,
					(int) (left + i * width - cv_width / 2 + cv_width),
					view.getMeasuredHeight());
			common_vertical.draw(canvas);
		}

		int today = calendarToday.get(Calendar.DAY_OF_MONTH);
		int myMonth = calendarToday.get(Calendar.MONTH);

		int day = calendarLastDay.get(Calendar.DAY_OF_MONTH);
		int lastMonth = calendarLastDay.get(Calendar.MONTH);
		// ---------------------------------------

		for (int i = 0; i < cellDays.length; i++) {

			// ----calculate position-------
			int x = i % 7;
			int y = i / 7;
			// ----------------------------------

			// 选中Select
			if (cellDays[i].selecetd) {// 画上选中的图标
				Rect addFocus = new Rect();
				addFocus.left = (int) (left + width * x + 1);
				addFocus.top = (int) (top + cellHeight * y + 1);
				addFocus.bottom = (int) (addFocus.top + cellHeight - 1);
				addFocus.right = (int) (addFocus.left + width - 1);
				paint.setColor(dayColor);
				paint.setTextSize(daySize);
				if (this.type == 5) { // 如果是添加离开时间，则需要写上离开
					canvas.drawText("离开", addFocus.left + (width - paint.measureText("离开")) / 2, addFocus.top + cellHeight * 3 / 4, paint);
				} else {
					canvas.drawText("入住", addFocus.left + (width - paint.measureText("入住")) / 2, addFocus.top + cellHeight * 3 / 4, paint);
				}
				paint.setColor(selectBackgroundColor);
				canvas.drawRect(addFocus, paint);
			}

			// 画字
			String str = cellDays[i].day + "";
			// -------设置day字的颜色-------
			if (cellDays[i].selecetd) {
				paint.setColor(selectColor);// 选中颜色
			} else if (cellDays[i].month != currentMonth) {
				paint.setColor(disableColor);// 不是当月月份
			} else if (cellDays[i].month == lastMonth && cellDays[i].day > day) {
				paint.setColor(disableColor);// 晚于最后可选日期
			} else if (cellDays[i].month == myMonth && cellDays[i].day < today) {
				paint.setColor(disableColor);// 过去时间的能否选择
			} else if (cellDays[i].month == myMonth && cellDays[i].day == today) {
				paint.setColor(todayColor);// 今天的颜色
			} else {
				paint.setColor(dayColor);
			}
			// These mode checks run after the chain above, so they can grey out even a selected
			// cell.
			if (type == 2) {
				// The month is shifted to one-based because isEffectiveDay builds a yyyy-MM-dd
				// string from it.
				if (!isEffectiveDay(cellDays[i].year, cellDays[i].month + 1,
						cellDays[i].day)) {// 设置价格不可用颜色
					paint.setColor(disableColor);
				}
			} else if (type == 3) {
				if (!isEffectiveSecnicDay(cellDays[i])) {// 设置景点不是同一天的时候不可点的颜色
					paint.setColor(disableColor);
				}
			}
			// --------设置day字的大小----------
			paint.setTextSize(daySize);
			float textWidth_value = paint.measureText(str);

			// 在每个格子中居中显示：x轴和y轴的偏移
			float d_left = left + width * x + (width - textWidth_value) / 2;
			float d_bottom = top + cellHeight * y + paint.getTextSize() * 2;

			// ---------设置title文字的颜色和大小---------
			paint.setTextSize(cellTitleSize);
			// The today label goes in the top-left corner, inset by 5 pixels, and only while that
			// cell is unselected.
			if (!cellDays[i].selecetd && cellDays[i].month == myMonth
					&& cellDays[i].day == today) {// 画Today
				canvas.drawText(strToday, left + width * x + 5, top + cellHeight
						* y + 5 + paint.getTextSize(), paint);
			}
			if (cellDays[i].selecetd) {
				if (this.type == 1) {
					canvas.drawText(strPlay, left + width * x + 5, top
							+ cellHeight * y + 5 + paint.getTextSize(), paint);
				}
			}

			// ----------------------
			// 画当月的day
			paint.setTextSize(daySize);
			d_bottom = top + cellHeight * y + paint.getTextSize() * 2;
			canvas.drawText(str, d_left, d_bottom, paint);

			// 画价钱
			paint.setTextSize(cellPriceSize);// 价钱的字体大小

			// Price baseline sits one price-text height above the bottom of the cell.
			d_bottom = top + cellHeight * y + cellHeight - (int) paint.getTextSize();
			// A selected cell shows the stay or leave label in place of its price.
			if (cellDays[i].selecetd) {
				if (this.type == 5) {
					// 如果是添加离开
					d_left = left + width * x + (width - paint.measureText("离店")) / 2;
					canvas.drawText("离店", d_left, d_bottom, paint);
				} else {
					d_left = left + width * x
							+ (width - paint.measureText("入住")) / 2;
					canvas.drawText("入住", d_left, d_bottom, paint);
				}
			} else {
				// getPrice returns an empty string when no entry matches, which centres nothing.
				d_left = left
						+ width
						* x
						+ (width - paint.measureText(getPrice(cellDays[i])))
						/ 2;
				canvas.drawText(getPrice(cellDays[i]), d_left, d_bottom,
						paint);
			}
		}
		System.out.println(currentYear + "-" + currentMonth + "!!!!!!!!!!!!!!");
	}

	/**
	 * True only when the cell is the last day or the day exactly 24 hours before it; with a last
	 * day of 1 March this accepts 1 March and the last day of February.
	 */
	private boolean isEffectiveSecnicDay(Cell cell) {
		boolean result = true;

		// 获取最后一天的日期
		int year = calendarLastDay.get(Calendar.YEAR);
		int day = calendarLastDay.get(Calendar.DAY_OF_MONTH);
		int month = calendarLastDay.get(Calendar.MONTH);

		if (year == cell.year && day == cell.day && month == cell.month) {
			return result;
		} else {
			Calendar calendarYestoday = Calendar.getInstance();
			long lYestoday = calendarLastDay.getTimeInMillis()
					- (1000 * 60 * 60 * 24);
			calendarYestoday.setTimeInMillis(lYestoday);

			year = calendarYestoday.get(Calendar.YEAR);
			day = calendarYestoday.get(Calendar.DAY_OF_MONTH);
			month = calendarYestoday.get(Calendar.MONTH);
			if (year == cell.year && day == cell.day && month == cell.month) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 根据传过来的年月日,来判断其价格是否可用
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	private boolean isEffectiveDay(int year, int month, int day) {

		if (priceList != null) {
			// Zero-pads month and day, so (2024, 3, 5) becomes "2024-03-05" to match
			// DatePrice.date.
			String strday = year + "-"
					+ (month < 10 ? ("0" + month) : (month + ""))
					+ "-"
					+ (day < 10 ? ("0" + day) : (day + ""));

			for (int i = 0; i < priceList.size(); i++) {
				DatePrice datePrice = priceList.get(i);
				// The first entry with a matching date decides; a date missing from the list, or a
				// null list, counts as unavailable.
				if (strday.equals(datePrice.date)) {
					return datePrice.saleamount > 0;
				}
			}
		}

		return false;
	}

	private String getPrice(Cell cell) {

		SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// Setting the day to 1 first stops setMonth from rolling over when the current date is,
		// say, the 31st and the target month is shorter.
		date.setDate(1);
		// Date keeps years as an offset from 1900.
		date.setYear(cell.year - 1900);
		date.setMonth(cell.month);
		date.setDate(cell.day);

		String strday = bartDateFormat.format(date);
		if (priceList != null) {
			for (int i = 0; i < priceList.size(); i++) {
				if (strday.equals(priceList.get(i).date))
				{
					// Returns the first matching entry's price with a yuan sign; otherwise the
					// method falls through to an empty string.
					return "￥" + priceList.get(i).price;
				}
			}
		}

		return "";
	}

	/**
	 * 生成指定年月的日历
	 */
	private void calculateDays() {

		// Day 0 rolls back to the last day of the previous month, whose weekday (1 for Sunday
		// through 7 for Saturday) equals the number of cells before day 1 in a Monday-first week
		// plus one.
		calendar.set(currentYear, currentMonth, 0);// 设置为上个月的最后一天
		// Calendar.DAY_OF_WEEK 用来获得星期几
		int monthStartDay = calendar.get(Calendar.DAY_OF_WEEK);
		int monthdays = getMonthDays(currentYear, currentMonth);// 获取当前月的天数
		// Rounds up to whole weeks plus one: if the previous month ends on a Wednesday (4) and the
		// month has 31 days, (3 + 31 + 7) / 7 * 7 gives 35 cells. A month filling exactly four
		// weeks still gets a fifth row of next-month days, and the maximum is 42 cells.
		int size = (monthStartDay - 1 + monthdays + 7) / 7 * 7;// 生成表格的格子数:上面空着的几个格加上下面空着的几个格再加格子数目

		cellDays = new Cell[size];

		for (int i = 0; i < size; i++) {
			cellDays[i] = new Cell();
			cellDays[i].year = currentYear;
		}

		// 为上面几个空格赋值
		int temp;
		// January borrows December of the previous year for the leading cells.
		if (currentMonth == 0) {
			temp = getMonthDays(currentYear - 1, 11);
		} else {
			temp = getMonthDays(currentYear, currentMonth - 1);
		}

		int k = monthStartDay;
		int d = temp;
		// Fills the leading cells right to left, counting down from the previous month's last day.
		while (k > 1) {
			cellDays[k - 2].day = d;
			cellDays[k - 2].month = currentMonth == 0 ? 11 : currentMonth - 1;
			k--;
			d--;
		}

		// 为中间几个总天数赋值
		int startX = monthStartDay - 1;
		int d2 = 1;
		while (d2 <= monthdays) {
			cellDays[startX].day = d2;
			cellDays[startX].month = currentMonth;

			d2++;
			startX++;
		}

		// 为下面几个空格赋值
		int endIndex = monthStartDay - 1 + monthdays;
		int d3 = 1;
		while (endIndex < cellDays.length) {
			cellDays[endIndex].day = d3;
			cellDays[endIndex].month = currentMonth == 11 ? 0 : currentMonth + 1;

			d3++;
			endIndex++;
		}

	}

	/**
	 * Expects a zero-based month and applies the Gregorian leap rule, so 2000 gives 29 for
	 * February and 1900 gives 28; months outside 0 to 11 give 0.
	 */
	private int getMonthDays(int year, int month) {
		int result = 0;
		switch (month + 1) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			result = 31;
			break;
		case 2:
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				result = 29;
			} else
				result = 28;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			result = 30;
		}
		return result;
	}

	public int getHeight() {
		// Each call allocates a new cell array, so any selection made earlier is dropped.
		calculateDays();
		// Rows times cell height; 35 cells make 5 rows.
		return (int) ((cellDays.length / 7) * cellHeight);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
		// Returning true for the down event keeps the view receiving the matching up event.
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			// Only the up event selects, and the view is redrawn only when pressed accepts the
			// tap.
			if (pressed(x, y)) {
				view.invalidate();
			} else {
				result = false;
			}
			break;
		default:
			result = false;
		}
		return result;
	}

	private boolean pressed(float x, float y) {
		boolean result = false;
		if (y - titleHeight - headerHeight < 0)// 点击在日期区域之上
		{
			return result;
		}

		float width = (view.getMeasuredWidth() - (left + left)) / 7;
		// Row and column come from truncating divisions: with a column width of 100, a title and
		// header of 30 and a cell height of 80, a tap at (250, 200) gives column 2, row 2 and cell
		// 16.
		int py = (int) ((y - titleHeight - headerHeight) / (int) cellHeight);
		int px = (int) x / (int) width;
		if (cellDays == null) {
			return result;
		} else if (cellDays.length <= py * 7 + px) {
			return result;
		}

		int today = calendarToday.get(Calendar.DAY_OF_MONTH);
		int myMonth = calendarToday.get(Calendar.MONTH);

		int day = calendarLastDay.get(Calendar.DAY_OF_MONTH);
		int lastMonth = calendarLastDay.get(Calendar.MONTH);

		if (cellDays[py * 7 + px].month != currentMonth) {
			// month error
			result = false;
		} else if (cellDays[py * 7 + px].month == myMonth
				&& cellDays[py * 7 + px].day < today) {
			// day error
			result = false;
		} else if (cellDays[py * 7 + px].month == lastMonth
				&& cellDays[py * 7 + px].day > day) {
			// last day error
			result = false;
		} else {
			// These checks run before the selection changes, so a rejected tap leaves it as it was.
			if (this.type == 2) {
				if (!isEffectiveDay(cellDays[py * 7 + px].year,
						cellDays[py * 7 + px].month + 1,
						cellDays[py * 7 + px].day)) {
					return false;
				}
			} else if (this.type == 3) {
				if (!isEffectiveSecnicDay(cellDays[py * 7 + px])) {
					return false;
				}
			}

			// Clears every other cell so at most one stays selected.
			for (int i = 0; i < cellDays.length; i++) {
				if (py * 7 + px == i) {
					continue;
				}
				cellDays[i].selecetd = false;
			}
			// Tapping the selected cell again unselects it, and the listener is still called with
			// that cell.
			cellDays[py * 7 + px].selecetd = !cellDays[py * 7 + px].selecetd;// 切换当前格子的选中状态

			// ---------设置是否选中的监听---------
			if (onCellClickListener != null)
				onCellClickListener.onClick(cellDays[py * 7 + px]);

			result = true;
		}

		return result;
	}

	/**
	 * 设置点击格子的监听
	 * 
	 * @param onCellClickListener
	 */
	public void setOnCellClickListener(OnCellClickListener onCellClickListener) {
		this.onCellClickListener = onCellClickListener;
	}

	/**
	 * set type 1 is normal 2 is price
	 * 
	 * @param type
	 */
	public void setType(int type) {
		// Beyond 1 and 2, draw and pressed also act on 3 (last day or the day before) and 5
		// (leaving label).
		this.type = type;
	}

	/**
	 * 清除所有格子的选中状态
	 */
	public void clearSelect() {
		// cellDays is only built by getHeight, so it must have run before this.
		for (int i = 0; i < cellDays.length; i++) {
			cellDays[i].selecetd = false;
		}

	}

	/**
	 * 设置今天的日期
	 * 
	 * @param calendar
	 */
	public void setToday(Calendar calendar) {
		// Keeps the given Calendar itself, so later changes to it affect both colouring and tap
		// checks.
		calendarToday = calendar;
	}

	/**
	 * 设置最后可选的日期,晚于该日期的显示为灰色不可用
	 * 
	 * @param calendar
	 */
	public void setLastDay(Calendar calendar) {
		// Stored by reference like the today calendar; it bounds both the grey colouring and the
		// tap checks.
		calendarLastDay = calendar;
	}

	/**
	 * 更新价格列表
	 * 
	 * @param priceList
	 */
	public void updatePrice(List<DatePrice> priceList) {
		// The new list is used from the next draw or tap; nothing here triggers a redraw.
		this.priceList = priceList;
	}

}

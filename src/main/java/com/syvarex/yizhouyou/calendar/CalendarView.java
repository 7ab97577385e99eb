/*
 * Android view that hosts a one-month calendar. It measures itself from the screen width and the
 * content height, paints a background box, then hands painting and touches to a CalendarContent.
 * The setters pass today, the last allowed day, the type and the prices on to the grid; of these,
 * only updatePrice and clearSelect request a redraw, so the others show on the next one. Measuring
 * must come before drawing or touching, because the grid builds its day cells then.
 */
package com.syvarex.yizhouyou.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.DatePrice;
import com.syvarex.yizhouyou.util.CommonUtil;

import java.util.Calendar;
import java.util.List;

public class CalendarView extends View {

	public static String TAG = CalendarView.class.getSimpleName();
	private Context context;
	private CalendarContent ce;
	private Calendar calendar = Calendar.getInstance();

	public CalendarView(Context context, Calendar calendar) {
		super(context);
		this.calendar.setTimeInMillis(calendar.getTimeInMillis());
		this.context = context;
		ce = new CalendarContent(context, this, calendar);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable bg = context.getResources().getDrawable(R.drawable.common_white_box);
		int left = getLeft();
		int right = getRight();
		// The bounds start at -left, so the box also covers the strip to the left of the view's
		// origin.
		bg.setBounds(0-left, 0, right, getHeight());
		bg.draw(canvas);

		ce.draw(canvas);
	}

	public void setType(int type) {
		if (ce != null && ce.grid != null) {
			ce.grid.setType(type);
		}
	}

	public void setToday(Calendar today) {
		if (ce != null && ce.grid != null) {
			ce.grid.setToday(today);
		}
	}

	public void setLastDay(Calendar lastDay) {
		if (ce != null && ce.grid != null) {
			ce.grid.setLastDay(lastDay);
		}
	}

	public void updatePrice(List<DatePrice> priceList) {
		if (ce != null && ce.grid != null) {
			ce.grid.updatePrice(priceList);
		}
		invalidate();
	}

	public void setOnCellClickListener(OnCellClickListener l) {
		ce.grid.setOnCellClickListener(l);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 方法对View树进行测量，也就是告知各个View尺寸大小
		int width = CommonUtil.getScreenWH(getContext())[0];
		int height = ce.getHeight();
		// The width is the first value from CommonUtil.getScreenWH less 20 pixels.
		setMeasuredDimension(width-20, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motion) {
		return ce.grid.onTouchEvent(motion);
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void clearSelect() {
		if (ce != null) {
			ce.grid.clearSelect();
		}
		invalidate();
	}
}

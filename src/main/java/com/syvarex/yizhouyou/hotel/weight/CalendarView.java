/*
 * Custom view for one month of the calendar. It wraps a CalendarContent, paints a white box and
 * then the content, and sizes itself to the display width minus 20 and the content's height.
 * Touches and the type, today, last-day, price, listener and clear calls are passed on to the
 * grid.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.hotel.bean.DatePrice;

import java.util.Calendar;
import java.util.List;

public class CalendarView extends View {
	public static String Tag = "CalendarView";
	Paint paint = new Paint();
	Calendar calendar = Calendar.getInstance();
	OnCellClickListener listener;
	Context context;

	/** 日历内容元素 **/
	public CalendarContent ce;

	/**
	 * 自定义日历空间，先需要知道的就是初始年月
	 * 
	 * @param context
	 * @param calendar
	 */
	public CalendarView(Context context, Calendar calendar) {
		super(context);
		// Keeps its own copy of the time, which getCalendar returns.
		this.calendar.setTimeInMillis(calendar.getTimeInMillis());
		this.context = context;
		
		// Passes the caller's calendar; CalendarParent copies its time again for each element.
		ce = new CalendarContent(context, this, calendar);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Drawable bg = context.getResources().getDrawable(R.drawable.common_white_box);
		int left = this.getLeft();
		int right = this.getRight();
		// The left edge is moved by minus getLeft() and the right edge is getRight() in this
		// view's own coordinates.
		bg.setBounds(0-left,0,right,this.getHeight());
		bg.draw(canvas);ce.draw(canvas);
	}

	public void setType(int type){
		// The grid calls are skipped if the content or grid is null.
		if(ce != null && ce.grid != null){
		ce.grid.setType(type);
		}
	}
	public void setToday(Calendar today){
		if(ce != null && ce.grid != null){
		ce.grid.setToday(today);
		}
	}
	public void setLastDay(Calendar lastDay){
		if(ce != null && ce.grid != null){
		ce.grid.setLastDay(lastDay);
		}
	}
	
	public void updatePrice(List<DatePrice> priceList) {
		if(ce != null && ce.grid != null){
		ce.grid.updatePrice(priceList);
		}
		// Redraws after the prices change.
		invalidate();
	}

	public void setOnCellClickListener(OnCellClickListener l) {
		// No null check; this depends on the constructor having built ce.
		ce.grid.setOnCellClickListener(l);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs: the width is the default display width minus 20 pixels, and
		// the height is the content's summed height.
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = ce.getHeight();
		
		setMeasuredDimension(width-20, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motion) {
		// All touch handling is left to the grid, and its return value decides whether the event
		// is consumed.
		return ce.grid.onTouchEvent(motion);
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void clearSelect() {
		
		// Checks only ce before reaching the grid, then redraws.
		if(ce != null){
			ce.grid.clearSelect();
		}
		invalidate();
		
	}
}

/*
 * Draws the calendar's year and month as "year-month", centered in the title band, with a divider
 * along the band's bottom.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.syvarex.yizhouyou.R;

import java.util.Calendar;

public class CalendarTitle extends CalendarParent {

	/**
	 * Works because the super constructor set resource before field initializers run.
	 */
	protected float titleSize = resource.getDimension(R.dimen.calendar_title_size);

	private int titleColor = resource.getColor(R.color.calendar_title_color);

	public CalendarTitle(Context context, View view, Calendar calendar) {
		super(context, view, calendar);
		paint.setTextSize(titleSize);
		paint.setColor(titleColor);
	}

	@Override
	public void draw(Canvas canvas) {
		int year = currentCalendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so index 0 becomes 1; the month is not zero-padded.
		int month = currentCalendar.get(Calendar.MONTH) + 1;
		String title = year + "-" + month;

		float left = (view.getMeasuredWidth() - paint.measureText(title)) / 2;
		// Centers the text size within the title band; the baseline is then placed at top plus the
		// text size.
		float top = (titleHeight - titleSize) / 2;

		canvas.drawText(title, left, paint.getTextSize() + top, paint);
		
		int i_top = (int) titleHeight;
		common_horizonal.setBounds(0, i_top,
				view.getWidth(), i_top + common_horizonal.getIntrinsicHeight());
		common_horizonal.draw(canvas);
	}
}

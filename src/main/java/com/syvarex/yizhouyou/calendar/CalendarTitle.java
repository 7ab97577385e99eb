/*
 * Paints the shown year and month as year-month text, centred in the title band, then a horizontal
 * line at the band's bottom edge.
 */
package com.syvarex.yizhouyou.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.syvarex.yizhouyou.R;

import java.util.Calendar;

public class CalendarTitle extends CalendarParent{

	private float titleSize = resource.getDimension(R.dimen.calendar_title_size);
	private int titleColor = resource.getColor(R.color.calendar_title_color);

	public CalendarTitle(Context context, View view, Calendar calendar) {
		super(context, view, calendar);

		paint.setTextSize(titleSize);
		paint.setColor(titleColor);
	}

	public void draw(Canvas canvas) {
		int year = currentCalendar.get(Calendar.YEAR);
		// MONTH is 0-based; no zero padding is added, so March reads as year-3.
		int month = currentCalendar.get(Calendar.MONTH) + 1;

		String title = year + "-" + month;
		float left = (view.getMeasuredWidth() - paint.measureText(title))/2;
		// The text is centred vertically by font size, and its baseline sits one text size below
		// that top.
		float top = (titleHeight - titleSize) / 2;
		canvas.drawText(title, left, top + paint.getTextSize(), paint);

		int i_top = (int) titleHeight;
		common_horizonal.setBounds(0, i_top, view.getWidth(), common_horizonal.getIntrinsicHeight() + i_top);
		common_horizonal.draw(canvas);
	}
}

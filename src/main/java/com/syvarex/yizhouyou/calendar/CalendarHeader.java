/*
 * Paints the row of weekday names below the title, centred in seven equal columns separated by six
 * vertical lines, then a horizontal line under that row.
 */
package com.syvarex.yizhouyou.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvarex.yizhouyou.R;

import java.util.Calendar;

public class CalendarHeader extends CalendarParent{

	/**
	 * Field initializers run after the parent constructor, so resource is already set here.
	 */
	private int weekNameColor = resource.getColor(R.color.calendar_weekname_color);
	private int sundaySaturdayColor = resource.getColor(R.color.calendar_sunday_saturday_color);
	private String[] weekNames = resource.getStringArray(R.array.week_name);
	private float weekSize = resource.getDimension(R.dimen.calendar_title_size);

	public CalendarHeader(Context context, View view, Calendar calendar) {
		super(context, view, calendar);
		paint.setTextSize(weekSize);
	};

	public void draw(Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		float top = titleHeight + (headerHeight - (fm.descent - fm.ascent)) / 2;
		// Example: a width of 706 with 1-pixel lines gives (706 - 6) / 7 = 100 per column.
		float everyWeekWidth = (view.getMeasuredWidth() - verticalLineWidth * 6) / 7;

		for(int i = 0; i < weekNames.length; i++) {
			// Indices 5 and 6, the last two columns, use sundaySaturdayColor.
			if(i>=5) {
				paint.setColor(sundaySaturdayColor);
			} else {
				paint.setColor(weekNameColor);
			}
			float left = i * (everyWeekWidth + verticalLineWidth) + (everyWeekWidth - paint.measureText(weekNames[i]))/2;
		    canvas.drawText(weekNames[i], left, top + paint.getTextSize(), paint);
		}

		int i_top = (int) (titleHeight + headerHeight);
		common_horizonal.setBounds(0, i_top, view.getWidth(), i_top + common_horizonal.getIntrinsicHeight());
		common_horizonal.draw(canvas);
	};
}

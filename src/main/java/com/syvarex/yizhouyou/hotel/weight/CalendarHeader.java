/*
 * Draws the weekday names in the header band below the title, then a divider under that band. The
 * measured view width is split into seven equal columns with six vertical line widths between
 * them, and each name is centered in its column.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.syvarex.yizhouyou.R;

import java.util.Calendar;

public class CalendarHeader extends CalendarParent {

	private int weekNameColor = resource
			.getColor(R.color.calendar_weekname_color);
	private int sundaySaturdayColor = resource
			.getColor(R.color.calendar_sunday_saturday_color);

	private String[] weekNames = resource.getStringArray(R.array.week_name);

	protected float weekSize = resource.getDimension(R.dimen.calendar_title_size);


	/**
	 * 初始化所有星期名称，所占据位置,已经节假日颜色
	 * 
	 * @param context
	 * @param view
	 * @param calendar
	 */
	public CalendarHeader(Context context, View view, Calendar calendar) {
		super(context, view, calendar);

		// Each element has its own Paint instance, so this size does not change how the title is
		// drawn.
		paint.setTextSize(weekSize);
	
	}

	@Override
	public void draw(Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();

		// Centers the text height (descent minus ascent) inside the header band; with a 40px band
		// and 20px text, top is titleHeight plus 10.
		float top = titleHeight
				+ (headerHeight - (fm.descent - fm.ascent)) / 2;

		// For example, width 720 and a 1px line give (720 - 6) / 7 = 102 per column.
		float everyWeekWidth = (view.getMeasuredWidth() - verticalLineWidth * 6) / 7;
		for (int i = 0; i < weekNames.length; i++) {
			// The sixth and later names get the Sunday/Saturday color.
			if (i >= 5) {
				paint.setColor(sundaySaturdayColor);
			} else {
				paint.setColor(weekNameColor);
			}
			// Column start plus half the space left over after the text, which centers the name.
			float left = (verticalLineWidth + everyWeekWidth) * i
					+ (everyWeekWidth - paint.measureText(weekNames[i])) / 2;

			canvas.drawText(weekNames[i], left, paint.getTextSize() + top, paint);
		}

		// Divider at the bottom edge of the header band.
		int i_top = (int) (titleHeight + headerHeight);
		common_horizonal.setBounds(0, i_top,
				view.getWidth(), i_top + common_horizonal.getIntrinsicHeight());
		common_horizonal.draw(canvas);
	}
}

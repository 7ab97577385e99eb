/*
 * Base element that holds the state every calendar part needs: context, host view, resources, its
 * own Paint, a copy of the given calendar, the band and cell heights, and the divider drawables
 * with their thickness. Subclass field initializers run after this constructor, so they can
 * already read resource. Its draw does nothing.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.syvarex.yizhouyou.R;

import java.util.Calendar;

public class CalendarParent implements CalendarElement {
	protected Paint paint = new Paint();

	protected Context context;
	protected View view;
	protected Resources resource;

	protected Calendar currentCalendar =  Calendar.getInstance();
	protected float titleHeight;
	protected float headerHeight;
	protected float cellHeight;

	protected Drawable common_vertical;
	protected Drawable common_horizonal;

	protected float horizonalLineHeight;
	protected float verticalLineWidth;

	public CalendarParent(Context context, View view, Calendar calendar) {
		this.context = context;
		this.view = view;
		// Copies the time value, so later changes to the caller's Calendar do not move this
		// element's month.
		currentCalendar.setTimeInMillis(calendar.getTimeInMillis());
		resource = context.getResources();
		titleHeight = resource.getDimension(R.dimen.calendar_title_height);
		headerHeight = resource.getDimension(R.dimen.calendar_header_height);
		cellHeight = resource.getDimension(R.dimen.calendar_cell_height);

		common_vertical = context.getResources().getDrawable(
				R.drawable.common_vertical);
		common_horizonal = context.getResources().getDrawable(
				R.drawable.common_horizonal);

		// Line thickness is the drawable's intrinsic size; the header uses verticalLineWidth to
		// space its seven columns.
		horizonalLineHeight = common_horizonal.getIntrinsicHeight();
		verticalLineWidth = common_vertical.getIntrinsicWidth();
	}

	@Override
	public void draw(Canvas canvas) {
	}

}

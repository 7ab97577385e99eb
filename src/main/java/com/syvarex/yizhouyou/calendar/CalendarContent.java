/*
 * Bundles header, title and grid: draw paints them in that order, and getHeight adds the title and
 * header heights to the grid's, whose getHeight rebuilds its days. The grid is public so the
 * hosting view can forward calls to it.
 */
package com.syvarex.yizhouyou.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarContent extends CalendarParent{

	private ArrayList<CalendarElement> elements = new ArrayList<CalendarElement>();
	public Grid grid;

	public CalendarContent(Context context, View view, Calendar calendar) {
		super(context, view, calendar);

		elements.add(new CalendarHeader(context, view, calendar));
		elements.add(new CalendarTitle(context, view, calendar));
		grid = new Grid(context, view, calendar);
		elements.add(grid);
	}

	public void draw(Canvas canvas) {
		for(CalendarElement ce : elements) {
			ce.draw(canvas);
		}
	}

	public int getHeight() {
		return (int) (titleHeight + headerHeight + grid.getHeight());
	}

}

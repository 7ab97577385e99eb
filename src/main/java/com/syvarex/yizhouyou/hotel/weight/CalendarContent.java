/*
 * Gathers the month's header, title and grid into one element list and draws them in the order
 * they were added. It sums the title band, the header band and the grid into the total height.
 * grid is public so CalendarView can pass calls and touches to it.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarContent extends CalendarParent {
	private ArrayList<CalendarElement> elements = new ArrayList<CalendarElement>();

	public Grid grid;

	public CalendarContent(Context context, View view, Calendar calendar) {
		super(context, view, calendar);
		elements.add(new CalendarHeader(context, view, calendar));
		elements.add(new CalendarTitle(context, view, calendar));
		grid = new Grid(context, view, calendar);
		elements.add(grid);
	}

	@Override
	public void draw(Canvas canvas) {
		for (CalendarElement ce : elements) {
			ce.draw(canvas);
		}
	}


	public int getHeight(){
		// The bands come from dimension resources and the grid supplies its own height;
		// CalendarView uses the sum in onMeasure.
		return (int) (titleHeight + headerHeight + grid.getHeight());
	}
	
}

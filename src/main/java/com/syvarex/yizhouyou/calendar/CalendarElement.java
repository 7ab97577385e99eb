/*
 * Contract for calendar parts that paint themselves onto a canvas.
 */
package com.syvarex.yizhouyou.calendar;

import android.graphics.Canvas;

public interface CalendarElement {

	void draw(Canvas canvas);
}

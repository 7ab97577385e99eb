/*
 * The single draw contract shared by every calendar part.
 */
package com.syvarex.yizhouyou.hotel.weight;

import android.graphics.Canvas;

public interface CalendarElement {
	public void draw(Canvas canvas);
}

// Stand-in for the Baidu map SDK's UiSettings: where the map's controls sit.
package com.baidu.mapapi.map;

import android.graphics.Point;

public final class UiSettings {
	Point compassPosition;

	public void setCompassPosition(Point position) {
		compassPosition = position;
	}
}

/*
 * Converts the map point to screen pixels, then to window coordinates, and either moves the
 * showing pop-up or shows it there. A point off the display dismisses it instead.
 */
package com.zenvora.map;

import android.graphics.Point;
import android.view.View;
import android.widget.PopupWindow;

import com.zenvora.map.point.MapPoint;

/**
 * Keeps a pop-up over a point of the map: shown (or moved) above the point while it is on
 * screen, closed when it is not.
 */
public class MapPopHelper {

	public static void showAndUpdatePopWindow(PopupWindow popWindow, IMapView mapView, MapPoint mapPoint,
			int gravity) {
		if (popWindow == null || mapView == null || mapPoint == null) {
			return;
		}
		Point p = mapView.toPixel(mapPoint);
		// A point off the display dismisses the pop-up, so it is not left at a stale place.
		if (p == null || !mapView.pixelVisiable(p)) {
			popWindow.dismiss();
			return;
		}
		View view = (View) mapView;
		int[] loc = new int[2];
		view.getLocationInWindow(loc);
		View content = popWindow.getContentView();
		// A missing or not yet measured content view gives height 0, so the pop-up's top sits on
		// the point.
		int h = content != null ? content.getMeasuredHeight() : 0;
		int x = loc[0] + p.x - view.getWidth() / 2;
		// Subtracting the content height puts the pop-up's bottom edge at the point.
		int y = loc[1] + p.y - h;
		if (popWindow.isShowing()) {
			// Width and height of -1 keep the pop-up's current size while it moves.
			popWindow.update(x, y, -1, -1);
		} else {
			popWindow.showAtLocation(view, gravity, x, y);
		}
	}
}

/*
 * Contract for overlays: draw paints onto the view's canvas, and onTap gets one tap as degrees,
 * image pixels and screen pixels at once.
 */
package com.zenvora.map;

import android.graphics.Canvas;
import android.graphics.Point;

import com.zenvora.map.point.GeoPoint;
import com.zenvora.map.point.MapPoint;

/**
 * Something drawn over the map image; it may handle a tap (returning true stops the others).
 */
public interface IOverlay {
	boolean draw(Canvas canvas, IMapView mapView);

	boolean onTap(GeoPoint geoPoint, MapPoint mapPoint, Point screenPoint, IMapView mapView);
}

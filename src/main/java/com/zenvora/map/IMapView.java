/*
 * Contract a map view fulfils: it holds the DisplayState, image and Projection, and converts
 * between screen pixels and MapPoint values. MapPopHelper places pop-ups with toPixel and
 * pixelVisiable, and casts the view to android.view.View, so an implementation that is not a View
 * fails there.
 */
package com.zenvora.map;

import android.graphics.Point;

import com.zenvora.map.point.MapPoint;
import com.zenvora.map.point.Projection;

/**
 * A view that shows an IMapImage with overlays and converts between screen pixels and map
 * points.
 */
public interface IMapView {
	DisplayState getDisplayState();

	IMapImage getMapImage();

	void setMapImage(IMapImage image);

	Projection getProjection();

	void setProjection(Projection p);

	MapPoint fromPixel(Point screenPoint);

	Point toPixel(MapPoint mapPoint);

	boolean pixelVisiable(Point screenPoint);

	int getStartDisplayX();

	int getStartDisplayY();

	int getDisplayWidth();

	int getDisplayHeight();

	void addOverlay(IOverlay overlay);

	void removeOverlay(IOverlay overlay);
}

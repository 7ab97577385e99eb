/*
 * Contract for the drawn map picture: MapHelper gets a detail level for a scale from calcuLevel,
 * applies it with setLevel, then has the view redraw.
 */
package com.zenvora.map;

import android.graphics.Canvas;

/**
 * A map picture drawn by an IMapView, with detail levels chosen from the display scale.
 */
public interface IMapImage {
	int getOriginWidth();

	int getOriginHeight();

	/** width of the image at the view's current scale */
	int getWidth(IMapView mapView);

	int getHeight(IMapView mapView);

	int getLevel();

	int calcuLevel(float scale, IMapView mapView);

	void setLevel(int level, IMapView mapView);

	void drawImage(Canvas canvas, IMapView mapView);

	void onDestroy();
}

// Stand-in for the AMap 2D SDK's CameraUpdate: a move of the view (to a position, a zoom or a box).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLngBounds;

public final class CameraUpdate {
	final CameraPosition position;
	final Float zoom;
	final LatLngBounds bounds;
	final int padding;

	CameraUpdate(CameraPosition position, Float zoom, LatLngBounds bounds, int padding) {
		this.position = position;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}
}

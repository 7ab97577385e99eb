/*
 * toPixels fills a MapPoint that the caller supplies, while fromPixels returns a GeoPoint.
 */
package com.zenvora.map.point;

/**
 * Converts between positions in degrees and points on the map image.
 */
public abstract class Projection {
	public abstract void toPixels(GeoPoint geo, MapPoint mapPoint);

	public abstract GeoPoint fromPixels(MapPoint mapPoint);
}

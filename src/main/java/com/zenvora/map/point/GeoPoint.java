/*
 * Mutable latitude and longitude pair, passed to Projection and to overlay taps.
 */
package com.zenvora.map.point;

/**
 * A position in degrees.
 */
public class GeoPoint {
	public double latitude;
	public double longitude;

	public GeoPoint() {
	}

	public GeoPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}

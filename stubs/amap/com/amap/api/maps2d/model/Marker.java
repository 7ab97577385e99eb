// Stand-in for the AMap 2D SDK's Marker: a point on the map with an icon.
package com.amap.api.maps2d.model;

public final class Marker {
	private final LatLng position;
	private final BitmapDescriptor icon;

	public Marker(MarkerOptions options) {
		this.position = options.position;
		this.icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}

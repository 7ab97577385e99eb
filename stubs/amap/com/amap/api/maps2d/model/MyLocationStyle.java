// Stand-in for the AMap 2D SDK's MyLocationStyle: how the own-location dot and circle look.
package com.amap.api.maps2d.model;

public final class MyLocationStyle {
	BitmapDescriptor myLocationIcon;
	int strokeColor;
	int radiusFillColor;
	float strokeWidth;

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		myLocationIcon = icon;
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		strokeColor = color;
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		radiusFillColor = color;
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		strokeWidth = width;
		return this;
	}
}

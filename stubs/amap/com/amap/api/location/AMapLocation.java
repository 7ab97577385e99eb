// Stand-in for AMap location's AMapLocation: one fix, with its city, its error state and the address under extras "desc".
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {

	private final String city;
	private final AMapLocException exception;

	AMapLocation(String provider, String city, AMapLocException exception) {
		super(provider);
		this.city = city;
		this.exception = exception;
	}

	public String getCity() {
		return city;
	}

	public AMapLocException getAMapException() {
		return exception;
	}
}

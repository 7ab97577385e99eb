// Stand-in for the AMap 2D SDK's UiSettings: which map controls show.
package com.amap.api.maps2d;

public final class UiSettings {
	boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}

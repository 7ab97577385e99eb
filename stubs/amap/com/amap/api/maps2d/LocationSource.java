// Stand-in for the AMap 2D SDK's LocationSource: what feeds the own-location layer.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}

	void activate(OnLocationChangedListener listener);

	void deactivate();
}

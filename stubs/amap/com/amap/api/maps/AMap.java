// Stand-in for the AMap 3D map (a renderer): only the listener types the app implements.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.Marker;

public final class AMap {

	private AMap() {
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}

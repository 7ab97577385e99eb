// Stand-in for the AMap 2D map (a renderer): draws nothing, but keeps what the app puts on it (markers, camera, own
// location and its style, listeners, UI settings); enabling the own-location layer activates the location source, as the
// SDK does.
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(null, 10f, 0f, 0f);
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private MyLocationStyle myLocationStyle;
	private Location myLocation;
	private OnMarkerClickListener onMarkerClickListener;

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	/**
	 * No animation: the view jumps at once, as moveCamera does.
	 */
	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	private void apply(CameraUpdate update) {
		if (update.position != null) {
			camera = update.position;
		} else if (update.zoom != null) {
			camera = new CameraPosition(camera.target, update.zoom, camera.tilt, camera.bearing);
		} else if (update.bounds != null) {
			// A box only recentres the view and keeps the zoom, ignoring padding, where the SDK
			// also zooms so the whole box fits inside the padding.
			LatLng centre = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
					(update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
			camera = new CameraPosition(centre, camera.zoom, camera.tilt, camera.bearing);
		}
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource == null) {
			return;
		}
		if (enabled) {
			locationSource.activate(new LocationSource.OnLocationChangedListener() {
				@Override
				public void onLocationChanged(Location location) {
					myLocation = location;
				}
			});
		} else {
			locationSource.deactivate();
		}
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** A tap on the marker, as the map would report it; false when nothing handles it. */
	public boolean performMarkerClick(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}

	/** The stand-in map has nothing to load: the listener hears it on the main thread right away. */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		// Fired on the next main-loop turn rather than once the map has really loaded, as the SDK
		// does.
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onMapLoaded();
				}
			});
		}
	}
}

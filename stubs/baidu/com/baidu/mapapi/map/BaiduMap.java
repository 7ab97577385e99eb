// Stand-in for the Baidu map (a renderer): draws nothing, but keeps what the app puts on it (overlays, own location,
// zoom and centre, listeners, UI settings) and reports status changes to the listener on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private static final float MAX_ZOOM = 19f;
	private static final float MIN_ZOOM = 3f;

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final UiSettings uiSettings = new UiSettings();
	private MapStatus status = new MapStatus(12f, null);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMapClickListener onMapClickListener;
	private OnMapDoubleClickListener onMapDoubleClickListener;
	private OnMapStatusChangeListener onMapStatusChangeListener;
	private OnMarkerClickListener onMarkerClickListener;

	BaiduMap() {
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Zoom is clamped to 3–19 (25 becomes 19) and set at once; Baidu's map moves there over
		// time and calls onMapStatusChange repeatedly, while this stub reports start, change and
		// finish together in one post.
		float zoom = update.zoom != null ? Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom)) : status.zoom;
		LatLng target = update.target != null ? update.target : status.target;
		final MapStatus next = new MapStatus(zoom, target);
		status = next;
		main.post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = onMapStatusChangeListener;
				if (l != null) {
					l.onMapStatusChangeStart(next);
					l.onMapStatusChange(next);
					l.onMapStatusChangeFinish(next);
				}
			}
		});
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		overlays.add(overlay);
		return overlay;
	}

	public void clear() {
		overlays.clear();
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		onMapClickListener = listener;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
		onMapDoubleClickListener = listener;
	}

	/** The stand-in map has nothing to load: the callback comes on the main thread right away. */
	public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
		if (callback != null) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		onMapStatusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** A tap on the marker, as the map would report it; false when nothing handles it. */
	public boolean performMarkerClick(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}
}

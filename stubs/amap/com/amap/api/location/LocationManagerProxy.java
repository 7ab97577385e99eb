// Stand-in for AMap location's LocationManagerProxy (a device): reports the device location given by the system
// properties stub.lat, stub.lng, stub.city and stub.address (default: Lijiang) to the listener on the main thread, once
// per request (FIX_DELAY_MS after it), until the listener is removed.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	/** Time a network fix takes (a couple of seconds), in ms of the main looper's clock. */
	static final long FIX_DELAY_MS = 2000;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		request(provider, listener);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		// minTime and minDistance are ignored: this gives one fix after FIX_DELAY_MS, where the
		// SDK keeps sending updates at the requested spacing.
		request(provider, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
	}

	/** Older spelling of destroy(). */
	public void destory() {
		destroy();
	}

	private void request(final String provider, final AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		// A network fix takes a moment: it never arrives within the call that asks for it.
		main.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onLocationChanged(currentFix(provider));
				}
			}
		}, FIX_DELAY_MS);
	}

	static AMapLocation currentFix(String provider) {
		String city = System.getProperty("stub.city", "丽江市");
		AMapLocation fix = new AMapLocation(provider, city, new AMapLocException(0, "success"));
		fix.setLatitude(Double.parseDouble(System.getProperty("stub.lat", "26.87")));
		fix.setLongitude(Double.parseDouble(System.getProperty("stub.lng", "100.23")));
		fix.setAccuracy(30f);
		fix.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("desc", System.getProperty("stub.address", "云南省" + city));
		fix.setExtras(extras);
		return fix;
	}
}

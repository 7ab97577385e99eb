// Stand-in for Baidu location's LocationClient (a device): reports the device location given by the system properties
// stub.lat, stub.lng, stub.city and stub.address (default: Lijiang) to the registered listeners on the main thread, once
// when started and once per requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void start() {
		if (!started) {
			started = true;
			deliver();
		}
	}

	public void stop() {
		started = false;
	}

	/** 0 when a fix was asked for; 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		deliver();
		return 0;
	}

	private void deliver() {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				// coorType and scanSpan are ignored, unlike Baidu's client, which converts to that
				// coordinate type and, for a scanSpan of 1000 ms or more, reports again at that
				// interval.
				BDLocation fix = currentFix(option.needAddress);
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(fix);
				}
			}
		});
	}

	static BDLocation currentFix(boolean withAddress) {
		double lat = Double.parseDouble(System.getProperty("stub.lat", "26.87"));
		double lng = Double.parseDouble(System.getProperty("stub.lng", "100.23"));
		String city = System.getProperty("stub.city", "丽江市");
		String address = System.getProperty("stub.address", "云南省" + city);
		return new BDLocation(lat, lng, 30f, withAddress ? city : null, withAddress ? address : null);
	}
}

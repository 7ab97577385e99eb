// Stand-in for Cordova 2.x's LOG: hands on to android.util.Log.
package org.apache.cordova.api;

import android.util.Log;

public class LOG {

	public static void d(String tag, String message) {
		// Always logs in this stub; Cordova's LOG.d drops the message unless its log level is set
		// to allow debug output.
		Log.d(tag, message);
	}
}

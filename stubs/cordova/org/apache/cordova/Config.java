// Stand-in for Cordova 2.x's Config (the host program's settings loader): the stand-in web view needs no settings.
package org.apache.cordova;

import android.app.Activity;

public class Config {

	/**
	 * Does nothing here, unlike Cordova's Config.init, which reads the app's config.xml settings.
	 */
	public static void init(Activity action) {
	}
}

// Stand-in for Cordova 2.x's CordovaInterface: what the activity hosting a Cordova view offers its plug-ins.
package org.apache.cordova.api;

import android.content.Intent;

import java.util.concurrent.ExecutorService;

/**
 * Cordova's interface also declares getActivity(), which this stub leaves out.
 */
public interface CordovaInterface {

	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	void setActivityResultCallback(CordovaPlugin plugin);

	Object onMessage(String id, Object data);

	ExecutorService getThreadPool();
}

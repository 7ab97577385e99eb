// Stand-in for Cordova 2.x's CordovaWebView: a plain WebView (no plug-in bridge).
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

	/**
	 * Only builds a plain WebView in this stub; Cordova's constructor also sets up its plug-in
	 * manager and JavaScript bridge.
	 */
	public CordovaWebView(Context context) {
		super(context);
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

// Stand-in for the Umeng feedback service: there is no feedback service to open, so starting it does nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	/**
	 * Umeng's agent opens its feedback conversation screen; nothing is started here.
	 */
	public void startFeedbackActivity() {
	}
}

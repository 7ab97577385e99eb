// Stand-in for the Umeng update service: every check answers "no update" (status 1) on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** Status passed to the listener when the installed version is the latest. */
	static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		// Umeng's agent asks its server; here nothing is asked and the listener always gets
		// NO_UPDATE.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}

	/** Never reached here: there is no update to show. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}

// Stand-in for the Umeng analytics agent (a metrics service): records page visits and events in memory only.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Umeng's agent uploads sessions and events to its servers; here each call only appends to
	 * events.
	 */
	public static void onResume(Context context) {
		events.add("resume:" + name(context));
	}

	public static void onPause(Context context) {
		events.add("pause:" + name(context));
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		events.add(eventId + ":" + label);
	}

	/** What was recorded so far, oldest first ("resume:Name", "pause:Name", "eventId", "eventId:label"). */
	public static List<String> getRecordedEvents() {
		synchronized (events) {
			return new ArrayList<String>(events);
		}
	}

	private static String name(Context context) {
		return context == null ? "null" : context.getClass().getSimpleName();
	}
}

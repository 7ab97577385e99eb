/*
 * Static helpers added to AppTestSupport for the trip tests: a logged-in member, a future weekday,
 * and a way to start screens. Screens are started through start, which also gives pages embedded
 * in a screen's window that screen as their parent; follow uses the same path for the screen the
 * app asked for last.
 */
package com.syvarex.yizhouyou.hotel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.syvarex.yizhouyou.AppTestSupport;

import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** What the hotel and flight tests add to AppTestSupport: their member, dates, screens with embedded pages. */
public final class TripTestSupport extends AppTestSupport {
	private TripTestSupport() {
	}

	/** The member M10001 of data/members.json logged in. */
	public static void loggedIn() throws Exception {
		login("M10001", "13800000001");
	}

	/** The first such weekday after today. */
	public static LocalDate next(DayOfWeek day) {
		// TemporalAdjusters.next is strictly after today: on a Monday, next(MONDAY) is seven days
		// on, and on a Wednesday it is five.
		return LocalDate.now().with(TemporalAdjusters.next(day));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() runs the activity through create, start and resume; idling the main looper then
		// runs work it posted before the view tree is walked.
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		adoptEmbedded(a, a.getWindow().getDecorView());
		return a;
	}

	/**
	 * The activities that a screen shows inside its own window (LocalActivityManager pages) get it
	 * as their parent, as Android does; Robolectric's activities only learn it through setParent.
	 */
	private static void adoptEmbedded(Activity host, View v) {
		// Every view whose context is some other activity gets the top host as its parent, even
		// when it sits inside a nested page.
		if (v.getContext() instanceof Activity && v.getContext() != host) {
			shadowOf((Activity) v.getContext()).setParent(host);
		}
		// Recursion stops at views that are not groups; each group's children are walked depth
		// first.
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				adoptEmbedded(host, g.getChildAt(i));
			}
		}
	}

	/** Starts the screen that the app asked for last. */
	public static <T extends Activity> T follow(Class<T> expected) {
		return start(expected, nextStarted(expected));
	}
}

/*
 * Static helpers over AppTestSupport for list-heavy screens and the home screen. texts flattens
 * the visible TextViews of a view into one '|'-joined string that tests match on. row, rowCount,
 * rows and clickRow address a list by data index, with header rows subtracted so index 0 is always
 * the first data row. fromHome starts MainActivity and clicks an entry in its home fragment.
 */
package com.syvarex.yizhouyou.golf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestSupport;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.fragment.HomeFragment;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the golf, cruise, gift-pack and travel-card tests add to AppTestSupport: rows past header rows, the home entries. */
public final class GolfShipTestSupport extends AppTestSupport {
	/**
	 * No instances are made; every member is used through static import.
	 */
	private GolfShipTestSupport() {
	}

	/** Views and lists of these screens may not be filled yet while an answer is on its way. */
	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		// This delegates to waitForFilled, so tests that static-import this class get that
		// behaviour under the name waitFor.
		waitForFilled(what, cond);
	}

	/** Opens the home screen and taps the entry `id` of its home tab; returns the screen it opens. */
	public static <T extends Activity> T fromHome(int id, Class<T> expected) {
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// One second of main-looper time lets the home screen's posted work run before the
		// fragment is searched.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Each call removes one started activity, so the empty loop drains them all and follow
		// then sees only the screen the tap opens.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the home screen opened by itself
		}
		// The home fragment is found by its class name used as the tag.
		View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
		home.findViewById(id).performClick();
		return follow(main, expected);
	}

	/** All shown texts of a view (lists left out), joined with '|'. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Buttons are TextViews too, so their labels count. A visible child of an invisible
		// ViewGroup is still collected, because only the TextView's own visibility is checked.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) v).getText()).append('|');
		}
		// Adapter views are skipped, because their children are recycled rows; use rows for their
		// contents.
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** The rows of the list (header rows left out), each built through its adapter. */
	public static View row(AdapterView<?> list, int index) {
		// Header rows sit at the start of the adapter, so with one header, index 0 maps to adapter
		// position 1.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return ((ListAdapter) list.getAdapter()).getView(index + headers, null, list);
	}

	public static int rowCount(AdapterView<?> list) {
		// Footers are subtracted as well: an adapter count of 5 with one header and one footer
		// gives 3 data rows. A missing adapter gives 0.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount()
				+ ((ListView) list).getFooterViewsCount() : 0;
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - headers;
	}

	/** The texts of every row, one line each. */
	public static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rowCount(list); i++) {
			sb.append(texts(row(list, i))).append('\n');
		}
		return sb.toString();
	}

	/** Taps row `index` (header rows not counted) as a user would. */
	public static void clickRow(AdapterView<?> list, int index) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// The adapter position is passed as both the position and the id. The view handed over is
		// a freshly built row, not the one on screen.
		list.performItemClick(row(list, index), index + headers, index + headers);
	}
}

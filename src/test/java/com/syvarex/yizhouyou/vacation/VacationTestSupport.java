/*
 * Collects the static helpers the holiday and city-guide tests import, all built on
 * AppTestSupport's start, click and row reading.
 */
package com.syvarex.yizhouyou.vacation;

import android.app.Activity;
import android.widget.GridView;

import com.syvarex.yizhouyou.AppTestSupport;
import com.syvarex.yizhouyou.R;

import java.util.concurrent.Callable;

/** What the holiday and city-guide tests add to AppTestSupport: their member, lists filled late. */
public final class VacationTestSupport extends AppTestSupport {
	private VacationTestSupport() {
	}

	/** The member M10002 (no cash or card balance) of data/members.json logged in, as a login leaves it. */
	public static void login() throws Exception {
		login("M10002", "13800000002");
	}

	/** Views and lists of these screens may not be filled yet while an answer is on its way. */
	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		waitForFilled(what, cond);
	}

	/** Taps the cell of a filter tab's grid that shows this name. */
	public static void tapCell(Activity a, int gridId, String name) {
		GridView grid = (GridView) a.findViewById(gridId);
		// A grid with no adapter yet counts as empty: the loop ends at once and the error lists
		// what rows found.
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			// The match is on the cell's whole text with the trailing "|" that texts adds, so a
			// cell whose name merely contains this one is not tapped.
			if (texts(grid.getAdapter().getView(i, null, grid)).equals(name + "|")) {
				clickRow(grid, i);
				return;
			}
		}
		throw new AssertionError("no " + name + " in the grid: " + rows(grid));
	}

	/** Taps the first day that the order form's calendar lets one pick. */
	public static void pickFirstOpenDay(Activity fill) {
		GridView days = (GridView) fill.findViewById(R.id.calendar_grid);
		int first = -1;
		// Scans for the first enabled day. If none is enabled, first stays -1, and that is what
		// clickRow gets.
		for (int i = 0; i < days.getAdapter().getCount() && first < 0; i++) {
			if (days.getAdapter().isEnabled(i)) {
				first = i;
			}
		}
		clickRow(days, first);
	}
}

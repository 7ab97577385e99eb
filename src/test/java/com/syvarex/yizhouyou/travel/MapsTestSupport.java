/*
 * Static helpers for the maps, tour guide and travel note tests. They reset the stub server, log
 * the app account in, and flatten a view tree into one string so that tests can search the
 * on-screen text. Adapter views are walked through their adapters instead of their attached
 * children, so rows that were never laid out are still included.
 */
package com.syvarex.yizhouyou.travel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestSupport;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.User;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the maps, tour guide and travel note tests add to AppTestSupport: the app account, texts with list rows. */
public final class MapsTestSupport extends AppTestSupport {
	private MapsTestSupport() {
	}

	/** Server back to its data files; nobody logged in. */
	public static void fresh() {
		StubServer.reset();
		AppData.setUser(RuntimeEnvironment.getApplication(), null);
	}

	/** The app account 501 of data/member.json logged in. */
	public static void login() {
		User u = new User();
		u.userid = "501";
		u.phone = "13800000001";
		u.nickname = "阿明";
		AppData.setUser(RuntimeEnvironment.getApplication(), u);
	}

	/** All text of the view and its children (rows of lists included, built through their adapters). */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	/**
	 * Walks the tree depth-first. Each TextView's text is appended with a trailing '|'. Each
	 * adapter row is built fresh with getView(i, null, list) and is followed by a newline, so a
	 * list whose two rows hold a and b gives "a|\nb|\n". Adapter views are not also walked as
	 * plain groups, so their rows never appear twice.
	 */
	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			ListAdapter ad = (ListAdapter) list.getAdapter();
			// A list that has no adapter yet adds nothing.
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				collect(ad.getView(i, null, list), sb);
				sb.append('\n');
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/**
	 * Starting from the decor view also takes in text that lies outside the content view, such as
	 * title bars.
	 */
	public static String screenText(Activity a) {
		return text(a.getWindow().getDecorView());
	}
}

package com.syvarex.yizhouyou.travel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Helpers of the maps, tour guide and travel note tests. */
public final class MapsTestSupport {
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

	/** Runs the main looper until the condition holds (background answers), or fails after 10 s. */
	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(cond.call())) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the activity that the last startActivity(ForResult) of `from` asked for. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected to start " + expected.getSimpleName() + " but got " + next);
		}
		return start(expected, next);
	}

	/** All text of the view and its children (rows of lists included, built through their adapters). */
	public static String text(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			ListAdapter ad = (ListAdapter) list.getAdapter();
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

	public static String screenText(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** Clicks the adapter row at position of the list, as a tap on it does. */
	public static void clickRow(AdapterView<?> list, int position) {
		View row = ((ListAdapter) list.getAdapter()).getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	public static JsonArray table(String name) {
		return JsonParser.parseString(StubServer.table(name)).getAsJsonArray();
	}

	/** The first row of the server table whose key has this value, or null. */
	public static JsonObject row(String table, String key, String value) {
		JsonArray rows = table(table);
		for (int i = 0; i < rows.size(); i++) {
			JsonObject o = rows.get(i).getAsJsonObject();
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				return o;
			}
		}
		return null;
	}
}

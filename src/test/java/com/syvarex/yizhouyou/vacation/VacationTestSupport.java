package com.syvarex.yizhouyou.vacation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.member.util.MemberState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the holiday and city-guide tests: fresh state, a logged-in member, waiting, looking. */
public final class VacationTestSupport {
	private VacationTestSupport() {
	}

	/** Server back to its data files; nobody logged in. */
	public static void fresh() throws Exception {
		StubServer.reset();
		Field f = MemberState.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).edit().clear().commit();
		AppData.memberId = MemberState.current(RuntimeEnvironment.getApplication())
				.getMemberID(RuntimeEnvironment.getApplication());
	}

	/** The member M10002 (no cash or card balance) of data/members.json logged in, as a login leaves it. */
	public static void login() throws Exception {
		fresh();
		MemberState state = MemberState.current(RuntimeEnvironment.getApplication());
		state.setLoginName("13800000002");
		AppData.memberId = "M10002";
		state.saveLoginData(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds (background HTTP answers), or fails after 10 s. */
	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
			} catch (RuntimeException notYet) {
				// a view or list not filled yet
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent of the screen that `from` started last (fails when it is another screen). */
	public static Intent next(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected to start " + expected.getSimpleName() + " but got " + next);
		}
		return next;
	}

	/** Starts the screen that `from` started last. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		return start(expected, next(from, expected));
	}

	/** Answers the screen that `a` just started for a result with RESULT_OK and this data. */
	public static void answer(Activity a, Intent data) {
		Intent started = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
		}
		v.performClick();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** All texts of a row view, joined with '|'. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** The texts of every row of the adapter view's adapter. */
	public static String rows(AdapterView<?> list) {
		ListAdapter ad = (ListAdapter) list.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View row = ad.getView(i, null, list);
			if (row != null) {
				sb.append(texts(row)).append('\n');
			}
		}
		return sb.toString();
	}

	/** Clicks row `pos` of an adapter view as a tap would. */
	public static void clickRow(AdapterView<?> list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
	}

	/** Text of the last toast (plain or the app's own toast layout), or "". */
	public static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t.getView() != null) {
			TextView tv = (TextView) t.getView().findViewById(R.id.app_toast_tv);
			if (tv != null) {
				return tv.getText().toString();
			}
		}
		String s = ShadowToast.getTextOfLatestToast();
		return s == null ? "" : s;
	}

	public static JsonArray table(String name) {
		return JsonParser.parseString(StubServer.table(name)).getAsJsonArray();
	}

	/** The rows of the server table whose key has this value. */
	public static JsonArray rowsWhere(String table, String key, String value) {
		JsonArray out = new JsonArray();
		for (int i = 0; i < table(table).size(); i++) {
			JsonObject o = table(table).get(i).getAsJsonObject();
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				out.add(o);
			}
		}
		return out;
	}

	/** What the app sent last to a path ending so. */
	public static Map<String, String> sent(String pathEnd) {
		return StubServer.lastParams(pathEnd);
	}
}

package com.syvarex.yizhouyou.member;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the member tests: a fresh state, a logged-in member, waiting for answers. */
final class MemberTestSupport {
	private MemberTestSupport() {
	}

	/** Server back to its data files; no member logged in (MemberState is rebuilt for this test). */
	static void fresh() throws Exception {
		StubServer.reset();
		Field f = MemberState.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		AppData.memberId = MemberState.current(RuntimeEnvironment.getApplication()).getMemberID(RuntimeEnvironment.getApplication());
	}

	/** The member of data/members.json logged in, as a login leaves it. */
	static void loginAs(String memberId, String mobile) throws Exception {
		fresh();
		MemberState state = MemberState.current(RuntimeEnvironment.getApplication());
		state.setLoginName(mobile);
		AppData.memberId = memberId;
		state.saveLoginData(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds (background HTTP answers), or fails after 10 s. */
	static void waitFor(String what, Callable<Boolean> cond) throws Exception {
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

	/** Text of the last toast the app showed (its own toast layout), or "". */
	static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null || t.getView() == null) {
			return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
		}
		TextView tv = (TextView) t.getView().findViewById(R.id.app_toast_tv);
		return tv == null ? "" : tv.getText().toString();
	}

	static void waitForToast(final String text) throws Exception {
		waitFor("toast " + text, () -> lastToast().contains(text));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** Starts the activity that the last startActivity of `from` asked for. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected to start " + expected.getSimpleName() + " but got " + next);
		}
		return start(expected, next);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id));
		}
		v.performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** All text that the activity's views show, joined with '|'. */
	static String screenText(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof android.view.ViewGroup && !(v instanceof android.widget.AdapterView)) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** All text of the list's rows (built through its adapter), joined with '|'. */
	static String rowsText(android.widget.ListView lv) {
		StringBuilder sb = new StringBuilder();
		android.widget.ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			if (row != null) {
				collect(row, sb);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	static JsonArray table(String name) {
		return JsonParser.parseString(StubServer.table(name)).getAsJsonArray();
	}

	/** The first row of the server table whose key has this value, or null. */
	static JsonObject row(String table, String key, String value) {
		for (int i = 0; i < table(table).size(); i++) {
			JsonObject o = table(table).get(i).getAsJsonObject();
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				return o;
			}
		}
		return null;
	}
}

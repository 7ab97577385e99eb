package com.syvarex.yizhouyou.hotel;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the hotel and flight tests: a fresh state, a member, dates, waiting for answers. */
public final class TripTestSupport {
	private TripTestSupport() {
	}

	/** Server back to its data files; nobody logged in. */
	public static void fresh() throws Exception {
		StubServer.reset();
		Field f = MemberState.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		AppData.memberId = MemberState.current(RuntimeEnvironment.getApplication())
				.getMemberID(RuntimeEnvironment.getApplication());
	}

	/** The member M10001 of data/members.json logged in. */
	public static void loggedIn() throws Exception {
		loggedIn("M10001", "13800000001");
	}

	/** A member of data/members.json logged in. */
	public static void loggedIn(String memberId, String mobile) throws Exception {
		fresh();
		MemberState state = MemberState.current(RuntimeEnvironment.getApplication());
		state.setLoginName(mobile);
		AppData.memberId = memberId;
		state.saveLoginData(RuntimeEnvironment.getApplication());
	}

	/** The first such weekday after today. */
	public static LocalDate next(DayOfWeek day) {
		return LocalDate.now().with(TemporalAdjusters.next(day));
	}

	/** Runs the main looper until the condition holds, or fails after 10 s. */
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

	/** Waits until the server got a request whose path ends with pathEnd, and its answer was handled. */
	public static void waitForCall(String pathEnd) throws Exception {
		waitFor("a call to " + pathEnd, () -> StubServer.lastParams(pathEnd) != null);
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null || t.getView() == null) {
			return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
		}
		TextView tv = (TextView) t.getView().findViewById(R.id.app_toast_tv);
		return tv == null ? "" : tv.getText().toString();
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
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
		if (v.getContext() instanceof Activity && v.getContext() != host) {
			shadowOf((Activity) v.getContext()).setParent(host);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				adoptEmbedded(host, g.getChildAt(i));
			}
		}
	}

	/** The intent of the screen that the app asked for last (from any activity). */
	public static Intent nextStarted(Class<?> expected) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected to start " + expected.getSimpleName() + " but got " + next);
		}
		return next;
	}

	/** Starts the screen that the app asked for last. */
	public static <T extends Activity> T follow(Class<T> expected) {
		return start(expected, nextStarted(expected));
	}

	/**
	 * The view with this id under root, also inside embedded activities' windows (the hotel
	 * home's pages), which findViewById does not enter.
	 */
	public static View find(View root, int id) {
		View v = root.findViewById(id);
		if (v == null && root instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) root;
			for (int i = 0; v == null && i < g.getChildCount(); i++) {
				v = find(g.getChildAt(i), id);
			}
		}
		return v;
	}

	public static void click(View root, int id) {
		View v = find(root, id);
		if (v == null) {
			throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
		}
		v.performClick();
	}

	public static void click(Activity a, int id) {
		click(a.getWindow().getDecorView(), id);
	}

	public static String text(View root, int id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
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

	/** The text of view textId in each row that the list's adapter makes. */
	public static java.util.List<String> rows(android.widget.ListView list, int textId) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		android.widget.ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (row != null && row.findViewById(textId) != null) {
				out.add(text(row, textId));
			}
		}
		return out;
	}

	/**
	 * The host's answer for LocalActivityManager (the hotel home's pages): an activity started in
	 * the process is never an SDK-sandbox activity. Robolectric's package manager can't say so.
	 */
	@org.robolectric.annotation.Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class SandboxAuthority {
		@org.robolectric.annotation.Implementation
		protected static boolean isSdkSandboxActivityIntent(android.content.Context context, Intent intent) {
			return false;
		}
	}
}

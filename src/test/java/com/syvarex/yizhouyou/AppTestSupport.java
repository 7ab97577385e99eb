package com.syvarex.yizhouyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.member.util.MemberState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The steps every area's tests share: a fresh state, a stand-in member logged in, waiting with the
 * paused looper, tapping, typing and reading views, toasts, following started screens, and the
 * stand-in server's tables. Area support classes extend it with what only their area needs.
 */
public class AppTestSupport {
	protected AppTestSupport() {
	}

	/** Server back to its data files; nobody logged in; a screen the manifest lacks can't be started. */
	public static void fresh() throws Exception {
		StubServer.reset();
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Field f = MemberState.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).edit().clear().commit();
		AppData.memberId = MemberState.current(RuntimeEnvironment.getApplication())
				.getMemberID(RuntimeEnvironment.getApplication());
	}

	/** A member of data/members.json logged in, as a login leaves it. */
	public static void login(String memberId, String mobile) throws Exception {
		fresh();
		MemberState state = MemberState.current(RuntimeEnvironment.getApplication());
		state.setLoginName(mobile);
		AppData.memberId = memberId;
		state.saveLoginData(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until the condition holds (background HTTP answers), or fails after 10 s. */
	public static void waitFor(String what, Callable<Boolean> cond) throws Exception {
		waitFor(what, cond, false);
	}

	/** As waitFor, where the condition may throw while a view or list is not filled yet. */
	public static void waitForFilled(String what, Callable<Boolean> cond) throws Exception {
		waitFor(what, cond, true);
	}

	private static void waitFor(String what, Callable<Boolean> cond, boolean notFilledYet) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
			} catch (RuntimeException notYet) {
				if (!notFilledYet) {
					throw notYet;
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Lets background answers that nothing waits for arrive (to check that nothing happened). */
	public static void settle() throws Exception {
		idle(30);
	}

	private static void idle(int rounds) throws Exception {
		for (int i = 0; i < rounds; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits until the server got a request whose path ends with pathEnd, and its answer was handled. */
	public static void waitForCall(String pathEnd) throws Exception {
		waitFor("a call to " + pathEnd, () -> StubServer.lastParams(pathEnd) != null);
		idle(20);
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

	public static void waitForToast(final String text) throws Exception {
		waitFor("toast " + text, () -> lastToast().contains(text));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent of the screen that `from` started last (fails when it is another screen). */
	public static Intent next(Activity from, Class<?> expected) {
		return expect(shadowOf(from).getNextStartedActivity(), expected);
	}

	/** The intent of the screen that the app asked for last (from any activity). */
	public static Intent nextStarted(Class<?> expected) {
		return expect(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), expected);
	}

	private static Intent expect(Intent next, Class<?> expected) {
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected to start " + expected.getSimpleName() + " but got " + next);
		}
		return next;
	}

	/** Starts the screen that the last startActivity(ForResult) of `from` asked for. */
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		return start(expected, next(from, expected));
	}

	/** Answers the screen that `a` just started for a result with RESULT_OK and this data. */
	public static void answer(Activity a, Intent data) {
		Intent started = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
	}

	/**
	 * The view with this id under root, also inside embedded activities' windows (the hotel
	 * home's pages), which findViewById does not enter.
	 */
	public static View find(View root, int id) {
		View v = root.findViewById(id);
		if (v == null && root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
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

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** All texts of a view (the children that lists hold included), joined with '|'. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb, true);
		return sb.toString();
	}

	/** All text that the activity's views show outside lists, joined with '|'. */
	public static String screenText(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb, false);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb, boolean intoLists) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup && (intoLists || !(v instanceof AdapterView))) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb, intoLists);
			}
		}
	}

	/** The texts of every row of the adapter view's adapter, one line each. */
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

	/** All text of the list's rows (built through its adapter, lists inside left out), one line each. */
	public static String rowsText(ListView lv) {
		StringBuilder sb = new StringBuilder();
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			if (row != null) {
				collect(row, sb, false);
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	/** The text of view textId in each row that the list's adapter makes. */
	public static List<String> rows(ListView list, int textId) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (row != null && row.findViewById(textId) != null) {
				out.add(text(row, textId));
			}
		}
		return out;
	}

	/** Clicks the adapter row at position of the list, as a tap on it does. */
	public static void clickRow(AdapterView<?> list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
	}

	public static JsonArray table(String name) {
		return JsonParser.parseString(StubServer.table(name)).getAsJsonArray();
	}

	/** The rows of the server table whose key has this value. */
	public static JsonArray rowsWhere(String table, String key, String value) {
		JsonArray out = new JsonArray();
		JsonArray all = table(table);
		for (int i = 0; i < all.size(); i++) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (o.has(key) && value.equals(o.get(key).getAsString())) {
				out.add(o);
			}
		}
		return out;
	}

	/** The first row of the server table whose key has this value, or null. */
	public static JsonObject row(String table, String key, String value) {
		JsonArray rows = rowsWhere(table, key, value);
		return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
	}

	/**
	 * Ends a test's work before Robolectric sets up the next test, where a screen laid out finds no
	 * application and fails that test: lets the answers still on their way arrive and be handled,
	 * then takes the windows down, so that later work (a decoded picture, say) lays nothing out.
	 */
	public static void drain() throws Exception {
		long end = System.currentTimeMillis() + 5000;
		do {
			idle(1);
		} while (!StubServer.quietFor(100) && System.currentTimeMillis() < end);
		idle(1);
		WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
		for (String name : wm.getViewRootNames()) {
			wm.removeView(wm.getRootView(name), true);
		}
	}

	/** What the app sent last to a path ending so. */
	public static Map<String, String> sent(String pathEnd) {
		return StubServer.lastParams(pathEnd);
	}

	/**
	 * The host's answer for LocalActivityManager (the hotel home's pages, the member's passengers
	 * and contacts): an activity started in the process is never an SDK-sandbox activity.
	 * Robolectric's package manager can't say so.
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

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
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.fragment.HomeFragment;
import com.syvarex.yizhouyou.member.util.MemberState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Shared steps of the golf, cruise, gift-pack and travel-card tests. */
public final class GolfShipTestSupport {
	private GolfShipTestSupport() {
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

	/** Lets background answers that nothing waits for arrive (to check that nothing happened). */
	public static void settle() throws Exception {
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the home screen and taps the entry `id` of its home tab; returns the screen it opens. */
	public static <T extends Activity> T fromHome(int id, Class<T> expected) {
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what the home screen opened by itself
		}
		View home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
		home.findViewById(id).performClick();
		return follow(main, expected);
	}

	/** The intent of the screen that `from` started last (fails when it is another screen). */
	public static Intent next(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected to start " + expected.getSimpleName() + " but got " + next);
		}
		return next;
	}

	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		return start(expected, next(from, expected));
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

	/** All texts of a view, joined with '|'. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}

	/** The rows of the list (header rows left out), each built through its adapter. */
	public static View row(AdapterView<?> list, int index) {
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return ((ListAdapter) list.getAdapter()).getView(index + headers, null, list);
	}

	public static int rowCount(AdapterView<?> list) {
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
		list.performItemClick(row(list, index), index + headers, index + headers);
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
		JsonArray all = table(table);
		for (int i = 0; i < all.size(); i++) {
			JsonObject o = all.get(i).getAsJsonObject();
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

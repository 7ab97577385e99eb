/*
 * Walks the app by simulated taps from launch through the welcome pager, across the home screen's
 * tabs and into each screen that a home entry opens. Layout faults go into one shared buffer
 * instead of stopping at the first, and the single test asserts at the end that the buffer is
 * empty. touch checks a control and then sends a down and an up at its centre through the decor
 * view. open touches a control, then builds and checks every activity that was started in turn.
 * checkControl uses target to replay the touch dispatch and see which view would really receive
 * the tap.
 */
package com.syvarex.yizhouyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.AppTestSupport;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The ways in from the launcher on a phone of 360 by 740 dp, by touch: the welcome pages, the
 * home screen, its tabs and the screens its entries open. Every control on the way has a size,
 * lies on the screen and takes a touch at its centre.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp", shadows = AppTestSupport.SandboxAuthority.class)
public class ScreenWalkTest {

	/** The home entries that open a screen (附近 opens none). */
	private static final int[] HOME_ENTRIES = { R.id.home_title_city_tv, R.id.home_main_search,
			R.id.home_title_avatar_rl, R.id.home_goholiday_li, R.id.home_flightticket_li, R.id.home_hotel_li,
			R.id.home_enterTicker_li, R.id.home_trip_li, R.id.home_booktrip_li, R.id.home_ship_li,
			R.id.home_goval_li, R.id.home_fun_weddingtrip_li, R.id.home_fun_selfdriver_trip_li,
			R.id.home_fun_home_trip_li, R.id.home_fun_adround_trip_li, R.id.home_car_li,
			R.id.home_plan_li, R.id.home_tripMore_li, R.id.home_special_adbar_rl, R.id.home_travalcard_rl,
			R.id.home_custom_rl, R.id.home_gift_rl, R.id.home_action_rl };

	/**
	 * The home tab comes last, so the loop ends on the home screen where the entries that follow
	 * are found.
	 */
	private static final int[] TABS = { R.id.home_tabcoupon, R.id.home_tabtravaldate, R.id.home_tabtel,
			R.id.home_tabhome };

	/**
	 * Filled with one line per fault by checkControl. It is read only at the end, so one run
	 * reports every fault.
	 */
	private final StringBuilder faults = new StringBuilder();

	@Test
	public void fromTheLauncherEachControlOnTheWayIsOnTheScreenAndTakesATouch() throws Exception {
		StubServer.reset();
		Activity splash = HomeJobsTest.launch();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, HomeJobsTest.afterSplash(splash))
				.setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.main_page_viewpager);
		// Index 2 is the third welcome page, which holds the control touched next.
		pager.setCurrentItem(2, false);
		HomeJobsTest.idle();
		touch(welcome, ((WelcomeActivity.MyPagerAdapter) pager.getAdapter()).getmListViews().get(2)
				.findViewById(R.string.welcome_page_three));
		// Advances the clock so posted, delayed work runs before the started activity is read.
		HomeJobsTest.idleFor(600);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup().get();
		HomeJobsTest.idleFor(2500);
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		for (int tab : TABS) {
			touch(main, main.findViewById(tab));
			// Unlike layout faults, a tab that does not become selected fails at once.
			assertTrue(main.findViewById(tab).isSelected());
			checkControls(main, host.getCurrentTabTag());
		}
		for (int entry : HOME_ENTRIES) {
			open(main, entry);
		}
		// sign-in, from the member page that the avatar opens
		open(open(main, R.id.home_title_avatar_rl), R.id.tv_member_login);
		assertEquals("", faults.toString());
	}

	/** Touches the control and checks the screen it opens (and one that this hands on to at once). */
	private Activity open(Activity from, int id) throws Exception {
		touch(from, from.findViewById(id));
		String name = from.getResources().getResourceEntryName(id);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(name + " opens a screen", next);
		Activity screen = null;
		// Drains the started-activity queue, so a screen that starts another at once is also built
		// and checked. If A starts B straight away, both are checked and B is returned.
		for (; next != null; next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
			screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			AppTestSupport.settle();
			checkControls(screen, name + " -> " + screen.getClass().getSimpleName());
		}
		return screen;
	}

	/** A tap at the view's centre, as a finger gives it; the view must be the one that takes it. */
	private void touch(Activity a, View v) {
		// Passes scrolled as false, so the control must be on the visible screen and not merely
		// reachable by scrolling.
		checkControl(a.getWindow().getDecorView(), v, a.getClass().getSimpleName(), false);
		int[] p = centre(v);
		View decor = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		// The up has the same down time and point as the down, 50 ms later, so the view sees a
		// single tap.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
		HomeJobsTest.idle();
	}

	/** Every control that the screen shows, outside lists and pagers: its size, place and touch. */
	private void checkControls(Activity a, String where) {
		HomeJobsTest.idle();
		View decor = a.getWindow().getDecorView();
		checkAll(decor, decor, where, false);
	}

	private void checkAll(View decor, View v, String where, boolean scrolled) {
		// Hidden views and these containers are skipped with their whole subtree, so items paged
		// or scrolled out of view are not flagged.
		if (v.getVisibility() != View.VISIBLE || v instanceof AbsListView || v instanceof ViewPager
				|| v instanceof HorizontalScrollView) {
			return;
		}
		// Only views that are clickable and have a listener count as controls.
		if (v.isClickable() && v.hasOnClickListeners()) {
			checkControl(decor, v, where, scrolled);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				// Once inside a ScrollView, the flag stays on for all descendants and lifts the
				// vertical on-screen rule.
				checkAll(decor, g.getChildAt(i), where, scrolled || v instanceof ScrollView);
			}
		}
	}

	/** Has a size, lies on the screen (or in a scroller's reach), and a touch at its centre reaches it. */
	private void checkControl(View decor, View v, String where, boolean scrolled) {
		// Views without a positive id are named by toString.
		String name = where + ": " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.toString());
		int[] p = centre(v);
		View hit = target(decor, p[0], p[1]);
		if (v.getWidth() == 0 || v.getHeight() == 0) {
			faults.append(name).append(" is 0 px\n");
		} else if (p[0] < 0 || p[0] >= decor.getWidth() || !scrolled && (p[1] < 0 || p[1] >= decor.getHeight())) {
			faults.append(name).append(" is off the screen at ").append(p[0]).append(',').append(p[1]).append('\n');
		} else if (p[1] >= 0 && p[1] < decor.getHeight() && hit != v && !isInside(hit, v)) {
			faults.append(name).append(" is covered by ").append(hit).append('\n');
		}
	}

	private static int[] centre(View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// Integer halves: a view 101 px wide at x 10 gives a centre x of 60.
		return new int[] { p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2 };
	}

	private static boolean isInside(View v, View group) {
		// Checks only the ancestors of v, not v itself. A null v gives false.
		for (Object p = v == null ? null : v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p == group) {
				return true;
			}
		}
		return false;
	}

	/** The view that a touch at (x, y) goes to: the topmost clickable view there, as ViewGroup hands it on. */
	private static View target(View v, int x, int y) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		if (v.getVisibility() != View.VISIBLE || x < p[0] || y < p[1] || x >= p[0] + v.getWidth()
				|| y >= p[1] + v.getHeight()) {
			return null;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// The last child is drawn on top, so it gets the first chance at the point.
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View hit = target(g.getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		// Returning null for a non-clickable view lets the parent try lower siblings and then
		// itself.
		return v.isClickable() || v.isLongClickable() ? v : null;
	}
}

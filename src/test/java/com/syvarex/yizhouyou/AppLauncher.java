/*
 * Drives the app's real start path under AppTestRunner: it resolves the launcher activity from the
 * package manager, lets the splash run on the paused main looper, and goes through the welcome
 * pages when the splash opens them. It then builds MainActivity from whichever intent came last,
 * waits for the home page's hot list to fill, and prints its texts. main wraps the test so that it
 * runs as a program. Nothing is asserted, so a screen that looks wrong still exits 0. Only
 * exceptions count as failures.
 */
package com.syvarex.yizhouyou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app from its launcher under Robolectric, with the backend stand-in, and prints what
 * the home screen shows. Run: see the README (mvn test-compile exec:exec@start-app).
 */
public class AppLauncher {

	/**
	 * Running through JUnitCore applies the runner's sandbox and static setup. The exit code is 0
	 * only when the test passed, and every failure's stack trace is printed first.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launch.class);
		for (Failure f : result.getFailures()) {
			System.out.println("Start failed: " + f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The launcher's way in: launch intent, splash, (first run: welcome pages,) home screen. */
	@RunWith(AppTestRunner.class)
	public static class Launch {

		@Test
		public void start() throws Exception {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The component's class name is loaded and narrowed to Activity, so a launcher entry
			// that is not an activity fails here.
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs the activity's create, start and resume steps, so the splash's start-up
			// code has run before the looper advances.
			Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
			System.out.println("Launcher opened " + cls.getSimpleName());
			// Moving the paused main looper 3000 ms ahead runs the messages the splash delayed, so
			// the screen it starts is recorded for getNextStartedActivity.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			Intent next = shadowOf(splash).getNextStartedActivity();
			System.out.println("Splash opened " + next.getComponent().getShortClassName());
			// Any other target skips this block, and its intent goes straight to MainActivity
			// below.
			if (WelcomeActivity.class.getName().equals(next.getComponent().getClassName())) {
				// first run: the guide's last page has the button to the home screen
				WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
				ViewPager pager = (ViewPager) welcome.findViewById(R.id.main_page_viewpager);
				// Index 2 is the adapter's third view. With smooth scrolling off, one idle()
				// settles the page change.
				pager.setCurrentItem(2, false);
				shadowOf(Looper.getMainLooper()).idle();
				View last = ((WelcomeActivity.MyPagerAdapter) pager.getAdapter()).getmListViews().get(2);
				TextView button = (TextView) last.findViewById(R.string.welcome_page_three);
				System.out.println("Welcome pages: " + pager.getAdapter().getCount() + ", tapping \"" + button.getText() + "\"");
				button.performClick();
				// 600 ms of looper time lets work the click posted with a delay run before the
				// started intent is read.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
				next = shadowOf(welcome).getNextStartedActivity();
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
			// The home page is the view of the fragment registered under the current tab's tag.
			View home = main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
			LinearLayout hot = (LinearLayout) home.findViewById(R.id.hotlist);
			// The hot list fills from a background request. The loop alternates 10 ms of looper
			// time with 10 ms of real sleep until the list has children or 15 s pass. A timeout
			// does not fail the run; it only prints an empty list.
			long deadline = System.currentTimeMillis() + 15000;
			while (hot.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
			}
			System.out.println("== Home screen (" + host.getCurrentTabTag() + ")");
			System.out.println("City: " + text(home, R.id.home_title_city_tv)
					+ "   Search: " + ((TextView) home.findViewById(R.id.home_main_search)).getText());
			System.out.println("Functions: " + texts(((ViewGroup) home.findViewById(R.id.home_functionpager))));
			System.out.println("Bar: " + texts((ViewGroup) home.findViewById(R.id.home_special_adbar_rl).getParent()));
			System.out.println("Recommendations: " + text(home, R.id.recommand_title));
			System.out.println("Hot:");
			for (int i = 0; i < hot.getChildCount(); i++) {
				System.out.println("  " + texts((ViewGroup) hot.getChildAt(i)));
			}
			LinearLayout guess = (LinearLayout) home.findViewById(R.id.guess_list);
			System.out.println("Guess you like:");
			for (int i = 0; i < guess.getChildCount(); i++) {
				System.out.println("  " + texts((ViewGroup) guess.getChildAt(i)));
			}
			System.out.println("Tabs: " + texts((ViewGroup) main.findViewById(R.id.ll_bottom_bar)));
		}

		/**
		 * A missing id or a non-TextView throws, which fails the run.
		 */
		private static String text(View root, int id) {
			return ((TextView) root.findViewById(id)).getText().toString();
		}

		/** The visible texts under a view, in layout order. */
		private static String texts(ViewGroup group) {
			StringBuilder sb = new StringBuilder();
			collect(group, sb);
			return sb.toString().trim();
		}

		private static void collect(View v, StringBuilder sb) {
			// A view that is invisible or gone is skipped together with all its children.
			if (v.getVisibility() != View.VISIBLE) {
				return;
			}
			if (v instanceof TextView) {
				CharSequence t = ((TextView) v).getText();
				// Empty texts are left out, so blank labels add no separators.
				if (t.length() > 0) {
					sb.append(t).append(" | ");
				}
			} else if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					collect(g.getChildAt(i), sb);
				}
			}
		}
	}
}

/*
 * Walks the home-area jobs from the launcher intent onward under Robolectric: splash, first-run
 * welcome pages, the main tab host, the home fragment's city, banners and recommendation pager,
 * search, special offers, and two web pages. A click queues an intent, the test reads it with
 * getNextStartedActivity and builds that activity from it, and picked results go back through
 * receiveResult. Requests are checked through StubServer's last recorded parameters for each path.
 * The main looper only moves when the test advances it with idle or idleFor, so timed steps such
 * as the splash delay happen only when the test lets time pass. waitUntil combines looper time
 * with real sleeps so that work finishing off the main thread can be posted and run.
 */
package com.syvarex.yizhouyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.utils.LocalShareUtils;
import com.syvarex.yizhouyou.home.activities.HomeCitySelectActivity;
import com.syvarex.yizhouyou.home.activities.HomeStrategyActivity;
import com.syvarex.yizhouyou.home.activities.HomeWebActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.activities.SearchActivity;
import com.syvarex.yizhouyou.home.activities.SplashActivity;
import com.syvarex.yizhouyou.home.activities.WelcomeActivity;
import com.syvarex.yizhouyou.home.fragment.HomeFragment;
import com.syvarex.yizhouyou.home.fragment.HomeTravelWebFragment;
import com.syvarex.yizhouyou.home.fragment.SpecialSaleFragment;
import com.syvarex.yizhouyou.spsale.activities.SpecailHotSaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The home area's jobs (J01-J07) from the app's launcher, against the backend stand-in.
 */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() {
		// Clears what StubServer recorded, so waitForRequest and lastParams see only this test's
		// requests.
		StubServer.reset();
	}

	// ---- J01: launcher, first-run guide, bottom tabs

	@Test
	public void firstRunShowsTheWelcomePagesWhoseLastButtonOpensTheHomeScreen() throws Exception {
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		// The splash asks for domestic airports while it shows, before any later screen opens.
		Map<String, String> airportQuery = waitForRequest("/api/flight/airPort");
		assertEquals("D", airportQuery.get("countryType"));

		Intent next = afterSplash(splash);
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.main_page_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// Showing the welcome pages clears the first-run flag, so a later launch skips them.
		assertFalse(LocalShareUtils.getBoolean("app.status.isfirst", true));

		// Passing false as the second argument turns off smooth scrolling, so the last page is
		// current at once.
		pager.setCurrentItem(2, false);
		idle();
		View lastPage = ((WelcomeActivity.MyPagerAdapter) pager.getAdapter()).getmListViews().get(2);
		TextView button = (TextView) lastPage.findViewById(R.string.welcome_page_three);
		assertEquals("立即体验", button.getText().toString());
		button.performClick();
		// The main screen is started after a delay, so looper time is advanced before the queued
		// intent is read.
		idleFor(600);
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra("isFromWelcome", false));
	}

	@Test
	public void aStoredTimeIsReadBackAsStored() {
		LocalShareUtils.putLong("app.status.time", 1767225600123L);
		assertEquals(1767225600123L, (long) LocalShareUtils.getLong("app.status.time", 0L));
		LocalShareUtils.putLong("share_pref_app", "app.status.time", 1767225600123L);
		assertEquals(1767225600123L, (long) LocalShareUtils.getLong("share_pref_app", "app.status.time", 0L));
	}

	@Test
	public void laterRunOpensTheHomeTabAndTheBottomBarSwitchesTabs() throws Exception {
		MainActivity main = startToHome();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(HomeFragment.class.getName(), host.getCurrentTabTag());
		assertTrue(main.findViewById(R.id.home_tabhome).isSelected());

		main.findViewById(R.id.home_tabcoupon).performClick();
		idle();
		assertEquals(SpecialSaleFragment.class.getName(), host.getCurrentTabTag());
		assertTrue(main.findViewById(R.id.home_tabcoupon).isSelected());
		assertFalse(main.findViewById(R.id.home_tabhome).isSelected());

		main.findViewById(R.id.home_tabtel).performClick();
		idle();
		// The contact tab's fragment is found by whatever tag is current, because its class is not
		// named here.
		Fragment contact = main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
		TextView tel = (TextView) contact.getView().findViewById(R.id.contact_tel);
		assertEquals("95000000", tel.getText().toString());
		tel.performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer with the number and does not place the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95000000", dial.getDataString());
	}

	// ---- J03: the home page shows the located city's banners and recommendations

	@Test
	public void homePageShowsTheLocatedCitysBannersAndRecommendations() throws Exception {
		MainActivity main = startToHome();
		final View home = homeView(main);
		// the device is in 丽江 (the location stand-in's default), a hot city of the city database
		final LinearLayout hot = (LinearLayout) home.findViewById(R.id.hotlist);
		// The hot list fills only after the location fix and the recommend reply, so the test
		// polls instead of idling once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hot.getChildCount() > 0;
			}
		});
		assertEquals("530700", StubServer.lastParams("/api/recommend/query").get("city"));
		assertEquals("丽江", ((TextView) home.findViewById(R.id.home_title_city_tv)).getText().toString());
		TextView firstName = (TextView) hot.getChildAt(0).findViewById(R.id.tv_product_name);
		assertTrue(firstName.getText().length() > 0);
		final ViewPager ads = (ViewPager) home.findViewById(R.id.home_top_ad_vp);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ads.getAdapter().getCount() > 0;
			}
		});
		assertEquals("1", StubServer.lastParams("/api/common/ad").get("scope"));
	}

	@Test
	public void aRecommendationTabShowsItsPageAtItsHeight() throws Exception {
		View home = homeView(startToHome());
		final ViewPager vp = (ViewPager) home.findViewById(R.id.home_tuijianpager);
		waitUntil(() -> vp.getAdapter() != null);
		home.findViewById(R.id.home_four_thrid_ry).performClick();
		// That entry selects page 2 synchronously, before the looper runs.
		assertEquals(2, vp.getCurrentItem());
		idleFor(200);
		ViewGroup page = (ViewGroup) ((HomeFragment.MyPagerAdapter) vp.getAdapter()).mListViews.get(2);
		int height = 0;
		// measure(0, 0) is UNSPECIFIED in both directions, so each child reports its natural
		// height. The pager must be set to their sum; for example, children of 120 and 80 give
		// 200.
		for (int i = 0; i < page.getChildCount(); i++) {
			page.getChildAt(i).measure(0, 0);
			height += page.getChildAt(i).getMeasuredHeight();
		}
		assertEquals(height, vp.getLayoutParams().height);
	}

	// ---- J02: choose the home city

	@Test
	public void choosingAnotherCityReloadsTheRecommendationsForIt() throws Exception {
		MainActivity main = startToHome();
		View home = homeView(main);
		waitForRequest("/api/recommend/query");
		home.findViewById(R.id.home_title_city_tv).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeCitySelectActivity.class.getName(), pick.getComponent().getClassName());

		HomeCitySelectActivity select = Robolectric.buildActivity(HomeCitySelectActivity.class, pick).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lv_city);
		// -1 marks "not found". The loop keeps the last row named 上海.
		int shanghai = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("上海".equals(((TextView) row.findViewById(R.id.tv_city)).getText().toString())) {
				shanghai = i;
			}
		}
		assertTrue("上海 is listed", shanghai >= 0);
		list.performItemClick(null, shanghai, shanghai);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

		// Cleared again so the wait below sees the query for the new city, not the one already
		// made for the first city.
		StubServer.reset();
		// Hands the picker's result intent back to the main screen as if the picker had returned,
		// which is what makes it reload.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		Map<String, String> query = waitForRequest("/api/recommend/query");
		assertEquals("310100", query.get("city"));
		assertEquals("上海", ((TextView) home.findViewById(R.id.home_title_city_tv)).getText().toString());
	}

	// ---- J04: global keyword search

	@Test
	public void keywordSearchListsTheMatchingProducts() throws Exception {
		MainActivity main = startToHome();
		homeView(main).findViewById(R.id.home_main_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

		((TextView) search.findViewById(R.id.edit_search)).setText("丽江");
		Map<String, String> query = waitForRequest("/api/base/index/queryIndex");
		assertEquals("丽江", query.get("searchName"));
		assertEquals("0", query.get("type"));
		final ListView results = ((com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView) search
				.findViewById(R.id.special_hotsale_list)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter count includes header and footer views, so a data row exists only
				// when the count exceeds both together. The first data row sits at index
				// getHeaderViewsCount().
				return results.getAdapter().getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount();
			}
		});
		int firstRow = results.getHeaderViewsCount();
		String first = ((TextView) results.getAdapter().getView(firstRow, null, results).findViewById(R.id.product_name)).getText().toString();
		assertTrue(first.length() > 0);
	}

	// ---- J05: special offers tab and a category's list

	@Test
	public void specialOffersTabShowsTheCategoriesAndACategoryOpensItsList() throws Exception {
		MainActivity main = startToHome();
		main.findViewById(R.id.home_tabcoupon).performClick();
		idle();
		final View specials = currentTabView(main);
		final ExpandableListView groups = (ExpandableListView) specials.findViewById(R.id.special_main_exlistView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getExpandableListAdapter() != null;
			}
		});
		// The special-offers list is expected to have 6 category groups.
		assertEquals(6, groups.getExpandableListAdapter().getGroupCount());
		assertTrue(groups.getExpandableListAdapter().getChildrenCount(0) > 0);

		specials.findViewById(R.id.free_gate_re).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecailHotSaleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("全裸门票", intent.getStringExtra("title"));
		SpecailHotSaleActivity list = Robolectric.buildActivity(SpecailHotSaleActivity.class, intent).setup().get();
		Map<String, String> query = waitForRequest("/api/specialSell/searchTypeSpecial");
		// The category's productType passes unchanged from the intent into the search request.
		assertEquals(intent.getStringExtra("productType"), query.get("productType"));
		final ListView rows = ((com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView) list
				.findViewById(R.id.special_hotsale_list)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
			}
		});
		// the row shows the selling price and opens a ticket that the detail knows
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertEquals("￥160起", ((TextView) first.findViewById(R.id.tv_discount_price)).getText().toString());
		first.performClick();
		final Activity ticket = Robolectric.buildActivity(com.syvarex.yizhouyou.you.view.YouTicketDetialActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		waitUntil(() -> com.syvarex.yizhouyou.AppTestSupport.screenText(ticket).contains("玉龙雪山"));
	}

	// ---- J06: the Discover web tab

	@Test
	public void discoverTabLoadsTheFindPageForTheMember() throws Exception {
		MainActivity main = startToHome();
		main.findViewById(R.id.home_tabtravaldate).performClick();
		idle();
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(HomeTravelWebFragment.class.getName(), host.getCurrentTabTag());
		WebView web = (WebView) currentTabView(main).findViewById(R.id.travel_main_webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.contains("/html/find/index.html?memberId="));
		// The loaded URL is fetched directly to check the page it points to, not just its path.
		assertTrue(pageAt(url).contains("古城慢时光"));
	}

	// ---- J07: the guide (攻略) H5 page from the function grid

	@Test
	public void guideEntryOpensTheStrategyPageWithACityButton() throws Exception {
		MainActivity main = startToHome();
		View item = homeView(main).findViewById(R.id.home_plan_li);
		item.performClick();
		// The web screen is started after a delay, hence the longer idle before reading the
		// intent.
		idleFor(1500);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(HomeWebActivity.class.getName(), intent.getComponent().getClassName());
		HomeWebActivity web = Robolectric.buildActivity(HomeWebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.travel_main_webView);
		assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("/html/strategy/index.html"));
		TextView city = (TextView) web.findViewById(R.id.tv_city_btn);
		assertEquals(View.VISIBLE, city.getVisibility());
		assertEquals("攻略", ((TextView) web.findViewById(R.id.tv_common_head)).getText().toString());

		// the city button picks the city whose guides the page shows
		city.performClick();
		Intent pick = shadowOf(web).getNextStartedActivity();
		assertEquals(HomeStrategyActivity.class.getName(), pick.getComponent().getClassName());
		HomeStrategyActivity strategy = Robolectric.buildActivity(HomeStrategyActivity.class, pick).setup().get();
		ListView cities = (ListView) strategy.findViewById(R.id.lv_city);
		// Row 1's name is typed as the filter. After narrowing, that city is expected at position
		// 0, which is the row clicked below.
		View row = cities.getAdapter().getView(1, null, cities);
		String name = ((TextView) row.findViewById(R.id.tv_city)).getText().toString();
		// typing the name narrows the list to that city
		((TextView) strategy.findViewById(R.id.et_search)).setText(name);
		assertEquals(View.VISIBLE, strategy.findViewById(R.id.ll_cancel).getVisibility());
		cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(strategy).getResultCode());
		shadowOf(web).receiveResult(pick, Activity.RESULT_OK, shadowOf(strategy).getResultIntent());
		assertEquals(name, city.getText().toString());
		// The cityName parameter is checked with an ampersand on both sides, so it must sit
		// between other query parameters.
		assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("&cityName=" + name + "&"));
		assertTrue(pageAt(shadowOf(view).getLastLoadedUrl()).contains(name + "攻略"));
	}

	// ---- helpers

	/** Starts the app the way the launcher does. */
	static Activity launch() throws Exception {
		// Resolves the launcher's activity class from the package manager by name, so the entry
		// screen is not fixed in the test.
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The screen the splash opens once its delay is over. */
	static Intent afterSplash(Activity splash) {
		// The splash waits before starting the next screen; 3000 ms of looper time lets that start
		// run.
		idleFor(3000);
		return shadowOf(splash).getNextStartedActivity();
	}

	/** A later run: launcher, splash, then the main screen. */
	static MainActivity startToHome() throws Exception {
		// Marking the app as already run makes the splash go straight to MainActivity, which the
		// assertion below requires.
		LocalShareUtils.putBoolean("app.status.isfirst", false);
		Intent next = afterSplash(launch());
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// the device's location fix comes a moment later
		idleFor(2500);
		return main;
	}

	/** The page the stand-in answers for a URL that a web view loads. */
	static String pageAt(String url) throws Exception {
		try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
			// "\\A" matches only the start of input, so next() returns the whole response as one
			// token. An empty response throws NoSuchElementException.
			return in.useDelimiter("\\A").next();
		}
	}

	static View currentTabView(MainActivity main) {
		FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// The tab's fragment is registered under the tab tag, so the tag locates the currently
		// shown fragment's view.
		return main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag()).getView();
	}

	static View homeView(MainActivity main) {
		// The home fragment is looked up by its class name, the tag the tab host gives it,
		// regardless of which tab is current.
		return main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void waitUntil(Callable<Boolean> done) throws Exception {
		// The condition is checked before any idling, so one that is already true returns at once.
		// Otherwise each pass advances the looper 10 ms and sleeps 10 ms of real time, failing
		// with "timed out" after 10 seconds of wall time.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			idleFor(10);
			Thread.sleep(10);
		}
	}

	static Map<String, String> waitForRequest(final String path) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.lastParams(path) != null;
			}
		});
		// Reads the parameters again after the wait, so a request that arrives in between is the
		// one returned.
		return StubServer.lastParams(path);
	}
}

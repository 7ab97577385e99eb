/*
 * Checks the rules and failure paths that the home jobs depend on, such as leaving the app,
 * offline display, cities that are not hot, empty and filtered searches, a failed location fix,
 * and the targets of banners and grid entries. It reuses HomeJobsTest's static helpers, so the
 * same manual looper stepping and StubServer request checks apply here. Several tests build an
 * activity directly from a bare or hand-made intent, so that one screen's rule can be checked
 * without walking through the splash.
 */
package com.syvarex.yizhouyou.home;

import static com.syvarex.yizhouyou.home.HomeJobsTest.homeView;
import static com.syvarex.yizhouyou.home.HomeJobsTest.idle;
import static com.syvarex.yizhouyou.home.HomeJobsTest.idleFor;
import static com.syvarex.yizhouyou.home.HomeJobsTest.startToHome;
import static com.syvarex.yizhouyou.home.HomeJobsTest.waitForRequest;
import static com.syvarex.yizhouyou.home.HomeJobsTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.UmengLoginAndShare;
import com.syvarex.yizhouyou.common.view.CommonWebviewActivity;
import com.syvarex.yizhouyou.home.activities.HomeCitySelectActivity;
import com.syvarex.yizhouyou.home.activities.HomeWebActivity;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.home.activities.SearchActivity;
import com.syvarex.yizhouyou.home.activities.SpecialActivity;
import com.syvarex.yizhouyou.home.activities.WelcomeActivity;
import com.syvarex.yizhouyou.home.fragment.HomeFragment;
import com.syvarex.yizhouyou.spsale.activities.SpecailFeatureActivity;
import com.syvarex.yizhouyou.spsale.activities.SpecialLowPriceActivity;
import com.syvarex.yizhouyou.you.view.YouCitySelectActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The rules and error paths the home jobs rest on.
 */
@RunWith(AppTestRunner.class)
public class HomeRulesTest {

	@Before
	public void setUp() {
		StubServer.reset();
		// cityLocation is a static field of MainActivity. Emptying it here means no located city
		// set by an earlier test is seen by this one.
		MainActivity.cityLocation = "";
	}

	@Test
	public void backLeavesTheHomeScreenOnlyWhenPressedTwice() throws Exception {
		MainActivity main = startToHome();
		// The first back press must not finish the activity. Instead it shows a toast with a
		// custom view, which is why its text is found through app_toast_tv.
		pressBack(main);
		assertFalse(main.isFinishing());
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.app_toast_tv);
		assertEquals("再按一次退出程序", toast.getText().toString());
		// The second press comes right away, inside whatever window the activity allows, and must
		// finish it.
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	/** J01: the first two welcome pages' buttons open the gift pack and the travel card. */
	@Test
	public void welcomeButtonsOpenThePackAndTheTravelCard() throws Exception {
		// The expected targets are compared as class-name strings because those activity classes
		// are not imported here.
		String[] targets = { "com.syvarex.yizhouyou.pack.activities.PackActivity",
				"com.syvarex.yizhouyou.travel.activities.TravelCardActivity" };
		// As in HomeJobsTest, string resource ids serve as the buttons' view ids.
		int[] buttons = { R.string.welcome_page_one, R.string.welcome_page_two };
		for (int page = 0; page < 2; page++) {
			// Each page gets a fresh WelcomeActivity because every button click finishes the one
			// it was pressed in.
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			ViewPager pager = (ViewPager) welcome.findViewById(R.id.main_page_viewpager);
			pager.setCurrentItem(page, false);
			idle();
			View button = ((WelcomeActivity.MyPagerAdapter) pager.getAdapter()).getmListViews().get(page).findViewById(buttons[page]);
			button.performClick();
			idleFor(600);
			Intent next = shadowOf(welcome).getNextStartedActivity();
			assertEquals(targets[page], next.getComponent().getClassName());
			assertTrue(next.getBooleanExtra("isFromWelcome", false));
			assertTrue(welcome.isFinishing());
		}
	}

	/** J03: with no network the home page shows what the last visit stored. */
	@Test
	public void withoutNetworkTheHomePageShowsTheStoredRecommendations() throws Exception {
		// This first visit runs online so that the recommendations are loaded and stored before
		// going offline.
		MainActivity online = startToHome();
		final LinearLayout hot = (LinearLayout) homeView(online).findViewById(R.id.hotlist);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return hot.getChildCount() > 0;
			}
		});
		String firstOnline = ((TextView) hot.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString();

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity check reports that there is no
		// network.
		shadowOf(cm).setActiveNetworkInfo(null);
		// After this reset, the assertNull at the end proves that the offline screen sent no
		// recommendation request at all.
		StubServer.reset();
		// MainActivity is built straight from a plain intent, without a splash, so the offline
		// screen reads only what the online visit stored.
		MainActivity offline = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		LinearLayout cached = (LinearLayout) homeView(offline).findViewById(R.id.hotlist);
		// The offline list must match the online one in row count and in its first product name.
		assertEquals(hot.getChildCount(), cached.getChildCount());
		assertEquals(firstOnline, ((TextView) cached.getChildAt(0).findViewById(R.id.tv_product_name)).getText().toString());
		assertNull(StubServer.lastParams("/api/recommend/query"));
	}

	/** J02: a city that is not hot keeps the home lists but hides the city's recommendation tabs. */
	@Test
	public void choosingACityThatIsNotHotHidesItsRecommendationTabs() throws Exception {
		MainActivity main = startToHome();
		View home = homeView(main);
		waitForRequest("/api/recommend/query");
		// The recommendation title is visible for the located hot city; this is the state that the
		// switch to 昆明 has to change.
		assertEquals(View.VISIBLE, home.findViewById(R.id.recommand_title).getVisibility());
		home.findViewById(R.id.home_title_city_tv).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		HomeCitySelectActivity select = Robolectric.buildActivity(HomeCitySelectActivity.class, pick).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lv_city);
		// The loop does not stop at the first match, so every row named 昆明 is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("昆明".equals(((TextView) row.findViewById(R.id.tv_city)).getText().toString())) {
				list.performItemClick(row, i, i);
			}
		}
		// Cleared so that the next waitForRequest returns only the reload for 昆明.
		StubServer.reset();
		shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("530100", waitForRequest("/api/recommend/query").get("city"));
		assertEquals("昆明", ((TextView) home.findViewById(R.id.home_title_city_tv)).getText().toString());
		// For a city that is not hot, both the recommendation title and its pager are GONE, and
		// the trip entry's label changes to 游热门.
		assertEquals(View.GONE, home.findViewById(R.id.recommand_title).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.home_tuijianpager).getVisibility());
		assertEquals("游热门", ((TextView) home.findViewById(R.id.home_trip_tv)).getText().toString());
	}

	/** J04: a keyword nothing matches says so and offers to make a wish instead. */
	@Test
	public void searchWithoutHitsOffersAWish() throws Exception {
		// SearchActivity is built without an intent, which shows it needs no extras to run a
		// search.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.edit_search)).setText("无此目的地");
		waitForRequest("/api/base/index/queryIndex");
		// The nodatas view turns visible only after the empty answer is handled, so it is polled
		// rather than checked once.
		final View nodata = search.findViewById(R.id.nodatas);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return nodata.getVisibility() == View.VISIBLE;
			}
		});
		search.findViewById(R.id.ibtn_nodata_btn).performClick();
		Intent wish = shadowOf(search).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.vacation.view.VacationWishesListActivity", wish.getComponent().getClassName());
	}

	/** J04: the type picked in the type list filters the search. */
	@Test
	public void searchTypeHotelsListsOnlyHotels() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Clicking rl_type shows the type list. Row 4 carries the tag 酒店, and picking it updates
		// the type label.
		search.findViewById(R.id.rl_type).performClick();
		ListView types = (ListView) search.findViewById(R.id.typelist);
		View hotelRow = types.getAdapter().getView(4, null, types);
		assertEquals("酒店", hotelRow.getTag());
		types.performItemClick(hotelRow, 4, 4);
		assertEquals("酒店", ((TextView) search.findViewById(R.id.type)).getText().toString());

		((TextView) search.findViewById(R.id.edit_search)).setText("丽江");
		// The type sent is "4", the same as the row position picked above.
		assertEquals("4", waitForRequest("/api/base/index/queryIndex").get("type"));
		final ListView rows = ((PullToRefreshListView) search.findViewById(R.id.special_hotsale_list)).getRefreshableView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount();
			}
		});
		// Only the data rows are counted, so header and footer views do not inflate the number.
		int shown = rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
		// This counts how often the city value appears in the hotels table by splitting on it. The
		// limit of -1 keeps trailing empty pieces, so n matches always give n+1 pieces: two
		// matching hotels split into 3 pieces, and 3 - 1 = 2. Every hotel of that city must appear
		// once in the table for this to equal the shown rows.
		int lijiangHotels = StubServer.table("youHotels").split("\"city\":\"530700\"", -1).length - 1;
		assertEquals(lijiangHotels, shown);
		View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		first.performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		// A hotel row opens the hotel detail screen, not the product detail used by other types.
		assertEquals("com.syvarex.yizhouyou.you.view.YouLiJiangHotelDetailActivity", detail.getComponent().getClassName());
	}

	/** J02: when the device could not be located, the location row says so and cannot be picked. */
	@Test
	public void failedLocationRowCannotBePicked() throws Exception {
		// The selector is built on its own and cityLocation was cleared in setUp, so there is no
		// located city and row 0 shows the failure text.
		HomeCitySelectActivity select = Robolectric.buildActivity(HomeCitySelectActivity.class).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lv_city);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("定位失败", ((TextView) first.findViewById(R.id.tv_city)).getText().toString());
		// Clicking that row must leave the selector open, meaning no result is returned.
		list.performItemClick(first, 0, 0);
		assertFalse(select.isFinishing());
	}

	/** J07: a guide page opened without its URL extra closes at once. */
	@Test
	public void webPageWithoutUrlCloses() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebActivity.class);
		intent.putExtra("TITLE", "用车");
		intent.putExtra("URL", "http://h5.travel-portal.example/html/car/index.html");
		// With only these two extras set, the screen finishes during setup.
		HomeWebActivity web = Robolectric.buildActivity(HomeWebActivity.class, intent).setup().get();
		assertTrue(web.isFinishing());
	}

	/** J05: the home bar's offers entry opens the same six groups on a screen of their own. */
	@Test
	public void homeBarOffersEntryOpensTheOffersScreen() throws Exception {
		MainActivity main = startToHome();
		// The offers entry in the home bar opens SpecialActivity, which is separate from the
		// offers tab.
		homeView(main).findViewById(R.id.home_special_adbar_rl).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecialActivity.class.getName(), intent.getComponent().getClassName());
		SpecialActivity offers = Robolectric.buildActivity(SpecialActivity.class, intent).setup().get();
		final ExpandableListView groups = (ExpandableListView) offers.findViewById(R.id.special_main_exlistView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both a set adapter and at least one group are required, because the adapter may
				// be set before its data arrives.
				return groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		assertEquals(6, groups.getExpandableListAdapter().getGroupCount());
		// The title bar reads 特价 on this separate screen.
		assertEquals("特价", ((TextView) offers.findViewById(R.id.tv_common_head)).getText().toString());
	}

	/** J05: the special-offer screens that nothing in the app opens work when started. */
	@Test
	public void specialOfferVariantsWorkWhenStarted() throws Exception {
		SpecialLowPriceActivity low = Robolectric.buildActivity(SpecialLowPriceActivity.class).setup().get();
		// SpecialLowPriceActivity sends city "PEK" in its query when started without extras.
		assertEquals("PEK", waitForRequest("/api/specialSell/searchShowSpecial").get("city"));
		final ExpandableListView groups = (ExpandableListView) low.findViewById(R.id.special_main_exlistView);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// This wait reads getGroupCount without a null check, so it relies on the adapter
				// being set during setup.
				return groups.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		assertEquals(6, groups.getExpandableListAdapter().getGroupCount());

		SpecailFeatureActivity feature = Robolectric.buildActivity(SpecailFeatureActivity.class).setup().get();
		ViewPager pages = (ViewPager) feature.findViewById(R.id.special_traffic_vp);
		// The feature screen has two pages; the idle that follows lets the first page fill
		// special_listview.
		assertEquals(2, pages.getAdapter().getCount());
		idle();
		ListView rows = (ListView) feature.findViewById(R.id.special_listview);
		assertTrue(rows.getAdapter().getCount() > 0);
	}

	/** J03: a web banner and the activity entry open their pages in the common web screen, a product banner the product. */
	@Test
	public void bannersAndTheActivityEntryOpenWhatTheServerNames() throws Exception {
		MainActivity main = startToHome();
		View home = homeView(main);
		final ViewPager ads = (ViewPager) home.findViewById(R.id.home_top_ad_vp);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ads.getAdapter().getCount() > 0;
			}
		});
		// the banners, with the last one before the first and the first after the last
		assertEquals(5, ads.getAdapter().getCount());
		// mListViews is read directly because the adapter's own page views are the clickable
		// banners.
		HomeFragment.AdverPagerAdapter pages = (HomeFragment.AdverPagerAdapter) ads.getAdapter();
		// Given the wrapped order, index 1 is the first real banner. It is a web banner, so it
		// opens the common web screen with its link in weburl.
		pages.mListViews.get(1).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(CommonWebviewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.travel.example/topic/ski.html", web.getStringExtra("weburl"));
		// J41: its page shares the banner's words, link and picture through the share board
		Robolectric.buildActivity(CommonWebviewActivity.class, web).setup().get().findViewById(R.id.share).performClick();
		// The share board appears as a popup window, and its weixin button posts through the share
		// controller.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
		// mController is cast to the recording service so the last posted entry can be read. Each
		// entry has the form platform, colon, the texts, the link, then the picture in brackets.
		java.util.List<String> posted = ((UMServiceFactory.RecordingService) UmengLoginAndShare.mController).getPosted();
		assertEquals("WEIXIN:冬季滑雪季 冬季滑雪季 低至5折 http://www.travel.example/topic/ski.html"
				+ " [http://static.travel.example/img/banner_b101.jpg]", posted.get(posted.size() - 1));
		// Index 2 is the second banner, a product banner. It opens the holiday product detail with
		// the product id as an extra.
		pages.mListViews.get(2).performClick();
		Intent product = shadowOf(main).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity", product.getComponent().getClassName());
		assertEquals("P3101", product.getStringExtra("product_id"));

		// The activity entry opens the common web screen with the 活动专区 title, and there the share
		// button is GONE.
		home.findViewById(R.id.home_action_rl).performClick();
		Intent action = shadowOf(main).getNextStartedActivity();
		CommonWebviewActivity page = Robolectric.buildActivity(CommonWebviewActivity.class, action).setup().get();
		WebView view = (WebView) page.findViewById(R.id.travel_main_webView);
		assertEquals("http://www.travel.example/activity/home.html", shadowOf(view).getLastLoadedUrl());
		assertEquals("活动专区", ((TextView) page.findViewById(R.id.tv_common_head)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.share).getVisibility());
	}

	/** J03: each entry of the function grid opens its screen (the nearby entry opens none). */
	@Test
	public void functionGridEntriesOpenTheirScreens() throws Exception {
		MainActivity main = startToHome();
		View home = homeView(main);
		String v = "com.syvarex.yizhouyou.vacation.view.";
		// Each row holds a view id, then the expected class name or null when no screen should
		// start, then the expected title extra. That extra is an Integer read with getIntExtra, a
		// String read with getStringExtra, or null for no check.
		Object[][] entries = {
				{ R.id.home_goholiday_li, v + "VacationHomeActivity", null },
				{ R.id.home_flightticket_li, "com.syvarex.yizhouyou.flight.view.ScheduleHomeActivity", null },
				{ R.id.home_hotel_li, "com.syvarex.yizhouyou.hotel.view.HotelMainActivity", null },
				{ R.id.home_enterTicker_li, "com.syvarex.yizhouyou.piao.activities.TicketsHomeActivity", null },
				{ R.id.home_trip_li, "com.syvarex.yizhouyou.you.view.YouHomeActivity", null },
				{ R.id.home_booktrip_li, v + "HolidayProductReserveActivity", null },
				{ R.id.home_ship_li, v + "HolidayProductTravelActivity", 1 },
				{ R.id.home_goval_li, v + "HolidayProductTravelActivity", 2 },
				{ R.id.home_fun_adround_trip_li, v + "HolidayProductTravelActivity", 3 },
				{ R.id.home_fun_weddingtrip_li, v + "HolidayThemeTravelActivity", "蜜月" },
				{ R.id.home_fun_home_trip_li, v + "HolidayThemeTravelActivity", "亲子" },
				{ R.id.home_fun_selfdriver_trip_li, "com.syvarex.yizhouyou.you.view.YouDriveActivity", null },
				{ R.id.home_car_li, HomeWebActivity.class.getName(), null },
				{ R.id.home_plan_li, HomeWebActivity.class.getName(), null },
				{ R.id.home_tripMore_li, "com.syvarex.yizhouyou.you.view.YouCitySelectActivity", null },
				{ R.id.home_nearly_li, null, null } };
		for (Object[] entry : entries) {
			// Each click gets 1500 ms of looper time for entries that start after a delay.
			// getNextStartedActivity consumes the intent, so every round sees only its own start.
			home.findViewById((Integer) entry[0]).performClick();
			idleFor(1500);
			Intent started = shadowOf(main).getNextStartedActivity();
			// The entry's resource name is used as the assertion message, so a failure names the
			// grid entry at fault.
			String name = main.getResources().getResourceEntryName((Integer) entry[0]);
			if (entry[1] == null) {
				assertNull(name, started);
				continue;
			}
			assertEquals(name, entry[1], started.getComponent().getClassName());
			if (entry[2] instanceof Integer) {
				assertEquals(name, entry[2], started.getIntExtra("title", 0));
			} else if (entry[2] != null) {
				assertEquals(name, entry[2], started.getStringExtra("title"));
			}
		}
		// J24: a city picked behind 更多目的地 opens its guide
		home.findViewById(R.id.home_tripMore_li).performClick();
		idleFor(1500);
		Intent pick = shadowOf(main).getNextStartedActivity();
		YouCitySelectActivity select = Robolectric.buildActivity(YouCitySelectActivity.class, pick).setup().get();
		ListView cities = ((PullToRefreshListView) select.findViewById(R.id.lv_city_select_list)).getRefreshableView();
		// Position 2 is clicked below, so the wait requires more than two rows.
		waitUntil(() -> cities.getAdapter().getCount() > 2);
		cities.performItemClick(null, 2, 2);
		// The selector's result code and intent are passed on unchanged. MainActivity then starts
		// the guide for the chosen city.
		shadowOf(main).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		Intent guide = shadowOf(main).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.you.view.YouHomeActivity", guide.getComponent().getClassName());
		// The row at position 2 is expected to pass code "110100" to the guide.
		assertEquals("110100", guide.getStringExtra("code"));
	}

	/**
	 * A full press is a key-down followed by a key-up. Sending both matches a real press whichever
	 * of the two the activity handles, and idle runs anything the press posted.
	 */
	private static void pressBack(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}

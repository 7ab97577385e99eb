/*
 * Covers the hotel home screen, its city and date pickers and the search result list, under
 * Robolectric with the stub server answering queryHotels. search drives the real home screen: it
 * answers the date picker with a stay, presses search and waits for the list's first query. names
 * and prices then read each list row. Sorting tests wait for the query carrying the new sort
 * parameters before comparing row order. Two tests build the home activity with a controller to
 * check how its embedded pages are resumed and destroyed.
 */
package com.syvarex.yizhouyou.hotel;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.view.DatePickerActivity;
import com.syvarex.yizhouyou.hotel.view.HotelCitySelectorActivity;
import com.syvarex.yizhouyou.hotel.view.HotelMainActivity;
import com.syvarex.yizhouyou.hotel.view.HotelNearActivity;
import com.syvarex.yizhouyou.hotel.view.HotelSearchActivity;
import com.syvarex.yizhouyou.hotel.view.HotelSearchListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** J08: searching the hotels of a city for a stay, from the hotel home screen to the list and its sorting. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(shadows = TripTestSupport.SandboxAuthority.class)
public class HotelSearchTest {
	/**
	 * Path of the hotel query; its last parameters carry the city, dates, page and sorting.
	 */
	private static final String QUERY = "/hotelNew/qry/queryHotels";

	@Before
	public void setUp() throws Exception {
		fresh();
		// The chosen dates and city are static on HotelMainActivity. Clearing them keeps a stay or
		// city picked in one test, such as Shanghai's code 2, from reaching the next.
		HotelMainActivity.godata = "";
		HotelMainActivity.outdata = "";
		HotelMainActivity.hotelCity.code = "1";
	}

	/** Opens the hotel home, picks the stay in the date picker and searches: the list screen it opens. */
	private HotelSearchListActivity search(LocalDate in, LocalDate out) throws Exception {
		HotelMainActivity main = start(HotelMainActivity.class, new Intent());
		click(main, R.id.ll_go_into_view);
		// The date row opens DatePickerActivity for a result with isHotel set; the test answers
		// with departDate and returnDate itself.
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(DatePickerActivity.class.getName(), picker.getComponent().getClassName());
		assertTrue(picker.getBooleanExtra("isHotel", false));
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("departDate", in.toString()).putExtra("returnDate", out.toString()));
		click(main, R.id.btn_hotel_search);
		HotelSearchListActivity list = follow(HotelSearchListActivity.class);
		// Waiting for the list's query lets callers read its rows right away.
		waitForCall(QUERY);
		return list;
	}

	private static List<String> names(HotelSearchListActivity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_hotel_search_list)).getRefreshableView();
		return rows(lv, R.id.hotel_search_item_name);
	}

	private static List<String> prices(HotelSearchListActivity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_hotel_search_list)).getRefreshableView();
		return rows(lv, R.id.tv_hotel_price);
	}

	@Test
	public void searchFromTheHotelHomeListsTheCitysHotelsForTheStay() throws Exception {
		LocalDate in = next(DayOfWeek.MONDAY);
		HotelSearchListActivity list = search(in, in.plusDays(2));
		assertEquals(Arrays.asList("北京王府井大饭店", "北京三里屯快捷酒店", "北京颐和园精品酒店"), names(list));
		// Prices follow the same row order as the names, ￥880, ￥268 and ￥620; the sorting tests
		// rely on these values.
		assertEquals(Arrays.asList("￥880", "￥268", "￥620"), prices(list));
		assertEquals(View.GONE, list.findViewById(R.id.ll_novalue_view).getVisibility());
		Map<String, String> sent = StubServer.lastParams(QUERY);
		assertEquals("1", sent.get("city"));
		assertEquals(in.toString(), sent.get("idate"));
		assertEquals(in.plusDays(2).toString(), sent.get("odate"));
	}

	@Test
	public void anotherCityPickedInTheCityPickerListsItsHotels() throws Exception {
		HotelMainActivity main = start(HotelMainActivity.class, new Intent());
		click(main, R.id.ll_location_view);
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		// The city picker is run for real from the home screen's request, and its result intent is
		// handed back to the home screen.
		HotelCitySelectorActivity picker = start(HotelCitySelectorActivity.class, pick);
		ListView cities = (ListView) picker.findViewById(R.id.lv_city);
		// The cities arrive after a wait, and the row index of 上海 is then used directly as its
		// click position.
		waitFor("hotel cities", () -> rows(cities, R.id.tv_city).contains("上海"));
		cities.performItemClick(null, rows(cities, R.id.tv_city).indexOf("上海"), 0);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("上海", text(main, R.id.tv_location));
		click(main, R.id.btn_hotel_search);
		HotelSearchListActivity list = follow(HotelSearchListActivity.class);
		waitForCall(QUERY);
		// Picking 上海 makes the next query send city code 2.
		assertEquals("2", StubServer.lastParams(QUERY).get("city"));
		assertEquals(Arrays.asList("上海外滩江景酒店", "上海虹桥商务酒店"), names(list));
	}

	@Test
	public void sortingByPriceAsksTheServerAndReordersTheList() throws Exception {
		LocalDate in = next(DayOfWeek.MONDAY);
		HotelSearchListActivity list = search(in, in.plusDays(1));
		// The price tab opens the sort choices; tv_price_low asks the server for sortField price
		// and sortType asc.
		click(list, R.id.tv_hotel_search_list_price);
		click(list, R.id.tv_price_low);
		waitFor("sorted", () -> "asc".equals(StubServer.lastParams(QUERY).get("sortType")));
		// Ascending by the prices above, ￥268 < ￥620 < ￥880, puts 三里屯 first, then 颐和园, then 王府井.
		waitFor("sorted list", () -> names(list).get(0).equals("北京三里屯快捷酒店"));
		assertEquals(Arrays.asList("北京三里屯快捷酒店", "北京颐和园精品酒店", "北京王府井大饭店"), names(list));
		assertEquals("price", StubServer.lastParams(QUERY).get("sortField"));
	}

	@Test
	public void sortingByDistanceReloadsTheFirstPageInThatOrder() throws Exception {
		LocalDate in = next(DayOfWeek.MONDAY);
		HotelSearchListActivity list = search(in, in.plusDays(1));
		// Resetting the stub before the sort click means waitForCall and pageNum below refer to
		// the query the sort sent, not the first load.
		StubServer.reset();
		click(list, R.id.tv_hotel_search_list_distance);
		click(list, R.id.tv_distance_near);
		waitForCall(QUERY);
		assertEquals("1", StubServer.lastParams(QUERY).get("pageNum"));
		// pageNum 1 and three rows show that the sort reloads the first page instead of appending
		// to the list.
		assertEquals(3, names(list).size());

		click(list, R.id.tv_distance_far);
		// The far option sends desc and reverses the distance order.
		waitFor("sorted list", () -> names(list).get(0).equals("北京颐和园精品酒店"));
		assertEquals(Arrays.asList("北京颐和园精品酒店", "北京三里屯快捷酒店", "北京王府井大饭店"), names(list));
		assertEquals("distance", StubServer.lastParams(QUERY).get("sortField"));
		assertEquals("desc", StubServer.lastParams(QUERY).get("sortType"));
	}

	@Test
	public void aKeywordWithoutHotelsShowsTheEmptyView() throws Exception {
		LocalDate in = next(DayOfWeek.MONDAY);
		Intent i = new Intent().putExtra("godate", in.toString()).putExtra("outdate", in.plusDays(1).toString())
				.putExtra("key", "西湖");
		HotelSearchListActivity list = start(HotelSearchListActivity.class, i);
		waitForCall(QUERY);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_novalue_view).getVisibility());
		assertTrue(names(list).isEmpty());
	}

	@Test
	public void closingTheHotelHomeResumesAndThenClosesItsPages() throws Exception {
		// setup runs the host through create, start and resume; its pages are embedded activities,
		// reached through the context of a view each page holds.
		ActivityController<HotelMainActivity> c = Robolectric.buildActivity(HotelMainActivity.class, new Intent()).setup();
		View root = c.get().getWindow().getDecorView();
		HotelSearchActivity search = (HotelSearchActivity) find(root, R.id.tv_location).getContext();
		HotelNearActivity near = (HotelNearActivity) find(root, R.id.ed_hotel_near_search_text).getContext();
		// one page at a time is resumed: the one the manager started last
		assertTrue(near.isActived());
		c.pause().stop().destroy();
		// Destroying the host destroys both pages, not only the resumed one.
		assertTrue(search.isDestroyed() && near.isDestroyed());
	}

	@Test
	public void checkOutBeforeCheckInIsRefusedWithoutSearching() throws Exception {
		HotelMainActivity main = start(HotelMainActivity.class, new Intent());
		click(main, R.id.ll_go_into_view);
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		LocalDate in = next(DayOfWeek.MONDAY);
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("departDate", in.toString()).putExtra("returnDate", in.toString()));
		click(main, R.id.btn_hotel_search);
		assertEquals("离店时间必须晚于入住时间", lastToast());
		// The assertion passes when no activity was started, or when the one started is not the
		// list.
		Intent last = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertFalse(last != null && last.getComponent().getClassName().equals(HotelSearchListActivity.class.getName()));
	}
}

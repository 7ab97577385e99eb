/*
 * Checks the nearby tab of the hotel home: it moves the pager to its second page and lists hotels
 * for the located city, and a keyword search there replaces the list. The located city is kept in
 * a static field on the main activity. It is therefore set before the hotel home starts, and it is
 * emptied in setUp and again after use. Lists are found from the window's decor view and read by
 * their name column.
 */
package com.syvarex.yizhouyou.hotel;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.hotel.view.HotelMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** J12: the hotel home's "nearby" tab shows the nearby hotels page, which lists and searches hotels. */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.Config(shadows = TripTestSupport.SandboxAuthority.class)
public class HotelNearTest {
	private static final String NEAR = "/hotelNew/qry/queryHotels";

	@Before
	public void setUp() throws Exception {
		fresh();
		// Empty means no located city, so only the test that sets one sees it.
		MainActivity.cityLocation = "";
	}

	private static List<String> near(View page) {
		ListView lv = ((PullToRefreshListView) find(page, R.id.list_hotel_near)).getRefreshableView();
		// Returns the hotel names in row order.
		return rows(lv, R.id.hotel_near_name);
	}

	@Test
	public void theNearbyTabShowsTheLocatedCitysHotels() throws Exception {
		// Set before the hotel home starts, so that its queries can read the located city.
		MainActivity.cityLocation = "上海市";
		HotelMainActivity main = start(HotelMainActivity.class, new Intent());
		// The first hotel query comes when the screen starts, before the tab is touched.
		waitForCall(NEAR);
		click(main, R.id.tv_hotel_near);
		ViewPager pager = (ViewPager) main.findViewById(R.id.hotel_tuijianpager);
		// Item 1 is the second page, the nearby one.
		assertEquals(1, pager.getCurrentItem());
		View page = main.getWindow().getDecorView();
		waitFor("nearby hotels", () -> near(page).contains("上海外滩江景酒店"));
		// The city code of the last hotel query must follow the located city set above.
		assertEquals("2", StubServer.lastParams(NEAR).get("city"));
		// Emptied here too, so that the static value does not outlive this test when it passes.
		MainActivity.cityLocation = "";
	}

	@Test
	public void aNearbySearchNarrowsTheList() throws Exception {
		HotelMainActivity main = start(HotelMainActivity.class, new Intent());
		waitForCall(NEAR);
		click(main, R.id.tv_hotel_near);
		View page = main.getWindow().getDecorView();
		((EditText) find(main.getWindow().getDecorView(), R.id.ed_hotel_near_search_text)).setText("颐和园");
		click(main, R.id.iv_hotel_near_search);
		// Waiting on the qword parameter makes sure the search request has gone out before the
		// list is checked.
		waitFor("search", () -> "颐和园".equals(StubServer.lastParams(NEAR).get("qword")));
		waitFor("narrowed list", () -> near(page).equals(Arrays.asList("北京颐和园精品酒店")));
		// a new search asks for its first page again
		((EditText) find(main.getWindow().getDecorView(), R.id.ed_hotel_near_search_text)).setText("王府井");
		click(main, R.id.iv_hotel_near_search);
		waitFor("second search", () -> near(page).equals(Arrays.asList("北京王府井大饭店")));
		// pageNum is checked after the second search, whose results must replace the first
		// search's rather than be added to them.
		assertEquals("1", StubServer.lastParams(NEAR).get("pageNum"));
	}
}

/*
 * Covers the older ticket channel screens for city 1: the home header's banners and theme labels,
 * the label and topic spot lists, the city spot list with its price filter, and keyword search
 * with its input checks. setUp resets state and sets the city id before each test. lv and header
 * are the shared helpers. header waits until the home list has its header views and returns the
 * one that holds the spots button, which the click tests then work on directly.
 */
package com.syvarex.yizhouyou.tickets;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J27 (older screens): the ticket channel home of Beijing with the stand-in's banners, themes and
 * topics; a theme or a topic lists its spots; the city's spot list and its filter; keyword search.
 */
@RunWith(AppTestRunner.class)
public class HomeTicketTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		AppData.setCityId("1"); // Beijing
	}

	/** The list of a screen's pull-to-refresh view. */
	static ListView lv(Activity a, int id) {
		// The cast is unchecked, so the id must name this project's refreshlist
		// PullToRefreshListView.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** The channel home's header (banners, themes, the spots button), once the home data is in. */
	static View header(HomeTicketActivity a) throws Exception {
		final ListView list = lv(a, R.id.plv_home_ticket_all);
		// The adapter only becomes a HeaderViewListAdapter once headers have been added, and that
		// is taken as the sign that the home data is in.
		waitFor("home data", () -> list.getAdapter() instanceof HeaderViewListAdapter);
		HeaderViewListAdapter ad = (HeaderViewListAdapter) list.getAdapter();
		for (int i = 0; i < ad.getHeadersCount(); i++) {
			// For a header position, HeaderViewListAdapter returns the header view itself, so
			// clicks on it reach the live screen.
			View v = ad.getView(i, null, list);
			if (v.findViewById(R.id.ll_home_ticket_scenic) != null) {
				return v;
			}
		}
		// Reached when no header holds ll_home_ticket_scenic.
		throw new AssertionError("no channel header");
	}

	@Test
	public void homeShowsBannersAndThemesThemeListsItsSpots() throws Exception {
		HomeTicketActivity home = start(HomeTicketActivity.class, new Intent());
		View h = header(home);
		final ViewPager banners = (ViewPager) h.findViewById(R.id.vp_home_ticket);
		waitFor("banners", () -> banners.getAdapter() != null);
		assertEquals(2, banners.getAdapter().getCount()); // the spots on sale in Beijing
		assertEquals("周末游", ((TextView) h.findViewById(R.id.tv_label1)).getText().toString());
		assertTrue(rows(lv(home, R.id.plv_home_ticket_all)).contains("八达岭长城"));

		h.findViewById(R.id.tv_label1).performClick();
		final SearchTicketByLabelActivity byLabel = follow(home, SearchTicketByLabelActivity.class);
		waitFor("spots of the theme", () -> rows(lv(byLabel, R.id.plv_label)).contains("颐和园"));
		assertTrue(rows(lv(byLabel, R.id.plv_label)).contains("故宫博物院"));
		// The theme's list leaves out 八达岭长城, and the request carries the label's name.
		assertFalse(rows(lv(byLabel, R.id.plv_label)).contains("八达岭长城"));
		assertEquals("周末游", sent("/scenic/list.json").get("labelname"));
	}

	@Test
	public void aLabelWithAnAmpersandIsSentWhole() throws Exception {
		// The label contains an &, which would split a query string unless encoded; the whole
		// value must arrive in labelname.
		start(SearchTicketByLabelActivity.class, new Intent().putExtra("label_id", "美食&购物"));
		waitForCall("/scenic/list.json");
		assertEquals("美食&购物", sent("/scenic/list.json").get("labelname"));
	}

	@Test
	public void allTopicsThenATopicListsItsSpots() throws Exception {
		HomeTicketActivity home = start(HomeTicketActivity.class, new Intent());
		View h = header(home);
		TextView all = null;
		// Scans all six label slots for 全部主题; if several match, the last one wins, and if none
		// match, the assert below fails with its message.
		for (int id : new int[] { R.id.tv_label1, R.id.tv_label2, R.id.tv_label3, R.id.tv_label4, R.id.tv_label5,
				R.id.tv_label6 }) {
			if ("全部主题".equals(((TextView) h.findViewById(id)).getText().toString())) {
				all = (TextView) h.findViewById(id);
			}
		}
		assertNotNull("a 全部主题 theme", all);
		all.performClick();
		AllTopicActivity topics = follow(home, AllTopicActivity.class);
		GridView grid = (GridView) topics.findViewById(R.id.gv_all_topic);
		assertTrue(rows(grid).contains("山水风光"));
		// Grid position 1, the second topic, sends typecode T2.
		clickRow(grid, 1);
		final SearchTicketByTopicActivity byTopic = follow(topics, SearchTicketByTopicActivity.class);
		waitFor("spots of the topic", () -> rows(lv(byTopic, R.id.plv_topic)).contains("颐和园"));
		assertFalse(rows(lv(byTopic, R.id.plv_topic)).contains("故宫博物院"));
		assertEquals("T2", sent("/scenic/list.json").get("typecode"));
	}

	@Test
	public void citySpotsThenPriceFilter() throws Exception {
		HomeTicketActivity home = start(HomeTicketActivity.class, new Intent());
		header(home).findViewById(R.id.ll_home_ticket_scenic).performClick();
		final ScenicTicketActivity spots = follow(home, ScenicTicketActivity.class);
		waitFor("Beijing spots", () -> rows(lv(spots, R.id.plv_ticket)).contains("颐和园"));
		assertFalse(rows(lv(spots, R.id.plv_ticket)).contains("玉龙雪山"));

		click(spots, R.id.ll_filter);
		// The filter screen is run by hand: it is started from the captured Intent, and its OK
		// result is handed back to the spot list with that same Intent.
		Intent filter = next(spots, ChooseConditionActivity.class);
		ChooseConditionActivity choose = start(ChooseConditionActivity.class, filter);
		click(choose, R.id.rl_choose_condition_p1); // up to 50 yuan
		click(choose, R.id.btn_choose_condition_choose_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		shadowOf(spots).receiveResult(filter, Activity.RESULT_OK,
				shadowOf(choose).getResultIntent());
		waitFor("spots up to 50 yuan", () -> !rows(lv(spots, R.id.plv_ticket)).contains("颐和园"));
		assertTrue(rows(lv(spots, R.id.plv_ticket)).contains("八达岭长城"));
		// The first price option is sent as priceRegion 1.
		assertEquals("1", sent("/scenic/list.json").get("priceRegion"));

		clickRow(lv(spots, R.id.plv_ticket), 1);
		// Only the presence of a scenicId extra is checked here.
		assertNotNull(next(spots, ScenicInfoActivity.class).getStringExtra("scenicId"));
	}

	@Test
	public void keywordSearchListsMatchingSpots() throws Exception {
		final ScenicSearchActivity search = start(ScenicSearchActivity.class, new Intent());
		type(search, R.id.actv_scenic_search_content, "长城");
		click(search, R.id.ibtn_scenic_search_icon_search);
		waitFor("matching spots", () -> rows(lv(search, R.id.plv_scenic_search_result)).contains("八达岭长城"));
		assertFalse(rows(lv(search, R.id.plv_scenic_search_result)).contains("故宫博物院"));
		// Index 1 is the row whose Intent carries S1003.
		clickRow(lv(search, R.id.plv_scenic_search_result), 1);
		assertEquals("S1003", next(search, ScenicInfoActivity.class).getStringExtra("scenicId"));
	}

	@Test
	public void searchRefusesEmptyKeywordAndSeparators() throws Exception {
		ScenicSearchActivity search = start(ScenicSearchActivity.class, new Intent());
		// Input made only of spaces is refused like empty input.
		type(search, R.id.actv_scenic_search_content, "  ");
		click(search, R.id.ibtn_scenic_search_icon_search);
		assertEquals("请输入有效的关键字查询", lastToast());
		// A comma or an & in the keyword is refused with its own toast.
		type(search, R.id.actv_scenic_search_content, "故宫&1");
		click(search, R.id.ibtn_scenic_search_icon_search);
		assertEquals("不要输入特殊字符','和'&'", lastToast());
		// The short sleep gives any stray request time to arrive before the check that none was
		// recorded.
		Thread.sleep(200);
		assertNull(sent("/app/scenic/list.json"));
	}
}

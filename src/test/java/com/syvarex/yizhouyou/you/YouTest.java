/*
 * Exercises the city guide and local ticket screens through Robolectric, mostly by starting an
 * activity, waiting for its pull-to-refresh list to fill, clicking a row and starting the next
 * activity from the launched intent. The static helpers ptr, rowWith and pullUp are also used by
 * YouHotelTest and work on the ListView held inside a PullToRefreshListView. policy builds priced
 * Policy days for tests that feed a date choice back as a result. After each flow the sent request
 * parameters and stored order rows are checked, and paging is checked after a simulated pull up.
 */
package com.syvarex.yizhouyou.you;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.piao.view.DateSelectActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailActivity;
import com.syvarex.yizhouyou.you.bean.Policy;
import com.syvarex.yizhouyou.you.bean.Product;
import com.syvarex.yizhouyou.you.view.YouDriveActivity;
import com.syvarex.yizhouyou.you.view.YouHomeActivity;
import com.syvarex.yizhouyou.you.view.YouPlay;
import com.syvarex.yizhouyou.you.view.YouShoppingActivity;
import com.syvarex.yizhouyou.you.view.YouShoppingDetailActivity;
import com.syvarex.yizhouyou.you.view.YouTicketActivity;
import com.syvarex.yizhouyou.you.view.YouTicketDetialActivity;
import com.syvarex.yizhouyou.you.view.YouTicketOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.StubServer;

/** J24 and J26: the city guide's routes and shops, and a local scenic ticket ordered for a chosen day. */
@RunWith(AppTestRunner.class)
public class YouTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	/**
	 * Unwraps the pull-to-refresh wrapper so the list helpers can read and click rows of the plain
	 * ListView inside it; the view under id must be a PullToRefreshListView or the cast fails.
	 */
	static ListView ptr(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Returns the adapter position of the first row whose texts contain text, building each row
	 * fresh from the adapter so rows not yet laid out on screen are still searched.
	 */
	static int rowWith(ListView lv, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// No convertView is passed, so getView inflates a new row each time; a null row is
			// skipped instead of failing.
			android.view.View row = lv.getAdapter().getView(i, null, lv);
			if (row != null && texts(row).contains(text)) {
				return i;
			}
		}
		// Failing with the searched text makes a missing row show up as a readable assertion
		// failure rather than a bad index.
		throw new AssertionError("no row with " + text);
	}

	/** Lays the list out tall enough for all its rows, then drags it up from its bottom edge. */
	static void pullUp(Activity a, int id) {
		PullToRefreshListView p = (PullToRefreshListView) a.findViewById(id);
		// A fixed 480 by 4000 layout gives the list room for all its rows, so the drag below
		// starts at the real bottom edge of the list.
		p.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		p.layout(0, 0, 480, 4000);
		long t = SystemClock.uptimeMillis();
		// The gesture starts 100 px above the bottom edge at y 3900.
		p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 3900, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart each go 300 px higher, so the last move is at 3900 - 3000 =
			// 900, a 3000 px upward drag.
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 3900 - 300 * i, 0));
		}
		// The finger lifts at the last move's position, y 900, 200 ms after the down event.
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/**
	 * Builds one priced day of a ticket; the market price is always "180" whatever suggested price
	 * is given.
	 */
	static Policy policy(String id, String day, String price) {
		Policy p = new Policy();
		p.setId(id);
		p.setTdate(day);
		p.setSuggestPrice(price);
		p.setMarketPrice("180");
		return p;
	}

	/** J24: Lijiang's must-play routes, then its specialty shops and one shop's goods. */
	@Test
	public void cityGuideRoutesAndShops() throws Exception {
		YouHomeActivity home = start(YouHomeActivity.class, new Intent().putExtra("city", "丽江").putExtra("code", "530700"));
		assertEquals("丽江", text(home, R.id.home_title_city_tv));

		click(home, R.id.ll_you_play_route);
		final YouPlay play = follow(home, YouPlay.class);
		waitFor("routes", () -> rows(ptr(play, R.id.lv_vacation)).contains("玉龙雪山 1日游"));
		String shown = rows(ptr(play, R.id.lv_vacation));
		assertFalse(shown, shown.contains("北京-三亚"));
		// The route list must be asked for with the city code passed to the home screen as its
		// destination, not the city name.
		assertEquals("530700", sent("/api/b2b/tour/queryTours").get("destination"));

		click(home, R.id.ll_you_specialty_shopping);
		final YouShoppingActivity shops = follow(home, YouShoppingActivity.class);
		waitFor("shops", () -> rows(ptr(shops, R.id.lv_catering)).contains("雪山特产店"));
		assertFalse(rows(ptr(shops, R.id.lv_catering)).contains("纳西餐厅")); // food and fun, not specialties
		clickRow(ptr(shops, R.id.lv_catering), rowWith(ptr(shops, R.id.lv_catering), "雪山特产店"));
		Intent d = next(shops, YouShoppingDetailActivity.class);
		// The store id comes from the row clicked, so it ties the shop name shown to its record.
		assertEquals("3", d.getStringExtra("storeId"));
		final YouShoppingDetailActivity shop = start(YouShoppingDetailActivity.class, d);
		waitFor("goods", () -> texts(shop.getWindow().getDecorView()).contains("普洱茶"));
	}

	/** J26: tickets of Lijiang, one spot's ticket, the second day picked, two tickets ordered. */
	@Test
	public void orderTicketForChosenDay() throws Exception {
		final YouTicketActivity list = start(YouTicketActivity.class, new Intent().putExtra("cityCode", "530700"));
		waitFor("spots", () -> rows(ptr(list, R.id.ptrlv_you_ticket_lv)).contains("玉龙雪山"));
		clickRow(ptr(list, R.id.ptrlv_you_ticket_lv), rowWith(ptr(list, R.id.ptrlv_you_ticket_lv), "玉龙雪山"));
		Intent d = next(list, YouTicketDetialActivity.class);
		assertEquals("701", d.getStringExtra("ticketid"));

		final YouTicketDetialActivity detail = start(YouTicketDetialActivity.class, d);
		waitFor("ticket types", () -> texts(detail.getWindow().getDecorView()).contains("大索道成人票"));
		click(detail, R.id.rl_ticket_detial_buy);
		final YouTicketOrderActivity order = follow(detail, YouTicketOrderActivity.class);

		click(order, R.id.tv_buy_now);
		assertEquals("请选择出行日期", lastToast());

		click(order, R.id.rl_ticket_order_date);
		// The result request is peeked first so the same Intent can be given back to
		// receiveResult, which Robolectric matches against the recorded request.
		Intent pickIntent = shadowOf(order).peekNextStartedActivityForResult().intent;
		DateSelectActivity pick = follow(order, DateSelectActivity.class);
		// The date screen's list is taken from android.R.id.list when it has one, otherwise the
		// first child of the content view is cast to ListView.
		ListView days = (ListView) pick.findViewById(android.R.id.list) != null
				? (ListView) pick.findViewById(android.R.id.list)
				: (ListView) ((android.view.ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
		// Position 1 is the second day in the list, which the order screen below must show as
		// 2027-01-11.
		clickRow(days, 1);
		assertTrue(pick.isFinishing());
		// Robolectric does not carry the picker's result across by itself, so its result code and
		// intent are handed to the order screen here.
		shadowOf(order).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("2027-01-11", text(order, R.id.tv_ticket_order_date));

		// One plus click raises the count to two tickets, so the 320.00 total below works out to
		// 160.00 a ticket.
		click(order, R.id.iv_tickets_detial_item_plus);
		type(order, R.id.et_ticket_order_name, "张三");
		type(order, R.id.et_ticket_order_phone, "13800000001");
		type(order, R.id.et_ticket_order_idcard, "110101199001011234");
		click(order, R.id.tv_buy_now);
		waitFor("ticket order", () -> rowsWhere("orders", "productId", "7011").size() == 1);
		JsonObject o = rowsWhere("orders", "productId", "7011").get(0).getAsJsonObject();
		assertEquals("2027-01-11", o.get("day").getAsString());
		assertEquals("320.00", o.get("totalAmount").getAsString());
		assertTrue("the name and ID card go over https", StubServer.lastSecure("/api/b2b/ticket/createOrder"));
		waitFor("pay screen", () -> shadowOf(order).peekNextStartedActivity() != null);
		next(order, OrderPayActivity.class);
	}

	/** J26: after a pull up that found no more spots, a new sort shows the spots from the first page. */
	@Test
	public void sortAfterPullUpShowsTheFirstPage() throws Exception {
		final YouTicketActivity list = start(YouTicketActivity.class, new Intent().putExtra("cityCode", "530700"));
		waitFor("spots", () -> rows(ptr(list, R.id.ptrlv_you_ticket_lv)).contains("玉龙雪山"));
		pullUp(list, R.id.ptrlv_you_ticket_lv);
		// The ticket endpoint sends its page under pageInfo.curPage, while the tour endpoint below
		// uses a bare curPage.
		waitFor("page 2", () -> "2".equals(sent("/api/b2b/ticket/queryScenics").get("pageInfo.curPage")));
		settle();
		click(list, R.id.tv_price_up2down);
		waitFor("sorted", () -> "desc".equals(sent("/api/b2b/ticket/queryScenics").get("sortDesc")));
		settle();
		String shown = rows(ptr(list, R.id.ptrlv_you_ticket_lv));
		// The spot that leads the first page must still come before the other spot, which shows
		// the sorted list was rebuilt from page one and not kept from the pull up.
		assertTrue(shown, shown.indexOf("玉龙雪山") >= 0 && shown.indexOf("玉龙雪山") < shown.indexOf("丽江古城"));
		// The latest request, the sort, must have gone back to page 1.
		assertEquals("1", sent("/api/b2b/ticket/queryScenics").get("pageInfo.curPage"));
	}

	/** J24: a pull up on the self-drive list asks for the next page and keeps the first one; a tour opens. */
	@Test
	public void selfDrivePullUpAsksForTheNextPageAndATourOpens() throws Exception {
		final YouDriveActivity drive = start(YouDriveActivity.class, new Intent());
		waitFor("tours", () -> rows(ptr(drive, R.id.lv_you_drive)).contains("北京-坝上草原"));
		pullUp(drive, R.id.lv_you_drive);
		// Page 2 is asked for, yet the row from the first page must still be found below, so the
		// first page is kept when the next page comes in.
		waitFor("page 2", () -> "2".equals(sent("/api/b2b/tour/queryTours").get("curPage")));
		settle();
		clickRow(ptr(drive, R.id.lv_you_drive), rowWith(ptr(drive, R.id.lv_you_drive), "丽江-大理 自驾3日游"));
		assertEquals("6001", next(drive, HolidayProductDetailActivity.class).getStringExtra("product_id"));
	}

	/** J26: the total is that of the day picked, where that day's ticket costs more than the first day's. */
	@Test
	public void ticketTotalFollowsTheChosenDaysPrice() throws Exception {
		Policy chosen = policy("P7011-1", "2027-01-11", "180");
		Product ticket = new Product();
		ticket.setId(7011);
		ticket.setName("大索道成人票");
		ticket.setPayType("1");
		ticket.buynum = 1;
		// The first day costs 160 and the chosen second day 180, so a total of 180.00 shows the
		// chosen day's price, not the first day's, sets the total.
		ticket.setPolicyList(new ArrayList<Policy>(Arrays.asList(policy("P7011-0", "2027-01-10", "160"), chosen)));
		YouTicketOrderActivity order = start(YouTicketOrderActivity.class,
				new Intent().putExtra("ticketorder", ticket).putExtra("scenicId", 701));
		settle();
		click(order, R.id.rl_ticket_order_date);
		// Policy is passed as a Parcelable, the type that putExtra overload expects, under the
		// "ticketOrderDate" key the order screen reads.
		answer(order, new Intent().putExtra("ticketOrderDate", (Parcelable) chosen));
		assertEquals("180.00", text(order, R.id.tv_ticket_order_fill_price_display));
	}

	/** J26: the travel card amount stays off the total when a ticket is added. */
	@Test
	public void travelCardStaysOffTheTotalWhenTicketsAreAdded() throws Exception {
		// This member's travel card balance is expected to show as 300 below.
		login("M10001", "13800000001");
		final YouTicketDetialActivity detail = start(YouTicketDetialActivity.class, new Intent().putExtra("ticketid", "701"));
		waitFor("ticket types", () -> texts(detail.getWindow().getDecorView()).contains("大索道成人票"));
		click(detail, R.id.rl_ticket_detial_buy);
		final YouTicketOrderActivity order = follow(detail, YouTicketOrderActivity.class);
		// The card balance is loaded after the screen opens, so the test waits for it before using
		// the card.
		waitFor("card balance", () -> "300".equals(text(order, R.id.tv_holi_order_travel_card_available)));
		click(order, R.id.rl_ticket_order_date);
		answer(order, new Intent().putExtra("ticketOrderDate", (Parcelable) policy("P7011-1", "2027-01-11", "160")));

		click(order, R.id.iv_order_travel_card);
		click(order, R.id.btn_holi_order_fill_card_edit);
		type(order, R.id.et_holi_order_fill_card_use, "100");
		click(order, R.id.btn_holi_order_fill_card_use);
		// With one ticket at 160 and 100 from the card, the total is 160 - 100 = 60.00.
		assertEquals("60.00", text(order, R.id.tv_ticket_order_fill_price_display));
		click(order, R.id.iv_tickets_detial_item_plus);
		// With two tickets the total is 2 × 160 - 100 = 220.00, so the card amount is taken off
		// only once and not dropped or doubled when the count changes.
		assertEquals("220.00", text(order, R.id.tv_ticket_order_fill_price_display));
	}
}

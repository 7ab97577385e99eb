/*
 * Drives the ticket screens end to end under Robolectric and checks the requests and order rows
 * recorded through sent, rowsWhere and StubServer. Each test starts an activity directly with an
 * Intent and polls with waitFor until asynchronous loads fill the views. It moves to the next
 * screen either by reading the started Intent (next), by bringing that activity up (follow), or by
 * feeding a result back with receiveResult, because Robolectric does not run the next activity on
 * its own. setUp logs in before every test, so orderAsksForLoginFirst calls fresh to start without
 * a member.
 */
package com.syvarex.yizhouyou.piao;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.piao.activities.TicketCityChooseActivity;
import com.syvarex.yizhouyou.piao.activities.TicketOrderActivity;
import com.syvarex.yizhouyou.piao.activities.TicketsDetialActivity;
import com.syvarex.yizhouyou.piao.activities.TicketsHomeActivity;
import com.syvarex.yizhouyou.piao.activities.TicketsSearchActivity;
import com.syvarex.yizhouyou.piao.bean.TicketOrderDate;
import com.syvarex.yizhouyou.piao.bean.TicketOrderResponseBean;
import com.syvarex.yizhouyou.piao.view.DateSelectActivity;
import com.syvarex.yizhouyou.vacation.bean.City;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

import stubserver.StubServer;

/** J27: the ticket channel of Beijing, a spot's ticket kinds, the order with a date and two tickets, the pay screen. */
@RunWith(AppTestRunner.class)
public class TicketBuyTest {

	@Before
	public void setUp() throws Exception {
		// buyTicketEndsAtPayScreen checks the stored order's member id against the member this
		// call signs in.
		login();
	}

	/**
	 * The cast is unchecked, and the view is looked up in the given activity; every caller here
	 * passes the home screen, whose layout holds R.id.ticket_list.
	 */
	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.ticket_list);
	}

	@Test
	public void buyTicketEndsAtPayScreen() throws Exception {
		final TicketsHomeActivity home = start(TicketsHomeActivity.class, new Intent());
		// The list is filled by an asynchronous request, so the condition is polled rather than
		// checked once.
		waitFor("tickets", () -> rows(list(home)).contains("故宫博物院"));
		assertFalse(rows(list(home)).contains("玉龙雪山"));
		assertTrue(rows(list(home)), rows(list(home)).contains("人气 1280"));
		// next only returns the Intent the click started; the detail screen below is launched
		// separately, so this step checks only the ticketid handed on.
		clickRow(list(home), 0);
		Intent d = next(home, TicketsDetialActivity.class);
		assertEquals("S1003", d.getStringExtra("ticketid")); // the most sold spot first

		// Started directly with S1001 so that the ticket kinds asserted below belong to a known
		// spot.
		final TicketsDetialActivity detail = start(TicketsDetialActivity.class,
				new Intent().putExtra("ticketid", "S1001"));
		waitFor("ticket kinds", () -> texts(detail.findViewById(R.id.ll_ticket_detail)).contains("故宫成人票"));
		assertFalse("pay-at-the-spot tickets are not sold here",
				texts(detail.findViewById(R.id.ll_ticket_detail)).contains("景区现付"));
		click(detail, R.id.rl_ticket_detial_buy);
		// Unlike next, follow also brings up the activity named by the started Intent and returns
		// it.
		final TicketOrderActivity order = follow(detail, TicketOrderActivity.class);

		// A one-element array, because the lambda can only capture effectively final locals yet
		// must hand back the date list it read.
		final ArrayList<?>[] dates = new ArrayList<?>[1];
		// Each poll clicks the date row again, so a picker Intent that was started before the sale
		// dates arrived is replaced until one carries all 30 dates.
		waitFor("dates on sale", () -> {
			click(order, R.id.rl_ticket_order_date);
			dates[0] = next(order, DateSelectActivity.class).getParcelableArrayListExtra("ticketOrderDates");
			return dates[0].size() == 30;
		});
		// Index 2 picks a day other than the first, so the date shown must come from the returned
		// result.
		TicketOrderDate day = (TicketOrderDate) dates[0].get(2);
		// The Intent passed must match the one the order screen started for the picker, which is
		// why it names DateSelectActivity; the result then reaches the order screen as if the
		// picker had returned.
		shadowOf(order).receiveResult(new Intent(order, DateSelectActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("ticketOrderDate", day));
		assertEquals(day.date, text(order, R.id.tv_ticket_order_date));

		// One tap on plus takes the count from 1 to 2, and the total check below relies on that
		// count.
		click(order, R.id.iv_tickets_detial_item_plus);
		assertEquals("2", text(order, R.id.tv_tickets_detial_item_size));
		type(order, R.id.et_ticket_order_name, "张三");
		type(order, R.id.et_ticket_order_phone, "13800000001");
		click(order, R.id.tv_buy_now);
		waitFor("ticket order", () -> rowsWhere("orders", "contact", "张三").size() == 1);
		JsonObject o = rowsWhere("orders", "contact", "张三").get(0).getAsJsonObject();
		assertEquals("6", o.get("orderType").getAsString());
		assertEquals("M10002", o.get("memberId").getAsString());
		assertEquals(day.date, o.get("travelDate").getAsString());
		// For a day priced "120", the expected total is "240"; day.price must parse as an integer
		// or the test throws.
		assertEquals(String.valueOf(2 * Integer.parseInt(day.price)), o.get("totalAmount").getAsString());
		assertEquals("unpaid", o.get("payState").getAsString());
		assertTrue("the contact and ID card go over https", StubServer.lastSecure("/api/yzy/ticket/reserve"));
		// The pay screen is started only after the reserve reply, so the test polls;
		// getNextStartedActivity then takes the Intent off the queue.
		waitFor("pay screen", () -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.pay.OrderPayActivity", pay.getComponent().getClassName());
		TicketOrderResponseBean torb = (TicketOrderResponseBean) pay.getSerializableExtra("torb");
		// The pay screen receives the stored orderNum and payAmount, not totalAmount.
		assertEquals(o.get("orderNum").getAsString(), torb.getCode());
		assertEquals(o.get("payAmount").getAsString(), torb.getTotal());
	}

	/** Price order, another city from the city picker, and an order without a date refused on the phone. */
	@Test
	public void sortCityAndMissingDate() throws Exception {
		final TicketsHomeActivity home = start(TicketsHomeActivity.class, new Intent());
		waitFor("tickets", () -> rows(list(home)).contains("故宫博物院"));
		click(home, R.id.rl_price_up2down);
		waitFor("dearest first", () -> rows(list(home)).startsWith("颐和园"));
		// The list request made for the dearest-first sort carries order=1.
		assertEquals("1", sent("/api/yzy/scenic/list").get("order"));
		click(home, R.id.rl_price_down2up);
		waitFor("cheapest first", () -> rows(list(home)).startsWith("故宫博物院"));
		assertTrue(rows(list(home)).indexOf("八达岭长城") < rows(list(home)).indexOf("颐和园"));

		click(home, R.id.tv_city_btn);
		// The city picker is started by hand from the captured Intent, and its result is fed back
		// to home further down.
		Intent pick = next(home, TicketCityChooseActivity.class);
		final TicketCityChooseActivity cities = start(TicketCityChooseActivity.class, pick);
		final ListView cityList = (ListView) cities.findViewById(R.id.lv_city);
		waitFor("ticket cities", () -> rows(cityList).contains("丽江"));
		// Looks Lijiang up by cityName instead of by position; if it is absent, the index stays 0
		// and the Lijiang checks below fail.
		int lijiang = 0;
		for (int i = 0; i < cityList.getAdapter().getCount(); i++) {
			if ("丽江".equals(((City) cityList.getAdapter().getItem(i)).cityName)) {
				lijiang = i;
			}
		}
		clickRow(cityList, lijiang);
		assertTrue(cities.isFinishing());
		// The original pick Intent is passed back so that home matches the result to its request.
		shadowOf(home).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		waitFor("Lijiang tickets", () -> rows(list(home)).contains("玉龙雪山"));
		assertFalse(rows(list(home)).contains("故宫博物院"));
		assertEquals("丽江", text(home, R.id.tv_city_btn));

		final TicketsDetialActivity detail = start(TicketsDetialActivity.class,
				new Intent().putExtra("ticketid", "S2001"));
		waitFor("ticket kinds", () -> texts(detail.findViewById(R.id.ll_ticket_detail)).contains("玉龙雪山进山票"));
		click(detail, R.id.rl_ticket_detial_buy);
		TicketOrderActivity order = follow(detail, TicketOrderActivity.class);
		type(order, R.id.et_ticket_order_name, "李四");
		type(order, R.id.et_ticket_order_phone, "13800000002");
		// No date was chosen, so the order is refused on the phone with a toast, and no row exists
		// for this contact.
		click(order, R.id.tv_buy_now);
		assertEquals("请选择出行日期", lastToast());
		assertEquals(0, rowsWhere("orders", "contact", "李四").size());
	}

	@Test
	public void aSearchResultOpensTheDetailOfThatSpot() throws Exception {
		// The cityid extra sets the city the search runs in.
		final TicketsSearchActivity search = start(TicketsSearchActivity.class, new Intent().putExtra("cityid", "110100"));
		type(search, R.id.edit_search, "颐和园");
		final ListView lv = (ListView) search.findViewById(R.id.lv_ticket_search_list);
		waitFor("found", () -> rows(lv).contains("颐和园"));
		clickRow(lv, 0);
		// The single match opens the detail with S1002.
		assertEquals("S1002", next(search, TicketsDetialActivity.class).getStringExtra("ticketid"));
	}

	/** Not logged in: buying opens the login screen first and nothing is ordered. */
	@Test
	public void orderAsksForLoginFirst() throws Exception {
		// Clears the login done in setUp, so that buying runs into the login check.
		fresh();
		final TicketsDetialActivity detail = start(TicketsDetialActivity.class,
				new Intent().putExtra("ticketid", "S1003"));
		waitFor("ticket kinds", () -> texts(detail.findViewById(R.id.ll_ticket_detail)).contains("八达岭成人票"));
		click(detail, R.id.rl_ticket_detial_buy);
		final TicketOrderActivity order = follow(detail, TicketOrderActivity.class);
		final ArrayList<?>[] dates = new ArrayList<?>[1];
		waitFor("dates on sale", () -> {
			click(order, R.id.rl_ticket_order_date);
			dates[0] = next(order, DateSelectActivity.class).getParcelableArrayListExtra("ticketOrderDates");
			return dates[0].size() == 30;
		});
		// The first sale day is enough here, because only the login path is under test.
		shadowOf(order).receiveResult(new Intent(order, DateSelectActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("ticketOrderDate", (TicketOrderDate) dates[0].get(0)));
		type(order, R.id.et_ticket_order_name, "钱七");
		type(order, R.id.et_ticket_order_phone, "13800000009");
		click(order, R.id.tv_buy_now);
		// Login is started for a result, and no order row is written for this contact.
		assertEquals("com.syvarex.yizhouyou.member.view.LoginActivity",
				shadowOf(order).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertEquals(0, rowsWhere("orders", "contact", "钱七").size());
	}
}

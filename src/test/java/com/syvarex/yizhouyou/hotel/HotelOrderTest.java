/*
 * Walks the booking path from a hotel's rooms to the pay screen under Robolectric, against the
 * stub server. fill starts the hotel detail directly for BJ001, opens a room and presses its order
 * button. It then waits for the order-fill screen's searchPersonalMoney call. pickContact answers
 * that screen's contact request. Tests check toasts, the next started activity, the parameters the
 * stub recorded and the rows it holds in its orders table.
 */
package com.syvarex.yizhouyou.hotel;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.hotel.view.HotelMainActivity;
import com.syvarex.yizhouyou.hotel.view.HotelOrderFillActivity;
import com.syvarex.yizhouyou.hotel.view.HotelOrderInvoiceActivity;
import com.syvarex.yizhouyou.hotel.view.HotelRoomDetailActivity;
import com.syvarex.yizhouyou.hotel.view.HotelSearchDetailActivity;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.DayOfWeek;
import java.time.LocalDate;

import stubserver.StubServer;

/** J10 and J11: booking a hotel room (contact, availability, order, pay screen) and its invoice choice. */
@RunWith(AppTestRunner.class)
public class HotelOrderTest {
	private static final String BOOK = "/hotelNew/book/bookHotelnew";

	private final LocalDate monday = next(DayOfWeek.MONDAY);

	@Before
	public void setUp() throws Exception {
		fresh();
		// Set before each test because it is static state shared by the hotel screens.
		HotelMainActivity.hotelCity.code = "1";
	}

	/** Hotel BJ001 for the stay, room row `room` opened and booked: the order-fill screen. */
	private HotelOrderFillActivity fill(LocalDate in, LocalDate out, int room) throws Exception {
		Intent i = new Intent().putExtra("code", "BJ001").putExtra("name", "北京王府井大饭店")
				.putExtra("godate", in.toString()).putExtra("outdate", out.toString());
		// Starting the detail screen directly with code and name skips the search list; the stay
		// comes from godate and outdate.
		HotelSearchDetailActivity detail = start(HotelSearchDetailActivity.class, i);
		waitForCall("/hotelNew/qry/queryRooms");
		ListView rooms = ((PullToRefreshListView) detail.findViewById(R.id.lv_hotel_detail_list)).getRefreshableView();
		// Row positions are one past the room index, so room 0 is the first room row.
		rooms.performItemClick(null, room + 1, 0);
		HotelRoomDetailActivity roomDetail = follow(HotelRoomDetailActivity.class);
		click(roomDetail, R.id.tv_hotel_room_order);
		HotelOrderFillActivity fill = follow(HotelOrderFillActivity.class);
		// Returning only after this request keeps tests from clicking before the fill screen's
		// startup request has gone out.
		waitForCall("/api/cash/searchPersonalMoney");
		return fill;
	}

	/** Picks the contact as the contact list hands it back. */
	private static void pickContact(HotelOrderFillActivity fill) {
		click(fill, R.id.rl_order_contact);
		// The contact row is opened for a result, so the chosen contact comes back as a
		// CommonContactInfo under commonContactInfo.
		Intent picker = shadowOf(fill).getNextStartedActivityForResult().intent;
		CommonContactInfo c = new CommonContactInfo();
		c.name = "李四";
		c.phone = "13900000009";
		c.email = "li@example.com";
		shadowOf(fill).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("commonContactInfo", c));
	}

	@Test
	public void bookingARoomCreatesTheOrderAndOpensItsPayScreen() throws Exception {
		login("M10002", "13800000002");
		// Room 0 for two nights: ￥880 a night, as listed for this room, makes the 1760 total
		// asserted below.
		HotelOrderFillActivity fill = fill(monday, monday.plusDays(2), 0);
		assertEquals("豪华大床房", text(fill, R.id.tv_hotel_room_type));
		pickContact(fill);
		assertEquals("李四", text(fill, R.id.tv_hotel_order_name));
		click(fill, R.id.tv_buy_now);
		waitForCall(BOOK);
		Intent pay = nextStarted(OrderPayActivity.class);
		// The pay screen receives the order as an OrderPayBean, and its order number must match a
		// row the stub server stored.
		OrderPayBean bean = (OrderPayBean) pay.getSerializableExtra("orderPayBean");
		assertEquals("3", bean.getProdType());
		JsonObject order = row("orders", "orderNum", bean.getOrderNum());
		assertNotNull("the order the pay screen got is the server's", order);
		assertEquals("M10002", order.get("memberId").getAsString());
		assertEquals("1760", order.get("totalAmount").getAsString());
		assertEquals("unpaid", order.get("payState").getAsString());
		assertEquals("李四", StubServer.lastParams(BOOK).get("contact.name"));
		assertTrue("the contact goes over https", StubServer.lastSecure(BOOK));
	}

	@Test
	public void withoutAContactNothingIsBooked() throws Exception {
		login("M10002", "13800000002");
		HotelOrderFillActivity fill = fill(monday, monday.plusDays(1), 0);
		click(fill, R.id.tv_buy_now);
		// Without a contact the screen stops at a toast, before even the availability check.
		assertEquals("请选择联系人", lastToast());
		assertNull(StubServer.lastParams("/hotelNew/book/bookHotelAvail"));
	}

	@Test
	public void aRoomFullOnTheWeekendIsNotBooked() throws Exception {
		login("M10002", "13800000002");
		LocalDate friday = next(DayOfWeek.FRIDAY);
		HotelOrderFillActivity fill = fill(friday, friday.plusDays(1), 1);
		pickContact(fill);
		click(fill, R.id.tv_buy_now);
		waitForCall("/hotelNew/book/bookHotelAvail");
		assertNull(StubServer.lastParams(BOOK));
		assertNull(row("orders", "roomCode", "BJ001-T"));
	}

	@Test
	public void aGuestIsSentToLoginBeforeBooking() throws Exception {
		// No login call here, so the buy button leads to LoginActivity instead of booking.
		HotelOrderFillActivity fill = fill(monday, monday.plusDays(1), 0);
		click(fill, R.id.tv_buy_now);
		nextStarted(LoginActivity.class);
	}

	@Test
	public void theInvoiceRowOpensTheInvoiceScreenAndShowsItsChoice() throws Exception {
		login("M10002", "13800000002");
		HotelOrderFillActivity fill = fill(monday, monday.plusDays(1), 0);
		click(fill, R.id.rl_hotel_order_invoice);
		// The invoice screen is started by hand from the intent the fill screen asked for, and its
		// result is passed back the same way.
		Intent invoiceIntent = shadowOf(fill).getNextStartedActivityForResult().intent;
		HotelOrderInvoiceActivity invoice = start(HotelOrderInvoiceActivity.class, invoiceIntent);
		click(invoice, R.id.rl_need_open);
		click(invoice, R.id.tv_common_btn);
		// Confirming finishes the invoice screen with need set to 需要, which the fill screen then
		// shows on its invoice row.
		assertTrue(invoice.isFinishing());
		Intent result = shadowOf(invoice).getResultIntent();
		assertEquals("需要", result.getStringExtra("need"));
		shadowOf(fill).receiveResult(invoiceIntent, Activity.RESULT_OK, result);
		assertEquals("需要", text(fill, R.id.tv_hotel_order_invoice));
	}
}

package com.syvarex.yizhouyou.flight;

import static com.syvarex.yizhouyou.flight.FlightSearchTest.flightNos;
import static com.syvarex.yizhouyou.flight.FlightSearchTest.list;
import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.FlightSenic;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.flight.view.AddDeliveryActivity;
import com.syvarex.yizhouyou.flight.view.DeliverySelectorActivity;
import com.syvarex.yizhouyou.flight.view.DomesticFlightCabinListActivity;
import com.syvarex.yizhouyou.flight.view.DomesticFlightDetailActivity;
import com.syvarex.yizhouyou.flight.view.DomesticFlightListActivity;
import com.syvarex.yizhouyou.flight.view.DomesticOrderConfirmActivity;
import com.syvarex.yizhouyou.flight.view.OrderInfoActivity;
import com.syvarex.yizhouyou.flight.view.PayTypePage;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/** J14: booking a flight from the list: cabin, passengers, contact, order, confirmation, pay screen. */
@RunWith(AppTestRunner.class)
public class FlightBookTest {
	/**
	 * The order-creation endpoint. StubServer.lastParams for it stays null until the app sends an
	 * order, which the refusal test relies on.
	 */
	private static final String ADD_ORDER = "/api/dflight/addOrder";

	private final LocalDate monday = next(DayOfWeek.MONDAY);

	@Before
	public void setUp() throws Exception {
		// Resets the server and the login for each test, so lastParams and the order table hold
		// only this test's work.
		fresh();
	}

	/** The cabin list of flight CA1501 on Monday, opened from the flight list. */
	private DomesticFlightCabinListActivity cabins() throws Exception {
		DomesticFlightListActivity flights = list("PEK", "SHA", monday);
		// A background answer fills the list, so the wait must end before CA1501's index is read.
		// The click passes no row view, only that position.
		waitFor("flights", () -> flightNos(flights).contains("CA1501"));
		((ListView) flights.findViewById(R.id.lv_flight)).performItemClick(null, flightNos(flights).indexOf("CA1501"), 0);
		DomesticFlightCabinListActivity cabins = follow(DomesticFlightCabinListActivity.class);
		// Waits for the cabin screen's policy request and for its answer to be handled, so book
		// reads rows built from it.
		waitForCall("/api/dflight/policy");
		return cabins;
	}

	/** Books cabin row `row`: the order-fill screen. */
	private DomesticFlightDetailActivity book(DomesticFlightCabinListActivity cabins, int row) throws Exception {
		ListView lv = (ListView) cabins.findViewById(R.id.lv_flight_cabin);
		// The row is built through the adapter instead of being taken from the laid-out list, so
		// its book button exists whether or not the row is on screen.
		View item = lv.getAdapter().getView(row, null, lv);
		click(item, R.id.btn_book);
		return follow(DomesticFlightDetailActivity.class);
	}

	private static void addAdultAndContact(DomesticFlightDetailActivity detail) {
		click(detail, R.id.btnAddPassenger);
		// The picker's requested intent is taken and answered at once with one passenger whose
		// passenger and certificate types are "0".
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		PassengerInfo p = new PassengerInfo();
		p.passengerName = "张三";
		p.certNo = "110101199001011234";
		p.certType = "0";
		p.passagerType = "0";
		ArrayList<PassengerInfo> chosen = new ArrayList<PassengerInfo>();
		chosen.add(p);
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("passengerInfosSelected", chosen));

		// Each request is read back right after its own click, so the contact answer pairs with
		// the contact request and not the passenger one.
		click(detail, R.id.btnAddContact);
		pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		CommonContactInfo c = new CommonContactInfo();
		c.name = "张三";
		c.phone = "13800000001";
		c.email = "z@example.com";
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("commonContactInfo", c));
	}

	@Test
	public void bookingACabinCreatesTheOrderAndLeadsToItsPayScreen() throws Exception {
		login("M10002", "13800000002");
		DomesticFlightCabinListActivity cabins = cabins();
		// The cabin list's policy request must name the flight tapped in the list.
		assertEquals("CA1501", StubServer.lastParams("/api/dflight/policy").get("flightNo"));
		DomesticFlightDetailActivity detail = book(cabins, 0);
		addAdultAndContact(detail);
		click(detail, R.id.btnBook);
		waitForCall(ADD_ORDER);
		Map<String, String> sent = StubServer.lastParams(ADD_ORDER);
		assertEquals("CA1501", sent.get("segment[0].flightNo"));
		// Row 0 of the cabin list books class M in the server's data.
		assertEquals("M", sent.get("segment[0].classCode"));
		assertEquals("张三", sent.get("passenger[0].passengerName"));

		DomesticOrderConfirmActivity confirm = follow(DomesticOrderConfirmActivity.class);
		String orderNum = confirm.getIntent().getStringExtra("order_num");
		JsonObject order = row("orders", "orderNum", orderNum);
		assertNotNull(order);
		assertEquals("M10002", order.get("memberId").getAsString());
		// fare 740 + taxes 100 (+ 20 insurance when chosen) - 20 first-order discount when claimed
		double expected = 840 + (sent.containsKey("insures[0].flightNo") ? 20 : 0)
				- ("Y".equals(sent.get("orderInfo.isSubtracting")) ? 20 : 0);
		// If both insurance and the discount were sent, the expected total is 840 + 20 - 20 = 840;
		// if neither was sent, it is also 840.
		assertEquals(expected, order.get("totalAmount").getAsDouble(), 0.001);

		click(confirm, R.id.btnPay);
		Intent pay = nextStarted(OrderPayActivity.class);
		OrderPayBean bean = (OrderPayBean) pay.getSerializableExtra("orderPayBean");
		assertEquals(orderNum, bean.getOrderNum());
		assertEquals("1", bean.getProdType());
	}

	@Test
	public void bookingWithoutAPassengerIsRefused() throws Exception {
		login("M10002", "13800000002");
		DomesticFlightDetailActivity detail = book(cabins(), 0);
		click(detail, R.id.btnBook);
		// The screen refuses before sending any request, so no wait is needed and no order reaches
		// the server.
		assertEquals("请选择乘机人", lastToast());
		assertNull(StubServer.lastParams(ADD_ORDER));
	}

	@Test
	public void aGuestMustLogInToBookACabin() throws Exception {
		// With no login, booking a cabin must lead to the login screen. nextStarted fails if any
		// other screen was asked for.
		DomesticFlightCabinListActivity cabins = cabins();
		ListView lv = (ListView) cabins.findViewById(R.id.lv_flight_cabin);
		click(lv.getAdapter().getView(0, null, lv), R.id.btn_book);
		nextStarted(LoginActivity.class);
	}

	@Test
	public void theOrderInfoScreenShowsTheUnpaidOrderFromTheFlightService() throws Exception {
		login("M10002", "13800000002");
		DomesticFlightDetailActivity detail = book(cabins(), 0);
		addAdultAndContact(detail);
		click(detail, R.id.btnBook);
		waitForCall(ADD_ORDER);
		String orderNum = follow(DomesticOrderConfirmActivity.class).getIntent().getStringExtra("order_num");
		// Kept as the server's string so the shown total can be matched by its ending, whatever
		// label comes before it.
		String total = row("orders", "orderNum", orderNum).get("totalAmount").getAsString();
		OrderInfoActivity info = start(OrderInfoActivity.class,
				new Intent().putExtra("order_num", orderNum).putExtra("flight_type", "OW"));
		waitFor("order and pay state", () -> text(info, R.id.total_amount_textView).endsWith(total));
		// Nothing was paid, so the pay state shows the failure text.
		assertEquals("支付失败", text(info, R.id.schedule_pay_result_value));
	}

	@Test
	public void anOrderInfoScreenWhoseQueryFailsCanBeLeftWithTheBackKey() throws Exception {
		// With no login and an order number whose query fails, the screen must show the failure
		// toast, hide its notify layout and still finish on the back key.
		OrderInfoActivity info = start(OrderInfoActivity.class,
				new Intent().putExtra("order_num", "F0").putExtra("flight_type", "OW"));
		waitFor("the failure", () -> lastToast().equals(info.getString(R.string.schedule_search_orderinfo_failed)));
		assertEquals(View.GONE, info.findViewById(R.id.base_notify_layout).getVisibility());
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(info.isFinishing());
	}

	@Test
	public void aQuickPayResultOpensTheOrderInfoScreen() throws Exception {
		// The pay screen is set up with an order's details and then handed a new intent that
		// carries pay result "1" for order F1.
		PayTypePage pay = Robolectric.buildActivity(PayTypePage.class, new Intent().putExtra("payWhich", "Domestic")
				.putExtra("order_num", "F1").putExtra("flight_type", "OW").putExtra("currencyCode", "CNY")
				.putExtra("totalPrice", "800").putExtra("dep", "PEK").putExtra("arr", "SHA")).setup()
				.newIntent(new Intent().putExtra("orderId", "F1").putExtra("payResult", "1")).get();
		// The next screen is started only once the new intent is handled, so the test waits for it
		// before next reads it.
		waitFor("the next screen", () -> shadowOf(pay).peekNextStartedActivity() != null);
		assertEquals("F1", next(pay, OrderInfoActivity.class).getStringExtra("order_num"));
	}

	@Test
	public void aMailedReceiptAddedOnTheWayIsSentWithTheOrderAndPaysPostage() throws Exception {
		login("M10002", "13800000002");
		DomesticFlightDetailActivity detail = book(cabins(), 0);
		addAdultAndContact(detail);
		click(detail, R.id.cbReimbursement);
		click(detail, R.id.btnSelectDelivery);
		Intent selectIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The selector and the add screen are started from the intents the earlier screens asked
		// for, and their results are passed back by hand.
		DeliverySelectorActivity select = start(DeliverySelectorActivity.class, selectIntent);
		click(select, R.id.btnAddDelivery);
		Intent addIntent = shadowOf(select).getNextStartedActivityForResult().intent;
		AddDeliveryActivity add = start(AddDeliveryActivity.class, addIntent);
		((EditText) add.findViewById(R.id.etDeliveryPeopleName)).setText("王五");
		((EditText) add.findViewById(R.id.etDeliveryPhone)).setText("13900000001");
		((EditText) add.findViewById(R.id.etDeliveryZipCode)).setText("100000");
		((EditText) add.findViewById(R.id.etDeliveryAddress)).setText("北京市东城区东长安街1号");
		click(add, R.id.btnOk);
		// The add screen finishing marks the save, and its result intent then goes back to the
		// selector.
		waitFor("address saved", add::isFinishing);
		shadowOf(select).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ListView addresses = (ListView) select.findViewById(R.id.lvDelivery);
		// The list fills in the background, so the new receiver's row is found by name once it
		// appears, not by position.
		waitFor("address listed", () -> rows(addresses, R.id.tvDeliveryPeopleName).contains("王五"));
		int row = rows(addresses, R.id.tvDeliveryPeopleName).indexOf("王五");
		click(addresses.getAdapter().getView(row, null, addresses), R.id.llSelectDelivery);
		// Confirms the chosen address. Its result goes back to the order-fill screen, which must
		// then show the receiver.
		click(select, R.id.tv_common_btn);
		shadowOf(detail).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("王五", text(detail, R.id.tvDeliveryPeopleName));

		click(detail, R.id.btnBook);
		waitForCall(ADD_ORDER);
		assertTrue(StubServer.lastParams(ADD_ORDER).containsKey("deliveryInfo.deliveryType"));
		assertEquals("王五", StubServer.lastParams(ADD_ORDER).get("deliveryInfo.receiver"));
		assertEquals("北京市东城区东长安街1号", StubServer.lastParams(ADD_ORDER).get("deliveryInfo.deliveryAddress"));
		String orderNum = follow(DomesticOrderConfirmActivity.class).getIntent().getStringExtra("order_num");
		// The stored order carries a delivery charge of 15 for the mailed receipt.
		assertEquals("15", row("orders", "orderNum", orderNum).get("totalDelivery").getAsString());
	}

	@Test
	public void aScenicPackageOfferedWithTheFlightIsNotBilledUnlessChosen() throws Exception {
		login("M10002", "13800000002");
		DomesticFlightCabinListActivity cabins = cabins();
		ListView lv = (ListView) cabins.findViewById(R.id.lv_flight_cabin);
		click(lv.getAdapter().getView(0, null, lv), R.id.btn_book);
		// The package reaches the order-fill screen as an extra on the intent the cabin list asked
		// for.
		FlightSenic senic = new FlightSenic();
		senic.scenicName = "玉龙雪山";
		senic.ticketPrice = "100";
		senic.discount = "90";
		DomesticFlightDetailActivity detail = start(DomesticFlightDetailActivity.class,
				nextStarted(DomesticFlightDetailActivity.class).putExtra("flightSenic", senic));
		addAdultAndContact(detail);
		click(detail, R.id.btnBook);
		waitForCall(ADD_ORDER);
		// The package was never chosen, so the order must not carry its name.
		assertFalse(StubServer.lastParams(ADD_ORDER).containsKey("orderInfo.scenicName"));
	}
}

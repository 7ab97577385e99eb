/*
 * Drives a scenic-plus-hotel package booking end to end under Robolectric. The detail screen loads
 * two products from the stub server, and the second product's order button hands a PackageTicket
 * to the order screen, which the test then starts by hand from that intent. On the order screen
 * the count is raised to two, both date pickers are answered through the shadow's receiveResult,
 * contact fields are typed and pay is clicked. The test polls the stub orders table for the new
 * row and checks it against the picked days. It then follows the pay intent and waits for the pay
 * screen to show the order's count.
 */
package com.syvarex.yizhouyou.tickets;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.calendar.Cell;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.PackageTicket;
import com.syvarex.yizhouyou.entity.Ticket;
import com.syvarex.yizhouyou.entity.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** J28: a scenic + hotel package, its product B, hotel and ticket dates, the booking, the package pay screen. */
@RunWith(AppTestRunner.class)
public class PackageTicketsTest {

	@Before
	public void setUp() throws Exception {
		// The user is set after fresh(), and the order row checked later must carry this user's
		// id, U7, as memberId.
		fresh();
		User u = new User();
		u.userid = "U7";
		u.phone = "13800000007";
		AppData.setUser(RuntimeEnvironment.getApplication(), u);
	}

	/**
	 * Builds a calendar Cell a given number of days after the device's current date. Calendar.add
	 * rolls the month and year over, so day(3) near a month's end lands in the next month.
	 * Cell.month keeps Calendar's zero-based month.
	 */
	private static Cell day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		Cell cell = new Cell();
		cell.year = c.get(Calendar.YEAR);
		cell.month = c.get(Calendar.MONTH);
		cell.day = c.get(Calendar.DAY_OF_MONTH);
		return cell;
	}

	/**
	 * Formats a Cell as the yyyy-MM-dd text that the order row stores. The month is shifted by one
	 * because Cell is zero-based, so month 0, day 5 becomes -01-05.
	 */
	private static String iso(Cell c) {
		return String.format("%d-%02d-%02d", c.year, c.month + 1, c.day);
	}

	@Test
	public void bookPackageEndsAtPackagePayScreen() throws Exception {
		Ticket t = new Ticket();
		t.id = "T1002P";
		t.type = 6;
		final PackageTicketsDetailActivity detail = start(PackageTicketsDetailActivity.class,
				new Intent().putExtra("ticket", t));
		final LinearLayout products = (LinearLayout) detail.findViewById(R.id.package_ticket_list);
		// The products load asynchronously, so the test polls until both rows are built before it
		// reads their text or clicks them.
		waitFor("package products", () -> products.getChildCount() == 2);
		assertTrue(texts(products).contains("B套餐：联票+大床房"));
		// Child index 1 is the second product. Its order intent must carry the PackageTicket whose
		// id is PS2.
		products.getChildAt(1).findViewById(R.id.btn_order).performClick();
		Intent o = next(detail, PackageTicketsOrderActivity.class);
		assertEquals("PS2", ((PackageTicket) o.getSerializableExtra("PackageTicket")).id);

		// The order screen is started from the captured intent, so it receives exactly the extras
		// that the detail screen sent.
		PackageTicketsOrderActivity order = start(PackageTicketsOrderActivity.class, o);
		assertEquals("大床房", text(order, R.id.hotel_room_name));
		// The plus button raises the count to 2, and the total checked later depends on this.
		click(order, R.id.ticket_package_plus);
		assertEquals("2", text(order, R.id.ticket_package_num));

		click(order, R.id.rl_hotel_room_date);
		// Each date row launches a picker for result. The hotel picker must be keyed by the
		// package's ticket id.
		Intent hotelPick = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals("T1002P", hotelPick.getStringExtra(com.syvarex.yizhouyou.calendar.SelectDateActivity.PACKAGEID));
		Cell hotelDay = day(3);
		// A RESULT_OK with a selectCell extra is what the picker returns. The hotel day is three
		// days out.
		shadowOf(order).receiveResult(hotelPick, Activity.RESULT_OK, new Intent().putExtra("selectCell", hotelDay));
		click(order, R.id.rl_hotel_scenic_date);
		Intent scenicPick = shadowOf(order).getNextStartedActivityForResult().intent;
		Cell ticketDay = day(4); // the day after check-in is allowed
		shadowOf(order).receiveResult(scenicPick, Activity.RESULT_OK, new Intent().putExtra("selectCell", ticketDay));

		type(order, R.id.content_name, "王五");
		type(order, R.id.content_phone, "13800000007");
		click(order, R.id.btn_pay);
		// The booking is sent asynchronously, so the test polls the stub orders table and matches
		// on the contact name typed above.
		waitFor("package order", () -> rowsWhere("orders", "contact", "王五").size() == 1);
		JsonObject row = rowsWhere("orders", "contact", "王五").get(0).getAsJsonObject();
		assertEquals("12", row.get("orderType").getAsString());
		assertEquals("U7", row.get("memberId").getAsString());
		assertEquals(iso(ticketDay), row.get("travelDate").getAsString());
		assertEquals(iso(hotelDay), row.get("hotelDate").getAsString());
		assertEquals("918", row.get("totalAmount").getAsString()); // 2 x 459
		// the date pickers' intents stay in the started list: wait for the pay screen itself
		waitFor("pay screen", () -> shadowOf(order).peekNextStartedActivity().getComponent().getClassName()
				.endsWith("PackageTicketsPayActivity"));
		// The pay intent must carry the order number the server assigned, which ties the pay
		// screen to the row just checked.
		Intent pay = shadowOf(order).getNextStartedActivity();
		assertEquals("com.syvarex.yizhouyou.pay.PackageTicketsPayActivity", pay.getComponent().getClassName());
		assertEquals(row.get("orderNum").getAsString(), pay.getStringExtra("id"));
		// The pay screen loads the order by that number, so a count of 2 on it shows that the
		// lookup found this two-ticket order.
		final Activity payScreen = start(com.syvarex.yizhouyou.pay.PackageTicketsPayActivity.class, pay);
		waitFor("the order's count", () -> "2".equals(text(payScreen, R.id.ticket_num)));
	}
}

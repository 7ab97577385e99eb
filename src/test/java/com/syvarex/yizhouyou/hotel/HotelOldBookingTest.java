/*
 * Covers the older hotel screens: the order-complete screen books a room for the app account and
 * opens the pay screen, and the old detail screen builds three tabs and asks for the hotel and its
 * rooms. setUp stores a user on AppData. open writes the stay into AppData's static first and last
 * day, then starts the screen with a Room built in the test and fills in the guest and contact
 * fields.
 */
package com.syvarex.yizhouyou.hotel;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Room;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.pay.HotelsPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.DayOfWeek;
import java.time.LocalDate;

/** J09 and J10, older generation: the old hotel detail, and the app account booking a room on the order-complete screen. */
@RunWith(AppTestRunner.class)
public class HotelOldBookingTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		// User id 501 is the value the booked order's memberId must match.
		User user = new User();
		user.userid = "501";
		user.phone = "13800000001";
		AppData.setUser(RuntimeEnvironment.getApplication(), user);
	}

	private static HotelOrderCompleteActivity open(LocalDate in, LocalDate out, String roomId, String policyId) {
		// getMonthValue gives 1 to 12, so these month fields hold 1-based months, unlike
		// java.util.Calendar.
		AppData.hotelFirstDay.year = in.getYear();
		AppData.hotelFirstDay.month = in.getMonthValue();
		AppData.hotelFirstDay.day = in.getDayOfMonth();
		AppData.hotelLastDay.year = out.getYear();
		AppData.hotelLastDay.month = out.getMonthValue();
		AppData.hotelLastDay.day = out.getDayOfMonth();
		// The room is passed whole as an extra; its id and policy id choose which stub room is
		// booked, and its price of 880 is what the total is checked against.
		Room room = new Room();
		room.id = roomId;
		room.hotelid = "BJ001";
		room.policyid = policyId;
		room.name = "豪华大床房";
		room.price = 880;
		HotelOrderCompleteActivity a = start(HotelOrderCompleteActivity.class, new Intent().putExtra("room", room));
		((EditText) a.findViewById(R.id.member_name)).setText("张三");
		((EditText) a.findViewById(R.id.content_name)).setText("张三");
		((EditText) a.findViewById(R.id.content_phone)).setText("13800000001");
		return a;
	}

	@Test
	public void aBookedRoomBecomesTheAccountsOrderToPay() throws Exception {
		LocalDate monday = next(DayOfWeek.MONDAY);
		HotelOrderCompleteActivity a = open(monday, monday.plusDays(2), "BJ001-D", "BJ001-D-P1");
		click(a, R.id.btn_pay);
		// Waits for the reserve request before looking for the pay screen it leads to.
		waitForCall("/api/hotel/reserve.json");
		Intent pay = nextStarted(HotelsPayActivity.class);
		// The pay screen's id extra must be an order number the server stored.
		JsonObject order = row("orders", "orderNum", pay.getStringExtra("id"));
		assertNotNull(order);
		assertEquals("501", order.get("memberId").getAsString());
		// 880 for each of the two nights from Monday to Wednesday makes 1760.
		assertEquals(1760, order.get("totalAmount").getAsInt());
	}

	@Test
	public void aFullRoomIsRefused() throws Exception {
		LocalDate friday = next(DayOfWeek.FRIDAY);
		// The twin room on a Friday night is expected to be full.
		HotelOrderCompleteActivity a = open(friday, friday.plusDays(1), "BJ001-T", "BJ001-T-P1");
		click(a, R.id.btn_pay);
		waitForCall("/api/hotel/reserve.json");
		assertNull(row("orders", "roomType", "行政双床房"));
		// Either no activity has started, or whatever started must not be the pay screen.
		Intent last = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertFalse(last != null && last.getComponent().getClassName().equals(HotelsPayActivity.class.getName()));
	}

	@Test
	public void theOldHotelDetailOpensItsThreeTabsAndAsksForTheHotelAndItsRooms() throws Exception {
		HotelDetailsActivity detail = start(HotelDetailsActivity.class,
				new Intent().putExtra(HotelDetailsActivity.HOTEL_ID, "BJ001"));
		android.widget.TabHost host = (android.widget.TabHost) detail.findViewById(R.id.tabhost);
		// Shadow.extract reaches the Robolectric shadow of the TabHost, which can look up tab
		// specs by tag.
		org.robolectric.shadows.ShadowTabHost tabs = org.robolectric.shadow.api.Shadow.extract(host);
		assertNotNull(tabs.getSpecByTag("room_info"));
		assertNotNull(tabs.getSpecByTag("introduction"));
		assertNotNull(tabs.getSpecByTag("traffic_info"));
		// Only the rooms request is waited for; both it and the detail request must carry the
		// hotel id.
		waitForCall("/app/hotel/rooms.json");
		assertEquals("BJ001", stubserver.StubServer.lastParams("/app/hotel/rooms.json").get("id"));
		assertEquals("BJ001", stubserver.StubServer.lastParams("/app/hotel/detail.json").get("id"));
	}
}

/*
 * Runs a helicopter tour from its detail screen to payment, and checks the phone link, the list's
 * price sort and the serialization of the list response. setUp logs in before each test. The
 * detail screen's departure dates are read by reflection on its private groupStageList, so the
 * tests wait until three dates have loaded before clicking. Travellers and the contact are
 * supplied by answering the picker screens with prepared beans built by HolidayTest.passenger.
 */
package com.syvarex.yizhouyou.vacation;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.vacation.bean.HelicoptersDetail;
import com.syvarex.yizhouyou.vacation.bean.HelicoptersResponse;
import com.syvarex.yizhouyou.vacation.view.HelicoptersActivity;
import com.syvarex.yizhouyou.vacation.view.HelicoptersDetailActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayOrderFillActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayPassengerContactListActivtiy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** J21: a helicopter tour's departure dates, then its order through the order fill and traveller screens. */
@RunWith(AppTestRunner.class)
public class HelicopterTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	@Test
	public void bookHelicopterTour() throws Exception {
		final HelicoptersDetailActivity detail = start(HelicoptersDetailActivity.class, new Intent());
		final Field stages = HelicoptersDetailActivity.class.getDeclaredField("groupStageList");
		// groupStageList is private, so the field is made accessible before it is polled.
		stages.setAccessible(true);
		waitFor("departure dates", () -> ((List<?>) stages.get(detail)).size() == 3);

		click(detail, R.id.bt_buynow);
		final HolidayOrderFillActivity fill = follow(detail, HolidayOrderFillActivity.class);
		// Choosing the first open day sets the price that the order must later carry.
		pickFirstOpenDay(fill);
		assertEquals("￥2560", text(fill, R.id.tv_prouduct_sale_price)); // two adults at 1280

		click(fill, R.id.btn_right_text_1);
		final HolidayPassengerContactListActivtiy who = follow(fill, HolidayPassengerContactListActivtiy.class);
		ArrayList<PassengerInfo> people = new ArrayList<PassengerInfo>();
		people.add(HolidayTest.passenger("张三", "0"));
		people.add(HolidayTest.passenger("李四", "0"));
		click(who, R.id.rl_subscribe_add_person);
		// The traveller picker is answered with two adults, matching the two adults booked.
		answer(who, new Intent().putExtra("passengerInfosSelected", people));
		CommonContactInfo contact = new CommonContactInfo();
		contact.name = "张三";
		contact.phone = "13800000001";
		click(who, R.id.rl_subscribe_contact);
		answer(who, new Intent().putExtra("commonContactInfo", contact));
		click(who, R.id.tv_buy_now);
		// Waits until exactly one order with orderType 9 is stored; it must carry the tour's
		// product id and the total 2560.00.
		waitFor("helicopter order", () -> rowsWhere("orders", "orderType", "9").size() == 1);
		JsonObject order = rowsWhere("orders", "orderType", "9").get(0).getAsJsonObject();
		assertEquals("T090504050", order.get("productId").getAsString());
		assertEquals("2560.00", order.get("totalAmount").getAsString());
		// The pay screen starts after the order is saved, hence a second wait.
		waitFor("pay screen", () -> shadowOf(who).peekNextStartedActivity() != null);
		next(who, OrderPayActivity.class);
	}

	/** The phone link opens the order page for the same product as the buy button. */
	@Test
	public void phoneLinkOrdersTheSameProduct() throws Exception {
		final HelicoptersDetailActivity detail = start(HelicoptersDetailActivity.class, new Intent());
		final Field stages = HelicoptersDetailActivity.class.getDeclaredField("groupStageList");
		stages.setAccessible(true);
		waitFor("departure dates", () -> ((List<?>) stages.get(detail)).size() == 3);

		click(detail, R.id.tv_phone);
		// The phone link must carry the same prodId that the buy flow orders.
		assertEquals("T090504050", next(detail, HolidayOrderFillActivity.class).getStringExtra("prodId"));
	}

	/** The sort bar's low-to-high price option asks for the list in ascending order. */
	@Test
	public void sortBarSetsTheOrder() throws Exception {
		HelicoptersActivity list = start(HelicoptersActivity.class, new Intent());
		click(list, R.id.tv_price_down2up);
		// Waits for the list request to be sent, then reads its sortDesc parameter.
		waitForCall("/searchTourDetails");
		assertEquals("asc", sent("/searchTourDetails").get("sortDesc"));
	}

	/** A helicopter list answer with its lines can be serialized, as a Serializable answer promises. */
	@Test
	public void listAnswerSerializes() throws Exception {
		HelicoptersResponse answer = new HelicoptersResponse();
		answer.helicoptersGroups.add(new HelicoptersDetail());
		// One detail in helicoptersGroups means writeObject must also serialize the nested item.
		// Any field that cannot be serialized throws NotSerializableException and fails the test.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(answer);
	}
}

/*
 * Drives the Lijiang hotel booking flow end to end under Robolectric. The city-filtered hotel list
 * leads by intent to the hotel detail, then a room detail, then the fill-order screen, each
 * started from the intent the previous screen launched. The buy button is pressed twice: first
 * with no contact, to check the refusal toast, then after a contact comes back as a result. The
 * order stored for the room is then checked for type, one-night total and a secure request before
 * the pay screen must open.
 */
package com.syvarex.yizhouyou.you;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelDetailActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelFillOrderActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangHotelListActivity;
import com.syvarex.yizhouyou.you.view.YouLiJiangRoomDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** J25: a local hotel of Lijiang, one of its rooms, a contact, the hotel order; no order without a contact. */
@RunWith(AppTestRunner.class)
public class YouHotelTest {

	@Before
	public void setUp() throws Exception {
		login();
	}

	@Test
	public void bookLocalHotelRoom() throws Exception {
		final YouLiJiangHotelListActivity list = start(YouLiJiangHotelListActivity.class,
				new Intent().putExtra("cityCode", "530700"));
		waitFor("hotels", () -> rows(YouTest.ptr(list, R.id.lv_hotel_search_list)).contains("丽江古城花间客栈"));
		// The list is filtered by cityCode, so a hotel from another city must be absent once the
		// Lijiang rows have arrived.
		assertFalse(rows(YouTest.ptr(list, R.id.lv_hotel_search_list)).contains("北京后海"));
		clickRow(YouTest.ptr(list, R.id.lv_hotel_search_list),
				YouTest.rowWith(YouTest.ptr(list, R.id.lv_hotel_search_list), "丽江古城花间客栈"));
		Intent d = next(list, YouLiJiangHotelDetailActivity.class);
		assertEquals("LH01", d.getStringExtra("hotelId"));

		final YouLiJiangHotelDetailActivity detail = start(YouLiJiangHotelDetailActivity.class, d);
		// Waiting for one room type shows the room list has loaded before a different row, the
		// double-bed room, is looked up and clicked.
		waitFor("rooms", () -> rows(YouTest.ptr(detail, R.id.lv_hotel_detail_list)).contains("双床房"));
		clickRow(YouTest.ptr(detail, R.id.lv_hotel_detail_list),
				YouTest.rowWith(YouTest.ptr(detail, R.id.lv_hotel_detail_list), "大床房"));
		YouLiJiangRoomDetailActivity room = follow(detail, YouLiJiangRoomDetailActivity.class);
		click(room, R.id.tv_hotel_room_order);
		final YouLiJiangHotelFillOrderActivity fill = follow(room, YouLiJiangHotelFillOrderActivity.class);

		click(fill, R.id.tv_buy_now);
		assertEquals("请选择联系人", lastToast());

		click(fill, R.id.rl_order_contact);
		CommonContactInfo contact = new CommonContactInfo();
		contact.name = "张三";
		contact.phone = "13800000001";
		// The contact goes back to the fill-order screen as the result of the picker opened by the
		// click above, under the "commonContactInfo" extra.
		answer(fill, new Intent().putExtra("commonContactInfo", contact));
		click(fill, R.id.tv_buy_now);
		waitFor("hotel order", () -> rowsWhere("orders", "productId", "R11").size() == 1);
		JsonObject o = rowsWhere("orders", "productId", "R11").get(0).getAsJsonObject();
		assertEquals("3", o.get("orderType").getAsString());
		assertEquals("338.00", o.get("totalAmount").getAsString()); // one night
		assertTrue("the contact goes over https", StubServer.lastSecure("/api/b2b/hotel/addOrder"));
		waitFor("pay screen", () -> shadowOf(fill).peekNextStartedActivity() != null);
		next(fill, OrderPayActivity.class);
	}
}

/*
 * Covers the pre-booked trips: the list filtered by arrival, a trip's detail, its order form, and
 * the empty list with its retry. The list's filter requests go to /newquerytourpre, and their sent
 * parameters are read back to check what was asked. The detail intent the list starts is replayed
 * with start, so the detail screen runs with exactly the extras the list gave it. The order is
 * then found in the orders table by its type, and the pay screen must follow it.
 */
package com.syvarex.yizhouyou.vacation;

import static com.syvarex.yizhouyou.vacation.VacationTestSupport.*;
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
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductDetailRActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayProductReserveActivity;
import com.syvarex.yizhouyou.vacation.view.HolidayReserveOrderFillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;

/** J19: a pre-booked trip from the list through its detail to the rights order. */
@RunWith(AppTestRunner.class)
public class ReserveTest {

	@Before
	public void setUp() throws Exception {
		// The order form places an order for the member, so both tests run logged in.
		login();
	}

	@Test
	public void reserveTrip() throws Exception {
		final HolidayProductReserveActivity list = start(HolidayProductReserveActivity.class, new Intent());
		// Rows sit in the pull list's inner ListView.
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.prlv_reserve)).getRefreshableView();
		waitFor("trips listed", () -> rows(lv).contains("三亚 自由行 机票+酒店 预约"));
		click(list, R.id.ship_tab_arrive_tv);
		tapCell(list, R.id.gv_ship2, "三亚");
		// On this screen the reset button is what sends the tapped arrival. The 丽江 trips leaving
		// the list show that the new answer has arrived.
		click(list, R.id.ship_btn_reset);
		waitFor("trips to Sanya", () -> !rows(lv).contains("丽江"));
		// The request spells the field desinationCode, and the code sent is the one for the 三亚
		// cell.
		assertEquals("460200", sent("/newquerytourpre").get("desinationCode"));
		int pos = -1;
		// Unlike HolidayTest's loop, this one stops at the first match and skips rows the adapter
		// returns as null.
		for (int i = 0; i < lv.getAdapter().getCount() && pos < 0; i++) {
			android.view.View row = lv.getAdapter().getView(i, null, lv);
			if (row != null && texts(row).contains("三亚 自由行")) {
				pos = i;
			}
		}
		clickRow(lv, pos);
		Intent d = next(list, HolidayProductDetailRActivity.class);
		assertEquals("R801", d.getStringExtra("pid"));

		// The intent the list started is replayed, so the detail opens with its extras.
		final HolidayProductDetailRActivity detail = start(HolidayProductDetailRActivity.class, d);
		waitFor("detail", () -> "三亚 自由行 机票+酒店 预约".equals(text(detail, R.id.tv_detail_r_title)));
		// two adults at 1980, the package hotel, fuel 60 and airport 50 both ways: 4400
		assertEquals("￥4400.0", text(detail, R.id.tv_prouduct_sale_price));

		click(detail, R.id.btn_buy);
		final HolidayReserveOrderFillActivity fill = follow(detail, HolidayReserveOrderFillActivity.class);
		ArrayList<PassengerInfo> people = new ArrayList<PassengerInfo>();
		// Two adults, both type 0, for the two adults priced on the detail.
		people.add(HolidayTest.passenger("张三", "0"));
		people.add(HolidayTest.passenger("李四", "0"));
		click(fill, R.id.rl_subscribe_add_person);
		answer(fill, new Intent().putExtra("passengerInfosSelected", people));
		CommonContactInfo contact = new CommonContactInfo();
		contact.name = "张三";
		contact.phone = "13800000001";
		contact.email = "demo1@mail.example";
		click(fill, R.id.rl_subscribe_contact);
		answer(fill, new Intent().putExtra("commonContactInfo", contact));
		click(fill, R.id.tv_buy_now);
		// Pre-booked rights orders are written with type 5.
		waitFor("rights order", () -> rowsWhere("orders", "orderType", "5").size() == 1);
		JsonObject order = rowsWhere("orders", "orderType", "5").get(0).getAsJsonObject();
		assertEquals("R801", order.get("productId").getAsString());
		// The order stores the 4400 with two decimals, where the detail showed one.
		assertEquals("4400.00", order.get("totalAmount").getAsString());
		// The pay screen starts after the order's answer, and next only checks that it is the pay
		// screen.
		waitFor("pay screen", () -> shadowOf(fill).peekNextStartedActivity() != null);
		next(fill, OrderPayActivity.class);
	}

	/** A filter with no trips empties the list; its retry asks for the first page again. */
	@Test
	public void noTripsThenRetry() throws Exception {
		final HolidayProductReserveActivity list = start(HolidayProductReserveActivity.class, new Intent());
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.prlv_reserve)).getRefreshableView();
		waitFor("trips listed", () -> rows(lv).contains("三亚 自由行"));
		// The departure is narrowed to 上海 first with the ok button: the 厦门 trips appear and the 三亚
		// trip goes.
		click(list, R.id.ship_tab_departure_tv);
		tapCell(list, R.id.gv_ship1, "上海");
		click(list, R.id.ship_btn_ok);
		waitFor("trips from Shanghai", () -> rows(lv).contains("厦门") && !rows(lv).contains("三亚 自由行"));
		click(list, R.id.ship_tab_arrive_tv);
		tapCell(list, R.id.gv_ship2, "三亚");
		// Adding the 三亚 arrival through reset on top of the 上海 departure leaves no trip, and the
		// empty layout shows in place of rows.
		click(list, R.id.ship_btn_reset);
		waitFor("no trips", () -> list.findViewById(R.id.common_nodata_layout).getVisibility() == android.view.View.VISIBLE);
		// The 厦门 rows of the previous answer must be gone, not left behind the empty layout.
		assertFalse(rows(lv), rows(lv).contains("厦门"));
		click(list, R.id.common_nodata_feedback);
		waitForCall("/newquerytourpre");
		// This endpoint counts pages from 0, so the retry asks for pageNo 0, where queryTours asks
		// for curPage 1.
		assertEquals("0", sent("/newquerytourpre").get("pageNo"));
	}
}

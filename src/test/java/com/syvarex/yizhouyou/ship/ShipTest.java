/*
 * Runs the cruise flow from the list to the detail, the order form and the pay summary, checking
 * the texts shown, the stored order row and the totals. openFirstCruise is the shared entry: it
 * loads the two-row list, opens the first cruise and waits until its name shows. selectRoom then
 * toggles one room's select button in the detail's room list. setUp signs in a member with no card
 * cash before every test. The form tests type the contact fields before they tap pay.
 */
package com.syvarex.yizhouyou.ship;

import static com.syvarex.yizhouyou.golf.GolfShipTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.ship.view.HomeShipActivity;
import com.syvarex.yizhouyou.ship.view.HomeShipDetailActivity;
import com.syvarex.yizhouyou.ship.view.HomeShipFillOrderActivity;
import com.syvarex.yizhouyou.ship.view.HomeShipPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J23: cruise list, detail with rooms, the order form and its summary. */
@RunWith(AppTestRunner.class)
public class ShipTest {

	@Before
	public void setUp() throws Exception {
		// M10002 has no cash: the order screen reads the cash balance as a whole number
		login("M10002", "13800000002");
	}

	/**
	 * Fails inside the helper unless the list has exactly two rows and the first row's text
	 * matches, so every test starts from the same cruise.
	 */
	private static HomeShipDetailActivity openFirstCruise() throws Exception {
		HomeShipActivity home = start(HomeShipActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeShipActivity.class));
		final ListView lv = ((PullToRefreshListView) home.findViewById(R.id.lv_home_ship_list)).getRefreshableView();
		waitFor("cruise list", () -> rowCount(lv) == 2);
		// The row text has fields separated by |: the title, the list and sale prices, then the
		// sold count.
		assertTrue(rows(lv), rows(lv).startsWith("海洋量子号 上海-福冈-长崎 5晚6天|￥5999￥4299|已售128|"));
		clickRow(lv, 0);
		final HomeShipDetailActivity detail = follow(home, HomeShipDetailActivity.class);
		waitFor("cruise detail", () -> text(detail, R.id.tv_ship_name).equals("海洋量子号"));
		return detail;
	}

	/** Taps the select button of room `index` of the detail's room list. */
	private static void selectRoom(HomeShipDetailActivity detail, int index) {
		ListView rooms = (ListView) detail.findViewById(R.id.lv_room_info_content);
		// Clicks the row's state view, not the row itself; the same call deselects a room that is
		// already chosen.
		row(rooms, index).findViewById(R.id.tv_room_state).performClick();
	}

	@Test
	public void chooseARoomFillInTheContactAndTheOrderReachesTheSummary() throws Exception {
		HomeShipDetailActivity detail = openFirstCruise();
		selectRoom(detail, 0);
		// The price shows the sum of the selected rooms, here room 0 alone at 4299.
		assertEquals("￥4299", text(detail, R.id.tv_prouduct_sale_price));
		click(detail, R.id.tv_buy_now);

		final HomeShipFillOrderActivity fill = follow(detail, HomeShipFillOrderActivity.class);
		assertEquals("海洋量子号 上海-福冈-长崎 5晚6天", text(fill, R.id.tv_ship_title));
		LinearLayout rooms = (LinearLayout) fill.findViewById(R.id.ll_ship_room);
		View first = rooms.getChildAt(0);
		assertTrue(texts(first), texts(first).startsWith("内舱房|4299/人|"));
		// One plus takes room 0 from 1 to 2 people, so the summary below shows 2 × 4299 = 8598.
		first.findViewById(R.id.iv_room_plus).performClick();
		assertTrue(texts(first), texts(first).contains("|2|"));
		// Read before submitting; the stored totalAmount must later appear inside this text.
		final String total = text(fill, R.id.tv_order_fill_price_display);
		type(fill, R.id.et_con_name, "张三");
		type(fill, R.id.ed_con_phone, "13900000001");
		type(fill, R.id.ed_con_mail, "zs@mail.example");
		click(fill, R.id.tv_ship_pay);
		waitFor("pay summary", () -> shadowOf(fill).peekNextStartedActivity() != null);
		HomeShipPayActivity pay = follow(fill, HomeShipPayActivity.class);

		// get(0) takes the first order row of type 7.
		JsonObject order = rowsWhere("orders", "orderType", "7").get(0).getAsJsonObject();
		assertEquals("R101", order.get("shipRoomId").getAsString());
		assertEquals("张三", order.get("contact").getAsString());
		assertEquals("M10002", order.get("memberId").getAsString());
		assertEquals("unpaid", order.get("payState").getAsString());
		assertTrue(total + " / " + order, total.contains(order.get("totalAmount").getAsString()));
		assertTrue(text(pay, R.id.tv_total_price), text(pay, R.id.tv_total_price).startsWith("￥8598"));
	}

	@Test
	public void theRoomTotalSumsTheSelectedRoomsAndASoldOutRoomCannotBeChosen() throws Exception {
		HomeShipDetailActivity detail = openFirstCruise();
		selectRoom(detail, 0);
		selectRoom(detail, 1);
		// Room 0 at 4299 plus room 1 gives 9598, so room 1 costs 5299; tapping room 0 again
		// deselects it and leaves 5299.
		assertEquals("￥9598", text(detail, R.id.tv_prouduct_sale_price));
		selectRoom(detail, 0);
		assertEquals("￥5299", text(detail, R.id.tv_prouduct_sale_price));
		ListView rooms = (ListView) detail.findViewById(R.id.lv_room_info_content);
		// Row 2 is sold out: its state view reads 已售完 and takes no clicks.
		View soldOut = row(rooms, 2).findViewById(R.id.tv_room_state);
		assertEquals("已售完", ((android.widget.TextView) soldOut).getText().toString());
		assertFalse(soldOut.isClickable());
	}

	@Test
	public void theOrderNamesTheChosenRoomAndItsPeople() throws Exception {
		HomeShipDetailActivity detail = openFirstCruise();
		selectRoom(detail, 1);
		click(detail, R.id.tv_buy_now);
		final HomeShipFillOrderActivity fill = follow(detail, HomeShipFillOrderActivity.class);
		((LinearLayout) fill.findViewById(R.id.ll_ship_room)).getChildAt(1).findViewById(R.id.iv_room_plus).performClick();
		type(fill, R.id.et_con_name, "张三");
		type(fill, R.id.ed_con_phone, "13900000001");
		type(fill, R.id.ed_con_mail, "zs@mail.example");
		click(fill, R.id.tv_ship_pay);
		waitFor("order", () -> rowsWhere("orders", "orderType", "7").size() == 1);
		JsonObject order = rowsWhere("orders", "orderType", "7").get(0).getAsJsonObject();
		assertEquals("R102", order.get("shipRoomId").getAsString());
		assertEquals(2, order.get("bookNum").getAsInt());
	}

	@Test
	public void theOrderNeedsTheContactName() throws Exception {
		HomeShipDetailActivity detail = openFirstCruise();
		selectRoom(detail, 0);
		click(detail, R.id.tv_buy_now);
		HomeShipFillOrderActivity fill = follow(detail, HomeShipFillOrderActivity.class);
		click(fill, R.id.tv_ship_pay);
		// With an empty name the form stops on the phone: a toast shows, and no createShipOrder
		// request is recorded.
		settle();
		assertEquals("请输入联系人姓名", lastToast());
		assertNull(sent("/api/b2b/tourShip/createShipOrder"));
	}

	@Test
	public void thePriceDetailShowsTheCardBalanceAndCloses() throws Exception {
		HomeShipDetailActivity detail = openFirstCruise();
		selectRoom(detail, 0);
		click(detail, R.id.tv_buy_now);
		final HomeShipFillOrderActivity fill = follow(detail, HomeShipFillOrderActivity.class);
		// Waits for the balance to load; the price dialog shows the same zero with two decimals,
		// as ￥0.00.
		waitFor("balance", () -> text(fill, R.id.tv_holi_order_travel_card_available).equals("0"));
		click(fill, R.id.rl_order_fill_price_display);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("￥0.00", ((android.widget.TextView) dialog.findViewById(
				R.id.tv_holi_order_fill_price_detail_card_remaining)).getText().toString());
		// The confirm button closes the dialog.
		dialog.findViewById(R.id.dialog_confirm_btn).performClick();
		assertFalse(dialog.isShowing());
	}
}

/*
 * Drives the golf screens end to end under Robolectric: the club list sorted by distance or by
 * price, a club's package list, the order form and the order-status screen. Each test moves from
 * screen to screen by following the intent that a click starts, then builds the next activity from
 * it. Tests check the views, the parameters the app sent for each API path, and the stored order
 * rows. The helpers list, openClub and packageRow let a test reach a club's package row without
 * repeating that navigation.
 */
package com.syvarex.yizhouyou.golf;

import static com.syvarex.yizhouyou.golf.GolfShipTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.golf.view.GolfClubDetailActivity;
import com.syvarex.yizhouyou.golf.view.GolfFillOderActivity;
import com.syvarex.yizhouyou.golf.view.GolfHomeActivity;
import com.syvarex.yizhouyou.golf.view.GolfWriteOrderActivity;
import com.syvarex.yizhouyou.golf.view.GolfWriteOrderResponseActivity;
import com.syvarex.yizhouyou.vacation.view.CityChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

/** J22: golf clubs by distance, a club's packages, an order and its status. */
@RunWith(AppTestRunner.class)
public class GolfTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test starts from the same state prepared by the shared
		// support class.
		fresh();
	}

	/**
	 * The pull-to-refresh widget wraps the real ListView, so row counts and clicks have to go
	 * through getRefreshableView rather than the wrapper.
	 */
	private static ListView list(GolfHomeActivity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Opens the home list and waits for its two clubs. It clicks row 0 if that row's text starts
	 * with name and row 1 otherwise, so it relies on there being exactly two rows. It then follows
	 * into the club detail and returns once the title equals name.
	 */
	private static GolfClubDetailActivity openClub(String name) throws Exception {
		GolfHomeActivity home = start(GolfHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GolfHomeActivity.class));
		final ListView lv = list(home, R.id.prlv_golf_main_list);
		waitFor("golf list", () -> rowCount(lv) == 2);
		clickRow(lv, texts(row(lv, 0)).startsWith(name) ? 0 : 1);
		final GolfClubDetailActivity club = follow(home, GolfClubDetailActivity.class);
		waitFor("club detail", () -> text(club, R.id.tv_product_title).equals(name));
		return club;
	}

	/**
	 * Returns the first package row whose text contains packName, so a name that is part of
	 * another package's name can match the earlier row. A missing package fails with the whole
	 * list's text in the message.
	 */
	private static View packageRow(GolfClubDetailActivity club, String packName) {
		ListView packages = (ListView) club.findViewById(R.id.golf_detail_packages);
		for (int i = 0; i < rowCount(packages); i++) {
			View row = row(packages, i);
			if (texts(row).contains(packName)) {
				return row;
			}
		}
		throw new AssertionError("no package " + packName + " in " + rows(packages));
	}

	@Test
	public void bookAPackageOfTheNearestClubAndSeeTheOrderWaitForConfirmation() throws Exception {
		GolfHomeActivity home = start(GolfHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GolfHomeActivity.class));
		final ListView lv = list(home, R.id.prlv_golf_main_list);
		waitFor("golf list", () -> rowCount(lv) == 2);
		// the app asks for city 1 nearest first: of the Beijing clubs, 西山 is nearer to the point it sends
		assertTrue(rows(lv), rows(lv).startsWith("西山林克斯球会|林克斯球场|27洞|"));
		// orderType 1 is the distance order on the default tab. The price test below sees 2 on the
		// price tab.
		assertEquals("1", sent("/api/golf/queryGolfs").get("orderType"));

		// Row 0 is 西山 by distance, so row 1 is 春晖.
		clickRow(lv, 1);
		final GolfClubDetailActivity club = follow(home, GolfClubDetailActivity.class);
		waitFor("club detail", () -> text(club, R.id.tv_product_title).equals("春晖高尔夫俱乐部"));
		View row = packageRow(club, "全天18洞畅打");
		assertTrue(texts(row), texts(row).contains("680元"));
		row.findViewById(R.id.package_reserve).performClick();

		final GolfFillOderActivity fill = follow(club, GolfFillOderActivity.class);
		assertEquals("全天18洞畅打", text(fill, R.id.golf_package_name));
		// One press of plus makes the order for 2 people, which is the personNum checked below.
		click(fill, R.id.plus);
		type(fill, R.id.contact_tel, "13900000009");
		click(fill, R.id.order_submit);
		// Submitting goes through a request first, so the test waits until a start is queued
		// before reading the intent.
		waitFor("order status screen", () -> shadowOf(fill).peekNextStartedActivity() != null);
		Intent next = next(fill, GolfWriteOrderResponseActivity.class);
		String orderNum = next.getStringExtra("orderNum");

		JsonObject order = rowsWhere("orders", "orderNum", orderNum).get(0).getAsJsonObject();
		assertEquals("8", order.get("orderType").getAsString());
		assertEquals("2", order.get("personNum").getAsString());
		// 1360 is 2 people at the 680元 per-head price shown in the package row.
		assertEquals(1360, order.get("totalAmount").getAsDouble(), 0.001);
		assertEquals("unpaid", order.get("payState").getAsString());

		// The status screen is built from the same intent the form issued, so it carries the
		// orderNum read above.
		final GolfWriteOrderResponseActivity status = start(GolfWriteOrderResponseActivity.class, next);
		final ListView statusList = ((PullToRefreshListView) status.findViewById(R.id.list)).getRefreshableView();
		waitFor("order status", () -> rowCount(statusList) == 1);
		assertTrue(rows(statusList), rows(statusList).contains("提交订单成功\n等待客服确认"));
		assertEquals("待确认", text(status, R.id.subsuccess_orderdetail));
	}

	@Test
	public void aPackageWithoutInventoryShowsNoPriceAndItsReserveButtonOpensNothing() throws Exception {
		GolfClubDetailActivity club = openClub("春晖高尔夫俱乐部");
		// 周六黄昏场 is booked a day ahead at least, so today it has no inventory
		View row = packageRow(club, "周六黄昏场");
		// A package with no inventory hides its price view, and pressing reserve starts no
		// activity.
		assertEquals(View.GONE, row.findViewById(R.id.package_price).getVisibility());
		row.findViewById(R.id.package_reserve).performClick();
		assertNull(shadowOf(club).getNextStartedActivity());
	}

	@Test
	public void theOrderNeedsAContactPhone() throws Exception {
		GolfClubDetailActivity club = openClub("西山林克斯球会");
		packageRow(club, "林克斯全日场").findViewById(R.id.package_reserve).performClick();
		GolfFillOderActivity fill = follow(club, GolfFillOderActivity.class);
		click(fill, R.id.order_submit);
		settle();
		assertEquals("联系人电话不能为空", lastToast());
		// The empty phone is caught before any request, so addOrder is never sent.
		assertNull(sent("/api/golf/addOrder"));
	}

	@Test
	public void theWriteOrderScreenOpensNoOrderResultBeforeAnOrderIsPlaced() throws Exception {
		GolfWriteOrderActivity write = start(GolfWriteOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GolfWriteOrderActivity.class));
		settle();
		// Opening the screen on its own starts nothing.
		assertNull(shadowOf(write).getNextStartedActivity());
		// the order it sends names no gift pack of the stand-in, so the order is refused
		click(write, R.id.tv_buy_now);
		waitForCall("/api/yzy/upgrade/createOrder");
		settle();
		assertNull(shadowOf(write).getNextStartedActivity());
	}

	@Test
	public void thePriceTabListsTheCheapestClubFirst() throws Exception {
		final GolfHomeActivity home = start(GolfHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GolfHomeActivity.class));
		click(home, R.id.tv_golf_price);
		final ListView lv = list(home, R.id.prlv_golf_main_list_price);
		waitFor("price list", () -> rowCount(lv) == 2);
		assertEquals("2", sent("/api/golf/queryGolfs").get("orderType"));
		assertTrue(rows(lv), rows(lv).startsWith("春晖高尔夫俱乐部|"));
		// The second row of the price list is the dearer club, at ￥880.
		assertEquals("￥880", ((TextView) row(lv, 1).findViewById(R.id.golf_list_item_court_price_tv)).getText().toString());
	}

	@Test
	public void theCityButtonOpensACityListThatStaysOpenWhenTheCitiesArrive() throws Exception {
		GolfHomeActivity home = start(GolfHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), GolfHomeActivity.class));
		click(home, R.id.tv_city_btn);
		CityChooseActivity cities = follow(home, CityChooseActivity.class);
		waitForCall("/api/b2b/tour/citys");
		assertFalse(cities.isFinishing());
	}

	@Test
	public void pickingASaturdayInTheDateDialogListsTheSaturdayPackageWithItsPrice() throws Exception {
		final GolfClubDetailActivity club = openClub("春晖高尔夫俱乐部");
		// TemporalAdjusters.next gives a Saturday strictly after today; on a Saturday it yields
		// the one a week later. The date is therefore always at least a day ahead, which the
		// Saturday package needs.
		LocalDate saturday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
		click(club, R.id.tv_date_select);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dpPicker)).updateDate(saturday.getYear(), saturday.getMonthValue() - 1,
				saturday.getDayOfMonth());
		dialog.findViewById(R.id.ll_dialog_ensure).performClick();
		// Waits for both the new package request and the Saturday row's price to become visible,
		// because the list refreshes only after the reply.
		waitFor("saturday packages", () -> sent("/api/golf/queryGolfPackages") != null
				&& packageRow(club, "周六黄昏场").findViewById(R.id.package_price).getVisibility() == View.VISIBLE);
		assertEquals(saturday.toString(), sent("/api/golf/queryGolfPackages").get("date"));
		// A date picked in the dialog asks for the whole day, from 00:00 to 24:00.
		assertEquals("00:00", sent("/api/golf/queryGolfPackages").get("startTime"));
		assertEquals("24:00", sent("/api/golf/queryGolfPackages").get("endTime"));
		assertTrue(texts(packageRow(club, "周六黄昏场")), texts(packageRow(club, "周六黄昏场")).contains("450元"));
		assertTrue(text(club, R.id.tv_date_select), text(club, R.id.tv_date_select).endsWith("星期六"));
	}
}

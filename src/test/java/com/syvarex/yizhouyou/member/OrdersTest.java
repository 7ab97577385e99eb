/*
 * Robolectric tests cover a member's order screens: the member centre's category and unpaid lists,
 * the hotel order pager, order details and cancelling. They also cover the older MyOrderActivity
 * lists of the app account with user id 501. Every test starts logged in as member M10001; orders
 * come from StubServer, and tests that need more add rows to its orders table before opening a
 * screen. Rows are often built straight from a list's adapter with a null convertView and then
 * clicked, so the click depends on listeners set when the row is made, not on layout.
 * Pull-to-refresh tests check that a refresh ends after a failed request and without an app
 * account.
 */
package com.syvarex.yizhouyou.member;

import static com.syvarex.yizhouyou.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.view.MemberIndexActivity;
import com.syvarex.yizhouyou.order.view.HotelListActivity;
import com.syvarex.yizhouyou.order.view.HotelOrderDetailActivity;
import com.syvarex.yizhouyou.order.view.OrderCategoryActivity;
import com.syvarex.yizhouyou.order.view.OrderListActivity;

import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.myorder.MyOrderActivity;
import com.syvarex.yizhouyou.order.bean.HotelAdatper;
import com.syvarex.yizhouyou.order.bean.HotelBean;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.syvarex.yizhouyou.order.view.HolidayOrderDetailActivity;
import java.lang.reflect.Method;
import java.util.Collections;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import stubserver.StubServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J36: my orders: categories, the hotel list, detail and cancelling an unpaid order. */
@RunWith(AppTestRunner.class)
public class OrdersTest {

	@Before
	public void setUp() throws Exception {
		login("M10001", "13800000001");
	}

	static ListView orderList(OrderListActivity a) {
		// The order list is the ListView inside the PullToRefreshListView with id
		// list_common_address; its adapter counts header and footer views too.
		return ((PullToRefreshListView) a.findViewById(R.id.list_common_address)).getRefreshableView();
	}

	/** The list of the hotel order pager's first page ("全部"), once it lists an order. */
	static ListView firstPage(final HotelListActivity a) throws Exception {
		final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		// Child 0 is taken as the first page; while the pager has no children or that page's
		// adapter is empty, the wait goes on.
		waitFor("hotel orders", () -> pager.getChildCount() > 0 && ((ListView) pager.getChildAt(0)).getAdapter() != null
				&& ((ListView) pager.getChildAt(0)).getAdapter().getCount() > 0);
		return (ListView) pager.getChildAt(0);
	}

	@Test
	public void aHotelOrderPageRowOpensThatOrder() throws Exception {
		HotelListActivity list = start(HotelListActivity.class, new Intent());
		ListView lv = firstPage(list);
		// Builds row 0 from the adapter and clicks it without laying it out.
		lv.getAdapter().getView(0, null, lv).performClick();
		final HotelOrderDetailActivity detail = follow(list, HotelOrderDetailActivity.class);
		waitFor("detail", () -> screenText(detail).contains("HT20260001"));
	}

	@Test
	public void aRecreatedHotelOrderPagerStillListsTheOrders() throws Exception {
		// setup() runs create, start and resume, so the pager fills before the first check.
		ActivityController<HotelListActivity> c = Robolectric.buildActivity(HotelListActivity.class, new Intent()).setup();
		firstPage(c.get());
		// After recreate(), c.get() returns the new activity, whose pager must list the orders
		// again.
		c.recreate();
		firstPage(c.get());
	}

	@Test
	public void hotelOrderListedShownAndCancelled() throws Exception {
		MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		click(index, R.id.ll_allorder);
		OrderCategoryActivity cats = follow(index, OrderCategoryActivity.class);
		click(cats, R.id.rl_order_hotel);
		final OrderListActivity list = follow(cats, OrderListActivity.class);
		waitFor("hotel orders", () -> rowsText(orderList(list)).contains("丽江古城客栈"));
		// Choosing the hotel category asks the order list endpoint for orderType "3".
		assertEquals("3", StubServer.lastParams("/api/common/orderList").get("orderType"));

		ListView lv = orderList(list);
		// The adapter counts header views, so the first order sits at position
		// getHeaderViewsCount().
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		row.performClick();
		final HotelOrderDetailActivity detail = follow(list, HotelOrderDetailActivity.class);
		waitFor("detail", () -> screenText(detail).contains("HT20260001"));
		// The ids are used as they stand; these assertions pin the texts the detail shows for
		// HT20260001.
		assertEquals("￥280", text(detail, R.id.tv_orderdetail_totalnum));
		assertEquals("2026-12-20", text(detail, R.id.tv_orderdetail_setindate));
		assertEquals("王芳", text(detail, R.id.tv_orderdetail_departtime));

		// The row built above is still usable after the detail opened; its tv_hotel_check control
		// asks for confirmation before cancelling.
		row.findViewById(R.id.tv_hotel_check).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The cancel is checked on the server side, in the payState of StubServer's order row.
		waitFor("cancelled", () -> "cancelled".equals(row("orders", "orderNum", "HT20260001").get("payState").getAsString()));
	}

	@Test
	public void olderOrderScreenListsTheAppAccountsHotelOrders() throws Exception {
		// The older screens read the app account from com.syvarex.yizhouyou.common.AppData, not
		// from the member login done in setUp.
		User user = new User();
		user.userid = "501";
		AppData.setUser(RuntimeEnvironment.getApplication(), user);
		final MyOrderActivity orders = start(MyOrderActivity.class,
				new Intent());
		click(orders, R.id.rv_myorder_hotel);
		waitFor("hotel orders", () -> {
			// The list view exists only once the hotel tab has been shown, hence the null check.
			View v = orders.findViewById(R.id.pull_refresh_list);
			return v != null && rowsText(((com.syvarex.yizhouyou.refreshlist.PullToRefreshListView) v).getRefreshableView())
					.contains("北京王府井大饭店 标准间");
		});
	}

	@Test
	public void pullingUpTheOlderPackageOrdersAddsTheNextPageOnce() throws Exception {
		User user = new User();
		user.userid = "501";
		AppData.setUser(RuntimeEnvironment.getApplication(), user);
		// Adds ten package orders, PP90 to PP99, for user 501 to whatever StubServer already holds
		// for that user.
		for (int i = 0; i < 10; i++) {
			StubServer.add("orders", "{memberId:'501',orderNum:'PP9" + i + "',orderType:'12',totalAmount:1,num:1}");
		}
		MyOrderActivity orders = start(MyOrderActivity.class,
				new Intent());
		click(orders, R.id.rv_myorder_package);
		settle();
		final com.syvarex.yizhouyou.refreshlist.PullToRefreshListView ptr =
				(com.syvarex.yizhouyou.refreshlist.PullToRefreshListView) orders.findViewById(R.id.pull_refresh_list);
		// The first page holds exactly ten rows that have an orderid view.
		waitFor("first page", () -> rows(ptr.getRefreshableView(), R.id.orderid).size() == 10);
		// startRefresh(boolean) is declared on the superclass and is not public, so it is reached
		// by reflection; the test passes false for the pull-up.
		Method pull = ptr.getClass().getSuperclass().getDeclaredMethod("startRefresh", boolean.class);
		pull.setAccessible(true);
		pull.invoke(ptr, false);
		waitFor("next page", () -> rows(ptr.getRefreshableView(), R.id.orderid).size() > 10);
		settle();
		// Exactly eleven rows: the next page was appended once, not twice, even after settle() let
		// later callbacks run.
		assertEquals(11, rows(ptr.getRefreshableView(), R.id.orderid).size());
	}

	@Test
	public void pullingTheOlderOrderListsWithoutAnAppAccountEndsTheRefresh() throws Exception {
		final MyOrderActivity orders = start(MyOrderActivity.class,
				new Intent());
		// Both tabs must end their refresh while no User is set in this test.
		for (int tab : new int[] { R.id.rv_myorder_scenic, R.id.rv_myorder_hotel }) {
			click(orders, tab);
			settle();
			com.syvarex.yizhouyou.refreshlist.PullToRefreshListView ptr =
					(com.syvarex.yizhouyou.refreshlist.PullToRefreshListView) orders.findViewById(R.id.pull_refresh_list);
			// setRefreshing() starts a refresh as a pull would; settle() lets its handling run
			// before the check.
			ptr.setRefreshing();
			settle();
			assertFalse(ptr.isRefreshing());
		}
	}

	@Test
	public void unpaidOrdersFromTheCentre() throws Exception {
		MemberIndexActivity index = start(MemberIndexActivity.class, new Intent());
		click(index, R.id.ll_unpaidorder);
		final OrderListActivity list = follow(index, OrderListActivity.class);
		waitFor("unpaid orders", () -> {
			String t = rowsText(orderList(list));
			return t.contains("HT20260001") && t.contains("TC20260003");
		});
		// TK20260002 must be absent from the unpaid list.
		assertFalse(rowsText(orderList(list)).contains("TK20260002"));
		ListView lv = orderList(list);
		// Data rows lie between the header and footer views; only the row whose texts contain
		// TC20260003 is clicked.
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (texts(row).contains("TC20260003")) {
				row.performClick();
			}
		}
		// That order also opens HotelOrderDetailActivity, whose total must read ￥480.
		final HotelOrderDetailActivity card = follow(list, HotelOrderDetailActivity.class);
		waitFor("card detail", () -> "￥480".equals(text(card, R.id.tv_orderdetail_totalnum)));
	}

	@Test
	public void aHotelRowShowsTheHotelStatus() {
		// A bare bean with status "6" and a creation date is enough to build one row.
		HotelBean b = new HotelBean();
		b.orderStatus = "6";
		b.createDate = "2026-12-01 10:00:00";
		HotelAdatper ad = new HotelAdatper(
				RuntimeEnvironment.getApplication());
		ad.setContent(Collections.singletonList(b));
		assertEquals("待确认", text(ad.getView(0, null, null), R.id.tv_hotel_state));
	}

	@Test
	public void preappointmentStepsAgreeWithTheirLabels() {
		// Index 1 of the step labels returned for "01".
		assertEquals("完成", OrderUtils.preappointOrderStates("01").get(1));
	}

	@Test
	public void aPullThatFailsEndsTheRefresh() throws Exception {
		// stub.resolve holds comma-separated host=target pairs; this pair sends the order host to
		// a .invalid name, which never resolves, so its requests fail.
		String resolve = System.getProperty("stub.resolve", "");
		System.setProperty("stub.resolve", resolve + ",open.travelapp.example=nohost.invalid");
		try {
			OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("TYPE", "HOTEL"));
			// The first load already fails and shows the error toast.
			waitForToast("访问出错");
			PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.list_common_address);
			long t = SystemClock.uptimeMillis();
			// Eleven events drag the list down from y 100 to 600 in steps of 50: DOWN at 100, MOVE
			// from 150 to 550, UP at 600, all with one time stamp.
			for (int y = 100; y <= 600; y += 50) {
				ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? MotionEvent.ACTION_DOWN
						: y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			assertTrue(ptr.isRefreshing());
			// The failing pull shows one more toast, and by then the refresh must be over.
			final int shown = ShadowToast.shownToastCount();
			waitFor("the pull failed", () -> ShadowToast.shownToastCount() > shown);
			assertFalse(ptr.isRefreshing());
		} finally {
			// Restores the previous mapping so later tests reach the host again.
			System.setProperty("stub.resolve", resolve);
		}
	}

	@Test
	public void aNewIntentListsItsOwnOrderType() throws Exception {
		final ActivityController<OrderListActivity> c = Robolectric
				.buildActivity(OrderListActivity.class, new Intent().putExtra("TYPE", "HOTEL")).setup();
		// Waiting for the first request makes sure the HOTEL load has gone out before the new
		// intent changes the type.
		waitForCall("/api/common/orderList");
		c.newIntent(new Intent().putExtra("TYPE", "TRAVELCARD"));
		waitFor("travel card orders", () -> rowsText(orderList(c.get())).contains("TC20260003"));
	}

	@Test
	public void helicopterOrdersAreListed() throws Exception {
		// orderType '9' for the COPTER list; the list must show the added order.
		StubServer.add("orders", "{memberId:'M10001',orderNum:'HC20260005',orderType:'9',productName:'玉龙雪山直升机观光',"
				+ "totalAmount:1880,createDate:'2026-12-02 10:00:00'}");
		final OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("TYPE", "COPTER"));
		waitFor("helicopter orders", () -> rowsText(orderList(list)).contains("HC20260005"));
	}

	@Test
	public void golfOrdersAreListed() throws Exception {
		// orderType '8' for the GOLF list.
		StubServer.add("orders", "{memberId:'M10001',orderNum:'GF20260006',orderType:'8',productName:'丽江玉龙雪山高尔夫',"
				+ "totalAmount:960,createDate:'2026-12-03 10:00:00'}");
		final OrderListActivity list = start(OrderListActivity.class, new Intent().putExtra("TYPE", "GOLF"));
		waitFor("golf orders", () -> rowsText(orderList(list)).contains("GF20260006"));
	}

	@Test
	public void theHolidayOrderDetailShowsTheOrder() throws Exception {
		final HolidayOrderDetailActivity d = start(
				HolidayOrderDetailActivity.class, new Intent().putExtra("orderId", "HT20260001"));
		// For the same order, the holiday detail shows the total without the currency sign the
		// hotel detail uses.
		waitFor("detail", () -> "280".equals(text(d, R.id.tv_orderdetail_totalnum)));
		assertEquals("待支付", text(d, R.id.tv_orderdetail_state));
	}

	@Test
	public void flightOrderListWithoutDataIsStillASuccess() {
		// A result block with resultCode "1000" and no data still counts as a valid operation for
		// FLIGHT.
		assertTrue(JsonUtil.json2RB(
				"{\"result\":{\"resultCode\":\"1000\",\"message\":\"成功\"}}", "FLIGHT").operationValid());
	}
}

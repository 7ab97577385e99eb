/*
 * Drives the gift-pack flow using GolfShipTestSupport helpers. packs() opens the pack gallery from
 * the home screen, page() finds a gallery page by its text, and detail() opens the 丽江尊享礼包 detail
 * screen from that page's footer button. The tests build on these to check the price for a
 * quantity, the order created on buying, the login gate for a logged-out buyer, the my-packs list,
 * and choosing another pack from a group. Orders and requests are checked through rowsWhere and
 * sent.
 */
package com.syvarex.yizhouyou.pack;

import static com.syvarex.yizhouyou.golf.GolfShipTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;

import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pack.activities.MyPackActivity;
import com.syvarex.yizhouyou.pack.activities.PackActivity;
import com.syvarex.yizhouyou.pack.activities.PackDetialActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J29: the gift packs, a pack's detail, buying it behind the login gate, and my packs. */
@RunWith(AppTestRunner.class)
public class PackTest {

	/** The gift-pack screen, opened from the home screen's gift entry, with its packs loaded. */
	private static PackActivity packs() throws Exception {
		// Waiting for exactly two items keeps the later page lookups from running on a half-filled
		// gallery.
		final PackActivity a = fromHome(R.id.home_gift_rl, PackActivity.class);
		final Gallery g = (Gallery) a.findViewById(R.id.gallery_flow);
		waitFor("packs", () -> g.getAdapter() != null && g.getAdapter().getCount() == 2);
		return a;
	}

	/** The page of the pack whose texts contain `title`. */
	private static View page(Activity a, String title) {
		Gallery g = (Gallery) a.findViewById(R.id.gallery_flow);
		// The gallery adapter's items are the page views themselves, so each one is searched by
		// its texts.
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			View v = (View) g.getAdapter().getItem(i);
			if (texts(v).contains(title)) {
				return v;
			}
		}
		// Failing with the title shows which pack was missing.
		throw new AssertionError("no pack " + title);
	}

	private static PackDetialActivity detail() throws Exception {
		PackActivity a = packs();
		View fee = page(a, "丽江尊享礼包");
		// The page must show both the full price 398.0 and the 199.0 the buyer pays; the page's
		// texts are the failure message.
		assertTrue(texts(fee), texts(fee).contains("￥398.0服务\n仅需￥199.0"));
		fee.findViewById(R.id.btn_pack_vp2_list_footer_btn).performClick();
		final PackDetialActivity d = follow(a, PackDetialActivity.class);
		// The buyer count showing is taken as the sign that the detail has loaded.
		waitFor("buyers", () -> text(d, R.id.tv_vacation_appraisalNum).contains("已有13 人购买"));
		return d;
	}

	@Test
	public void buyThreePacksAndTheOrderGoesToPayment() throws Exception {
		login("M10001", "13800000001");
		PackDetialActivity d = detail();
		// The header shows the upgrade product's name, not the pack name from the gallery.
		assertEquals("丽江尊享升级包", text(d, R.id.tv_common_head));
		click(d, R.id.iv_pack_detial_jia);
		click(d, R.id.iv_pack_detial_jia);
		// Two clicks on plus raise the quantity from 1 to 3, and the price follows: 3 × 199 = 597.
		assertEquals("3", text(d, R.id.tv_pack_detial_ordering_num));
		assertEquals("￥597", text(d, R.id.tv_prouduct_sale_price));
		click(d, R.id.tv_buy_now);
		waitFor("pay screen", () -> shadowOf(d).peekNextStartedActivity() != null);
		OrderPayBean pay = (OrderPayBean) next(d, OrderPayActivity.class).getSerializableExtra("orderPayBean");

		assertEquals("3", sent("/api/yzy/upgrade/createOrder").get("orderNum"));
		// get(1) takes the second U002 order, so one such order already exists before this
		// purchase and the new one follows it.
		JsonObject order = rowsWhere("orders", "productId", "U002").get(1).getAsJsonObject();
		assertEquals("M10001", order.get("memberId").getAsString());
		assertEquals(597, order.get("totalAmount").getAsDouble(), 0.001);
		assertEquals("unpaid", order.get("payState").getAsString());
		// The pay screen receives the same order number as the order row the server stored.
		assertEquals(order.get("orderNum").getAsString(), pay.getOrderNum());
	}

	@Test
	public void buyingLoggedOutAsksForTheLoginFirstAndOrdersAfterIt() throws Exception {
		fresh();
		PackDetialActivity d = detail();
		click(d, R.id.tv_buy_now);
		Intent login = next(d, LoginActivity.class);
		// With no member logged in, buying opens LoginActivity. settle() lets pending work run,
		// after which no createOrder request may have been sent.
		settle();
		assertNull(sent("/api/yzy/upgrade/createOrder"));

		// The member logs in before the result is handed back, so when the detail screen gets
		// RESULT_OK it places the order for M10001.
		login("M10001", "13800000001");
		shadowOf(d).receiveResult(login, Activity.RESULT_OK, null);
		waitFor("pay screen", () -> shadowOf(d).peekNextStartedActivity() != null);
		next(d, OrderPayActivity.class);
		assertEquals("M10001", sent("/api/yzy/upgrade/createOrder").get("memberId"));
	}

	@Test
	public void theQuantityStaysBetweenOneAndTwenty() throws Exception {
		fresh();
		PackDetialActivity d = detail();
		// Minus at quantity 1 leaves it at 1.
		click(d, R.id.iv_pack_detial_jian);
		assertEquals("1", text(d, R.id.tv_pack_detial_ordering_num));
		// Twenty-five clicks from 1 would reach 26, but the quantity stops at 20, and the price
		// becomes 20 × 199 = 3980.
		for (int i = 0; i < 25; i++) {
			click(d, R.id.iv_pack_detial_jia);
		}
		assertEquals("20", text(d, R.id.tv_pack_detial_ordering_num));
		assertEquals("￥3980", text(d, R.id.tv_prouduct_sale_price));
	}

	@Test
	public void myPacksListThePaidPacksWithTheirServices() throws Exception {
		login("M10002", "13800000002");
		final MyPackActivity a = start(MyPackActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPackActivity.class));
		final Gallery g = (Gallery) a.findViewById(R.id.g_mypack_topgallery);
		waitFor("my packs", () -> g.getAdapter() != null && g.getAdapter().getCount() == 1);
		// M10002 has exactly one paid pack, 丽江尊享礼包.
		assertEquals("丽江尊享礼包|", texts((View) g.getAdapter().getItem(0)));
		// Clicking the gallery item loads that pack's services into ll_pack_mypack_list.
		g.performItemClick((View) g.getAdapter().getItem(0), 0, 0);
		waitFor("pack services", () -> texts(a.findViewById(R.id.ll_pack_mypack_list)).contains("纳西风味晚餐"));
	}

	@Test
	public void myPacksAreShownAgainAfterTheScreenIsRecreated() throws Exception {
		login("M10002", "13800000002");
		org.robolectric.android.controller.ActivityController<MyPackActivity> c = org.robolectric.Robolectric
				.buildActivity(MyPackActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPackActivity.class)).setup();
		final Gallery g = (Gallery) c.get().findViewById(R.id.g_mypack_topgallery);
		waitFor("my packs", () -> g.getAdapter() != null && g.getAdapter().getCount() == 1);
		waitFor("pack services", () -> texts(c.get().findViewById(R.id.ll_pack_mypack_list)).contains("纳西风味晚餐"));
		// recreate() replaces the activity, and c.get() then returns the new instance. That is why
		// a is fetched only afterwards, and the services must appear again in the new screen.
		c.recreate();
		final MyPackActivity a = c.get();
		waitFor("pack services again", () -> texts(a.findViewById(R.id.ll_pack_mypack_list)).contains("纳西风味晚餐"));
	}

	@Test
	public void anUnpaidPackIsNotAmongMyPacks() throws Exception {
		login("M10001", "13800000001");
		PackDetialActivity d = detail();
		// The order is placed but never paid.
		click(d, R.id.tv_buy_now);
		waitFor("order", () -> shadowOf(d).peekNextStartedActivity() != null);
		final MyPackActivity a = start(MyPackActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyPackActivity.class));
		// An unpaid order alone does not list a pack, so the empty-state layout is shown instead.
		waitFor("no packs", () -> a.findViewById(R.id.common_nodata_layout).getVisibility() == View.VISIBLE);
		assertEquals("暂无大礼包！", text(a, R.id.common_nodata_tv));
	}

	@Test
	public void choosingAnotherPackOfTheGroupShowsItInsteadOfTheFirst() throws Exception {
		fresh();
		PackActivity a = packs();
		// The more button on a pack's page opens a dialog listing the packs of its group with
		// their prices.
		page(a, "丽江尊享礼包").findViewById(R.id.pack_fee_title_more).performClick();
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		android.widget.ListView choices = (android.widget.ListView) dialog.findViewById(R.id.list_view);
		assertEquals("丽江尊享礼包|￥199.0|\n丽江休闲礼包|￥99.0|\n", rows(choices));
		// Choosing row 1 replaces the shown pack in place. The gallery still has two pages, 丽江休闲礼包
		// shows its own price of 99.0, and no page mentions 丽江尊享礼包 any more.
		clickRow(choices, 1);
		Gallery g = (Gallery) a.findViewById(R.id.gallery_flow);
		assertEquals(2, g.getAdapter().getCount());
		View shown = page(a, "丽江休闲礼包");
		assertTrue(texts(shown), texts(shown).contains("仅需￥99.0"));
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < g.getAdapter().getCount(); i++) {
			all.append(texts((View) g.getAdapter().getItem(i)));
		}
		assertTrue(all.toString(), !all.toString().contains("丽江尊享礼包"));
	}

	@Test
	public void choosingThePackAlreadyShownKeepsItInView() throws Exception {
		fresh();
		PackActivity a = packs();
		page(a, "丽江尊享礼包").findViewById(R.id.pack_fee_title_more).performClick();
		android.widget.ListView choices = (android.widget.ListView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.list_view);
		// Choosing row 0, the pack already on show, leaves it as the selected gallery item.
		clickRow(choices, 0);
		Gallery g = (Gallery) a.findViewById(R.id.gallery_flow);
		assertTrue(texts((View) g.getSelectedItem()).contains("丽江尊享礼包"));
	}
}

/*
 * Exercises the travel-card screens end to end against StubServer, using GolfShipTestSupport's
 * helpers to start screens, click, type, answer pickers and read text. The tests cover buying
 * cards from the home entry through detail, invoice and payment, and a card the server does not
 * know. They also cover binding a card with a wrong and then a right password, the submit button's
 * length rules, the member's cards with balance and records, and the introduction screen. Most
 * assertions read the stub's stored rows, such as orders, travelCards and members, after the
 * screens have sent their requests.
 */
package com.syvarex.yizhouyou.travel.activities;

import static com.syvarex.yizhouyou.golf.GolfShipTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.bean.InvoiceAddressBean;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.travel.bean.TravelCardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.StubServer;

/** J30: buy a travel card, bind one, my cards, records and the pay-password switch, the card introduction. */
@RunWith(AppTestRunner.class)
public class TravelCardTest {

	/** The travel-card screen as the member centre opens it (what = 0 buy, 1 mine). */
	private static TravelCardActivity cards(int what) {
		// An explicit component intent; only the what extra differs between buying and the
		// member's own cards.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TravelCardActivity.class);
		i.putExtra("what", what);
		return start(TravelCardActivity.class, i);
	}

	@Test
	public void buyTwoSilverCardsAndTheOrderGoesToPayment() throws Exception {
		login("M10001", "13800000001");
		// Reached from the home screen's travel-card entry rather than started directly.
		TravelCardActivity a = fromHome(R.id.home_travalcard_rl, TravelCardActivity.class);
		final ListView lv = (ListView) a.findViewById(R.id.travel_listview);
		// The | separators in the expected strings mark the boundaries between fields in the rows'
		// text.
		waitFor("cards for sale", () -> rowCount(lv) == 3);
		assertTrue(rows(lv), rows(lv).contains("白银卡|面值 ¥ 1000|"));
		// Opens the detail of the second row.
		clickRow(lv, 1);

		final TravelCardDetailActivity d = follow(a, TravelCardDetailActivity.class);
		waitFor("card detail", () -> text(d, R.id.tv_travel_version).equals("面值1000元的旅游卡"));
		assertEquals("9.3折", text(d, R.id.tv_pack_disconut));
		// One tap on plus makes two cards. At face value 1000 with the 9.3 discount, that is 2 x
		// 930 = 1860.
		click(d, R.id.iv_pack_detial_jia);
		assertEquals("¥1860", text(d, R.id.pack_detial_ordermoney));
		click(d, R.id.tv_pack_detial_invoice);
		InvoiceAddressBean invoice = new InvoiceAddressBean();
		invoice.name = "张三";
		invoice.address = "北京市海淀区1号";
		// The invoice screen is answered with an address bean. Its address must reach saveOrder as
		// the invoiceAddress.detailedAddress parameter.
		answer(d, new Intent().putExtra("invoiceAddressBean", invoice));
		click(d, R.id.rl_buy_now);
		// The pay screen starts only after the order request answers, so the test waits for it.
		waitFor("pay screen", () -> shadowOf(d).peekNextStartedActivity() != null);
		OrderPayBean pay = (OrderPayBean) next(d, OrderPayActivity.class).getSerializableExtra("orderPayBean");

		// The order is found by the number carried in the pay bean, so the checks apply to the
		// order that screen will pay.
		JsonObject order = rowsWhere("orders", "orderNum", pay.getOrderNum()).get(0).getAsJsonObject();
		assertEquals("10", order.get("orderType").getAsString());
		assertEquals("B1000", order.get("batchCode").getAsString());
		// A card count of 2 and a total of 1860 follow from the single plus tap.
		assertEquals("2", order.get("cardNum").getAsString());
		assertEquals(1860, order.get("totalAmount").getAsDouble(), 0.001);
		assertEquals("M10001", order.get("memberId").getAsString());
		assertEquals("9", pay.getProdType());
		assertEquals("北京市海淀区1号", sent("/api/travelCard/saveOrder").get("invoiceAddress.detailedAddress"));
	}

	@Test
	public void aCardTheServerDoesNotKnowTakesTheSpinnerDown() throws Exception {
		fresh();
		Intent i = new Intent().putExtra("version", "白银卡").putExtra("value", 999).putExtra("price", 999)
				.putExtra("cardBean", new TravelCardBean());
		// The detail screen starts with an empty TravelCardBean and a face value of 999. Once
		// showCardInfo has been called, the notify layout must be gone.
		TravelCardDetailActivity d = start(TravelCardDetailActivity.class, i);
		waitForCall("/api/travelCard/showCardInfo");
		assertEquals(View.GONE, d.findViewById(R.id.base_notify_layout).getVisibility());
	}

	@Test
	public void bindACardAfterAWrongPasswordIsRefused() throws Exception {
		login("M10001", "13800000001");
		final TravelCardBindActivity b = start(TravelCardBindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TravelCardBindActivity.class));
		// A 20-character number and an 8-character password, the lengths that enable submit.
		type(b, R.id.edit_card_no, "62000000000000000101");
		type(b, R.id.travel_passwordet, "12345670");
		click(b, R.id.travelcard_form_submit_tv);
		waitFor("refusal", () -> lastToast().equals("绑定失败,卡号或密码错误!"));
		// The wrong password leaves the card unbound, so its memberId stays empty.
		assertEquals("", rowsWhere("travelCards", "cardNo", "62000000000000000101").get(0).getAsJsonObject()
				.get("memberId").getAsString());

		// Only the password is retyped; the card number field keeps its text.
		type(b, R.id.travel_passwordet, "12345678");
		click(b, R.id.travelcard_form_submit_tv);
		// Success finishes the screen with RESULT_OK, sets the card's memberId, and leaves the
		// member's travelCardAmount at 800.
		waitFor("bound", () -> b.isFinishing());
		assertEquals("绑定成功", lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals("M10001", rowsWhere("travelCards", "cardNo", "62000000000000000101").get(0).getAsJsonObject()
				.get("memberId").getAsString());
		assertEquals(800, rowsWhere("members", "memberId", "M10001").get(0).getAsJsonObject()
				.get("travelCardAmount").getAsDouble(), 0.001);
	}

	@Test
	public void submitIsEnabledOnlyForATwentyCharacterNumberAndAnEightCharacterPassword() throws Exception {
		login("M10001", "13800000001");
		TravelCardBindActivity b = start(TravelCardBindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TravelCardBindActivity.class));
		View submit = b.findViewById(R.id.travelcard_form_submit_tv);
		type(b, R.id.edit_card_no, "6200000000000000010");
		type(b, R.id.travel_passwordet, "12345678");
		// A 19-digit number keeps submit disabled even with a valid password; adding the 20th
		// digit enables it.
		assertFalse(submit.isEnabled());
		type(b, R.id.edit_card_no, "62000000000000000101");
		assertTrue(submit.isEnabled());
	}

	@Test
	public void anEmptyCardNumberIsAskedForAndTheInfoLineSendsNothing() throws Exception {
		login("M10001", "13800000001");
		TravelCardBindActivity b = start(TravelCardBindActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TravelCardBindActivity.class));
		// The info line is clicked first to show that it sends no bind request; submitting with no
		// number then only raises the toast.
		click(b, R.id.travelcard_form_infotv);
		click(b, R.id.travelcard_form_submit_tv);
		// Lets queued work run before the toast and the sent requests are read.
		settle();
		assertEquals("请输入卡号!", lastToast());
		assertNull(sent("/api/travelCard/bindTravelCard"));
	}

	@Test
	public void myCardsShowTheBalanceTheCardsAndThePayPasswordSwitch() throws Exception {
		login("M10001", "13800000001");
		final TravelCardActivity a = cards(1);
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.travel_card_listview)).getRefreshableView();
		waitFor("my cards", () -> rowCount(lv) == 1);
		// One card is listed, with a total balance of 300.
		assertEquals("￥300", text(a, R.id.tv_total_balance));
		assertTrue(rows(lv), rows(lv).contains("62000000000000000009"));
		final ToggleButton password = (ToggleButton) a.findViewById(R.id.btn_use_password);
		// The password toggle turns checked when the pay setting loads, so it is awaited rather
		// than read at once.
		waitFor("pay setting", () -> password.isChecked());
		// Switches to the consumption records tab, where one record of 60 is expected.
		click(a, R.id.travel_tab_cosumerecord_listview);
		final ListView records = ((PullToRefreshListView) a.findViewById(R.id.travel_cosumerecord_listview)).getRefreshableView();
		waitFor("records", () -> rowCount(records) == 1);
		assertTrue(rows(records), rows(records).contains("-￥60|"));
	}

	@Test
	public void myRecordsListMoreThanTwoRecords() throws Exception {
		login("M10001", "13800000001");
		for (int i = 1; i <= 2; i++) {
			// Adds two cost records for the member, with amounts 11 and 12 built from i. Together
			// with the one record seen in the other tests, three rows are expected.
			StubServer.add("costNotes", "{memberId:'M10001',consumeTime:'2026-11-2" + i + " 10:00:00',consumeMoney:'1" + i
					+ "',orderType:'1',cardNo:'TC0001'}");
		}
		final TravelCardActivity a = cards(1);
		click(a, R.id.travel_tab_cosumerecord_listview);
		final ListView records = ((PullToRefreshListView) a.findViewById(R.id.travel_cosumerecord_listview)).getRefreshableView();
		waitFor("records", () -> rowCount(records) > 0);
		// Lets any remaining loads finish, so the count cannot grow after the assertion.
		settle();
		assertEquals(rows(records), 3, rowCount(records));
	}

	@Test
	public void bindingACardFromMyCardsListsEachRecordOnce() throws Exception {
		login("M10001", "13800000001");
		final TravelCardActivity a = cards(1);
		final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.travel_card_listview)).getRefreshableView();
		final ListView records = ((PullToRefreshListView) a.findViewById(R.id.travel_cosumerecord_listview)).getRefreshableView();
		waitFor("records", () -> rowCount(records) == 1);
		click(a, R.id.travel_bottom_tipbar_tv);
		// Idles the main looper for one second, so any work the tip bar's click posts with a delay
		// runs before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent bind = next(a, TravelCardBindActivity.class);
		final TravelCardBindActivity b = start(TravelCardBindActivity.class, bind);
		type(b, R.id.edit_card_no, "62000000000000000101");
		type(b, R.id.travel_passwordet, "12345678");
		click(b, R.id.travelcard_form_submit_tv);
		waitFor("bound", () -> b.isFinishing());
		// Hands the bind screen's result code back with no data, as the framework would when that
		// screen finishes.
		shadowOf(a).receiveResult(bind, shadowOf(b).getResultCode(), null);
		// The card list reloads to show both cards, while the records list must still hold one row
		// rather than the same record twice.
		waitFor("both cards", () -> rowCount(lv) == 2);
		settle();
		assertEquals(rows(records), 1, rowCount(records));
	}

	@Test
	public void theIntroductionListsTheCardTopics() throws Exception {
		fresh();
		final TravelCardActivity a = cards(0);
		// The next button is clicked again on each poll until an activity is started.
		waitFor("introductions", () -> {
			a.findViewById(R.id.btn_next).performClick();
			return shadowOf(a).peekNextStartedActivity() != null;
		});
		TravelInfoActivity info = follow(a, TravelInfoActivity.class);
		ListView lv = (ListView) info.findViewById(R.id.list_view);
		// The topic list must begin with the row for what a travel card is.
		assertTrue(rows(lv), rows(lv).startsWith("什么是旅游卡|"));
	}
}

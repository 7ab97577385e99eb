/*
 * Tests of the shared order pay screen that every booking opens. OrderPayActivity gets an
 * OrderPayBean with an order number and a product type. Tapping Alipay or Kuaiqian sends a request
 * to StubServer, and the tests check its recorded parameters, the toast, the next started activity
 * and the order row. The Alipay SDK answer is forced per test through PayTask.setResultForTest;
 * setUp and tearDown reset it to the default unpaid answer.
 */
package com.syvarex.yizhouyou.pay;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.order.view.HotelOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** J40: paying an order on the pay screen that every booking opens (Alipay, Kuaiqian), and the success screen. */
@RunWith(AppTestRunner.class)
public class OrderPayTest {
	/**
	 * Endpoint the pay screen calls to get Alipay pay data; the tests read its recorded
	 * parameters.
	 */
	private static final String ALIPAY = "/api/pay/alipay/gopay";

	@Before
	public void setUp() throws Exception {
		// Unlike the older pay tests, this one signs in through the shared helper instead of
		// storing a user by hand.
		loggedIn();
		PayTask.setResultForTest(null);
	}

	@After
	public void tearDown() {
		PayTask.setResultForTest(null);
	}

	/** The pay screen as a booking screen opens it for the server's order. */
	private static OrderPayActivity payScreen(String orderNum, String prodType) {
		return start(OrderPayActivity.class, new Intent()
				.putExtra("orderPayBean", new OrderPayBean(orderNum, prodType)).putExtra("from", ""));
	}

	private static String payState(String orderNum) {
		return row("orders", "orderNum", orderNum).get("payState").getAsString();
	}

	@Test
	public void alipayAnswersUnpaidSoTheAppSaysSoAndTheOrderStaysUnpaid() throws Exception {
		OrderPayActivity pay = payScreen("HT20260001", "3");
		click(pay, R.id.ll_order_pay_aliPay);
		waitForCall(ALIPAY);
		assertEquals("HT20260001", StubServer.lastParams(ALIPAY).get("orderNum"));
		assertEquals("3", StubServer.lastParams(ALIPAY).get("prodType"));
		waitFor("the Alipay answer", () -> "支付失败".equals(lastToast()));
		// A failed payment starts no activity at all, unlike the older screens, which open the
		// order detail.
		assertNull("no success screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("unpaid", payState("HT20260001"));
		// A second screen for an order the stub already marks paid. The server's answer is refused
		// with a toast before Alipay is ever asked.
		click(payScreen("TK20260002", "2"), R.id.ll_order_pay_aliPay); // already paid
		waitFor("the refusal", () -> "订单无需支付".equals(lastToast()));
	}

	@Test
	public void aPaidAnswerOpensTheSuccessScreenWhoseButtonOpensTheOrder() throws Exception {
		// A forced answer with resultStatus 9000, which the screen takes as paid; out_trade_no
		// names the order.
		PayTask.setResultForTest("resultStatus={9000};memo={};result={out_trade_no=\"HT20260001\";success=\"true\"}");
		OrderPayActivity pay = payScreen("HT20260001", "3");
		click(pay, R.id.ll_order_pay_aliPay);
		waitFor("the success screen", () -> "支付成功".equals(lastToast()));
		// The success screen shows the order number and links to the hotel order detail.
		OrderPaySucActivity suc = follow(OrderPaySucActivity.class);
		assertEquals("HT20260001", text(suc, R.id.tv_order_pay_suc_order_num));
		click(suc, R.id.btn_order_pay_suc_order_detail);
		Intent detail = nextStarted(HotelOrderDetailActivity.class);
		// The detail is opened with TYPE "HOTELDETAIL" and the order number under "code".
		assertEquals("HOTELDETAIL", detail.getStringExtra("TYPE"));
		assertEquals("HT20260001", detail.getStringExtra("code"));
	}

	@Test
	public void productTypesAboveFiveAreSentAsNine() throws Exception {
		click(payScreen("TC20260003", "7"), R.id.ll_order_pay_aliPay);
		waitForCall(ALIPAY);
		// Product types above five are collapsed: a screen opened with type 7 sends 9, while type
		// 3 is sent as 3.
		assertEquals("9", StubServer.lastParams(ALIPAY).get("prodType"));
	}

	@Test
	public void aPaymentStillBeingConfirmedOpensNoSuccessScreen() throws Exception {
		// resultStatus 8000 gives the "still being confirmed" toast and starts no success screen.
		PayTask.setResultForTest("resultStatus={8000};memo={};result={}");
		click(payScreen("HT20260001", "3"), R.id.ll_order_pay_aliPay);
		waitFor("the Alipay answer", () -> "支付结果确认中".equals(lastToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void kuaiqianOpensThePayPageTheServerNames() throws Exception {
		click(payScreen("HT20260001", "3"), R.id.ll_order_pay_kuaiQianPay);
		waitForCall("/api/pay/bill/requestData");
		// Kuaiqian pays in a web view. The server's requestData answer names the page, and the
		// bean travels along so the web view knows the order.
		Intent web = nextStarted(KuaiqianPayWebview.class);
		assertTrue(web.getStringExtra("weburl").contains("orderNum=HT20260001"));
		assertEquals("HT20260001", ((OrderPayBean) web.getSerializableExtra("orderPayBean")).getOrderNum());
		// Opening the page pays nothing, so the order stays unpaid.
		assertEquals("unpaid", payState("HT20260001"));
	}
}

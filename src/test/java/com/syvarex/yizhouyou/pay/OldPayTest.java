/*
 * Robolectric tests drive the older pay screens for orders of the app account with user id 501:
 * HotelsPayActivity, PackageTicketsPayActivity and the ticket order detail. setUp and tearDown
 * clear the Alipay test result and set or clear the app user, so no test inherits another's. Each
 * test chooses a pay option and presses btn_pay. It then checks the requests StubServer recorded,
 * the toast, the next screen started, and the order or balance rows on the server.
 */
package com.syvarex.yizhouyou.pay;

import static com.syvarex.yizhouyou.hotel.TripTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.syvarex.yizhouyou.AppTestRunner;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.request.ResponseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J40, older pay screens: hotel and ticket orders of an app account, paid with the wallet, Alipay or WeChat. */
@RunWith(AppTestRunner.class)
public class OldPayTest {

	@Before
	public void setUp() throws Exception {
		fresh();
		// With the result cleared, the tests expect the Alipay step to end in the failure toast.
		PayTask.setResultForTest(null);
		User u = new User();
		u.userid = "501";
		u.phone = "13800000001";
		u.token = "T501";
		AppData.setUser(RuntimeEnvironment.getApplication(), u);
	}

	@After
	public void tearDown() {
		PayTask.setResultForTest(null);
		AppData.setUser(RuntimeEnvironment.getApplication(), null);
	}

	private static HotelsPayActivity hotelPay() throws Exception {
		// The screen loads the order and the account balance; both requests are awaited so totals
		// and balance are shown before the test goes on.
		HotelsPayActivity pay = start(HotelsPayActivity.class, new Intent().putExtra(HotelsPayActivity.PAY_ID, "501301"));
		waitForCall("/hotel/orderinfo.json");
		waitForCall("/personal/account.json");
		return pay;
	}

	/** Ticks the n-th third-party pay option (0 Alipay wallet, 1 Alipay web, 2 WeChat). */
	private static void choose(HotelsPayActivity pay, int option) {
		LinearLayout list = (LinearLayout) pay.findViewById(R.id.ll_pay_list_content);
		// Options sit at even child indexes of the list, so option 2 is child 4.
		list.getChildAt(option * 2).performClick();
	}

	@Test
	public void alipayWalletAnswersUnpaidAndTheOrderDetailOpensUnpaid() throws Exception {
		HotelsPayActivity pay = hotelPay();
		assertEquals("三亚湾海景酒店", text(pay, R.id.hotel_name));
		assertEquals("¥560.0", text(pay, R.id.need_pay));
		choose(pay, 0);
		click(pay, R.id.btn_pay);
		waitForCall("/alipay/sign.json");
		assertEquals("501301", StubServer.lastParams("/alipay/sign.json").get("orderNum"));
		waitFor("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed payment, the hotel order detail is started for the same order.
		assertEquals("501301", nextStarted(HotelsOrderDetailsActivity.class).getStringExtra("orderid"));
		// The order stays unpaid on the server.
		assertEquals("unpaid", row("orders", "orderNum", "501301").get("payState").getAsString());
	}

	@Test
	public void aPackageOrderPaidWithTheAlipayWalletOpensThePackageOrderDetail() throws Exception {
		PackageTicketsPayActivity pay = start(PackageTicketsPayActivity.class,
				new Intent().putExtra(PackageTicketsPayActivity.PAY_ID, "501121"));
		waitForCall("/packageorder/detail.json");
		((LinearLayout) pay.findViewById(R.id.list_content)).getChildAt(0).performClick();
		click(pay, R.id.btn_pay);
		waitForCall("/alipay/sign.json");
		waitFor("the Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("501121", nextStarted(TicketsPackageOrderDetailsActivity.class).getStringExtra("orderid"));
	}

	@Test
	public void aPackageOrderInAListKeepsTheBracketsOfItsTexts() {
		ResponseInfo r = new ResponseInfo();
		// The data arrives as an array, and getPackageOrder must keep the square brackets inside
		// its texts.
		r.setUrl("http://travel.example/app/packageorder/detail.json");
		r.setResult("{\"retcode\":0,\"data\":[{\"packageName\":\"套餐[双人]\",\"num\":2}]}");
		assertEquals("套餐[双人]", r.getPackageOrder().packageName);
	}

	@Test
	public void withoutAPayOptionNothingIsPaid() throws Exception {
		HotelsPayActivity pay = hotelPay();
		click(pay, R.id.btn_pay);
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		// Without an option, no pay request is sent.
		assertNull(StubServer.lastParams("/alipay/fPhonePay.json"));
	}

	@Test
	public void weChatPayNeedsTheWeChatClient() throws Exception {
		HotelsPayActivity pay = hotelPay();
		choose(pay, 2);
		click(pay, R.id.btn_pay);
		waitForCall("/alipay/fPhonePay.json");
		// WeChat pay is requested with payType "weixinphone" before the client check.
		assertEquals("weixinphone", StubServer.lastParams("/alipay/fPhonePay.json").get("payType"));
		waitFor("the WeChat check", () -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));
		// Without the WeChat client, the payment stops before the gopay request.
		assertNull(StubServer.lastParams("/tenpay/gopay.json"));
	}

	@Test
	public void theWalletNeedsAPayPasswordFirst() throws Exception {
		HotelsPayActivity pay = hotelPay();
		// yizhifu_pay adds the wallet balance to the payment; the pay password is typed straight
		// into tv_password.
		click(pay, R.id.yizhifu_pay);
		((TextView) pay.findViewById(R.id.tv_password)).setText("000000");
		choose(pay, 0);
		click(pay, R.id.btn_pay);
		waitForCall("/web/phone/pay/netPhonePay.jsp");
		waitFor("the refusal", () -> "请先设置支付密码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("unpaid", row("orders", "orderNum", "501301").get("payState").getAsString());
		// The refusal leaves both the order and the balance of 88.5 unchanged.
		assertEquals("88.5", row("users", "userid", "501").get("balance").getAsString());
	}

	@Test
	public void theWalletPaysPartAndWeChatTheRest() throws Exception {
		HotelsPayActivity pay = hotelPay();
		click(pay, R.id.yizhifu_pay);
		((TextView) pay.findViewById(R.id.tv_password)).setText("000000");
		choose(pay, 2);
		click(pay, R.id.btn_pay);
		waitForCall("/web/phone/pay/netPhonePay.jsp");
		// The balance of 88.5 is less than the 560.0 due, so the wallet's share is the whole
		// balance and WeChat pays the rest.
		assertEquals("88.5", StubServer.lastParams("/web/phone/pay/netPhonePay.jsp").get("balanceP"));
		assertTrue(StubServer.lastSecure("/web/phone/pay/netPhonePay.jsp"));
	}

	@Test
	public void aTicketOrderDetailOffersPayAndCancelsOnTheServer() throws Exception {
		TicketOrder order = new TicketOrder();
		// Only the id is set; the detail screen fetches the rest from the ticket order info
		// endpoint.
		order.setId("501601");
		TicketsChangeOtherCardActivity card = start(TicketsChangeOtherCardActivity.class,
				new Intent().putExtra("ticketOrder", order));
		click(card, R.id.btn_pay);
		TicketsOrderDetailsActivity detail = follow(card, TicketsOrderDetailsActivity.class);
		waitForCall("/ticket/orderinfo.json");
		assertEquals("南山文化旅游区", text(detail, R.id.tv_tktorderdetail_scenic_name));
		assertEquals("待支付", text(detail, R.id.tv_tktorderdetail_order_state));
		// Cancelling calls the server and then reloads the detail, whose state text must change.
		click(detail, R.id.btn_tktorderdetail_cancel);
		waitForCall("/cancel/order.json");
		waitFor("the reloaded detail", () -> "已取消".equals(text(detail, R.id.tv_tktorderdetail_order_state)));
		assertEquals("cancelled", row("orders", "orderNum", "501601").get("payState").getAsString());
	}
}

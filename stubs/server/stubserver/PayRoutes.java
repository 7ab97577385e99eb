// Stand-in for the app's backend: the older app's payment calls (order to pay, wallet, Alipay/WeChat order strings,
// cancel), the share notice, third-party sign-in binding and the push landing configuration.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Data: data/pay.json (orders of the app accounts in users: orderType 3 hotel, 6 ticket, 12 package; pushConfigs,
 * pushAds). An order's due sum is totalAmount less paidAmount (what the wallet paid). Alipay and WeChat are
 * billing services outside this server: their order strings are handed out, and no call here marks an order paid
 * by them; only the wallet (balance with the pay password) pays.
 */
final class PayRoutes implements Area {

	@Override
	public void register(Router r) {
		r.on("/**/hotel/orderinfo.json", (q, s) -> orderInfo(q, s, "3"));
		r.on("/**/ticket/orderinfo.json", (q, s) -> orderInfo(q, s, "6"));
		r.on("/**/packageorder/detail.json", (q, s) -> orderInfo(q, s, "12"));
		r.on("/web/phone/pay/netPhonePay.jsp", PayRoutes::walletPay);
		r.on("/**/alipay/fPhonePay.json", PayRoutes::batch);
		r.on("/**/alipay/sign.json", PayRoutes::aliSign);
		r.on("/**/tenpay/gopay.json", PayRoutes::wxOrder);
		r.on("/**/tenpay/checkOrder.json", PayRoutes::wxCheck);
		r.on("/cancel/order.json", (q, s) -> cancel(s, q.p("memberId"), q.p("orderId")));
		r.on("/**/hotelNew/order/cancelOrder.jsp", (q, s) -> cancel(s, q.p("memberId"), q.p("code")));
		r.on("/**/common/notifyShare.json", PayRoutes::notifyShare);
		r.on("/*/account/thirdBinding.json", PayRoutes::thirdBinding);
		r.on("/api/base/rest/jpush/queryConfig", PayRoutes::pushConfig);
		r.on("/api/base/rest/jpush/queryAds", PayRoutes::pushAds);
		r.on("/ALIWAPPaymentServlet", (q, s) -> payPage("支付宝网页支付", q.p("orderNum")));
		r.on("/pay/bill.html", (q, s) -> payPage("快钱支付", q.p("orderNum")));
	}

	/** The web pay page of a billing service outside this server: it takes no payment, so it never leads on to success. */
	static Reply payPage(String title, String orderNum) {
		return Reply.text("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>订单 " + orderNum + " 未支付：支付服务不可用。</p></body></html>", "text/html;charset=UTF-8");
	}

	/** The order by its number (id), or null. */
	static JsonObject order(Store s, String id) {
		JsonObject o = s.first("orders", "orderNum", id);
		return o != null ? o : s.first("orders", "id", id);
	}

	static double due(JsonObject o) {
		return Math.max(0, J.d(o, "totalAmount") - J.d(o, "paidAmount"));
	}

	/**
	 * The older app's status, numbered per screen: hotel 2 unpaid, 3 paid, 5 cancelled; ticket 1 unpaid, 2 paid,
	 * 3 cancelled; package (sts) 0 unpaid, 1 paid, 3 cancelled.
	 */
	static int status(JsonObject o) {
		String st = J.s(o, "payState");
		int[] codes = "3".equals(J.s(o, "orderType")) ? new int[] { 2, 3, 5 }
				: "12".equals(J.s(o, "orderType")) ? new int[] { 0, 1, 3 } : new int[] { 1, 2, 3 };
		return "paid".equals(st) ? codes[1] : "cancelled".equals(st) ? codes[2] : codes[0];
	}

	/** The order to pay or to show: HotelOrder, TicketOrder or PackageOrder fields; someone else's is refused. */
	static Reply orderInfo(Req q, Store s, String orderType) {
		String id = q.p("id", q.p("orderCode"));
		String member = q.p("userid", q.p("memberid", q.p("userId")));
		JsonObject o = order(s, id);
		if (o == null || !orderType.equals(J.s(o, "orderType")) || (!member.isEmpty() && !member.equals(J.s(o, "memberId")))) {
			return Reply.retFail(1, "订单不存在");
		}
		int total = J.i(o, "totalAmount");
		double due = due(o);
		JsonObject d;
		// ticket and package bookings are kept with count or num, contact and tel; hotels with bookNum, contactName, contactMobile
		int count = J.i(o, o.has("count") ? "count" : o.has("num") ? "num" : "bookNum");
		String contact = MemberRoutes.kept(o, "contact", "contactName"), mobile = MemberRoutes.kept(o, "tel", "contactMobile");
		if ("12".equals(orderType)) {
			d = J.obj("orderCode", J.s(o, "orderNum"), "packageName", J.s(o, "productName"), "passengerName",
					contact, "mobile", mobile, "num", count, "sts", status(o),
					"useTime", J.s(o, "travelDate"), "createTime", J.s(o, "createDate"), "totalMoney", total,
					"actualprice", (int) Math.round(due), "hotelName", J.s(o, "hotelName"), "hotelType", J.s(o, "roomType"),
					"hotelAcount", J.i(o, "rooms"), "hotelTime", J.s(o, "checkinDate"), "attractionName",
					J.s(o, "scenicName"), "attractionType", J.s(o, "ticketType"), "attractionAcount", count,
					"attractionTime", J.s(o, "travelDate"));
		} else {
			d = J.obj("id", J.s(o, "orderNum"), "name", J.s(o, "productName"), "count", count, "total", total,
					"actualprice", due, "status", status(o), "createdate", J.s(o, "createDate"), "contact",
					contact, "phone", mobile, "charge", J.s(o, "charge"), "use", J.s(o, "use"));
			if ("3".equals(orderType)) {
				d.addProperty("roomtype", J.s(o, "roomType"));
				d.addProperty("checkin", J.s(o, "checkinDate"));
				d.addProperty("checkout", J.s(o, "checkoutDate"));
				d.addProperty("custumername", contact);
				d.addProperty("needs", J.s(o, "needs"));
				d.addProperty("note", J.s(o, "note"));
			} else {
				d.addProperty("type", J.s(o, "ticketType"));
				d.addProperty("take", J.s(o, "take"));
				d.addProperty("date", J.s(o, "travelDate"));
				d.addProperty("code", J.s(o, "orderNum"));
				d.addProperty("onlinePay", 1);
				d.addProperty("typediscript", J.s(o, "typediscript"));
				d.addProperty("truemoney", J.d(o, "paidAmount"));
				d.addProperty("accountmoney", J.i(o, "paidAmount"));
				d.addProperty("discountmoney", 0);
				d.add("coupons", J.arr(new java.util.ArrayList<Object>()));
			}
		}
		return Reply.ret(d);
	}

	private static Reply result(String code, String message) {
		return Reply.json(J.obj("result", J.obj("resultCode", code, "message", message)));
	}

	/**
	 * Pays balanceP of the order from the account's wallet with the pay password; answers what is still due
	 * (needPayAmount; 0 = paid, the order turns paid).
	 */
	static Reply walletPay(Req q, Store s) {
		JsonObject u = s.first("users", "userid", q.p("memberId"));
		if (u == null) {
			return result("PAY.ERROR.F10001", "用户不存在");
		}
		if (J.s(u, "paypwd").isEmpty()) {
			return result("PAY.ERROR.F10002", "请先设置支付密码");
		}
		if (!J.s(u, "paypwd").equals(q.p("payPassword"))) {
			return result("PAY.ERROR.F10003", "支付密码错误");
		}
		JsonObject o = order(s, q.p("orderCode"));
		if (o == null || !J.s(o, "memberId").equals(J.s(u, "userid"))) {
			return result("PAY.ERROR.F10004", "订单不存在");
		}
		if (!"unpaid".equals(J.s(o, "payState")) || due(o) <= 0) {
			return result("PAY.ERROR.F10006", "订单无需支付");
		}
		double pay = Math.min(Math.min(J.d(u, "balance"), due(o)), Math.max(0, parse(q.p("balanceP"))));
		u.addProperty("balance", J.d(u, "balance") - pay);
		o.addProperty("paidAmount", J.d(o, "paidAmount") + pay);
		double due = due(o);
		if (due <= 0) {
			o.addProperty("payState", "paid");
		}
		JsonObject out = J.obj("result", J.obj("resultCode", "", "message", ""));
		out.addProperty("needPayAmount", due == Math.rint(due) ? (Number) (long) due : (Number) due);
		return Reply.json(out);
	}

	/** A payment batch for the due sum of an unpaid order (top-level batchNo). */
	static Reply batch(Req q, Store s) {
		JsonObject o = order(s, q.p("orderCode"));
		if (o == null || !J.s(o, "memberId").equals(q.p("memberId"))) {
			return result("PAY.ERROR.F10004", "订单不存在");
		}
		if (!"unpaid".equals(J.s(o, "payState")) || due(o) <= 0) {
			return result("PAY.ERROR.F10006", "订单无需支付");
		}
		String batchNo = s.nextId("B");
		s.add("payBatches", J.obj("batchNo", batchNo, "orderNum", J.s(o, "orderNum"), "payType", q.p("payType"),
				"amount", due(o)));
		JsonObject out = J.obj("result", J.obj("resultCode", "", "message", ""), "batchNo", batchNo);
		out.addProperty("actualPay", due(o));
		return Reply.json(out);
	}

	/** The Alipay order string of a batch (retcode as text, as the app compares it). */
	static Reply aliSign(Req q, Store s) {
		JsonObject b = s.first("payBatches", "batchNo", q.p("batch"));
		if (b == null || !J.s(b, "orderNum").equals(q.p("orderNum"))) {
			return Reply.json(J.obj("retcode", "1", "msg", "支付批次不存在"));
		}
		JsonObject o = order(s, J.s(b, "orderNum"));
		// The order string carries no sign or sign_type field in this stub, unlike the order
		// strings of Alipay's app payment, which are signed.
		return Reply.json(J.obj("retcode", "0", "msg", "", "data", "partner=\"" + q.p("partnerId") + "\"&out_trade_no=\""
				+ J.s(b, "batchNo") + "\"&subject=\"" + J.s(o, "productName") + "\"&total_fee=\"" + J.s(b, "amount")
				+ "\"&prod_type=\"" + q.p("prodType") + "\""));
	}

	/** The WeChat Pay request of a batch. */
	static Reply wxOrder(Req q, Store s) {
		JsonObject b = s.first("payBatches", "batchNo", q.p("batch"));
		if (b == null || !J.s(b, "orderNum").equals(q.p("orderNum"))) {
			return Reply.retFail(1, "支付批次不存在");
		}
		// In this stub, appid, partnerid and appkey are fixed, prepayid and noncestr are built
		// from the batch number, and no sign is given. Unlike this, WeChat Pay issues the prepay
		// id from its own order call, and the app's pay request is signed.
		return Reply.ret(J.obj("appid", "YOUR_WX_APP_ID", "partnerid", "stub-partner", "prepayid", "wx" + J.s(b, "batchNo"),
				"noncestr", J.s(b, "batchNo"), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "appkey",
				"stub-key"));
	}

	/** retcode 0 when the order is paid. */
	static Reply wxCheck(Req q, Store s) {
		JsonObject o = order(s, q.p("orderNum"));
		if (o == null || !"paid".equals(J.s(o, "payState"))) {
			return Reply.json(J.obj("retcode", "1", "msg", "订单未支付"));
		}
		return Reply.json(J.obj("retcode", "0", "msg", ""));
	}

	/** Cancels the member's unpaid order (resultCode "" = done). */
	static Reply cancel(Store s, String memberId, String id) {
		JsonObject o = order(s, id);
		if (o == null || !J.s(o, "memberId").equals(memberId)) {
			return result(Reply.FAIL, "订单不存在");
		}
		if (!"unpaid".equals(J.s(o, "payState"))) {
			return result(Reply.FAIL, "订单不能取消");
		}
		o.addProperty("payState", "cancelled");
		return result("", "取消成功");
	}

	/** Keeps the share notice (memberId, type). */
	static Reply notifyShare(Req q, Store s) {
		s.add("shares", J.obj("memberId", q.p("memberId"), "type", q.p("type"), "time",
				LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
		return Reply.ret(null);
	}

	/** Signs a third-party account in: its app account (made on first use) as User. */
	static Reply thirdBinding(Req q, Store s) {
		JsonObject b = q.json("body");
		String thirdId = J.s(b, "thirdId");
		if (thirdId.isEmpty()) {
			return Reply.retFail(1, "授权信息不完整");
		}
		JsonObject u = null;
		for (JsonObject x : s.where("users", "thirdId", thirdId)) {
			if (J.s(x, "source").equals(J.s(b, "source"))) {
				u = x;
			}
		}
		if (u == null) {
			String userid = s.nextId("");
			u = s.add("users", J.obj("userid", userid, "thirdId", thirdId, "source", J.s(b, "source"), "phone", "",
					"password", "", "token", "T" + userid, "name", J.s(b, "nickname"), "nickname", J.s(b, "nickname"),
					"pic", J.s(b, "logo"), "sex", "", "cardid", "", "auth", false, "balance", 0, "score", 0, "ispayok",
					false, "paypwd", ""));
		}
		return Reply.ret(J.pick(u, "userid", "token", "phone", "name", "nickname", "pic"));
	}

	/** What a push notification opens: {code, jpushConfig}. */
	static Reply pushConfig(Req q, Store s) {
		JsonObject c = s.first("pushConfigs", "id", q.p("id"));
		if (c == null) {
			return Reply.json(J.obj("code", Reply.FAIL, "message", "推送不存在"));
		}
		return Reply.json(J.obj("code", Reply.OK, "message", "", "jpushConfig", c));
	}

	/** The banners a push of type banner names: {code, ads}. */
	static Reply pushAds(Req q, Store s) {
		return Reply.json(J.obj("code", Reply.OK, "message", "", "ads", J.arr(s.table("pushAds"))));
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

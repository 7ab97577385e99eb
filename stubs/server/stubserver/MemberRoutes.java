// Stand-in for the app's backend: member centre and orders (login, register, profile, contacts, passengers, addresses, coupons, wallet, reviews, feedback, favourites, order lists/details/cancel).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Data: data/members.json (members, orders: shared), data/member.json (contacts, travelers,
 * invoiceAddresses, coupons, cashDetails, costNotes, comments, users, favourites, prizes).
 * SMS codes that the app asks for go to the table smsCodes {mobile,type,code}; the app's later
 * calls must send the same code. Feedback goes to the table feedbacks.
 */
final class MemberRoutes implements Area {
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final int PAGE = 10;

	@Override
	public void register(Router r) {
		// PC member accounts
		r.on("/api/base/web/phone/sendValidaMsg", MemberRoutes::sendCode);
		r.on("/api/base/web/phone/validMsgCode", MemberRoutes::validCode);
		r.on("/api/base/web/phone/register", MemberRoutes::register);
		r.on("/api/base/web/phone/login", MemberRoutes::login);
		r.on("/api/base/web/phone/member/member_password_update", MemberRoutes::passwordUpdate);
		r.on("/api/base/web/phone/member/member_info_update", MemberRoutes::infoUpdate);
		r.on("/api/yzy/pcmember/uploadHeadImg", MemberRoutes::uploadHead);
		r.on("/api/yzy/pcmember/getHeadImg", MemberRoutes::getHead);
		r.on("/api/score/searchScore", MemberRoutes::score);
		r.on("/api/cash/searchPersonalMoney", MemberRoutes::money);
		r.on("/api/cash/searchCashAccountDetail", MemberRoutes::cashDetail);
		r.on("/api/travelCard/queryMyRecords", MemberRoutes::costNotes);
		r.on("/api/common/feedback", MemberRoutes::feedback);
		r.on("/api/common/findCommentType", MemberRoutes::commentTypes);
		r.on("/api/common/addUserComment", MemberRoutes::addComment);
		// contacts, passengers, addresses
		r.on("/api/contact/search", MemberRoutes::contactSearch);
		r.on("/api/contact/saveOrUpdate", MemberRoutes::contactSave);
		r.on("/api/contact/delete", MemberRoutes::contactDelete);
		r.on("/api/traveler/allTraveler", MemberRoutes::travelers);
		r.on("/api/traveler/saveOrUpdate", MemberRoutes::travelerSave);
		r.on("/api/traveler/deleteTraveler", MemberRoutes::travelerDelete);
		r.on("/api/invoiceAddress/search", MemberRoutes::addressSearch);
		r.on("/api/invoiceAddress/saveOrUpdate", MemberRoutes::addressSave);
		r.on("/api/invoiceAddress/delete", MemberRoutes::addressDelete);
		// coupons
		r.on("/api/yzy/coupon/list", MemberRoutes::couponList);
		r.on("/api/yzy/coupon/bind", MemberRoutes::couponBind);
		// orders
		r.on("/api/common/orderList", MemberRoutes::orderList);
		r.on("/api/common/searchNotTravelOrders", MemberRoutes::notTravelled);
		r.on("/api/dflight/orderList", MemberRoutes::flightOrders);
		r.on("/api/yzy/upgrade/queryMineOrderbyMemberId", MemberRoutes::packOrders);
		r.on("/api/travelCard/queryOrders", MemberRoutes::cardOrders);
		r.on("/api/yzy/pcmember/ticketorders", MemberRoutes::ticketOrders);
		r.on("/api/order/cancel", MemberRoutes::cancel);
		r.on("/api/travelCard/cancelOrder", MemberRoutes::cancel);
		r.on("/api/b2b/hotel/orderDetail", MemberRoutes::detail);
		r.on("/api/b2b/ticket/orderDetail", MemberRoutes::detail);
		r.on("/api/yzy/ticket/orderinfo", MemberRoutes::detail);
		r.on("/api/b2b/tour/orderDetail", MemberRoutes::detail);
		r.on("/api/yzy/upgrade/queryUpgradeOrderDetail", MemberRoutes::detail);
		r.on("/api/travelCard/queryOrderDetail", MemberRoutes::detail);
		r.on("/api/base/tourpre/rightsDetail", MemberRoutes::tripDetail);
		r.on("/api/dflight/orderInfo", MemberRoutes::flightDetail);
		r.on("/web/phone/prod/hotelNew/order/queryOrders.jsp", MemberRoutes::pcOrders);
		r.on("/web/phone/prod/hotelNew/order/queryOrder.jsp", MemberRoutes::detail);
		r.on("/tour/orderSearch.jsp", (q, s) -> Reply.pc(orders(s, memberId(q), "05".equals(q.p("type")) ? "7" : "9", "")));
		r.on("/tourpre/preAppointmentDetail.jsp", MemberRoutes::tripDetail);
		// app accounts (retcode family)
		r.on("/*/account/sendCode.json", MemberRoutes::appSendCode);
		r.on("/*/account/register.json", MemberRoutes::appRegister);
		r.on("/*/account/login.json", MemberRoutes::appLogin);
		r.on("/*/account/resetpwd.json", MemberRoutes::appResetPwd);
		r.on("/**/account/changepwd.json", MemberRoutes::appChangePwd);
		r.on("/*/account/resetpaypwd.json", MemberRoutes::appResetPayPwd);
		r.on("/*/account/bindingPhone.json", MemberRoutes::appBindPhone);
		r.on("/**/personal/settings.json", MemberRoutes::appSettings);
		r.on("/**/personal/modify.json", MemberRoutes::appModify);
		r.on("/**/personal/account.json", MemberRoutes::appAccount);
		r.on("/**/personal/points_detail.json", MemberRoutes::appPoints);
		r.on("/**/jsgua/getprize.json", MemberRoutes::appPrizes);
		r.on("/**/coupon/bind.json", MemberRoutes::appCouponBind);
		r.on("/**/coupon/list.json", MemberRoutes::appCouponList);
		r.on("/**/personal/roomorders.json", MemberRoutes::appHotelOrders);
		r.on("/**/personal/ticketorders.json", MemberRoutes::appTicketOrders);
		r.on("/**/packageorder/list.json", MemberRoutes::appPackageOrders);
		// favourites (retcode family)
		r.on("/**/scenic/addcare.json", (q, s) -> favAdd(q, s, "scenic"));
		r.on("/**/hotel/addcare.json", (q, s) -> favAdd(q, s, "hotel"));
		r.on("/**/food/addcare.json", (q, s) -> favAdd(q, s, "food"));
		r.on("/**/scenic/delcare.json", (q, s) -> favDel(q, s, "scenic"));
		r.on("/**/hotel/delcare.json", (q, s) -> favDel(q, s, "hotel"));
		r.on("/**/food/delcare.json", (q, s) -> favDel(q, s, "food"));
		r.on("/**/personal/scenic.json", (q, s) -> favList(q, s, "scenic", "scenics"));
		r.on("/**/personal/hotel.json", (q, s) -> favList(q, s, "hotel", "hotels"));
		r.on("/**/personal/food.json", (q, s) -> favList(q, s, "food", "foods"));
	}

	// ---- helpers

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	static String memberId(Req q) {
		return q.p("memberId", q.p("memberid", q.p("memberInfoid", q.p("bi.mi", q.p("invoiceAddress.memberId",
				q.p("contactBean.MEmberID", q.p("userid")))))));
	}

	static JsonObject member(Store s, String memberId) {
		return s.first("members", "memberId", memberId);
	}

	/** Issues a new 6-digit code for the phone and purpose; the app sends it back later. */
	static String issueCode(Store s, String mobile, String type) {
		String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
		s.remove("smsCodes", "key", mobile + "/" + type);
		s.add("smsCodes", J.obj("key", mobile + "/" + type, "mobile", mobile, "type", type, "code", code));
		return code;
	}

	static boolean codeOk(Store s, String mobile, String type, String code) {
		JsonObject c = s.first("smsCodes", "key", mobile + "/" + type);
		return c != null && !code.isEmpty() && code.equals(J.s(c, "code"));
	}

	/** True when the phone has a code of any purpose and it matches. */
	static boolean anyCodeOk(Store s, String mobile, String code) {
		for (JsonObject c : s.where("smsCodes", "mobile", mobile)) {
			if (!code.isEmpty() && code.equals(J.s(c, "code"))) {
				return true;
			}
		}
		return false;
	}

	static Reply pcOk() {
		return Reply.pc(Reply.OK, "成功", null);
	}

	// ---- PC member accounts

	/** type regist refuses a registered phone (1005); findPwd/quickLogin need a registered phone. */
	static Reply sendCode(Req q, Store s) {
		String mobile = q.p("mobile");
		String type = q.p("type", "regist");
		if (!mobile.matches("1\\d{10}")) {
			return Reply.pcFail("1001", "手机号不正确");
		}
		JsonObject m = s.first("members", "mobile", mobile);
		if ("regist".equals(type) && m != null) {
			return Reply.pcFail("1005", "该手机号已注册，请直接登录");
		}
		if (("findPwd".equals(type) || "quickLogin".equals(type)) && m == null && !q.has("source")) {
			return Reply.pcFail(Reply.FAIL, "该手机号尚未注册");
		}
		// No message is sent to the phone, although the reply says the code was sent. The code
		// exists only in smsCodes, so a caller has to read it from that table before it can pass
		// codeOk in validCode or register.
		issueCode(s, mobile, type);
		JsonObject o = J.obj("result", J.obj("resultCode", Reply.OK, "message", "验证码已发送"),
				"resultBean", J.obj("type", type, "code", Reply.OK));
		return Reply.json(o);
	}

	static Reply validCode(Req q, Store s) {
		if (!codeOk(s, q.p("mobile"), q.p("type", "regist"), q.p("Code", q.p("code")))) {
			return Reply.pcFail(Reply.FAIL, "验证码错误");
		}
		return pcOk();
	}

	static Reply register(Req q, Store s) {
		String mobile = q.p("mobile");
		String pwd = q.p("pwd");
		if (member(s, mobile) != null || s.first("members", "mobile", mobile) != null) {
			return Reply.pcFail("1005", "该手机号已注册，请直接登录");
		}
		if (!codeOk(s, mobile, "regist", q.p("code"))) {
			return Reply.pcFail(Reply.FAIL, "验证码错误");
		}
		if (pwd.length() < 6) {
			return Reply.pcFail("1001", "密码至少6位");
		}
		String id = s.nextId("M");
		s.add("members", J.obj("memberId", id, "mobile", mobile, "pwd", pwd, "code", id, "sex", "", "email", "",
				"address", "", "isFirst", "0", "headImgPath", "", "cashAmount", 0, "travelCardAmount", 0));
		return Reply.pc(id);
	}

	/** type 0: mobile + pwd; type 1: mobile + an SMS code sent to it. data = memberId. */
	static Reply login(Req q, Store s) {
		String mobile = q.p("mobile");
		JsonObject m = s.first("members", "mobile", mobile);
		if ("1".equals(q.p("type"))) {
			if (!anyCodeOk(s, mobile, q.p("code"))) {
				return Reply.pcFail(Reply.FAIL, "验证码错误");
			}
			if (m == null) {
				String id = s.nextId("M");
				m = s.add("members", J.obj("memberId", id, "mobile", mobile, "pwd", "", "code", id, "sex", "",
						"email", "", "address", "", "isFirst", "0", "headImgPath", "", "cashAmount", 0,
						"travelCardAmount", 0));
			}
			return Reply.pc(J.s(m, "memberId"));
		}
		if (m == null || !J.s(m, "pwd").equals(q.p("pwd"))) {
			return Reply.pcFail(Reply.FAIL, "用户名或密码错误");
		}
		return Reply.pc(J.s(m, "memberId"));
	}

	static Reply passwordUpdate(Req q, Store s) {
		JsonObject m = member(s, memberId(q));
		if (m == null) {
			return Reply.pcFail(Reply.FAIL, "会员不存在");
		}
		if (q.has("oldPwd") && !J.s(m, "pwd").equals(q.p("oldPwd"))) {
			return Reply.pcFail(Reply.FAIL, "原密码错误");
		}
		if (q.p("pwd").length() < 6 || !q.p("pwd").equals(q.p("rePwd"))) {
			return Reply.pcFail("1001", "两次输入的密码不一致");
		}
		m.addProperty("pwd", q.p("pwd"));
		return pcOk();
	}

	static JsonObject memberData(Store s, JsonObject m) {
		return J.obj("dataMember", J.pick(m, "memberId", "code", "mobile", "sex", "email", "address", "isFirst"),
				"headImgPath", J.s(m, "headImgPath"), "count", "0", "dataMoney", J.obj("memberid", J.s(m, "memberId"),
						"totalTravelCardAmount", J.s(m, "travelCardAmount"), "totalCashAccountAmount", J.s(m, "cashAmount")));
	}

	static Reply infoUpdate(Req q, Store s) {
		JsonObject m = member(s, memberId(q));
		if (m == null) {
			return Reply.pcFail(Reply.FAIL, "会员不存在");
		}
		if (q.has("sex")) {
			m.addProperty("sex", q.p("sex"));
		}
		if (q.has("email")) {
			m.addProperty("email", q.p("email"));
		}
		if (q.has("address")) {
			m.addProperty("address", q.p("address"));
		}
		return Reply.pc(Reply.OK, "修改成功", memberData(s, m));
	}

	static Reply uploadHead(Req q, Store s) {
		JsonObject m = member(s, memberId(q));
		if (m == null || q.p("headImg").isEmpty()) {
			return Reply.pcFail(Reply.FAIL, "头像上传失败");
		}
		// The headImg content is only checked for being non-empty and is never stored. The new
		// path takes a fresh id each time, so each upload gives a different URL.
		m.addProperty("headImgPath", "http://static.travel.example/head/" + J.s(m, "memberId") + "-" + s.nextId("") + ".png");
		return Reply.pc(Reply.OK, "头像上传成功", null);
	}

	static Reply getHead(Req q, Store s) {
		JsonObject m = member(s, memberId(q));
		return Reply.pc(m == null ? "" : J.s(m, "headImgPath"));
	}

	/** Points: one per yuan of paid orders. */
	static Reply score(Req q, Store s) {
		double total = 0;
		for (JsonObject o : s.where("orders", "memberId", memberId(q))) {
			if ("paid".equals(J.s(o, "payState"))) {
				total += J.d(o, "totalAmount");
			}
		}
		String pts = String.valueOf((long) total);
		return Reply.pc(J.obj("totalScore", pts, "score", pts));
	}

	static Reply money(Req q, Store s) {
		JsonObject m = member(s, memberId(q));
		double cash = m == null ? 0 : J.d(m, "cashAmount");
		double card = m == null ? 0 : J.d(m, "travelCardAmount");
		return Reply.pc(J.obj("memberid", memberId(q), "totalAmount", J.num(cash + card), "remark", "",
				"totalCashAccountAmount", J.num(cash), "totalTravelCardAmount", J.num(card)));
	}

	static Reply cashDetail(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.where("cashDetails", "memberId", memberId(q))) {
			if (!q.has("type") || q.p("type").equals(J.s(c, "useType"))) {
				out.add(J.without(c, "memberId"));
			}
		}
		return Reply.pc(out);
	}

	static Reply costNotes(Req q, Store s) {
		List<JsonObject> all = s.where("costNotes", "memberId", memberId(q));
		int size = q.i("pageSize", PAGE);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : J.page(all, q.i("toPage", 1), size)) {
			out.add(J.without(c, "memberId"));
		}
		return Reply.pc(J.obj("records", out, "totalPage", J.pages(all.size(), size)));
	}

	static Reply feedback(Req q, Store s) {
		if (q.p("desc").trim().isEmpty()) {
			return Reply.pcFail("1001", "请输入反馈内容");
		}
		s.add("feedbacks", J.obj("mobile", q.p("mobile"), "email", q.p("email"), "desc", q.p("desc"), "date", now()));
		return Reply.pc(Reply.OK, "感谢您的反馈", null);
	}

	/** Products of the member's paid orders: type "1" once commented, "0" before. */
	static Reply commentTypes(Req q, Store s) {
		String mid = memberId(q);
		JsonArray out = new JsonArray();
		for (JsonObject o : s.where("orders", "memberId", mid)) {
			if (!"paid".equals(J.s(o, "payState"))) {
				continue;
			}
			String pid = J.s(o, "productId").isEmpty() ? J.s(o, "orderNum") : J.s(o, "productId");
			boolean done = false;
			JsonObject m = member(s, mid);
			for (JsonObject c : s.where("comments", "productId", pid)) {
				done |= mid.equals(J.s(c, "memberId")) || m != null && J.s(m, "mobile").equals(J.s(c, "userName"));
			}
			out.add(J.obj("productId", pid, "productName", J.s(o, "productName"), "orderNum", J.s(o, "orderNum"),
					"type", done ? "1" : "0"));
		}
		JsonObject body = J.obj("result", J.obj("resultCode", Reply.OK, "message", ""), "message", "", "data", out);
		return Reply.json(body);
	}

	/** A review of a product (VacationApi family); 5 characters at least, 1 to 5 stars. */
	static Reply addComment(Req q, Store s) {
		int stars = q.i("commentStart", 0);
		if (q.p("productId").isEmpty() || q.p("commentContent").trim().length() < 5 || stars < 1 || stars > 5) {
			return Reply.vacFail(1001, "点评内容不完整");
		}
		s.add("comments", J.obj("productId", q.p("productId"), "userName", q.p("userName"), "userRank", q.p("userRank"),
				"commentType", q.p("commentType"), "commentStart", String.valueOf(stars), "commentContent",
				q.p("commentContent"), "createDate", now().substring(0, 10), "memberId", memberId(q)));
		return Reply.vac(true);
	}

	// ---- contacts, passengers, addresses

	static Reply contactSearch(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.where("contacts", "memberID", q.p("contactBean.MEmberID", memberId(q)))) {
			out.add(c);
		}
		return Reply.pc(out);
	}

	static Reply contactSave(Req q, Store s) {
		String mid = q.p("contactBean.MEmberID", memberId(q));
		String name = q.p("contactBean.MSurname");
		String mobile = q.p("contactBean.MMobile");
		if (name.isEmpty() || mobile.isEmpty()) {
			return Reply.pcFail("1001", "姓名和手机号不能为空");
		}
		String id = q.p("contactBean.id");
		JsonObject c = id.isEmpty() ? null : s.first("contacts", "id", id);
		for (JsonObject o : s.where("contacts", "memberID", mid)) {
			if (o != c && name.equals(J.s(o, "msurname")) && mobile.equals(J.s(o, "mmobile"))) {
				return Reply.pcFail("1002", "该联系人已存在");
			}
		}
		if (c == null) {
			c = s.add("contacts", J.obj("id", s.nextId("C"), "memberID", mid, "description", ""));
		}
		c.addProperty("msurname", name);
		c.addProperty("mmobile", mobile);
		c.addProperty("memail", q.p("contactBean.MEmail"));
		c.addProperty("countryCode", q.p("contactBean.countryCode", "86"));
		return pcOk();
	}

	static Reply contactDelete(Req q, Store s) {
		String id = q.p("contactBean.id");
		if (id.isEmpty()) {
			return Reply.pcFail("1001", "参数为空");
		}
		return s.remove("contacts", "id", id) ? pcOk() : Reply.pcFail(Reply.FAIL, "联系人不存在");
	}

	static final String[] TRAVELER_KEYS = { "fristName", "lastName", "userName", "certType", "certNo", "certName",
			"birthday", "birthPlace", "birthPlaceName", "sex", "country", "countryName", "certEndDate", "phone", "type",
			"source" };

	static Reply travelers(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : s.where("travelers", "memberId", memberId(q))) {
			if (!q.has("source") || J.s(t, "source").isEmpty() || q.p("source").equals(J.s(t, "source"))) {
				out.add(t);
			}
		}
		return Reply.pc(out);
	}

	static Reply travelerSave(Req q, Store s) {
		if (q.p("certNo").isEmpty() || (q.p("userName").isEmpty() && q.p("lastName").isEmpty())) {
			return Reply.pcFail("1001", "姓名和证件号不能为空");
		}
		String id = q.p("id");
		JsonObject t = id.isEmpty() ? null : s.first("travelers", "id", id);
		if (t == null) {
			t = s.add("travelers", J.obj("id", s.nextId("P"), "memberId", memberId(q), "createDate", now()));
		}
		for (String k : TRAVELER_KEYS) {
			if (q.has(k)) {
				t.addProperty(k, q.p(k));
			}
		}
		t.addProperty("updateDate", now());
		t.addProperty("integrity", "1");
		return pcOk();
	}

	static Reply travelerDelete(Req q, Store s) {
		return s.remove("travelers", "id", q.p("id")) ? pcOk() : Reply.pcFail(Reply.FAIL, "乘客不存在");
	}

	static final String[] ADDRESS_KEYS = { "invoiceType", "invoiceTitle", "deliveryType", "type", "deliveryValue", "area",
			"detailedAddress", "postcode", "contractUser", "contractMobile" };

	static Reply addressSearch(Req q, Store s) {
		return Reply.pc(s.where("invoiceAddresses", "memberId", memberId(q)));
	}

	static Reply addressSave(Req q, Store s) {
		String id = q.p("invoiceAddress.id");
		JsonObject a = id.isEmpty() ? null : s.first("invoiceAddresses", "id", id);
		if (a == null && !id.isEmpty()) {
			return Reply.pcFail(Reply.FAIL, "地址不存在");
		}
		if (a == null) {
			if (q.p("invoiceAddress.detailedAddress").isEmpty() && q.p("invoiceAddress.invoiceTitle").isEmpty()) {
				return Reply.pcFail("1001", "参数为空");
			}
			a = s.add("invoiceAddresses", J.obj("id", s.nextId("A"), "memberId", memberId(q)));
		}
		for (String k : ADDRESS_KEYS) {
			if (q.has("invoiceAddress." + k)) {
				a.addProperty(k, q.p("invoiceAddress." + k));
			} else if (q.has(k)) {
				a.addProperty(k, q.p(k));
			}
		}
		return Reply.pc(J.arr(java.util.Collections.singletonList(a)));
	}

	static Reply addressDelete(Req q, Store s) {
		return s.remove("invoiceAddresses", "id", q.p("invoiceAddress.id", q.p("id"))) ? pcOk()
				: Reply.pcFail(Reply.FAIL, "地址不存在");
	}

	// ---- coupons

	static boolean expired(JsonObject c) {
		String end = J.s(c, "endefffecttimeStr");
		return !end.isEmpty() && end.compareTo(now().substring(0, 10)) < 0;
	}

	/** usetype 0 unused / 1 used / 2 expired; type = product filter (coupons of type "0" fit all). */
	static Reply couponList(Req q, Store s) {
		String mid = memberId(q);
		String usetype = q.p("usetype");
		String type = q.p("type");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : s.where("coupons", "memberInfoid", mid)) {
			String state = expired(c) ? "2" : J.s(c, "isuse").equals("1") ? "1" : "0";
			if (!usetype.isEmpty() && !usetype.equals(state)) {
				continue;
			}
			if (!type.isEmpty() && !"0".equals(J.s(c, "type")) && !type.equals(J.s(c, "type"))) {
				continue;
			}
			JsonObject o = J.without(c, "memberInfoid", "stringcode");
			o.addProperty("usetype", state);
			o.addProperty("status", "0".equals(state) ? "1" : "0");
			all.add(o);
		}
		int size = q.i("pagesize", PAGE);
		int pageno = q.i("pageno", 1);
		return Reply.pc(J.obj("coupons", J.page(all, pageno, size), "pageno", pageno, "pagecount",
				J.pages(all.size(), size), "count", all.size()));
	}

	/** A coupon code from the catalogue (table couponCodes) bound once; top-level retcode "1000" = bound. */
	static Reply couponBind(Req q, Store s) {
		String code = q.p("stringcode").trim();
		JsonObject c = s.first("couponCodes", "stringcode", code);
		String msg = null;
		if (code.length() != 12 || c == null) {
			msg = "优惠券码不存在";
		} else if (s.first("coupons", "stringcode", code) != null) {
			msg = "该优惠券已被绑定";
		}
		if (msg != null) {
			return Reply.json(J.obj("retcode", Reply.FAIL, "result", J.obj("resultCode", Reply.FAIL, "message", msg)));
		}
		JsonObject coupon = J.without(c, "_");
		coupon.addProperty("memberInfoid", memberId(q));
		coupon.addProperty("cardid", s.nextId("CP"));
		coupon.addProperty("bindtime", now());
		coupon.addProperty("isuse", "0");
		s.add("coupons", coupon);
		return Reply.json(J.obj("retcode", Reply.OK, "result", J.obj("resultCode", Reply.OK, "message", "绑定成功")));
	}

	// ---- orders (shared table orders {memberId,orderNum,orderType,productName,totalAmount,payState,createDate})

	/** The app's status code of an order row: its own orderStatus, else from payState. */
	static String status(JsonObject o) {
		String st = J.s(o, "payState");
		boolean flight = "1".equals(J.s(o, "orderType"));
		if ("cancelled".equals(st)) {
			return flight ? "6" : "3";
		}
		if (!J.s(o, "orderStatus").isEmpty()) {
			return J.s(o, "orderStatus");
		}
		return "paid".equals(st) ? "2" : "1";
	}

	static JsonObject bean(JsonObject o) {
		JsonObject b = J.copy(o);
		String status = status(o);
		b.addProperty("orderStatus", status);
		b.addProperty("payStatus", status);
		b.addProperty("sts", status);
		b.addProperty("status", status);
		String total = J.s(o, "totalAmount");
		b.addProperty("totalAmount", total);
		b.addProperty("payAmount", J.s(o, "payAmount").isEmpty() ? total : J.s(o, "payAmount"));
		b.addProperty("orderCode", J.s(o, "orderNum"));
		b.addProperty("orderNo", J.s(o, "orderNum"));
		b.addProperty("orderId", J.s(o, "orderNum"));
		b.addProperty("code", J.s(o, "orderNum"));
		b.addProperty("id", J.s(o, "id").isEmpty() ? J.s(o, "orderNum") : J.s(o, "id"));
		b.addProperty("createdate", J.s(o, "createDate"));
		b.addProperty("productNmae", J.s(o, "productName"));
		b.addProperty("name", J.s(o, "productName"));
		b.addProperty("hotelName", J.s(o, "hotelName").isEmpty() ? J.s(o, "productName") : J.s(o, "hotelName"));
		b.addProperty("title", J.s(o, "productName"));
		return b;
	}

	static List<JsonObject> orders(Store s, String memberId, String orderType, String orderStatus) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : s.table("orders")) {
			if (!memberId.isEmpty() && !memberId.equals(J.s(o, "memberId"))) {
				continue;
			}
			if (!orderType.isEmpty() && !J.s(o, "orderType").equals(orderType)) {
				continue;
			}
			if (!orderStatus.isEmpty() && !orderStatus.equals(status(o))) {
				continue;
			}
			out.add(bean(o));
		}
		return out;
	}

	/** orderType lists one kind; orderStatus=1 lists all unpaid orders (of the member that the PC params name). */
	static Reply orderList(Req q, Store s) {
		List<JsonObject> all = orders(s, memberId(q), q.p("orderType"), q.p("orderStatus"));
		return Reply.pc(J.page(all, q.i("toPage", 1), PAGE));
	}

	/** Paid orders not yet travelled (travelDate today or later, or none given). */
	static Reply notTravelled(Req q, Store s) {
		String today = now().substring(0, 10);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : orders(s, memberId(q), "", "2")) {
			String date = J.s(o, "travelDate");
			if (date.isEmpty() || date.compareTo(today) >= 0) {
				o.addProperty("travelDate", date);
				out.add(o);
			}
		}
		return Reply.pc(J.obj("orders", out));
	}

	/** source=b2c lists hotel orders, otherwise holiday orders (both as data and as orderList). */
	static Reply pcOrders(Req q, Store s) {
		List<JsonObject> list = orders(s, memberId(q), "b2c".equals(q.p("source")) ? "3" : "4", "");
		JsonObject body = J.obj("result", J.obj("resultCode", Reply.OK, "message", ""), "data", list, "orderList", list);
		return Reply.json(body);
	}

	static Reply flightOrders(Req q, Store s) {
		List<JsonObject> all = orders(s, memberId(q), "1", "");
		int page = q.i("toPage", 1);
		return Reply.pc(J.obj("flightOrders", J.page(all, page, PAGE), "pageInfo",
				J.obj("toPage", page, "totalPage", J.pages(all.size(), PAGE), "totalRecord", all.size(), "pageSize", PAGE)));
	}

	static Reply packOrders(Req q, Store s) {
		String type = q.p("orderType", "4");
		return Reply.pc(orders(s, memberId(q), "4".equals(type) ? "11" : "8", ""));
	}

	static Reply cardOrders(Req q, Store s) {
		return Reply.pc(orders(s, memberId(q), "10", ""));
	}

	static Reply ticketOrders(Req q, Store s) {
		return Reply.pc(orders(s, memberId(q), "6", ""));
	}

	static JsonObject findOrder(Req q, Store s) {
		for (String k : new String[] { "orderNum", "orderNo", "upgradeCode", "id", "code", "orderId" }) {
			String v = q.p(k);
			if (v.isEmpty()) {
				continue;
			}
			JsonObject o = s.first("orders", "orderNum", v);
			if (o == null) {
				o = s.first("orders", "id", v);
			}
			if (o == null) {
				o = s.first("orders", "orderNum", "RT" + v);
			}
			if (o != null) {
				return o;
			}
		}
		return null;
	}

	/** Only an unpaid order can be cancelled. */
	static Reply cancel(Req q, Store s) {
		JsonObject o = findOrder(q, s);
		if (o == null) {
			return Reply.pcFail(Reply.FAIL, "订单不存在");
		}
		if (!"unpaid".equals(J.s(o, "payState"))) {
			return Reply.pcFail(Reply.FAIL, "该订单当前状态不能取消");
		}
		o.addProperty("payState", "cancelled");
		o.remove("orderStatus");
		return Reply.pc(Reply.OK, "订单已取消", null);
	}

	static Reply detail(Req q, Store s) {
		JsonObject o = findOrder(q, s);
		if (o == null) {
			return Reply.pcFail(Reply.FAIL, "订单不存在");
		}
		JsonObject b = bean(o);
		if (!b.has("travelerList")) {
			b.add("travelerList", new JsonArray());
		}
		// the names the hotel, ticket and travel-card details read, from what the order keeps
		b.addProperty("total", J.s(b, "totalAmount"));
		b.addProperty("payMoney", J.s(b, "payAmount"));
		b.addProperty("date", kept(o, "travelDate", "day"));
		b.addProperty("userDate", kept(o, "travelDate", "day"));
		b.addProperty("productNum", J.s(o, "count"));
		b.addProperty("contactUser", kept(o, "contactName", "contact"));
		b.addProperty("checkinDate", kept(o, "checkinDate", "beginTime", "checkin"));
		b.addProperty("checkoutDate", kept(o, "checkoutDate", "leaveTime", "checkout"));
		// a hotel booking names no guest but its contact
		if ("3".equals(J.s(o, "orderType")) && b.getAsJsonArray("travelerList").size() == 0) {
			b.getAsJsonArray("travelerList").add(J.obj("userName", J.s(b, "contactUser")));
		}
		return Reply.pc(b);
	}

	/** The first of these keys that the order keeps ("" when none). */
	static String kept(JsonObject o, String... keys) {
		for (String k : keys) {
			if (!J.s(o, k).isEmpty()) {
				return J.s(o, k);
			}
		}
		return "";
	}

	/** The whole body is the detail (the app parses it as PreappointDetailBean). */
	static Reply tripDetail(Req q, Store s) {
		JsonObject o = findOrder(q, s);
		if (o == null) {
			return Reply.pcFail(Reply.FAIL, "订单不存在");
		}
		JsonObject b = bean(o);
		b.add("result", J.obj("resultCode", Reply.OK, "message", ""));
		return Reply.json(b);
	}

	static Reply flightDetail(Req q, Store s) {
		JsonObject o = findOrder(q, s);
		if (o == null) {
			return Reply.pcFail(Reply.FAIL, "订单不存在");
		}
		JsonObject b = bean(o);
		JsonObject data = J.obj("flightOrder", b);
		for (String k : new String[] { "flightPassengers", "flightSegments", "flightContacts", "tktInfos" }) {
			JsonElement e = o.get(k);
			data.add(k, e == null ? new JsonArray() : e);
		}
		return Reply.pc(data);
	}

	// ---- app accounts (retcode family; table users {userid,phone,password,token,name,nickname,pic,sex,cardid,...})

	static JsonObject user(Req q, Store s) {
		String id = q.p("id", q.p("userid", q.p("userId", q.p("memberId", q.p("memberid")))));
		if (id.isEmpty()) {
			id = q.json("body").has("userid") ? J.s(q.json("body"), "userid") : J.s(q.json("body"), "memberId");
		}
		return s.first("users", "userid", id);
	}

	static Reply appSendCode(Req q, Store s) {
		String phone = q.p("phone");
		String type = q.p("type", "1");
		if (!phone.matches("1\\d{10}")) {
			return Reply.retFail(1, "手机号不正确");
		}
		boolean known = s.first("users", "phone", phone) != null;
		if ("1".equals(type) && known) {
			return Reply.retFail(2, "该手机号已注册");
		}
		if ("4".equals(type) && !known) {
			return Reply.retFail(3, "该手机号尚未注册");
		}
		// As with the PC accounts, the code is only written to smsCodes under the type "app" plus
		// the type given, and nothing is texted. Later app calls check it under "app1", "app2",
		// "app3" or "app4".
		issueCode(s, phone, "app" + type);
		return Reply.ret(null);
	}

	static Reply appRegister(Req q, Store s) {
		String phone = q.p("phone");
		if (s.first("users", "phone", phone) != null) {
			return Reply.retFail(2, "该手机号已注册");
		}
		if (!codeOk(s, phone, "app1", q.p("code"))) {
			return Reply.retFail(4, "验证码错误");
		}
		String id = s.nextId("");
		s.add("users", J.obj("userid", id, "phone", phone, "password", q.p("password"), "token", "T" + id, "name", phone,
				"nickname", "", "pic", "", "sex", "", "cardid", "", "auth", false, "balance", 0, "score", 0,
				"ispayok", false, "paypwd", ""));
		return Reply.ret(null);
	}

	static Reply appLogin(Req q, Store s) {
		JsonObject u = s.first("users", "phone", q.p("phone"));
		if (u == null || !J.s(u, "password").equals(q.p("password"))) {
			return Reply.retFail(1, "用户名或密码错误");
		}
		return Reply.ret(J.pick(u, "userid", "token", "phone", "name", "nickname", "pic"));
	}

	static Reply appResetPwd(Req q, Store s) {
		JsonObject u = s.first("users", "phone", q.p("phone"));
		if (u == null) {
			return Reply.retFail(3, "该手机号尚未注册");
		}
		if (!codeOk(s, q.p("phone"), "app4", q.p("code"))) {
			return Reply.retFail(4, "验证码错误");
		}
		u.addProperty("password", q.p("pwd"));
		return Reply.ret(null);
	}

	static Reply appChangePwd(Req q, Store s) {
		JsonObject b = q.json("body");
		JsonObject u = s.first("users", "userid", J.s(b, "memberId"));
		if (u == null || !J.s(u, "password").equals(J.s(b, "oldpwd"))) {
			return Reply.retFail(1, "原密码错误");
		}
		u.addProperty("password", J.s(b, "newpwd"));
		return Reply.ret(null);
	}

	static Reply appResetPayPwd(Req q, Store s) {
		JsonObject b = q.json("body");
		JsonObject u = s.first("users", "userid", J.s(b, "memberId"));
		if (u == null || !J.s(u, "password").equals(J.s(b, "loginpwd"))) {
			return Reply.retFail(1, "登录密码错误");
		}
		if (!codeOk(s, J.s(b, "phone"), "app2", J.s(b, "vcode"))) {
			return Reply.retFail(4, "验证码错误");
		}
		u.addProperty("paypwd", J.s(b, "newpwd"));
		u.addProperty("ispayok", true);
		return Reply.ret(null);
	}

	static Reply appBindPhone(Req q, Store s) {
		JsonObject u = s.first("users", "userid", q.p("userid"));
		if (u == null) {
			return Reply.retFail(1, "用户不存在");
		}
		if (!codeOk(s, q.p("phone"), "app3", q.p("vcode"))) {
			return Reply.retFail(4, "验证码错误");
		}
		u.addProperty("phone", q.p("phone"));
		u.addProperty("password", q.p("pwd"));
		u.addProperty("auth", true);
		return Reply.ret(null);
	}

	static Reply appSettings(Req q, Store s) {
		JsonObject u = user(q, s);
		if (u == null) {
			return Reply.retFail(1, "用户不存在");
		}
		int coupons = s.where("coupons", "memberInfoid", J.s(u, "userid")).size();
		int prizes = s.where("prizes", "userid", J.s(u, "userid")).size();
		JsonObject o = J.pick(u, "nickname", "name", "sex", "phone", "cardid", "pic", "auth");
		o.addProperty("couponsnum", coupons);
		o.addProperty("awardsnum", prizes);
		return Reply.ret(o);
	}

	/** body=<JSON>; empty strings leave a field unchanged; pic (Base64) becomes a stored picture URL. */
	static Reply appModify(Req q, Store s) {
		JsonObject b = q.json("body");
		JsonObject u = s.first("users", "userid", J.s(b, "userid"));
		if (u == null) {
			return Reply.retFail(1, "用户不存在");
		}
		for (String k : new String[] { "nickname", "sex", "area", "name", "cardid" }) {
			if (!J.s(b, k).isEmpty()) {
				u.addProperty(k, J.s(b, k));
			}
		}
		if (!J.s(b, "pic").isEmpty()) {
			// The Base64 picture in pic is never decoded or kept. A non-empty value only swaps in
			// a fresh URL made from the userid and a new id.
			u.addProperty("pic", "http://static.travel.example/pic/" + J.s(u, "userid") + "-" + s.nextId("") + ".png");
		}
		return Reply.ret(null);
	}

	static Reply appAccount(Req q, Store s) {
		JsonObject u = user(q, s);
		if (u == null) {
			return Reply.retFail(1, "用户不存在");
		}
		JsonObject o = J.pick(u, "phone", "balance", "score", "ispayok");
		o.addProperty("couponnumber", s.where("coupons", "memberInfoid", J.s(u, "userid")).size());
		o.addProperty("adwardnumber", s.where("prizes", "userid", J.s(u, "userid")).size());
		return Reply.ret(o);
	}

	static Reply appPoints(Req q, Store s) {
		String type = q.p("type");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject p : s.where("pointsDetails", "userid", q.p("memberId"))) {
			if (type.isEmpty() || type.equals(J.s(p, "period"))) {
				all.add(J.pick(p, "date", "des", "type"));
			}
		}
		int pageno = q.i("pageno", 1);
		return Reply.ret(J.obj("details", J.page(all, pageno, PAGE), "pageno", pageno, "pagecount",
				J.pages(all.size(), PAGE)));
	}

	static Reply appPrizes(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : s.where("prizes", "userid", q.p("memberid"))) {
			out.add(J.without(p, "userid"));
		}
		return Reply.ret(J.obj("prizes", out));
	}

	/** retcode 0 bound, 1 already bound, 2 unknown code. */
	static Reply appCouponBind(Req q, Store s) {
		String code = q.p("stringcode").trim();
		JsonObject c = s.first("couponCodes", "stringcode", code);
		if (c == null) {
			return Reply.retFail(2, "优惠券码不存在");
		}
		if (s.first("coupons", "stringcode", code) != null) {
			return Reply.retFail(1, "该优惠券已被绑定");
		}
		JsonObject coupon = J.copy(c);
		coupon.addProperty("memberInfoid", q.p("memberInfoid"));
		coupon.addProperty("cardid", s.nextId("CP"));
		coupon.addProperty("bindtime", now());
		coupon.addProperty("isuse", "0");
		s.add("coupons", coupon);
		return Reply.ret(null);
	}

	static Reply appCouponList(Req q, Store s) {
		String usetype = q.p("usetype");
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : s.where("coupons", "memberInfoid", q.p("memberInfoid"))) {
			String state = expired(c) ? "2" : J.s(c, "isuse").equals("1") ? "1" : "0";
			if (usetype.isEmpty() || usetype.equals(state)) {
				JsonObject o = J.without(c, "memberInfoid", "stringcode");
				o.addProperty("usetype", state);
				all.add(o);
			}
		}
		int page = q.i("page", 1);
		return Reply.ret(J.obj("pageno", page, "pagecount", J.pages(all.size(), PAGE), "coupons", J.page(all, page, PAGE)));
	}

	/** The app user's local orders: rows of orders whose memberId is the userid. */
	static List<JsonObject> appOrders(Req q, Store s, String orderType) {
		String id = q.p("id", q.p("userId"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : s.where("orders", "memberId", id)) {
			if (orderType.equals(J.s(o, "orderType"))) {
				JsonObject b = bean(o);
				String st = status(o);
				b.addProperty("status", Integer.parseInt(st.matches("\\d+") ? st : "1"));
				b.addProperty("total", J.s(o, "totalAmount"));
				b.addProperty("actualprice", J.s(o, "totalAmount"));
				out.add(b);
			}
		}
		return out;
	}

	static Reply appHotelOrders(Req q, Store s) {
		int page = q.i("pageno", 1);
		List<JsonObject> all = appOrders(q, s, "3");
		return Reply.ret(J.obj("hotels", J.page(all, page, PAGE), "pageno", page, "pagecount", J.pages(all.size(), PAGE)));
	}

	static Reply appTicketOrders(Req q, Store s) {
		int page = q.i("pageno", 1);
		List<JsonObject> all = appOrders(q, s, "6");
		return Reply.ret(J.obj("tickets", J.page(all, page, PAGE), "pageno", page, "pagecount", J.pages(all.size(), PAGE)));
	}

	static Reply appPackageOrders(Req q, Store s) {
		int page = q.i("currentPageNum", 1);
		int size = q.i("rowsOfPage", PAGE);
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : appOrders(q, s, "12")) {
			out.add(J.obj("code", J.s(o, "orderNum"), "totalMoney", J.s(o, "totalAmount"), "sts", J.s(o, "orderStatus"),
					"packageName", J.s(o, "productName"), "num", J.s(o, "num"), "createTime", J.s(o, "createDate"),
					"useTime", J.s(o, "travelDate")));
		}
		return Reply.ret(J.obj("datalist", J.page(out, page, size), "pagecount", J.pages(out.size(), size)));
	}

	// ---- favourites (table favourites {userid,kind,id,...entity fields})

	static Reply favAdd(Req q, Store s, String kind) {
		String userid = q.p("userid");
		String id = q.p(kind + "id");
		if (userid.isEmpty() || id.isEmpty()) {
			return Reply.retFail(1, "参数错误");
		}
		for (JsonObject f : s.where("favourites", "userid", userid)) {
			if (kind.equals(J.s(f, "kind")) && id.equals(J.s(f, "id"))) {
				return Reply.retFail(2, "已收藏");
			}
		}
		JsonObject f = J.obj("userid", userid, "kind", kind, "id", id);
		JsonObject item = s.first(kind + "s", "id", id);
		for (JsonObject c : s.where("collectables", "id", id)) {
			if (item == null && kind.equals(J.s(c, "kind"))) {
				item = c;
			}
		}
		if (item != null) {
			for (String k : item.keySet()) {
				if (!f.has(k)) {
					f.add(k, item.get(k));
				}
			}
		}
		if ("scenic".equals(kind) && !f.has("lowestprice")) {
			double[] from = TicketRoutes.fromPrice(s, id); // the spot's price, as its lists show it
			f.addProperty("lowestprice", from[0]);
			f.addProperty("dailyprice", from[1]);
		}
		s.add("favourites", f);
		return Reply.ret(null);
	}

	static Reply favDel(Req q, Store s, String kind) {
		String userid = q.p("userid");
		String id = q.p(kind + "id");
		boolean any = false;
		for (java.util.Iterator<JsonObject> it = s.table("favourites").iterator(); it.hasNext();) {
			JsonObject f = it.next();
			if (userid.equals(J.s(f, "userid")) && kind.equals(J.s(f, "kind")) && id.equals(J.s(f, "id"))) {
				it.remove();
				any = true;
			}
		}
		return any ? Reply.ret(null) : Reply.retFail(1, "未收藏");
	}

	static Reply favList(Req q, Store s, String kind, String key) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject f : s.where("favourites", "userid", q.p("userid"))) {
			if (kind.equals(J.s(f, "kind"))) {
				all.add(J.without(f, "userid", "kind"));
			}
		}
		int page = q.i("pageno", 1);
		return Reply.ret(J.obj(key, J.page(all, page, PAGE), "pageno", page, "pagecount", J.pages(all.size(), PAGE)));
	}
}

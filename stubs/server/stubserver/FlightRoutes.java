// Stand-in for the app's backend: the domestic flight calls (search, day prices, cabins, rules, insurance, order), the flight SOAP service and the pay gateway.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Data: data/flights.json (flights, fares, fareFactors, flightInsures, ticketRules, firstOrderSubAmount). */
final class FlightRoutes implements Area {
	static final String SOAP_NS = "http://flight.webservice.travel.example/";
	private static final int LOW_PRICE_DAYS = 30;
	private static final double DELIVERY_POSTAGE = 15;

	@Override
	public void register(Router r) {
		r.on("/api/dflight/flightQuery1_1", FlightRoutes::query);
		r.on("/api/dflight/calendar", FlightRoutes::dayPrice);
		r.on("/api/base/rest/lowerPriceRemind/queryLowPriceCalendar", FlightRoutes::lowPriceCalendar);
		r.on("/api/dflight/order/checkOrderSubtracting", FlightRoutes::firstOrder);
		r.on("/api/dflight/policy", FlightRoutes::policy);
		r.on("/api/dflight/searchTrcketRule", FlightRoutes::rules);
		r.on("/api/dflight/order/getInsureProduct", FlightRoutes::insures);
		r.on("/api/dflight/addOrder", FlightRoutes::addOrder);
		r.on("/api/app/coupon/list", MemberRoutes::couponList);
		r.on("/api/base/rest/gbsMemberProduct/upCouponStatus", FlightRoutes::useCoupon);
		r.on("/api/base/webservice/flightWebService", FlightRoutes::soap);
		r.on("/api/pay/bill/requestData", FlightRoutes::billPay);
		r.on("/api/pay/alipay/gopay", FlightRoutes::aliPay);
	}

	/** The flights departureCity -> arriveCity that fly on departureDate, each with its cabins priced for that day. */
	static Reply query(Req q, Store s) {
		LocalDate day = HotelRoutes.date(q.p("departureDate"), null);
		if (day == null) {
			return Reply.pcFail("1001", "请选择出发日期");
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject f : flights(s, q.p("departureCity"), q.p("arriveCity"), day)) {
			found.add(flightInfo(s, f, day));
		}
		JsonObject data = new JsonObject();
		if (!found.isEmpty()) {
			data.add("retFltInfo", J.arr(found));
		}
		return Reply.pc(data);
	}

	/** The day's lowest fare on the route: [{day,code,message,currencyCode,amount}], [] when nothing flies. */
	static Reply dayPrice(Req q, Store s) {
		LocalDate day = HotelRoutes.date(q.p("departureDate"), null);
		JsonArray out = new JsonArray();
		double low = day == null ? -1 : lowest(s, q.p("departureCity"), q.p("arriveCity"), day);
		if (low >= 0) {
			out.add(J.obj("day", day.toString(), "code", Reply.OK, "message", "", "currencyCode", "CNY", "amount", J.num(low)));
		}
		return Reply.pc(out);
	}

	/** The route's lowest fare for each of the next 30 days that has a flight (top-level code family). */
	static Reply lowPriceCalendar(Req q, Store s) {
		JsonArray list = new JsonArray();
		LocalDate today = LocalDate.now();
		for (int i = 0; i < LOW_PRICE_DAYS; i++) {
			LocalDate d = today.plusDays(i);
			double low = lowest(s, q.p("deptAirPort"), q.p("arrAirPort"), d);
			if (low >= 0) {
				list.add(J.obj("amount", J.num(low), "arrAirport", q.p("arrAirPort"), "deptAirport", q.p("deptAirPort"),
						"deptDate", d.toString(), "createDate", today.toString(), "currencyCode", "CNY"));
			}
		}
		return Reply.code(Reply.OK, "", J.obj("lowerPriceList", list));
	}

	/** Y with the discount for a known member who has no flight order yet, else N. */
	static Reply firstOrder(Req q, Store s) {
		return Reply.pc(J.obj("isSubtracting", firstOrderOf(s, q.p("memberId")) ? "Y" : "N", "subAmount", subAmount(s)));
	}

	/** The cabins of flightNo on departureDate: data = [{listCabins}] (one element). */
	static Reply policy(Req q, Store s) {
		JsonObject f = s.first("flights", "flightNo", q.p("flightNo"));
		LocalDate day = HotelRoutes.date(q.p("departureDate"), null);
		if (f == null || day == null || !flies(f, day)) {
			return Reply.pcFail(Reply.FAIL, "该航班当日不执行");
		}
		JsonArray data = new JsonArray();
		data.add(J.obj("listCabins", cabins(s, f, day)));
		return Reply.pc(data);
	}

	/** The refund/change rules of the cabins in cabinNo (comma list). */
	static Reply rules(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (String cabin : q.p("cabinNo").split(",")) {
			JsonObject r = s.first("ticketRules", "cabinNo", cabin.trim());
			if (r != null) {
				out.add(r);
			}
		}
		return Reply.pc(out);
	}

	static Reply insures(Req q, Store s) {
		return Reply.pc(s.table("flightInsures"));
	}

	/**
	 * Creates the flight order from the segments and passengers sent, priced with the stand-in's own
	 * fares: adult = fare + fuel tax + airport tax, child = child fare + child fuel tax, per segment;
	 * plus insurance, less coupon, cash, travel card and (for a first order) the first-order discount.
	 */
	static Reply addOrder(Req q, Store s) {
		List<JsonObject> segments = new ArrayList<JsonObject>();
		int adults = 0, children = 0;
		for (int i = 0; q.has("passenger[" + i + "].passengerName"); i++) {
			if ("1".equals(q.p("passenger[" + i + "].passagerType"))) {
				children++;
			} else {
				adults++;
			}
		}
		if (adults + children == 0) {
			return Reply.pcFail("1001", "请添加乘机人");
		}
		if (adults == 0) {
			return Reply.pcFail("1001", "儿童须由成人陪同");
		}
		double adultFare = 0, childFare = 0, taxes = 0;
		for (int i = 0; q.has("segment[" + i + "].flightNo"); i++) {
			String p = "segment[" + i + "].";
			JsonObject f = s.first("flights", "flightNo", q.p(p + "flightNo"));
			LocalDate day = HotelRoutes.date(q.p(p + "departureDate"), null);
			JsonObject fare = f == null || day == null || !flies(f, day) ? null : fare(s, f, q.p(p + "classCode"));
			if (fare == null) {
				return Reply.pcFail(Reply.FAIL, "航班或舱位不存在: " + q.p(p + "flightNo") + " " + q.p(p + "classCode"));
			}
			double price = price(s, fare, day);
			adultFare += price * adults;
			childFare += childPrice(price) * children;
			taxes += (J.d(f, "fueltax") + J.d(f, "airporttax")) * adults + J.d(f, "childFueltax") * children;
			segments.add(J.obj("carrier", J.s(f, "flightNo").substring(0, 2), "flightNo", J.s(f, "flightNo"),
					"aircraftType", J.s(f, "plantype"), "disparture", J.s(f, "orgcity"), "arrival", J.s(f, "destcity"),
					"departureTime", J.s(f, "orgtime"), "departureDate", day.toString(), "arrivalTime", J.s(f, "desttime"),
					"arrivalDate", day.toString(), "discount", J.s(fare, "discount"), "classCode", J.s(fare, "seatcode"),
					"cabinText", J.s(fare, "cabinText"), "flightIndex", String.valueOf(i + 1)));
		}
		if (segments.isEmpty()) {
			return Reply.pcFail("1001", "请选择航班");
		}
		double insurance = 0;
		for (int i = 0; q.has("insures[" + i + "].flightNo"); i++) {
			JsonObject ins = s.first("flightInsures", "insureType", q.p("insures[" + i + "].insureType"));
			insurance += ins == null ? 0 : J.d(ins, "insurePrice");
		}
		String memberId = q.p("memberId", q.p("bi.mi"));
		boolean first = "Y".equals(q.p("orderInfo.isSubtracting")) && firstOrderOf(s, memberId);
		double discount = num(q.p("orderInfo.couponAmount")) + num(q.p("orderInfo.cashPrice"))
				+ num(q.p("orderInfo.travelCardAmount")) + (first ? num(subAmount(s)) : 0);
		// a mailed receipt costs the postage
		double delivery = q.has("deliveryInfo.deliveryType") ? DELIVERY_POSTAGE : 0;
		double original = adultFare + childFare + taxes + insurance + delivery;
		double total = Math.max(0, original - discount);
		String orderNum = s.nextId("F" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		JsonArray passengers = new JsonArray();
		for (int i = 0; q.has("passenger[" + i + "].passengerName"); i++) {
			passengers.add(J.obj("passengerName", q.p("passenger[" + i + "].passengerName"), "certNo",
					q.p("passenger[" + i + "].certNo"), "certType", q.p("passenger[" + i + "].certType"),
					"passagerType", q.p("passenger[" + i + "].passagerType")));
		}
		JsonObject order = J.obj("memberId", memberId, "orderNum", orderNum, "orderType", "1", "payState", "unpaid",
				"orderStatus", "1", "payStatus", "0", "flightType", q.p("orderInfo.flightType", "OW"),
				"orderTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
				"adultNum", String.valueOf(adults), "childrenNum", String.valueOf(children),
				"totalPerson", String.valueOf(adults + children), "totalTicketPriceAdu", J.num(adultFare),
				"totalTicketPriceChd", J.num(childFare), "totalTicketPrice", J.num(adultFare + childFare),
				"totalTaxes", J.num(taxes), "totalInsure", J.num(insurance), "totalDelivery", J.num(delivery),
				"deliveryReceiver", q.p("deliveryInfo.receiver"), "deliveryAddress", q.p("deliveryInfo.deliveryAddress"),
				"originalAmount", J.num(original),
				"discountAmount", J.num(original - total), "totalAmount", J.num(total), "hasTicket", "0",
				"isDelete", "0", "productName", J.s(segments.get(0), "disparture") + "-" + J.s(segments.get(0), "arrival"),
				"contactName", q.p("contact.contactUsername"), "contactMobile", q.p("contact.mobilePhone"),
				"flightSegments", J.arr(segments), "flightPassengers", passengers);
		order.addProperty("payUrl", "http://open.flightbooking.example/api/dflight/pay?orderNum=" + orderNum);
		s.add("orders", order);
		// what the order used leaves the member's coupons and balances
		for (JsonObject c : s.where("coupons", "memberInfoid", memberId)) {
			if (J.s(c, "cardid").equals(q.p("orderInfo.couponCode"))) {
				c.addProperty("isuse", "1");
			}
		}
		JsonObject member = s.first("members", "memberId", memberId);
		if (member != null) {
			member.addProperty("cashAmount", J.num(Math.max(0, J.d(member, "cashAmount") - num(q.p("orderInfo.cashPrice")))));
			member.addProperty("travelCardAmount",
					J.num(Math.max(0, J.d(member, "travelCardAmount") - num(q.p("orderInfo.travelCardAmount")))));
		}
		return Reply.pc(J.obj("code", Reply.OK, "message", "", "orderNum", orderNum, "payUrl", J.s(order, "payUrl"),
				"totalAmount", J.num(total), "originalAmount", J.num(original), "discountAmount", J.num(original - total),
				"totalTaxes", J.num(taxes), "totalTicketPriceAdu", J.num(adultFare), "totalTicketPriceChd",
				J.num(childFare), "totalDelivery", J.num(delivery)));
	}

	/** Marks the member's coupon couponsCode used; an unknown or used coupon is refused. */
	static Reply useCoupon(Req q, Store s) {
		String memberId = q.p("memberId", q.p("bi.mi"));
		for (JsonObject c : s.where("coupons", "memberInfoid", memberId)) {
			if (J.s(c, "cardid").equals(q.p("couponsCode")) && !"1".equals(J.s(c, "isuse"))) {
				c.addProperty("isuse", "1");
				return Reply.pc(null);
			}
		}
		return Reply.pcFail(Reply.FAIL, "优惠券不可用");
	}

	/** The flight web service: findTripOrderAndPay answers an order's pay state (other methods: not found). */
	static Reply soap(Req q, Store s) {
		String method = tag(q.text(), "Body", true);
		Matcher m = Pattern.compile("<(?:\\w+:)?(\\w+)[\\s>]").matcher(method);
		String name = m.find() ? m.group(1) : "";
		String requestXml = unescape(tag(q.text(), "requestXml", false));
		Matcher num = Pattern.compile("orderNum=\"([^\"]*)\"").matcher(requestXml);
		JsonObject order = num.find() ? s.first("orders", "orderNum", num.group(1)) : null;
		if (!"findTripOrderAndPay".equals(name)) {
			return Reply.notFound("no such SOAP method: " + name);
		}
		if (order == null || !"1".equals(J.s(order, "orderType"))) {
			return Reply.soap(SOAP_NS, name, "<OrderAndPayResponse code=\"SOP_1002\" message=\"订单不存在\"/>");
		}
		JsonObject seg = order.getAsJsonArray("flightSegments").get(0).getAsJsonObject();
		boolean paid = "paid".equals(J.s(order, "payState"));
		String bean = "<OrderAndPayBean MOrderStatus=\"" + (paid ? "00" : "01") + "\" MOrderType=\"1\" MPayAmount=\""
				+ J.s(order, "totalAmount") + "\" MTotalAirportTax=\"" + J.s(order, "totalTaxes") + "\" MTotalMoney=\""
				+ J.s(order, "totalAmount") + "\" MTripNum=\"" + order.getAsJsonArray("flightSegments").size()
				+ "\" MPayStatus=\"" + (paid ? "1" : "0") + "\" MCurrencyType=\"CNY\" arrivalAirPort=\""
				+ J.s(seg, "arrival") + "\" departureAriPort=\"" + J.s(seg, "disparture") + "\" departureDate=\""
				+ J.s(seg, "departureDate") + "\" mTripType=\"" + J.s(order, "flightType") + "\"/>";
		return Reply.soap(SOAP_NS, name, "<OrderAndPayResponse code=\"SOP_1001\" message=\"\">" + bean + "</OrderAndPayResponse>");
	}

	/** 99bill: the pay page of an unpaid order (the page itself does not pay). */
	static Reply billPay(Req q, Store s) {
		JsonObject order = payable(s, q.p("orderNum"));
		if (order == null) {
			return Reply.pcFail(Reply.FAIL, "订单无需支付");
		}
		return Reply.pc(J.obj("url", "http://gateway.booking.example/pay/bill.html?orderNum=" + J.s(order, "orderNum")
				+ "&amount=" + amount(order)));
	}

	/** Alipay: the order string for the (stand-in) Alipay SDK, which answers unpaid. */
	static Reply aliPay(Req q, Store s) {
		JsonObject order = payable(s, q.p("orderNum"));
		if (order == null) {
			return Reply.pcFail(Reply.FAIL, "订单无需支付");
		}
		return Reply.pc("partner=\"stub\"&out_trade_no=\"" + J.s(order, "orderNum") + "\"&subject=\""
				+ J.s(order, "productName") + "\"&total_fee=\"" + amount(order) + "\"&prod_type=\"" + q.p("prodType") + "\"");
	}

	private static JsonObject payable(Store s, String orderNum) {
		JsonObject order = s.first("orders", "orderNum", orderNum);
		return order == null || !"unpaid".equals(J.s(order, "payState")) ? null : order;
	}

	private static String amount(JsonObject order) {
		return order.has("payAmount") ? J.s(order, "payAmount") : J.s(order, "totalAmount");
	}

	static List<JsonObject> flights(Store s, String from, String to, LocalDate day) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : s.table("flights")) {
			if (J.s(f, "orgcity").equalsIgnoreCase(from) && J.s(f, "destcity").equalsIgnoreCase(to) && flies(f, day)) {
				out.add(f);
			}
		}
		return out;
	}

	static boolean flies(JsonObject f, LocalDate day) {
		return J.s(f, "days").contains(String.valueOf(day.getDayOfWeek().getValue()));
	}

	private static double lowest(Store s, String from, String to, LocalDate day) {
		double low = -1;
		for (JsonObject f : flights(s, from, to, day)) {
			for (JsonObject fare : s.where("fares", "flightNo", J.s(f, "flightNo"))) {
				double p = price(s, fare, day);
				if (low < 0 || p < low) {
					low = p;
				}
			}
		}
		return low;
	}

	private static JsonObject flightInfo(Store s, JsonObject f, LocalDate day) {
		JsonArray cabins = cabins(s, f, day);
		StringBuilder all = new StringBuilder();
		String yprice = "";
		for (int i = 0; i < cabins.size(); i++) {
			JsonObject c = cabins.get(i).getAsJsonObject();
			all.append(i == 0 ? "" : ",").append(J.s(c, "seatcode"));
			if ("Y".equals(J.s(c, "seatcode"))) {
				yprice = J.s(c, "fprice");
			}
		}
		JsonObject info = J.pick(f, "orgcity", "destcity", "orgtime", "desttime", "flightNo", "plantype", "fueltax",
				"childFueltax", "airporttax", "isShare", "isstop", "depTerm", "arrTerm");
		info.addProperty("orgdate", day.toString());
		info.addProperty("className", "Y");
		info.addProperty("yprice", yprice);
		info.addProperty("childYprice", yprice.isEmpty() ? "" : J.num(childPrice(Double.parseDouble(yprice))));
		info.addProperty("allCabinStr", all.toString());
		info.add("listCabins", cabins);
		return info;
	}

	/** The flight's cabins for the day, cheapest first. */
	private static JsonArray cabins(Store s, JsonObject f, LocalDate day) {
		List<JsonObject> fares = new ArrayList<JsonObject>(s.where("fares", "flightNo", J.s(f, "flightNo")));
		fares.sort(Comparator.comparingDouble(fare -> price(s, fare, day)));
		JsonArray out = new JsonArray();
		for (JsonObject fare : fares) {
			String p = J.num(price(s, fare, day));
			out.add(J.obj("cabinText", J.s(fare, "cabinText"), "ticketPrice", p, "discount", J.s(fare, "discount"),
					"seatcode", J.s(fare, "seatcode"), "status", "A", "remainingNum", J.s(fare, "remainingNum"),
					"fprice", p, "childprice", J.num(childPrice(Double.parseDouble(p))), "isspyseatcode", "",
					"isactivation", "1", "policymargin", "0", "pid",
					J.s(f, "flightNo") + "-" + day + "-" + J.s(fare, "seatcode"), "finalPrice", p, "promotionPrice", p,
					"cabinType", J.s(fare, "cabinType"), "threePercentPrice", "0", "productCode", "", "backPrice", "0",
					"backPriceStr", ""));
		}
		return out;
	}

	private static JsonObject fare(Store s, JsonObject f, String seatcode) {
		for (JsonObject fare : s.where("fares", "flightNo", J.s(f, "flightNo"))) {
			if (J.s(fare, "seatcode").equals(seatcode)) {
				return fare;
			}
		}
		return null;
	}

	/** The fare's price on the day: price times the weekday's factor, rounded to 10. */
	static double price(Store s, JsonObject fare, LocalDate day) {
		JsonObject factor = s.first("fareFactors", "weekday", String.valueOf(day.getDayOfWeek().getValue()));
		double f = factor == null ? 1 : J.d(factor, "factor");
		return Math.round(J.d(fare, "price") * f / 10) * 10;
	}

	/** Children pay half the fare, rounded to 10. */
	static double childPrice(double price) {
		return Math.round(price / 2 / 10) * 10;
	}

	private static boolean firstOrderOf(Store s, String memberId) {
		if (s.first("members", "memberId", memberId) == null) {
			return false;
		}
		for (JsonObject o : s.where("orders", "memberId", memberId)) {
			if ("1".equals(J.s(o, "orderType"))) {
				return false;
			}
		}
		return true;
	}

	private static String subAmount(Store s) {
		List<JsonObject> t = s.table("firstOrderSubAmount");
		return t.isEmpty() ? "0" : J.s(t.get(0), "amount");
	}

	private static double num(String v) {
		try {
			return v.trim().isEmpty() ? 0 : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The text inside the first element named name (any namespace prefix); whole = from its start tag on. */
	private static String tag(String xml, String name, boolean whole) {
		Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL)
				.matcher(xml);
		return m.find() ? (whole ? m.group(1).trim() : m.group(1)) : "";
	}

	private static String unescape(String s) {
		s = s.replace("<![CDATA[", "").replace("]]>", "");
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}
}

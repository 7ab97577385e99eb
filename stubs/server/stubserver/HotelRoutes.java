// Stand-in for the app's backend: the hotel calls (hotelNew family: cities, list, detail, rooms, availability, booking; invoice titles).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Data: data/hotels.json (hotelCities, hotels, hotelRooms, invoiceTitles). */
final class HotelRoutes implements Area {
	private static final String HOTEL_NEW = "/api/base/web/phone/prod/hotelNew";

	@Override
	public void register(Router r) {
		r.on("/api/base/web/phone/common/get_hotel_all_city", HotelRoutes::cities);
		r.on(HOTEL_NEW + "/qry/queryHotels", HotelRoutes::hotels);
		r.on(HOTEL_NEW + "/qry/queryHotel", HotelRoutes::hotel);
		r.on(HOTEL_NEW + "/qry/queryRooms", HotelRoutes::rooms);
		r.on(HOTEL_NEW + "/book/bookHotelAvail", HotelRoutes::avail);
		r.on(HOTEL_NEW + "/book/bookHotelnew", HotelRoutes::book);
		r.on("/api/base/api/invoiceAddress/search", HotelRoutes::invoiceTitles);
		r.on("/api/base/api/invoiceAddress/saveOrUpdate", HotelRoutes::saveInvoiceTitle);
		// the older app (retcode family, request/RequestManager)
		r.on("/**/hotel/list.json", HotelRoutes::appHotels);
		r.on("/**/hotel/detail.json", HotelRoutes::appDetail);
		r.on("/**/hotel/rooms.json", HotelRoutes::appRooms);
		r.on("/**/hotel/reserveinfo.json", HotelRoutes::appReserveInfo);
		r.on("/**/hotel/reserve.json", HotelRoutes::appReserve);
	}

	/** All hotel cities: {cityArr:[...]} (no envelope). */
	static Reply cities(Req q, Store s) {
		return Reply.json(J.obj("cityArr", s.table("hotelCities")));
	}

	/**
	 * The hotels of city that have a free room on every night of idate..odate, at the lowest
	 * average nightly price; qword matches name or address, filterPrice "min-max" and filterStar
	 * narrow the list, sortField=price or distance sorts by sortType. A first page without hotels
	 * carries no "hotels" key (the app then shows its "no hotel" view).
	 */
	static Reply hotels(Req q, Store s) {
		String city = q.p("city", "1");
		List<LocalDate> nights = nights(q);
		// the list screen puts qword GBK-encoded into the query; the nearby screen posts it as a form field
		String word = (q.query.contains("qword=") ? q.p("qword", Charset.forName("GBK")) : q.p("qword")).trim();
		double[] range = priceRange(q.p("filterPrice"));
		String star = q.p("filterStar");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject h : s.where("hotels", "city", city)) {
			double price = lowestPrice(s, J.s(h, "code"), nights);
			if (price < 0
					|| (!word.isEmpty() && !J.s(h, "name").contains(word) && !J.s(h, "addr").contains(word))
					|| (range != null && (price < range[0] || price > range[1]))
					|| (!star.isEmpty() && !star.equals(J.s(h, "star")))) {
				continue;
			}
			JsonObject item = J.pick(h, "code", "name", "star", "addr", "longitude", "latitude", "distance", "govarea",
					"picpath", "sellPoint", "hotelEquip", "brandCode", "brandCodeDesc");
			item.addProperty("price", J.num(price));
			out.add(item);
		}
		String sortField = q.p("sortField");
		if ("price".equals(sortField) || "distance".equals(sortField)) {
			Comparator<JsonObject> byField = Comparator.comparingDouble(o -> J.d(o, sortField));
			out.sort("desc".equals(q.p("sortType")) ? byField.reversed() : byField);
		}
		int pageNum = q.i("pageNum", 1);
		List<JsonObject> page = J.page(out, pageNum, Math.max(1, q.i("pageSize", 10)));
		JsonObject bean = J.obj("maptype", "baidu", "cityname", cityName(s, city), "cityCode", city,
				"idate", fmt(nights.get(0)), "odate", fmt(nights.get(nights.size() - 1).plusDays(1)));
		if (!page.isEmpty() || pageNum > 1) {
			bean.add("hotels", J.arr(page));
		}
		return Reply.hotel(bean);
	}

	/** One hotel, priced for the stay. */
	static Reply hotel(Req q, Store s) {
		JsonObject h = s.first("hotels", "code", q.p("hotelCode"));
		if (h == null) {
			return Reply.hotelFail(Reply.FAIL, "酒店不存在");
		}
		List<LocalDate> nights = nights(q);
		JsonObject hotel = J.without(h, "city");
		double price = lowestPrice(s, J.s(h, "code"), nights);
		hotel.addProperty("price", price < 0 ? "" : J.num(price));
		hotel.addProperty("cityCode", J.s(h, "city"));
		JsonObject result = J.obj("version", "1.0", "resultCode", Reply.OK, "message", "", "dinner", "",
				"roomEquip", "", "entertainment", "");
		JsonObject bean = J.obj("maptype", "baidu", "cityname", cityName(s, J.s(h, "city")), "cityCode", J.s(h, "city"),
				"idate", fmt(nights.get(0)), "odate", fmt(nights.get(nights.size() - 1).plusDays(1)),
				"hnaCityCode", J.s(h, "city"), "hotel", hotel);
		return Reply.json(J.obj("result", result, "resultBean", bean));
	}

	/** The hotel's rooms, each with its price plan and one dateprice per night of the stay. */
	static Reply rooms(Req q, Store s) {
		List<LocalDate> nights = nights(q);
		JsonArray rooms = new JsonArray();
		for (JsonObject room : s.where("hotelRooms", "hotelCode", q.p("hotelCode"))) {
			JsonArray dateprice = new JsonArray();
			double sum = 0;
			boolean free = true;
			for (LocalDate d : nights) {
				double p = nightPrice(room, d);
				boolean full = isFull(room, d);
				free &= !full;
				sum += p;
				dateprice.add(J.obj("date", fmt(d), "weekday", String.valueOf(d.getDayOfWeek().getValue()),
						"marketPrice", J.num(Math.round(p * 1.3)), "b2cCostPrice", J.num(p), "price", J.num(p),
						"inventory", full ? "0" : "5", "fakePrice", J.num(Math.round(p * 1.3))));
			}
			String avg = J.num(Math.round(sum / nights.size()));
			JsonObject plan = J.obj("supplierCode", "STUB", "productCode", J.s(room, "planCode"), "code",
					J.s(room, "planCode"), "name", J.s(room, "planName"), "breakfastType", J.s(room, "breakfastType"),
					"breakfastDesc", J.s(room, "breakfastDesc"), "avgSalePrice", avg, "avgPrice", avg, "payType",
					J.s(room, "payType"), "canBooking", free ? "1" : "0", "dateprice", dateprice);
			JsonObject item = J.pick(room, "code", "name", "floor", "area", "bedType", "bedTypeDesc", "bedDesc",
					"netDesc", "desc");
			item.add("picList", J.arr(java.util.Collections.singletonList(
					"http://static.travel.example/hotel/" + J.s(room, "code") + ".jpg")));
			JsonArray plans = new JsonArray();
			plans.add(plan);
			item.add("policyList", plans);
			rooms.add(item);
		}
		return Reply.json(J.obj("result", J.obj("version", "1.0", "resultCode", Reply.OK, "message", ""),
				"resultBean", rooms));
	}

	/** {bookAvail:"true"} when the room is free on every night of the stay. */
	static Reply avail(Req q, Store s) {
		JsonObject room = s.first("hotelRooms", "code", q.p("rcode"));
		return Reply.json(J.obj("bookAvail", String.valueOf(room != null && free(room, nights(q)))));
	}

	/**
	 * Books the room: the order (orderType 3, unpaid) keeps the stay's own sum (totalAmount) and
	 * what the member is to pay after coupons and balances (payAmount = totalMoney, at most the sum).
	 */
	static Reply book(Req q, Store s) {
		JsonObject room = s.first("hotelRooms", "code", q.p("rcode"));
		List<LocalDate> nights = nights(q);
		if (room == null || !J.s(room, "hotelCode").equals(q.p("hcode"))) {
			return Reply.pcFail(Reply.FAIL, "房型不存在");
		}
		if (!free(room, nights)) {
			return Reply.pcFail(Reply.FAIL, "该房型已满房");
		}
		if (q.p("contact.name").isEmpty() || q.p("contact.mobile").isEmpty()) {
			return Reply.pcFail("1001", "请填写联系人");
		}
		JsonObject hotel = s.first("hotels", "code", q.p("hcode"));
		double total = 0;
		for (LocalDate d : nights) {
			total += nightPrice(room, d);
		}
		double pay = Math.min(total, Math.max(0, parse(q.p("totalMoney"), total)));
		String orderNum = s.nextId("H" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		JsonObject order = J.obj("memberId", q.p("memberId", q.p("bi.mi")), "orderNum", orderNum, "orderType", "3",
				"payState", "unpaid", "productName", J.s(hotel, "name"),
				"hotelName", J.s(hotel, "name"), "hotelAddress", J.s(hotel, "addr"), "hotelImage", J.s(hotel, "picpath"),
				"hotelCode", q.p("hcode"), "roomCode", q.p("rcode"), "roomType", J.s(room, "name"),
				"checkinDate", fmt(nights.get(0)), "checkoutDate", fmt(nights.get(nights.size() - 1).plusDays(1)),
				"bookNum", q.p("pnum", "1"), "totalAmount", J.num(total), "payAmount", J.num(pay),
				"contactName", q.p("contact.name"), "contactMobile", q.p("contact.mobile"),
				"createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		s.add("orders", order);
		return Reply.pc(J.obj("orderNum", orderNum));
	}

	/** The member's invoice titles (type 1 rows of invoiceTitles). */
	static Reply invoiceTitles(Req q, Store s) {
		return Reply.pc(J.arr(s.where("invoiceTitles", "memberId", q.p("invoiceAddress.memberId"))));
	}

	/** Adds an invoice title; an empty title is refused with 1001. */
	static Reply saveInvoiceTitle(Req q, Store s) {
		String title = q.p("invoiceAddress.invoiceTitle").trim();
		if (title.isEmpty()) {
			return Reply.pcFail("1001", "请填写发票抬头");
		}
		JsonObject row = J.obj("id", s.nextId("INV"), "memberId", q.p("invoiceAddress.memberId"), "type", q.p("type", "1"),
				"invoiceTitle", title);
		s.add("invoiceTitles", row);
		return Reply.pc(row);
	}

	/**
	 * The older app's hotel list: the hotels of cityid (a hotel city code or name) free for
	 * firstday..lastday, typeid = star, keyword, order 1 price down / 2 price up; 10 a page.
	 */
	static Reply appHotels(Req q, Store s) {
		List<LocalDate> nights = nights(q.p("firstday"), q.p("lastday"));
		String city = q.p("cityid", "1");
		JsonObject byName = s.first("hotelCities", "name", city);
		if (byName != null) {
			city = J.s(byName, "code");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject h : s.where("hotels", "city", city)) {
			double price = lowestPrice(s, J.s(h, "code"), nights);
			String word = q.p("keyword").trim();
			if (price < 0 || (!q.p("typeid").isEmpty() && !q.p("typeid").equals(J.s(h, "star")))
					|| (!word.isEmpty() && !J.s(h, "name").contains(word))) {
				continue;
			}
			out.add(J.obj("id", J.s(h, "code"), "name", J.s(h, "name"), "type", J.s(h, "brandCodeDesc"), "level",
					J.d(h, "star"), "lowestprice", price, "discount", 10, "imageurl", J.s(h, "picpath"), "address",
					J.s(h, "addr"), "distance", J.d(h, "distance"), "lat", J.d(h, "latitude"), "lng", J.d(h, "longitude"),
					"recommend", 0, "productType", "hotel"));
		}
		String order = q.p("order");
		if ("1".equals(order) || "2".equals(order)) {
			Comparator<JsonObject> byPrice = Comparator.comparingDouble(o -> J.d(o, "lowestprice"));
			out.sort("1".equals(order) ? byPrice.reversed() : byPrice);
		}
		int pageno = q.i("pageno", 1);
		return Reply.ret(J.obj("hotels", J.page(out, pageno, 10), "pageno", pageno, "pagecount", J.pages(out.size(), 10)));
	}

	/** The older app's hotel detail (tonight's lowest price). */
	static Reply appDetail(Req q, Store s) {
		JsonObject h = s.first("hotels", "code", q.p("id"));
		if (h == null) {
			return Reply.retFail(1, "酒店不存在");
		}
		List<LocalDate> tonight = nights("", "");
		return Reply.ret(J.obj("id", J.s(h, "code"), "name", J.s(h, "name"), "address", J.s(h, "addr"), "distance",
				J.d(h, "distance"), "lat", J.d(h, "latitude"), "lng", J.d(h, "longitude"), "desc", J.s(h, "hdesc"),
				"moredesc", J.s(h, "sellPoint"), "convenience", J.s(h, "serviceDescribe"), "maps", J.s(h, "traffic"),
				"lowestprice", lowestPrice(s, J.s(h, "code"), tonight), "images", J.arr(java.util.Collections.singletonList(J.s(h, "picpath"))),
				"location", J.arr(java.util.Collections.singletonList(J.s(h, "addr"))),
				"bus", J.arr(java.util.Collections.singletonList(J.s(h, "traffic"))), "railway", new JsonArray()));
	}

	/** The older app's rooms of hotel id that are free for idate..odate, priced by their first night. */
	static Reply appRooms(Req q, Store s) {
		List<LocalDate> nights = nights(q.p("idate"), q.p("odate"));
		JsonArray out = new JsonArray();
		for (JsonObject room : s.where("hotelRooms", "hotelCode", q.p("id"))) {
			if (free(room, nights)) {
				out.add(J.obj("id", J.s(room, "code"), "hotelid", J.s(room, "hotelCode"), "policyid", J.s(room, "planCode"),
						"name", J.s(room, "name"), "price", (int) nightPrice(room, nights.get(0)), "cashback", 0, "breakfast",
						J.s(room, "breakfastDesc"), "others", J.s(room, "desc"), "bed", J.s(room, "bedDesc"), "size",
						J.s(room, "area"), "network", J.s(room, "netDesc"), "floor", J.s(room, "floor"), "imageurl",
						J.arr(java.util.Collections.singletonList("http://static.travel.example/hotel/" + J.s(room, "code") + ".jpg"))));
			}
		}
		return Reply.ret(out);
	}

	/** The older app's booking terms of a room for the stay (price = the stay's sum). */
	static Reply appReserveInfo(Req q, Store s) {
		JsonObject room = s.first("hotelRooms", "code", q.p("roomid"));
		if (room == null) {
			return Reply.retFail(1, "房型不存在");
		}
		double sum = 0;
		for (LocalDate d : nights(q.p("idate"), q.p("odate"))) {
			sum += nightPrice(room, d);
		}
		return Reply.ret(J.obj("name", J.s(room, "name"), "desc", J.s(room, "desc"), "charge", "到店付款", "type",
				J.s(room, "bedTypeDesc"), "use", "凭短信入住", "price", (int) sum));
	}

	/** The older app's booking (body=JSON): an unpaid hotel order of the app account; retcode 1 when full. */
	static Reply appReserve(Req q, Store s) {
		JsonObject b = q.json("body");
		JsonObject room = s.first("hotelRooms", "code", J.s(b, "roomid"));
		List<LocalDate> nights = nights(J.s(b, "firstday"), J.s(b, "lastday"));
		if (room == null || !free(room, nights)) {
			return Reply.retFail(1, "房间已满");
		}
		int count = Math.max(1, J.i(b, "count"));
		double sum = 0;
		for (LocalDate d : nights) {
			sum += nightPrice(room, d);
		}
		JsonObject hotel = s.first("hotels", "code", J.s(room, "hotelCode"));
		String orderNum = s.nextId("AH");
		s.add("orders", J.obj("memberId", J.s(b, "userid"), "orderNum", orderNum, "orderType", "3", "payState", "unpaid",
				"productName", J.s(hotel, "name"), "hotelName", J.s(hotel, "name"), "roomType", J.s(room, "name"),
				"bookNum", count, "checkinDate", fmt(nights.get(0)), "checkoutDate", fmt(nights.get(nights.size() - 1).plusDays(1)),
				"totalAmount", (int) (sum * count), "paidAmount", 0, "contactName", J.s(b, "contact"), "contactMobile",
				J.s(b, "tel"), "charge", "到店付款", "use", "凭短信入住", "needs", J.s(b, "comment"), "note", "",
				"createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
		return Reply.ret(J.obj("id", orderNum));
	}

	/** The nights idate..odate-1; a missing or reversed range is the one night of idate (or today). */
	static List<LocalDate> nights(Req q) {
		return nights(q.p("idate"), q.p("odate"));
	}

	static List<LocalDate> nights(String idate, String odate) {
		LocalDate in = date(idate, LocalDate.now());
		LocalDate out = date(odate, in.plusDays(1));
		if (!out.isAfter(in)) {
			out = in.plusDays(1);
		}
		List<LocalDate> n = new ArrayList<LocalDate>();
		for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
			n.add(d);
		}
		return n;
	}

	/** The lowest average nightly price of the hotel's rooms that are free all stay, or -1. */
	static double lowestPrice(Store s, String hotelCode, List<LocalDate> nights) {
		double best = -1;
		for (JsonObject room : s.where("hotelRooms", "hotelCode", hotelCode)) {
			if (!free(room, nights)) {
				continue;
			}
			double sum = 0;
			for (LocalDate d : nights) {
				sum += nightPrice(room, d);
			}
			double avg = Math.round(sum / nights.size());
			if (best < 0 || avg < best) {
				best = avg;
			}
		}
		return best;
	}

	static boolean free(JsonObject room, List<LocalDate> nights) {
		for (LocalDate d : nights) {
			if (isFull(room, d)) {
				return false;
			}
		}
		return true;
	}

	static boolean isFull(JsonObject room, LocalDate night) {
		return ("," + J.s(room, "fullWeekdays") + ",").contains("," + night.getDayOfWeek().getValue() + ",");
	}

	/** price, times weekendFactor on Friday and Saturday nights. */
	static double nightPrice(JsonObject room, LocalDate night) {
		int wd = night.getDayOfWeek().getValue();
		double f = (wd == 5 || wd == 6) && room.has("weekendFactor") ? J.d(room, "weekendFactor") : 1;
		return Math.round(J.d(room, "price") * f);
	}

	private static String cityName(Store s, String code) {
		JsonObject c = s.first("hotelCities", "code", code);
		return c == null ? "" : J.s(c, "name");
	}

	private static double[] priceRange(String filter) {
		String[] p = filter.split("-");
		if (p.length != 2) {
			return null;
		}
		return new double[] { parse(p[0], 0), parse(p[1], Double.MAX_VALUE) };
	}

	private static double parse(String v, double def) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static LocalDate date(String v, LocalDate def) {
		try {
			return LocalDate.parse(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static String fmt(LocalDate d) {
		return d.toString();
	}
}

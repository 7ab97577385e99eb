// Stand-in for the app's backend: the city guide "you" (destination cities, scenic tickets, shops, local hotels, photos and their orders).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Data: data/you.json. Orders go to the shared orders table. */
final class YouRoutes implements Area {

	@Override
	public void register(Router r) {
		r.on("open.tripshop.example", "/api/b2b/ticket/queryScenics", YouRoutes::scenics);
		r.on("open.tripapi.example", "/api/b2b/ticket/detail", YouRoutes::scenicDetail);
		r.on("open.booking.example", "/api/b2b/ticket/createOrder", YouRoutes::ticketOrder);
		r.on("b2b.booking.example", "/common/scenic/json/showTicketbookinfoHtml.htm", YouRoutes::bookInfo);
		r.on("open.travel-api.example", "/api/tour/queryStore", YouRoutes::stores);
		r.on("open.travel-api.example", "/api/tour/queryDetail", YouRoutes::storeDetail);
		r.on("open-test.travel-api.example", "/api/yzy/note/list", YouRoutes::photos);
		r.on("open.hotel-api.example", "/api/b2b/hotel/queryHotels", YouRoutes::hotels);
		r.on("open.hoteltrip.example", "/api/b2b/hotel/detail", YouRoutes::hotelDetail);
		r.on("open.travel.example", "/api/b2b/hotel/addOrder", YouRoutes::hotelOrder);
	}

	// ---------- scenic tickets ----------

	/** The city's scenic spots, sorted by price (sortCol 1) or distance (2) when sortDesc is asc/desc. */
	static Reply scenics(Req q, Store s) {
		String city = s.cityCode(q.p("city"));
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject sc : s.table("youScenics")) {
			if (city.isEmpty() || city.equals(J.s(sc, "city"))) {
				hits.add(sc);
			}
		}
		final String key = "2".equals(q.p("sortCol")) ? "distance" : "price";
		final String dir = q.p("sortDesc");
		if ("asc".equals(dir) || "desc".equals(dir)) {
			Collections.sort(hits, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int c = Double.compare(J.d(a, key), J.d(b, key));
					return "asc".equals(dir) ? c : -c;
				}
			});
		}
		List<JsonObject> tickets = new ArrayList<JsonObject>();
		for (JsonObject sc : J.page(hits, q.i("pageInfo.curPage", 1), Math.max(1, q.i("pageInfo.pageSize", 10)))) {
			tickets.add(J.pick(sc, "scenicId", "scenicName", "imgPath", "price", "marketPrice", "distance", "saleNum"));
		}
		List<JsonObject> types = new ArrayList<JsonObject>();
		List<JsonObject> areas = new ArrayList<JsonObject>();
		List<JsonObject> topics = new ArrayList<JsonObject>();
		for (JsonObject sc : hits) {
			addName(types, J.s(sc, "type"));
			addName(areas, J.s(sc, "area"));
			addName(topics, J.s(sc, "topic"));
		}
		JsonObject data = J.obj("code", Reply.OK, "message", "成功", "tickets", tickets, "types", types, "areas", areas,
				"topics", topics);
		return Reply.pc(data);
	}

	private static void addName(List<JsonObject> list, String name) {
		for (JsonObject o : list) {
			if (name.equals(J.s(o, "name"))) {
				return;
			}
		}
		list.add(J.obj("name", name));
	}

	static Reply scenicDetail(Req q, Store s) {
		JsonObject sc = s.first("youScenics", "scenicId", q.p("scenicId"));
		if (sc == null) {
			return Reply.pcFail(Reply.FAIL, "景点不存在");
		}
		JsonObject d = J.without(sc, "scenicId", "scenicName", "imgPath", "price", "marketPrice", "distance", "saleNum");
		d.addProperty("id", J.s(sc, "scenicId"));
		d.addProperty("name", J.s(sc, "scenicName"));
		return Reply.pc(d);
	}

	/** The ticket product's policy (the chosen day), count times its price; pay less coupon and travel card. */
	static Reply ticketOrder(Req q, Store s) {
		JsonObject product = null;
		JsonObject policy = null;
		JsonObject scenic = null;
		for (JsonObject sc : s.table("youScenics")) {
			for (JsonElement p : sc.getAsJsonArray("productList")) {
				for (JsonElement pol : p.getAsJsonObject().getAsJsonArray("policyList")) {
					if (J.s(pol.getAsJsonObject(), "id").equals(q.p("policyid"))) {
						scenic = sc;
						product = p.getAsJsonObject();
						policy = pol.getAsJsonObject();
					}
				}
			}
		}
		if (policy == null) {
			return Reply.pcFail(Reply.FAIL, "门票不存在");
		}
		int count = q.i("count", 0);
		if (count < 1 || q.p("contact").isEmpty() || q.p("tel").isEmpty()) {
			return Reply.pcFail("1001", "请填写联系人和购票数量");
		}
		double total = count * J.d(policy, "suggestPrice");
		double pay = total - num(q.p("couponMoney")) - num(q.p("tcAmount"));
		JsonObject o = VacationRoutes.newOrder(s, q.p("userid"), "6", J.s(product, "id"),
				J.s(scenic, "scenicName") + " " + J.s(product, "name"), total, pay);
		o.addProperty("day", J.s(policy, "tdate"));
		o.addProperty("count", count);
		o.addProperty("contactName", q.p("contact"));
		return Reply.pc(J.obj("orderNum", J.s(o, "orderNum"), "payAmout", J.s(o, "payAmount")));
	}

	static Reply bookInfo(Req q, Store s) {
		String id = q.p("ticketProductId");
		for (JsonObject sc : s.table("youScenics")) {
			for (JsonElement p : sc.getAsJsonArray("productList")) {
				if (J.s(p.getAsJsonObject(), "id").equals(id)) {
					return Reply.text("<html><body><h3>" + J.s(p.getAsJsonObject(), "name") + "</h3><p>"
							+ J.s(p.getAsJsonObject(), "bookinfoDsc") + "</p></body></html>", "text/html;charset=UTF-8");
				}
			}
		}
		return Reply.text("<html><body>暂无预订须知</body></html>", "text/html;charset=UTF-8");
	}

	private static double num(String v) {
		try {
			return v.isEmpty() ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---------- shops ----------

	/** Shops of one kind (identify 1 food and fun, 2 specialties), 10 a page; currentPage counts from 0. */
	static Reply stores(Req q, Store s) {
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject st : s.where("youStores", "storeIdentify", q.p("identify"))) {
			hits.add(J.pick(st, "storeId", "storeName", "localCity", "address", "image", "distance", "discount",
					"majorBusiness", "evaluateNum", "evaluateGrade"));
		}
		int page = Math.max(0, q.i("currentPage", 0)) + 1;
		return Reply.pc(J.obj("currentPage", page - 1, "totalPage", J.pages(hits.size(), 10), "storebeans",
				J.page(hits, page, 10)));
	}

	static Reply storeDetail(Req q, Store s) {
		JsonObject st = s.first("youStores", "storeId", q.p("storeId"));
		if (st == null) {
			return Reply.pcFail(Reply.FAIL, "商家不存在");
		}
		return Reply.pc(J.obj("store", J.without(st, "goods", "storeId"), "goodsList", st.get("goods")));
	}

	static Reply photos(Req q, Store s) {
		List<String> urls = new ArrayList<String>();
		for (JsonObject p : s.where("youPhotos", "cityid", q.p("cityid"))) {
			urls.add(J.s(p, "url"));
		}
		return Reply.pc(J.obj("images", urls));
	}

	// ---------- local hotels ----------

	static Reply hotels(Req q, Store s) {
		String city = s.cityCode(q.p("city"));
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject h : s.table("youHotels")) {
			if (city.isEmpty() || city.equals(J.s(h, "city"))) {
				hits.add(h);
			}
		}
		final String dir = q.p("sortDesc");
		if ("1".equals(q.p("sortCol")) && ("asc".equals(dir) || "desc".equals(dir))) {
			Collections.sort(hits, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int c = Double.compare(J.d(a, "price"), J.d(b, "price"));
					return "asc".equals(dir) ? c : -c;
				}
			});
		}
		List<JsonObject> page = new ArrayList<JsonObject>();
		for (JsonObject h : J.page(hits, q.i("pageInfo.curPage", 1), Math.max(1, q.i("pageInfo.pageSize", 10)))) {
			page.add(J.pick(h, "hotelId", "hotelName", "level", "distance", "price", "img", "lat", "lon"));
		}
		return Reply.pc(J.obj("total", String.valueOf(hits.size()), "hotels", page));
	}

	/** One price policy per night from beginDate up to leaveDate (at least one night). */
	static JsonArray policies(JsonObject h, JsonObject room, String begin, String leave) {
		JsonArray out = new JsonArray();
		LocalDate d;
		LocalDate end;
		try {
			d = LocalDate.parse(begin);
			end = LocalDate.parse(leave);
		} catch (Exception e) {
			d = LocalDate.of(2027, 1, 10);
			end = d.plusDays(1);
		}
		do {
			out.add(J.obj("hotelRoomId", J.s(room, "roomId"), "hdate", d.toString(), "bookinfoDsc",
					J.s(h, "unbookInfoDsc"), "marketPrice", J.s(room, "marketPrice"), "suggestPrice", J.s(room, "price"),
					"roomBadPrice", "0", "supplerId", J.s(h, "supplierId"), "stock", "5", "addBedPrice", "0",
					"settlementPrice", J.s(room, "price")));
			d = d.plusDays(1);
		} while (d.isBefore(end));
		return out;
	}

	static Reply hotelDetail(Req q, Store s) {
		JsonObject h = s.first("youHotels", "hotelId", q.p("hotelId"));
		if (h == null) {
			return Reply.pcFail(Reply.FAIL, "酒店不存在");
		}
		JsonObject info = J.without(h, "rooms", "hotelName", "price", "distance", "img");
		JsonArray rooms = new JsonArray();
		for (JsonElement e : h.getAsJsonArray("rooms")) {
			JsonObject room = J.without(e.getAsJsonObject(), "price", "marketPrice");
			room.add("policyList", policies(h, e.getAsJsonObject(), q.p("beginDate"), q.p("leaveDate")));
			rooms.add(room);
		}
		return Reply.pc(J.obj("hotelInfo", info, "roomMsgList", rooms));
	}

	/** Total = the room's price for each night; pay = total less the travel card. */
	static Reply hotelOrder(Req q, Store s) {
		JsonObject h = s.first("youHotels", "hotelId", q.p("hotelId"));
		JsonObject room = null;
		if (h != null) {
			for (JsonElement e : h.getAsJsonArray("rooms")) {
				if (J.s(e.getAsJsonObject(), "roomId").equals(q.p("hotelRoomId"))) {
					room = e.getAsJsonObject();
				}
			}
		}
		if (room == null) {
			return Reply.pcFail(Reply.FAIL, "房型不存在");
		}
		if (q.p("contactUser").isEmpty() || q.p("contactTel").isEmpty()) {
			return Reply.pcFail("1001", "请填写联系人");
		}
		int nights = policies(h, room, q.p("beginTime"), q.p("leaveTime")).size();
		double total = nights * J.d(room, "price") * Math.max(1, q.i("bookNum", 1));
		double pay = total - num(q.p("tcAmount"));
		JsonObject o = VacationRoutes.newOrder(s, q.p("memberId", q.p("bi.mi")), "3", J.s(room, "roomId"),
				J.s(h, "hotelName") + " " + J.s(room, "name"), total, pay);
		o.addProperty("beginTime", q.p("beginTime"));
		o.addProperty("leaveTime", q.p("leaveTime"));
		o.addProperty("contactName", q.p("contactUser"));
		return Reply.pc(J.obj("orderNum", J.s(o, "orderNum"), "payAmount", J.s(o, "payAmount")));
	}
}

// Stand-in for the app's backend: the holidays area (tour lists and details, home themes, comments, reservation tours, helicopters, wishes, tour orders).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Data: data/vacation.json. Orders go to the shared orders table. */
final class VacationRoutes implements Area {
	private static final String API = "open.tripapi.example";

	@Override
	public void register(Router r) {
		r.on(API, "/api/tour/queryKeyWords", VacationRoutes::keyWords);
		r.on(API, "/api/recommend/query", VacationRoutes::recommends);
		r.on(API, "/api/b2b/tour/citys", VacationRoutes::citys);
		r.on(API, "/api/b2b/tour/nearCitys", VacationRoutes::nearCitys);
		r.on(API, "/api/b2b/city/countryCity", VacationRoutes::countryCitys);
		r.on(API, "/api/common/commentList", VacationRoutes::comments);
		r.on(API, "/api/common/searchOrderPerson", VacationRoutes::orderPerson);
		r.on(API, "/api/base/web/phone/prod/tourpre/querytourpredetail", VacationRoutes::reserveDetail);
		r.on(API, "/api/base/tourpre/querytourprehfdetail", VacationRoutes::reserveFlight);
		r.on(API, "/api/base/tour/searchTourGroupStage", VacationRoutes::groupStages);
		r.on("pctest.tripapi.example", "/api/base/indexNew/queryIndexNew", (q, s) -> Reply.vac(new JsonArray()));
		r.on("open.travelapi.example", "/api/base/tour/searchTourGroupStage", VacationRoutes::groupStages);
		r.on("/api/b2b/tour/queryTours", VacationRoutes::queryTours);
		r.on("open.travel.example", "/api/b2b/tour/detail", VacationRoutes::tourDetail);
		r.on("open.api.example", "/api/base/web/phone/prod/tourpre/newquerytourpre", VacationRoutes::reserveList);
		r.on("open.tripservice.example", "/api/base/tour/searchTourDetails", VacationRoutes::helicopters);
		r.on("open.travel.example", "/api/base/order/orderRights", VacationRoutes::orderRights);
		r.on("open.tripapp.example", "/api/b2b/tour/addOrder", VacationRoutes::addTourOrder);
		r.on("open.tripapp.example", "/api/base/tour/order", VacationRoutes::addHelicopterOrder);
		r.on("/api/travelwish/query", VacationRoutes::wishQuery);
		r.on("/api/travelwish/save", VacationRoutes::wishSave);
		r.on("/api/travelwish/update", VacationRoutes::wishUpdate);
		r.on("/api/travelwish/delete", VacationRoutes::wishDelete);
		r.on("b2b.travel.example", "/common/tourAround/onlyread/torefence.htm", VacationRoutes::itinerary);
	}

	// ---------- home ----------

	/** Themes (keyType 1) and hot destinations (keyType 2); both lists are answered. */
	static Reply keyWords(Req q, Store s) {
		return Reply.vac(J.obj("themeList", s.where("vacationThemes", "keyType", "1"),
				"destinationList", s.where("vacationThemes", "keyType", "2")));
	}

	/** The departure city's today-sale, sales, recommendations and moods. */
	static Reply recommends(Req q, Store s) {
		String city = s.cityCode(q.p("city"));
		JsonObject data = J.obj("sales", new JsonArray(), "recommends", new JsonArray(), "moodZYs", new JsonArray(),
				"moodGTs", new JsonArray());
		for (JsonObject row : s.where("vacationRecommends", "city", city)) {
			String slot = J.s(row, "slot");
			JsonObject item = J.without(row, "slot");
			item.addProperty("discount", J.num(Math.round(J.d(row, "sellingPrice") * 100 / J.d(row, "marketPrice")) / 10.0));
			if ("todaySale".equals(slot)) {
				data.add("todaySale", item);
			} else {
				data.getAsJsonArray(slot).add(item);
			}
		}
		return Reply.vac(data);
	}

	static JsonObject city(JsonObject c) {
		return J.obj("cityCode", J.s(c, "cityCode"), "cityName", J.s(c, "cityName"), "cityNamePinyin",
				J.s(c, "cityNamePinyin"), "isInter",
				c.get("isInter").getAsBoolean(), "countryName", J.s(c, "countryName"));
	}

	static Reply citys(Req q, Store s) {
		List<JsonObject> origin = new ArrayList<JsonObject>();
		List<JsonObject> dest = new ArrayList<JsonObject>();
		for (JsonObject c : s.table("vacationCities")) {
			if (c.get("origin").getAsBoolean()) {
				origin.add(city(c));
			}
			dest.add(city(c));
		}
		return Reply.vac(J.obj("originCitys", origin, "destinationCitys", dest));
	}

	static Reply nearCitys(Req q, Store s) {
		List<JsonObject> near = new ArrayList<JsonObject>();
		for (JsonObject c : s.table("vacationCities")) {
			if (c.get("nearby").getAsBoolean()) {
				near.add(city(c));
			}
		}
		return Reply.vac(J.obj("originCitys", near));
	}

	static Reply countryCitys(Req q, Store s) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject c : s.table("vacationCities")) {
			all.add(city(c));
		}
		return Reply.vac(all);
	}

	// ---------- tour lists and details ----------

	private static List<String> codes(String list) {
		List<String> out = new ArrayList<String>();
		for (String c : list.split(",")) {
			if (!c.trim().isEmpty() && !"NO_LIMIT_CODE".equals(c.trim())) {
				out.add(c.trim());
			}
		}
		return out;
	}

	private static boolean inList(List<String> list, String v) {
		return list.isEmpty() || list.contains(v);
	}

	/**
	 * Filters: departure / destination (comma lists; the same single city in both = tours that
	 * start or end there), tourType (1 free, 3 group, 2 nearby, 0 any), productType (1 domestic, 2
	 * overseas, 6 self-drive; 0 or 3 any), days and price ranges (0 = open), topic (comma list),
	 * privilege=1 (private custom). Sorted by price when sortDesc is asc/desc.
	 */
	static Reply queryTours(Req q, Store s) {
		List<String> dep = codes(q.p("departure"));
		List<String> dest = codes(q.p("destination"));
		List<String> topics = codes(q.p("topic"));
		boolean sameCity = dep.size() == 1 && dep.equals(dest);
		int tourType = q.i("tourType", 0);
		int productType = q.i("productType", 0);
		int dayMin = q.i("dayMin", 0), dayMax = q.i("dayMax", 0);
		int priceMin = q.i("priceMin", 0), priceMax = q.i("priceMax", 0);
		boolean privilege = "1".equals(q.p("privilege"));
		List<JsonObject> kind = new ArrayList<JsonObject>();
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject t : s.table("tours")) {
			int pt = J.i(t, "productType");
			if (productType != 0 && productType != 3 && pt != productType) {
				continue;
			}
			kind.add(t);
			boolean place = sameCity ? (dep.contains(J.s(t, "departure")) || dest.contains(J.s(t, "destination")))
					: inList(dep, J.s(t, "departure")) && inList(dest, J.s(t, "destination"));
			boolean type = tourType == 0 || (tourType == 2 ? J.i(t, "nearby") == 1 : J.i(t, "tourType") == tourType);
			int days = J.i(t, "days");
			double price = J.d(t, "price");
			boolean range = (dayMin == 0 || days >= dayMin) && (dayMax == 0 || days <= dayMax)
					&& (priceMin == 0 || price >= priceMin) && (priceMax == 0 || price <= priceMax);
			boolean topic = topics.isEmpty();
			for (JsonElement tp : t.getAsJsonArray("topics")) {
				topic |= topics.contains(tp.getAsString());
			}
			if (place && type && range && topic && (!privilege || J.i(t, "privilege") == 1)) {
				hits.add(t);
			}
		}
		final String sort = q.p("sortDesc");
		if ("asc".equals(sort) || "desc".equals(sort)) {
			Collections.sort(hits, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int c = Double.compare(J.d(a, "price"), J.d(b, "price"));
					return "asc".equals(sort) ? c : -c;
				}
			});
		}
		int size = Math.max(1, q.i("pageInfo.pageSize", q.i("pageSize", 10)));
		int page = Math.max(1, q.i("pageInfo.curPage", q.i("curPage", 1)));
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (JsonObject t : J.page(hits, page, size)) {
			products.add(J.obj("id", J.i(t, "id"), "title", J.s(t, "title"), "img", J.s(t, "img"), "price",
					J.s(t, "price"), "marketPrice", J.s(t, "marketPrice"), "productType", J.i(t, "productType"),
					"tourType", J.i(t, "tourType")));
		}
		Map<String, String> deps = new LinkedHashMap<String, String>();
		Map<String, String> dests = new LinkedHashMap<String, String>();
		Map<String, String> tps = new LinkedHashMap<String, String>();
		for (JsonObject t : kind) {
			deps.put(J.s(t, "departure"), J.s(t, "departureName"));
			dests.put(J.s(t, "destination"), J.s(t, "destinationName"));
			for (JsonElement tp : t.getAsJsonArray("topics")) {
				JsonObject theme = s.first("vacationThemes", "id", tp.getAsString());
				tps.put(tp.getAsString(), theme == null ? tp.getAsString() : J.s(theme, "keyName"));
			}
		}
		JsonObject data = J.obj("departures", named(deps), "destinations", named(dests), "topics", named(tps),
				"products", products, "total", String.valueOf(hits.size()));
		return Reply.json(J.obj("result", J.obj("resultCode", Reply.OK, "message", "成功"), "message", "成功", "data", data));
	}

	private static List<JsonObject> named(Map<String, String> m) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Map.Entry<String, String> e : m.entrySet()) {
			out.add(J.obj("code", e.getKey(), "name", e.getValue()));
		}
		return out;
	}

	/** A tour by its id or its code (e.g. 3101 or "P3101"). */
	static JsonObject tour(Store s, String id) {
		JsonObject t = s.first("tours", "id", id);
		return t != null ? t : s.first("tours", "code", id);
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	static Reply tourDetail(Req q, Store s) {
		JsonObject t = tour(s, q.p("productId"));
		if (t == null) {
			return Reply.pcFail(Reply.FAIL, "产品不存在");
		}
		int days = J.i(t, "days");
		JsonArray travel = new JsonArray();
		for (int d = 1; d <= days; d++) {
			travel.add(J.obj("dayNo", String.valueOf(d), "tripDsc", "第" + d + "天：" + J.s(t, "destinationName") + "游览",
					"stayDsc", J.s(t, "destinationName"), "stayType", "酒店", "traffDsc", "旅游大巴", "traffMode", "汽车",
					"breakfastDsc", "含", "funchDsc", "含", "dinnerDsc", "自理"));
		}
		JsonArray policies = new JsonArray();
		JsonArray childPolicies = new JsonArray();
		int n = 0;
		for (JsonElement d : t.getAsJsonArray("dates")) {
			n++;
			policies.add(J.obj("policyId", J.s(t, "id") + "-A" + n, "bookTime", d.getAsString(), "suggestPrice",
					J.s(t, "price"), "marketPrice", J.s(t, "marketPrice"), "salePrice", J.s(t, "price"), "stock",
					J.s(t, "stock"), "state", "1"));
			childPolicies.add(J.obj("policyId", J.s(t, "id") + "-C" + n, "bookTime", d.getAsString(), "suggestPrice",
					J.s(t, "childPrice"), "state", "1"));
		}
		JsonObject hotel = t.getAsJsonObject("hotel");
		JsonObject costInfo = J.obj("hotelList", Arrays.asList(hotel), "costIncludeDsc", J.s(t, "costIncludeDsc"),
				"costNotIncludeDsc", J.s(t, "costNotIncludeDsc"), "traffic", new JsonArray());
		double discount = Math.round(J.d(t, "price") * 100 / J.d(t, "marketPrice")) / 10.0;
		JsonObject tourBase = J.obj("productName", J.s(t, "title"), "productType", J.s(t, "productType"), "tourType",
				J.s(t, "tourType"), "price", money(J.d(t, "price")), "marketprice", money(J.d(t, "marketPrice")),
				"issale", J.s(t, "issale"), "stork", J.s(t, "stock"), "distant", J.num(discount), "purchaserNum",
				String.valueOf(purchasers(s, t)));
		JsonObject data = J.obj("summary", J.obj("featuresDsc", J.s(t, "featuresDsc"), "visa", J.s(t, "visa")),
				"travel", travel, "costInfo", costInfo, "tourBase", tourBase, "tourPolicy", policies, "childPolicy",
				childPolicies, "imgList", Arrays.asList(J.obj("picPath", J.s(t, "img"), "picName", J.s(t, "title"))),
				"noticeInfo", t.get("notice"));
		return Reply.pc(data);
	}

	/** Buyers: the tour's own count plus the orders placed here for it. */
	static int purchasers(Store s, JsonObject t) {
		return J.i(t, "purchaserNum") + s.where("orders", "productId", J.s(t, "id")).size();
	}

	static Reply itinerary(Req q, Store s) {
		JsonObject t = tour(s, q.p("productid"));
		String body = t == null ? "<html><body>暂无行程</body></html>"
				: "<html><body><h3>" + J.s(t, "title") + "</h3><p>" + J.s(t, "featuresDsc") + "</p></body></html>";
		return Reply.text(body, "text/html;charset=UTF-8");
	}

	// ---------- comments ----------

	/** commentGrade 1 good (4-5 stars), 2 average (3), 3 poor (1-2), from the stars when not stored. */
	static String grade(JsonObject c) {
		if (!J.s(c, "commentGrade").isEmpty()) {
			return J.s(c, "commentGrade");
		}
		int star = J.i(c, "commentStart");
		return star >= 4 ? "1" : star == 3 ? "2" : "3";
	}

	static Reply comments(Req q, Store s) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		int[] counts = new int[4];
		for (JsonObject c : s.where("comments", "productId", q.p("productId"))) {
			JsonObject item = J.copy(c);
			String g = grade(c);
			item.addProperty("commentGrade", g);
			counts[Integer.parseInt(g)]++;
			list.add(item);
		}
		return Reply.vac(J.obj("recommendText", list.isEmpty() ? "暂无点评" : "好评率" + percent(s, q.p("productId")) + "%",
				"perfectCount", String.valueOf(counts[1]), "betterCount", String.valueOf(counts[2]), "worstCount",
				String.valueOf(counts[3]), "totalCount", String.valueOf(list.size()), "commonList", list));
	}

	static int percent(Store s, String productId) {
		List<JsonObject> cs = s.where("comments", "productId", productId);
		if (cs.isEmpty()) {
			return 100;
		}
		int good = 0;
		for (JsonObject c : cs) {
			if ("1".equals(grade(c))) {
				good++;
			}
		}
		return good * 100 / cs.size();
	}

	/** RecommendCount is read strictly: only personNum and recommendPercent. */
	static Reply orderPerson(Req q, Store s) {
		String id = q.p("productId");
		JsonObject t = tour(s, id);
		JsonObject r = s.first("reserveTours", "id", id);
		int persons = t != null ? purchasers(s, t)
				: (r != null ? J.i(r, "saleNum") : 0) + s.where("orders", "productId", id).size();
		return Reply.vac(J.obj("personNum", String.valueOf(persons), "recommendPercent", String.valueOf(percent(s, id))));
	}

	// ---------- reservation tours (预约旅游) ----------

	/** Success is an EMPTY resultCode here; message and the city lists are top-level. */
	static Reply reserveList(Req q, Store s) {
		String dept = q.p("deptCode");
		String dest = q.p("desinationCode");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		Map<String, JsonObject> depts = new LinkedHashMap<String, JsonObject>();
		Map<String, JsonObject> dests = new LinkedHashMap<String, JsonObject>();
		for (JsonObject r : s.table("reserveTours")) {
			addCount(depts, J.s(r, "deptCode"), "deptCode", "deptPlace", J.s(r, "deptPlace"));
			addCount(dests, J.s(r, "destinationCode"), "destinationCode", "desination", J.s(r, "desination"));
			if ((dept.isEmpty() || dept.equals(J.s(r, "deptCode")))
					&& (dest.isEmpty() || dest.equals(J.s(r, "destinationCode")))) {
				hits.add(J.obj("id", J.s(r, "id"), "name", J.s(r, "name"), "adultSalePrice", J.s(r, "adultSalePrice"),
						"saleNum", J.s(r, "saleNum"), "tourImg", J.obj("picPath", J.s(r, "picPath"), "picName", J.s(r, "name")),
						"tourPackInfo", J.obj("marketPrice", J.i(r, "oldPrice"), "saleNum", J.s(r, "saleNum"))));
			}
		}
		int size = Math.max(1, q.i("pageSize", 10));
		int page = Math.max(1, q.i("pageNo", 1));
		JsonObject o = J.obj("result", J.obj("resultCode", "", "message", ""), "message", "",
				"page", J.obj("data", J.page(hits, page, size), "totalCount", hits.size()),
				"deptCitys", new ArrayList<JsonObject>(depts.values()),
				"destinationCitys", new ArrayList<JsonObject>(dests.values()));
		return Reply.json(o);
	}

	private static void addCount(Map<String, JsonObject> m, String code, String codeKey, String nameKey, String name) {
		JsonObject c = m.get(code);
		if (c == null) {
			c = J.obj("repertoryNum", 0, codeKey, code, nameKey, name);
			m.put(code, c);
		}
		c.addProperty("repertoryNum", c.get("repertoryNum").getAsInt() + 1);
	}

	static Reply reserveDetail(Req q, Store s) {
		JsonObject r = s.first("reserveTours", "id", q.p("id"));
		if (r == null) {
			return Reply.json(J.obj("dataInfo", J.obj()));
		}
		JsonObject info = J.obj("id", J.s(r, "id"), "name", J.s(r, "name"), "code", J.s(r, "id"), "desination",
				J.s(r, "desination"), "destinationCode", J.s(r, "destinationCode"), "deptPlace", J.s(r, "deptPlace"),
				"deptCode", J.s(r, "deptCode"), "adultSalePrice", J.s(r, "adultSalePrice"), "childSalePrice",
				J.s(r, "childSalePrice"), "oil", J.s(r, "oil"), "build", J.s(r, "build"), "feesDesc", J.s(r, "feesDesc"),
				"bookDesc", J.s(r, "bookDesc"), "journeyDesc", J.s(r, "name"), "nightNum", J.s(r, "leastNightNum"),
				"leastNightNum", J.s(r, "leastNightNum"), "saleNum", J.s(r, "saleNum"), "repertoryNum",
				J.s(r, "repertoryNum"), "tourTag", J.s(r, "tourTag"), "hotelStar", J.s(r.getAsJsonArray("hotels")
						.get(0).getAsJsonObject(), "id"), "categoryList", r.get("hotels"), "commentList",
				new JsonArray(), "promotions", new JsonArray(), "tourPackInfo", J.obj("marketPrice", J.s(r, "oldPrice")));
		JsonObject price = J.obj("aduPrice", J.s(r, "adultSalePrice"), "chilPrice", J.s(r, "childSalePrice"), "oldPrice",
				J.s(r, "oldPrice"), "discount", J.num(Math.round(J.d(r, "adultSalePrice") * 100 / J.d(r, "oldPrice")) / 10.0));
		JsonObject img = J.obj("picPath", J.s(r, "picPath"), "picName", J.s(r, "name"));
		return Reply.flat(J.obj("img", Arrays.asList(img), "data", Arrays.asList(info), "price", price));
	}

	static Reply reserveFlight(Req q, Store s) {
		JsonObject r = s.first("reserveTours", "id", q.p("id"));
		if (r == null) {
			return Reply.flat(J.obj());
		}
		JsonObject f = r.getAsJsonObject("flight");
		JsonObject flight = J.obj("id", J.s(r, "id"), "deptCode", J.s(r, "deptCode"), "deptPlace", J.s(r, "deptPlace"),
				"destination", J.s(r, "desination"), "destinationCode", J.s(r, "destinationCode"), "airco",
				J.s(f, "airco"), "oil", J.s(r, "oil"), "build", J.s(r, "build"));
		JsonObject detail = J.copy(f);
		detail.remove("airco");
		detail.addProperty("deptPlace", J.s(r, "deptPlace"));
		detail.addProperty("destination", J.s(r, "desination"));
		return Reply.flat(J.obj("flight", flight, "flightDetail", Arrays.asList(detail)));
	}

	/**
	 * A reservation order, priced as the detail screen prices it: adults (two to a room) and
	 * children at the product's prices with the package hotel's share taken out, the chosen
	 * hotel's rooms for the nights, half a room and the single supplement for an odd adult, and
	 * fuel and airport fees both ways for everyone.
	 */
	static Reply orderRights(Req q, Store s) {
		String id = q.p("preProducts[0].id");
		JsonObject r = s.first("reserveTours", "id", id);
		if (r == null) {
			return Reply.json(J.obj("result", J.obj("resultCode", Reply.OK), "message", "产品不存在",
					"data", J.obj("result", J.obj("resultCode", Reply.FAIL))));
		}
		int n = q.i("passengersList[0].num", 0);
		int adults = 0, children = 0;
		for (int i = 0; i < n; i++) {
			if ("02".equals(q.p("passengersList[0].passengers[" + i + "].type"))) {
				children++;
			} else {
				adults++;
			}
		}
		JsonArray hotels = r.getAsJsonArray("hotels");
		JsonObject pkg = hotels.get(0).getAsJsonObject();
		JsonObject hotel = pkg;
		for (JsonElement h : hotels) {
			if (J.s(h.getAsJsonObject(), "hotelLevCode").equals(q.p("preProducts[0].hotelLevCode"))) {
				hotel = h.getAsJsonObject();
			}
		}
		int nights = q.i("preProducts[0].roomDayNum", J.i(r, "leastNightNum"));
		double hotelPrice = J.d(hotel, "unitPrice");
		double total = adults * J.d(r, "adultSalePrice") - J.d(pkg, "unitPrice") / 2 * J.i(r, "leastNightNum") * adults
				+ children * J.d(r, "childSalePrice") + hotelPrice * (adults / 2) * nights
				+ (adults % 2 == 0 ? 0 : (hotelPrice / 2 + J.d(hotel, "unitDiffPrice")) * nights)
				+ (J.d(r, "oil") + J.d(r, "build")) * 2 * (adults + children);
		String memberId = q.p("memberId", q.p("bi.mi"));
		JsonObject order = newOrder(s, memberId, "5", id, J.s(r, "name"), total, total);
		order.addProperty("contactName", q.p("contact.name"));
		order.addProperty("adultNum", adults);
		order.addProperty("childNum", children);
		JsonObject data = J.obj("result", J.obj("resultCode", ""), "rightsId", J.s(order, "orderNum"), "rightsCode",
				J.s(order, "orderNum"), "price", money(total), "actualPay", money(total), "memberId", memberId,
				"memberCode", memberId, "isFirst", "0", "orderNum", J.s(order, "orderNum"));
		return Reply.json(J.obj("result", J.obj("resultCode", Reply.OK, "message", "成功"), "message", "成功", "data", data));
	}

	private static double num(String v) {
		try {
			return v.isEmpty() ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JsonObject newOrder(Store s, String memberId, String orderType, String productId, String name,
			double total, double pay) {
		JsonObject o = J.obj("orderNum", s.nextId("TO"), "memberId", memberId, "orderType", orderType, "payState",
				"unpaid", "orderStatus", "1", "productId", productId, "productName", name, "totalAmount", money(total),
				"payAmount", money(Math.max(0, pay)), "createDate", "2026-12-14");
		s.add("orders", o);
		return o;
	}

	// ---------- tour orders (度假 / 直升机) ----------

	/** Total = adults and children at the chosen date's prices; pay = total less coupon, cash and travel card. */
	static Reply addTourOrder(Req q, Store s) {
		String policyId = q.p("policyId");
		JsonObject tour = policyId.contains("-") ? s.first("tours", "id", policyId.substring(0, policyId.indexOf('-'))) : null;
		if (tour == null) {
			return Reply.pcFail(Reply.FAIL, "请选择出行日期");
		}
		return placeOrder(q, s, "4", J.s(tour, "id"), J.s(tour, "title"), J.d(tour, "price"), J.d(tour, "childPrice"));
	}

	static Reply addHelicopterOrder(Req q, Store s) {
		JsonObject h = s.first("helicopters", "prodId", q.p("prodId"));
		if (h == null) {
			return Reply.pcFail(Reply.FAIL, "产品不存在");
		}
		JsonObject stage = null;
		for (JsonObject st : s.where("helicopterStages", "prodId", q.p("prodId"))) {
			if (J.s(st, "groupTime").equals(q.p("groupTime"))) {
				stage = st;
			}
		}
		if (stage == null) {
			return Reply.pcFail(Reply.FAIL, "请选择出行日期");
		}
		return placeOrder(q, s, "9", J.s(h, "prodId"), J.s(h, "title"), J.d(stage, "aduPrice"), J.d(stage, "chilPrice"));
	}

	private static Reply placeOrder(Req q, Store s, String orderType, String productId, String name, double adult,
			double child) {
		int adults = q.i("adultNum", 0), children = q.i("childNum", 0);
		if (adults < 1 || q.i("passengers.num", 0) != adults + children) {
			return Reply.pcFail("1001", "出行人数不符");
		}
		if (q.p("contact.name").isEmpty() || q.p("contact.mobile").isEmpty()) {
			return Reply.pcFail("1001", "请填写联系人");
		}
		double total = adults * adult + children * child;
		double pay = total - num(q.p("couponMoney")) - num(q.p("cashAmount")) - num(q.p("tcAmount"));
		JsonObject o = newOrder(s, q.p("memberId"), orderType, productId, name, total, pay);
		o.addProperty("adultNum", adults);
		o.addProperty("childNum", children);
		o.addProperty("contactName", q.p("contact.name"));
		o.addProperty("couponCode", q.p("couponCode"));
		return Reply.pc(J.obj("orderNum", J.s(o, "orderNum"), "totalAmount", J.s(o, "totalAmount"), "payAmount",
				J.s(o, "payAmount")));
	}

	// ---------- helicopters ----------

	static Reply helicopters(Req q, Store s) {
		return Reply.json(J.obj("result", J.obj("resultCode", Reply.OK, "message", "成功"), "message", "成功", "data",
				s.table("helicopters")));
	}

	/** Departure dates of a helicopter product: top-level groupStageList, no envelope. */
	static Reply groupStages(Req q, Store s) {
		List<JsonObject> stages = s.where("helicopterStages", "prodId", q.p("prodId"));
		return Reply.json(J.obj("groupStageList", stages));
	}

	// ---------- wishes ----------

	private static JsonObject wishFromParams(Req q, JsonObject w) {
		String[] keys = { "departure", "destination", "departDate", "tripNum", "productName", "otherRequest",
				"hotelNight", "flightType" };
		for (String k : keys) {
			if (q.has("travelwish." + k)) {
				w.addProperty(k, q.p("travelwish." + k));
			}
		}
		if (q.has("travelwish.perMinprice")) {
			w.addProperty("perMinprice", q.i("travelwish.perMinprice", 0));
		}
		if (q.has("travelwish.perMaxprice")) {
			w.addProperty("perMaxprice", q.i("travelwish.perMaxprice", 0));
		}
		return w;
	}

	static Reply wishQuery(Req q, Store s) {
		return Reply.json(J.obj("result", J.obj("resultCode", Reply.OK, "message", "成功"), "message", "成功", "data",
				s.where("wishes", "memberId", q.p("memberId"))));
	}

	static Reply wishSave(Req q, Store s) {
		if (q.p("travelwish.destination").isEmpty() || q.p("travelwish.departure").isEmpty()) {
			return Reply.pcFail("1001", "请选择出发地和目的地");
		}
		int id = 1;
		for (JsonObject w : s.table("wishes")) {
			id = Math.max(id, J.i(w, "id") + 1);
		}
		JsonObject w = wishFromParams(q, J.obj("id", id, "memberId", q.p("travelwish.memberId"), "createDate",
				"2026-12-14 10:00:00", "currentStatus", "0"));
		s.add("wishes", w);
		return Reply.pc(J.obj("id", id));
	}

	static Reply wishUpdate(Req q, Store s) {
		JsonObject w = s.first("wishes", "id", q.p("travelwish.id"));
		if (w == null) {
			return Reply.pcFail(Reply.FAIL, "心愿不存在");
		}
		wishFromParams(q, w);
		return Reply.pc(null);
	}

	static Reply wishDelete(Req q, Store s) {
		if (!s.remove("wishes", "id", q.p("id"))) {
			return Reply.pcFail(Reply.FAIL, "心愿不存在");
		}
		return Reply.pc(null);
	}
}

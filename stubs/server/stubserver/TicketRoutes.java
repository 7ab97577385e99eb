// Stand-in for the app's backend: scenic tickets (piao channel and the older ticket screens), scenic spots, quick lists and food.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Data: data/tickets.json (ticketCities, ticketAreas, scenicTypes, ticketTypeMenus, ticketLevels, scenics,
 * scenicTickets, ticketPackages, foods); nearby hotels come from the hotels area's hotels/hotelRooms, a spot's
 * tour guide (scenic "guide" = name_path) from the maps area's guides.
 * Orders go to the shared orders table: tickets orderType 6, scenic + hotel packages orderType 12, unpaid.
 */
final class TicketRoutes implements Area {
	static final int PAGE = 10;
	/** Days on sale, from today. */
	static final int SALE_DAYS = 30;

	@Override
	public void register(Router r) {
		// piao channel (PC result family)
		r.on("open.api.example", "/api/yzy/ticketchannel/main", TicketRoutes::channelTop);
		r.on("open.api.example", "/api/yzy/scenic/list", TicketRoutes::piaoList);
		r.on("open.travel.example", "/api/yzy/scenic/list", TicketRoutes::piaoList);
		r.on("open.travel.example", "/api/yzy/scenic/detail", TicketRoutes::piaoDetail);
		r.on("open.example", "/api/yzy/ticket/price", TicketRoutes::piaoPrices);
		r.on("open.example", "/api/yzy/ticket/reserve", TicketRoutes::piaoReserve);
		r.on("open.tripapi.example", "/api/city/search", TicketRoutes::ticketCities);
		// older screens (retcode family)
		r.on("/**/ticketchannel/main.json", TicketRoutes::homeTicket);
		r.on("travel.example", "/app/common/banner.json", TicketRoutes::banners);
		r.on("/**/common/area.json", TicketRoutes::areas);
		r.on("/**/scenic/hostscenic.json", TicketRoutes::hotScenics);
		r.on("/**/scenic/list.json", TicketRoutes::scenicList);
		r.on("/**/around/scenic.json", TicketRoutes::scenicList);
		r.on("/**/scenic/types.json", TicketRoutes::scenicTypes);
		r.on("/**/scenic/detail.json", TicketRoutes::scenicDetail);
		r.on("/**/scenic/food.json", TicketRoutes::nearFoods);
		r.on("api.example", "/travel/hotel/list.json", TicketRoutes::nearHotels);
		r.on("/**/food/list.json", TicketRoutes::foodList);
		r.on("/**/food/types.json", TicketRoutes::foodTypes);
		r.on("/**/food/detail.json", TicketRoutes::foodDetail);
		r.on("/**/ticket/reserveinfo.json", TicketRoutes::reserveInfo);
		r.on("/**/ticket/reserve.json", TicketRoutes::reserve);
		r.on("/**/package/info.json", TicketRoutes::packageInfo);
		r.on("/**/packageorder/book.json", TicketRoutes::packageBook);
		r.on("api.example", "/app/common/currentdate.json", TicketRoutes::currentDate);
		r.on("api.example", "/app/ticket/price.json", TicketRoutes::calendarPrices);
		r.on("api.example", "/app/package/getPackgeSubCalendar.json", TicketRoutes::packageCalendar);
	}

	// ---------- rules ----------

	/** Whether a row of a city table belongs to the city the app names: ticket city id, city code or name. */
	static boolean inCity(Store s, JsonObject row, String city) {
		if (city.isEmpty()) {
			return true;
		}
		return city.equals(J.s(row, "city")) || s.cityCode(city).equals(J.s(row, "cityCode"))
				|| city.equals(J.s(row, "cityName"));
	}

	/** Great-circle distance in km, one decimal; 0 when the caller sent no position. */
	static double distance(Req q, JsonObject row) {
		double lat = num(q.p("lat")), lng = num(q.p("lng"));
		if (lat == 0 && lng == 0) {
			return 0;
		}
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(J.d(row, "lat"));
		double dla = la2 - la1, dlo = Math.toRadians(J.d(row, "lng") - lng);
		double a = Math.sin(dla / 2) * Math.sin(dla / 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
	}

	static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static List<JsonObject> tickets(Store s, String scenicId) {
		return s.where("scenicTickets", "scenicId", scenicId);
	}

	/** The spot's "from" prices: the lowest selling price of its tickets and that ticket's gate price. */
	static double[] fromPrice(Store s, String scenicId) {
		double low = -1, daily = 0;
		for (JsonObject t : tickets(s, scenicId)) {
			if (low < 0 || J.d(t, "lowestprice") < low) {
				low = J.d(t, "lowestprice");
				daily = J.d(t, "dailyprice");
			}
		}
		return new double[] { Math.max(0, low), daily };
	}

	/** A ticket's price on a day: lowestprice, plus weekendExtra on Saturday and Sunday. */
	static int priceOn(JsonObject ticket, LocalDate day) {
		int p = J.i(ticket, "lowestprice");
		DayOfWeek w = day.getDayOfWeek();
		if (w == DayOfWeek.SATURDAY || w == DayOfWeek.SUNDAY) {
			p += J.i(ticket, "weekendExtra");
		}
		return p;
	}

	static boolean onSale(LocalDate day) {
		LocalDate today = LocalDate.now();
		return !day.isBefore(today) && day.isBefore(today.plusDays(SALE_DAYS));
	}

	static JsonObject ticketByPolicy(Store s, String policyid) {
		return s.first("scenicTickets", "policyid", policyid);
	}

	static String today() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	static LocalDate date(String v) {
		try {
			return LocalDate.parse(v.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The spots of a list request: city, area, type, theme label, topic, level, keyword, price band
	 * (priceRegion 1: up to 50, 2: 50-100, 3: 100-200, 4: over 200), pay type, distance (km); ordered by
	 * price (order 1 high to low, 2 low to high) or else by popularity.
	 */
	static List<JsonObject> findScenics(Req q, Store s) {
		String city = q.p("cityid", q.p("cityId"));
		String keyword = q.p("keyword").trim();
		String label = q.p("labelname");
		double maxKm = num(q.p("distance"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject sc : s.table("scenics")) {
			if (!inCity(s, sc, city)) {
				continue;
			}
			if (!q.p("areaid").isEmpty() && !q.p("areaid").equals(J.s(sc, "areaid"))) {
				continue;
			}
			if (!q.p("typeid").isEmpty() && !q.p("typeid").equals(J.s(sc, "typeid"))) {
				continue;
			}
			if (!q.p("typecode").isEmpty() && !q.p("typecode").equals(J.s(sc, "typecode"))) {
				continue;
			}
			if (!q.p("scenicLevel").isEmpty() && !q.p("scenicLevel").equals(J.s(sc, "level"))) {
				continue;
			}
			if (!label.isEmpty() && !J.s(sc, "labels").contains("\"" + label + "\"")) {
				continue;
			}
			if (!keyword.isEmpty() && !J.s(sc, "name").contains(keyword) && !J.s(sc, "address").contains(keyword)) {
				continue;
			}
			double[] price = fromPrice(s, J.s(sc, "id"));
			String band = q.p("priceRegion");
			if (!band.isEmpty()) {
				double[][] bands = { { 0, 50 }, { 50, 100 }, { 100, 200 }, { 200, Double.MAX_VALUE } };
				int b = (int) num(band) - 1;
				if (b >= 0 && b < bands.length && (price[0] < bands[b][0] || price[0] >= bands[b][1])) {
					continue;
				}
			}
			if (!q.p("payType").isEmpty()) {
				boolean any = false;
				for (JsonObject t : tickets(s, J.s(sc, "id"))) {
					any |= q.p("payType").equals(J.s(t, "payType"));
				}
				if (!any) {
					continue;
				}
			}
			double km = distance(q, sc);
			if (maxKm > 0 && km > maxKm) {
				continue;
			}
			JsonObject row = J.copy(sc);
			row.addProperty("lowestprice", price[0]);
			row.addProperty("dailyprice", price[1]);
			row.addProperty("distance", km);
			out.add(row);
		}
		final String order = q.p("order");
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if ("1".equals(order)) {
					return Double.compare(J.d(b, "lowestprice"), J.d(a, "lowestprice"));
				}
				if ("2".equals(order)) {
					return Double.compare(J.d(a, "lowestprice"), J.d(b, "lowestprice"));
				}
				return J.i(b, "hot") - J.i(a, "hot");
			}
		});
		return out;
	}

	/** A scenic list row of the older screens (entity.Scenic). */
	static JsonObject scenicRow(JsonObject sc) {
		return J.pick(sc, "id", "name", "type", "level", "imageurl", "address", "lat", "lng", "distance",
				"lowestprice", "dailyprice", "cashback", "yishenghui", "couponmark", "cashsub");
	}

	static Reply page(Req q, String key, List<JsonObject> rows) {
		int page = q.i("pageno", 1);
		return Reply.ret(J.obj(key, J.page(rows, page, PAGE), "pageno", page, "pagecount", J.pages(rows.size(), PAGE)));
	}

	// ---------- piao channel ----------

	/** Channel menus: themes (labels of the city's spots), types, areas, levels and the sale grid. */
	static Reply channelTop(Req q, Store s) {
		return Reply.pc(channelMenus(q, s));
	}

	static JsonObject channelMenus(Req q, Store s) {
		String city = q.p("cityid");
		List<JsonObject> labels = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		List<JsonObject> sale = new ArrayList<JsonObject>();
		for (JsonObject sc : s.table("scenics")) {
			if (!inCity(s, sc, city)) {
				continue;
			}
			for (JsonElement l : sc.getAsJsonArray("labels")) {
				if (!seen.contains(l.getAsString())) {
					seen.add(l.getAsString());
					labels.add(J.obj("aliasId", l.getAsString()));
				}
			}
			if (sc.has("sale") && sc.get("sale").getAsBoolean()) {
				double[] price = fromPrice(s, J.s(sc, "id"));
				sale.add(J.obj("attractionsId", J.s(sc, "id"), "content", J.s(sc, "content"), "currentPrice",
						J.num(price[0]), "originalPrice", J.num(price[1]), "photoPath", J.s(sc, "imageurl")));
			}
		}
		List<JsonObject> areas = new ArrayList<JsonObject>();
		for (JsonObject a : s.table("ticketAreas")) {
			if (inCity(s, a, city)) {
				areas.add(J.pick(a, "areaid", "areanamecn"));
			}
		}
		return J.obj("channelState", "1", "isDisplayActivity", "0", "isDisplaySale", sale.isEmpty() ? "0" : "1",
				"isDisplayConnection", "0", "labelMenuList", labels, "typeMenuList", s.table("ticketTypeMenus"),
				"cityAreaList", areas, "levelList1", s.table("ticketLevels"), "saleMenuList", sale);
	}

	/** Ticket list of the channel (Ticketbean rows). */
	static Reply piaoList(Req q, Store s) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sc : J.page(findScenics(q, s), q.i("pageno", 1), PAGE)) {
			rows.add(J.obj("id", J.s(sc, "id"), "name", J.s(sc, "name"), "imageurl", J.s(sc, "imageurl"),
					"lowestprice", J.s(sc, "lowestprice"), "dailyprice", J.s(sc, "dailyprice"), "hot", J.s(sc, "hot"),
					"distance", J.s(sc, "distance"), "cashsub", J.i(sc, "cashsub") > 0 ? "返" + J.s(sc, "cashsub") + "元" : ""));
		}
		return Reply.pc(rows);
	}

	static String join(JsonObject o, String key) {
		StringBuilder sb = new StringBuilder();
		if (o.has(key) && o.get(key).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				sb.append(sb.length() == 0 ? "" : "\n").append(e.getAsString());
			}
		}
		return sb.toString();
	}

	/** A spot with its ticket kinds (TicketDetialBean); the spot is named by id. */
	static Reply piaoDetail(Req q, Store s) {
		JsonObject sc = s.first("scenics", "id", q.p("id").trim());
		if (sc == null) {
			return Reply.pcFail(Reply.FAIL, "景点不存在");
		}
		double[] price = fromPrice(s, J.s(sc, "id"));
		JsonArray types = new JsonArray();
		for (JsonObject t : tickets(s, J.s(sc, "id"))) {
			if (J.i(t, "payType") == 1 && J.i(t, "type") != 6) {
				types.add(J.obj("id", J.s(t, "id"), "name", J.s(t, "name"), "type", J.s(t, "type"), "policyid",
						J.s(t, "policyid"), "lowestprice", J.s(t, "lowestprice"), "dailyprice", J.s(t, "dailyprice"),
						"supplierCode", J.s(t, "supplierCode")));
			}
		}
		JsonObject d = J.pick(sc, "id", "name", "address", "tel", "opentime", "images", "goodpoint", "about", "drive",
				"lat", "lng", "cityName");
		d.addProperty("cityId", J.s(sc, "city"));
		d.addProperty("bus", join(sc, "bus"));
		d.addProperty("railway", join(sc, "railway"));
		d.addProperty("lowestprice", J.num(price[0]));
		d.addProperty("dailyprice", J.num(price[1]));
		d.addProperty("guide_url", "http://api.travel.example/yizhouyou/scenic/guide/" + J.s(sc, "id") + ".html");
		d.addProperty("bookInfo", "http://api.travel.example/yizhouyou/scenic/bookinfo/" + J.s(sc, "id") + ".html");
		d.add("tickets", types);
		return Reply.pc(d);
	}

	/** The dates a ticket policy sells on, with that day's price. */
	static List<JsonObject> dates(JsonObject ticket, String priceKey) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		LocalDate day = LocalDate.now();
		for (int i = 0; i < SALE_DAYS; i++, day = day.plusDays(1)) {
			JsonObject d = J.obj("date", day.toString());
			d.addProperty(priceKey, priceOn(ticket, day));
			out.add(d);
		}
		return out;
	}

	static Reply piaoPrices(Req q, Store s) {
		JsonObject t = ticketByPolicy(s, q.p("policyid"));
		if (t == null) {
			return Reply.pcFail(Reply.FAIL, "没有可订日期");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject d : dates(t, "price")) {
			out.add(J.obj("date", J.s(d, "date"), "price", J.s(d, "price")));
		}
		return Reply.pc(out);
	}

	/**
	 * Books a ticket: the day must be on sale, count 1-50; the total is the day's price times count, less the
	 * coupon (couponMoney) and the travel card amount (tcAmount), never below 0.
	 */
	static Reply piaoReserve(Req q, Store s) {
		JsonObject t = ticketByPolicy(s, q.p("policyid"));
		if (t == null || !J.s(t, "id").equals(q.p("ticketid"))) {
			return Reply.pcFail(Reply.FAIL, "门票不存在");
		}
		LocalDate day = date(q.p("day"));
		if (day == null || !onSale(day)) {
			return Reply.pcFail(Reply.FAIL, "所选日期不可预订");
		}
		int count = q.i("count", 0);
		if (count < 1 || count > 50) {
			return Reply.pcFail(Reply.FAIL, "购买数量错误");
		}
		if (q.p("contact").isEmpty() || q.p("tel").isEmpty()) {
			return Reply.pcFail("1001", "请填写联系人");
		}
		double sum = priceOn(t, day) * count;
		double total = Math.max(0, sum - num(q.p("couponMoney")) - num(q.p("tcAmount")));
		JsonObject sc = s.first("scenics", "id", J.s(t, "scenicId"));
		String orderNum = s.nextId("PT");
		JsonObject order = J.obj("memberId", q.p("userid", q.p("bi.mi")), "orderNum", orderNum, "orderType", "6",
				"productName", (sc == null ? "" : J.s(sc, "name") + " ") + J.s(t, "name"), "totalAmount", J.num(sum),
				"payAmount", J.num(total), "payState", total == 0 ? "paid" : "unpaid", "createDate", today(),
				"travelDate", day.toString(), "ticketid", J.s(t, "id"), "policyid", J.s(t, "policyid"), "count", count,
				"contact", q.p("contact"), "tel", q.p("tel"), "cardid", q.p("cardid"), "couponCode", q.p("couponCode"));
		s.add("orders", order);
		return Reply.pc(J.obj("code", orderNum, "total", J.num(total)));
	}

	static Reply ticketCities(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.table("ticketCities")) {
			out.add(J.obj("cityCode", J.s(c, "cityCode"), "cityName", J.s(c, "cityName"), "isInter", false,
					"countryName", "中国", "cityNamePinyin", J.s(c, "cityNamePinyin"), "cityNameFirstLetter",
					J.s(c, "cityNameFirstLetter")));
		}
		return Reply.vac(J.arr(out));
	}

	// ---------- older ticket screens, scenic spots, quick lists (retcode family) ----------

	/** The ticket channel home: themes, topics, the sale grid and "you may like" (the city's spots). */
	static Reply homeTicket(Req q, Store s) {
		String city = q.p("cityid");
		JsonObject top = channelMenus(q, s);
		List<JsonObject> topics = new ArrayList<JsonObject>();
		for (JsonObject t : s.table("ticketTypeMenus")) {
			topics.add(J.obj("typeCode", J.s(t, "typeCode"), "typeName", J.s(t, "typeName")));
		}
		List<JsonObject> like = new ArrayList<JsonObject>();
		for (JsonObject sc : findScenics(q, s)) {
			like.add(J.pick(sc, "id", "name", "type", "level", "address", "imageurl", "lowestprice", "dailyprice",
					"distance", "couponmark", "cashsub", "cashback", "yishenghui"));
		}
		// up to five themes, then the entry that opens all topics
		JsonArray labels = new JsonArray();
		for (JsonElement l : top.getAsJsonArray("labelMenuList")) {
			if (labels.size() < 5) {
				labels.add(l);
			}
		}
		labels.add(J.obj("aliasId", "全部主题"));
		List<JsonObject> sale = new ArrayList<JsonObject>();
		for (JsonElement e : top.getAsJsonArray("saleMenuList")) {
			sale.add(J.pick(e.getAsJsonObject(), "attractionsId", "content", "currentPrice", "photoPath"));
		}
		return Reply.ret(J.obj("channelState", city.isEmpty() ? "0" : "1", "isDisplayActivity", "0",
				"isDisplaySale", sale.isEmpty() ? "0" : "1", "isDisplayConnection", like.isEmpty() ? "0" : "1",
				"activityMenuList", new JsonArray(), "saleMenuList", sale, "connectionMenuList", J.obj("scenics", like),
				"labelMenuList", labels, "typeMenuList", topics));
	}

	static Reply banners(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		int n = 0;
		for (JsonObject sc : s.table("scenics")) {
			if (inCity(s, sc, q.p("cityId")) && sc.has("sale") && sc.get("sale").getAsBoolean()) {
				out.add(J.obj("prodType", 1, "prodId", J.s(sc, "id"), "prodName", J.s(sc, "name"), "orderNo", ++n,
						"imgUrl", J.s(sc, "imageurl"), "smallImgUrl", J.s(sc, "imageurl"), "newImgUrl",
						J.s(sc, "imageurl"), "outUrl", ""));
			}
		}
		return Reply.ret(out);
	}

	static Reply areas(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : s.table("ticketAreas")) {
			if (inCity(s, a, q.p("cityid"))) {
				out.add(J.pick(a, "areaid", "areanamecn"));
			}
		}
		return Reply.ret(out);
	}

	/** The most sold spots, as search words. */
	static Reply hotScenics(Req q, Store s) {
		List<JsonObject> all = new ArrayList<JsonObject>(s.table("scenics"));
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return J.i(b, "hot") - J.i(a, "hot");
			}
		});
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject sc : all.subList(0, Math.min(6, all.size()))) {
			out.add(J.pick(sc, "id", "name"));
		}
		return Reply.ret(out);
	}

	static Reply scenicList(Req q, Store s) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject sc : findScenics(q, s)) {
			rows.add(scenicRow(sc));
		}
		return page(q, "scenics", rows);
	}

	static Reply scenicTypes(Req q, Store s) {
		return Reply.ret(s.table("scenicTypes"));
	}

	/** A spot with its tickets (ScenicDetail; tickets in ticketsList). */
	static Reply scenicDetail(Req q, Store s) {
		JsonObject sc = s.first("scenics", "id", q.p("id"));
		if (sc == null) {
			return Reply.retFail(1, "景点不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonObject t : tickets(s, J.s(sc, "id"))) {
			list.add(J.obj("id", J.s(t, "id"), "name", J.s(t, "name"), "scenicname", J.s(sc, "name"), "type",
					J.i(t, "type"), "payType", J.i(t, "payType"), "lowestprice", J.i(t, "lowestprice"), "groupprice",
					J.i(t, "groupprice"), "dailyprice", J.i(t, "dailyprice"), "cashback", J.s(t, "cashback"),
					"discount", J.s(t, "discount"), "policyid", J.s(t, "policyid")));
		}
		JsonObject d = J.pick(sc, "id", "name", "address", "cityName", "lat", "lng", "opentime", "drive", "images",
				"bus", "railway", "goodpoint");
		d.addProperty("cityId", J.s(sc, "city"));
		d.addProperty("available", true);
		d.addProperty("distance", distance(q, sc));
		d.addProperty("lowestprice", fromPrice(s, J.s(sc, "id"))[0]);
		d.addProperty("guide_url", "http://api.travel.example/yizhouyou/scenic/guide/" + J.s(sc, "id") + ".html");
		d.addProperty("reserveurl", "http://api.travel.example/yizhouyou/scenic/bookinfo/" + J.s(sc, "id") + ".html");
		d.addProperty("producturl", "http://api.travel.example/yizhouyou/scenic/product/" + J.s(sc, "id") + ".html");
		d.add("ticketsList", list);
		// the spot's offline tour guide (maps area guides), as the JSON text of a guide list row
		JsonObject guide = s.first("guides", "name_path", J.s(sc, "guide"));
		if (guide != null) {
			d.addProperty("guider", MapsRoutes.guide(guide).toString());
		}
		return Reply.ret(d);
	}

	/** The foods of a city (level: at least that many stars; distance in km; order 1 price high-low, 2 low-high). */
	static List<JsonObject> findFoods(Req q, Store s) {
		String keyword = q.p("keyword").trim();
		double maxKm = num(q.p("distance"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject f : s.table("foods")) {
			if (!inCity(s, f, q.p("cityid"))) {
				continue;
			}
			if (!q.p("level").isEmpty() && J.d(f, "level") < num(q.p("level"))) {
				continue;
			}
			if (!keyword.isEmpty() && !J.s(f, "name").contains(keyword) && !J.s(f, "type").contains(keyword)) {
				continue;
			}
			double km = distance(q, f);
			if (maxKm > 0 && km > maxKm) {
				continue;
			}
			JsonObject row = J.pick(f, "id", "name", "type", "level", "imageurl", "address", "lat", "lng", "price");
			row.addProperty("distance", km);
			out.add(row);
		}
		final String order = q.p("order");
		if ("1".equals(order) || "2".equals(order)) {
			Collections.sort(out, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					int c = Double.compare(J.d(a, "price"), J.d(b, "price"));
					return "2".equals(order) ? c : -c;
				}
			});
		}
		return out;
	}

	static Reply foodList(Req q, Store s) {
		return page(q, "foods", findFoods(q, s));
	}

	/** Foods near a spot: the city's foods by distance (data is the array itself). */
	static Reply nearFoods(Req q, Store s) {
		List<JsonObject> all = findFoods(q, s);
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(J.d(a, "distance"), J.d(b, "distance"));
			}
		});
		return Reply.ret(J.page(all, q.i("pageno", 1), PAGE));
	}

	static Reply foodTypes(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject f : s.table("foods")) {
			if (!seen.contains(J.s(f, "type"))) {
				seen.add(J.s(f, "type"));
				out.add(J.obj("id", String.valueOf(seen.size()), "name", J.s(f, "type")));
			}
		}
		return Reply.ret(out);
	}

	static Reply foodDetail(Req q, Store s) {
		JsonObject f = s.first("foods", "id", q.p("id"));
		if (f == null) {
			return Reply.retFail(1, "餐厅不存在");
		}
		JsonObject d = J.pick(f, "id", "name", "level", "images", "address", "opentime", "sales", "specials", "tel",
				"price");
		d.addProperty("distance", J.num(distance(q, f)));
		return Reply.ret(d);
	}

	/** Hotels of the spot's city (hotels area data) by distance, from their cheapest room. */
	static Reply nearHotels(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject h : s.table("hotels")) {
			if (!q.p("cityid").isEmpty() && !q.p("cityid").equals(J.s(h, "city"))) {
				continue;
			}
			double low = 0;
			for (JsonObject room : s.where("hotelRooms", "hotelCode", J.s(h, "code"))) {
				low = low == 0 ? J.d(room, "price") : Math.min(low, J.d(room, "price"));
			}
			JsonObject pos = J.obj("lat", J.d(h, "latitude"), "lng", J.d(h, "longitude"));
			out.add(J.obj("id", J.s(h, "code"), "name", J.s(h, "name"), "type", J.s(h, "brandCodeDesc"), "level",
					J.d(h, "star"), "lowestprice", low, "discount", 0, "imageurl", J.s(h, "picpath"), "address",
					J.s(h, "addr"), "distance", distance(q, pos), "lat", J.d(pos, "lat"), "lng", J.d(pos, "lng"),
					"recommend", 0, "productType", "2"));
		}
		Collections.sort(out, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(J.d(a, "distance"), J.d(b, "distance"));
			}
		});
		return page(q, "hotels", out);
	}

	static final String[] TYPE_NAMES = { "", "成人票", "儿童票", "学生票", "情侣票", "老年票", "套票", "联票", "特价票" };

	/** Booking notes of a ticket kind (Reserveinfo); a student ticket needs the ID card. */
	static Reply reserveInfo(Req q, Store s) {
		JsonObject t = s.first("scenicTickets", "id", q.p("ticketid"));
		if (t == null || !J.s(t, "policyid").equals(q.p("policyid"))) {
			return Reply.retFail(1, "门票不存在");
		}
		JsonObject sc = s.first("scenics", "id", J.s(t, "scenicId"));
		int type = J.i(t, "type");
		String need = type == 3 ? "NAME,MOBILE,IDCARD" : "NAME,MOBILE";
		return Reply.ret(J.obj("name", J.s(sc, "name"), "tickettype", type > 0 && type < TYPE_NAMES.length
				? TYPE_NAMES[type] : J.s(t, "name"), "charge", J.i(t, "payType") == 2 ? "景区现付" : "在线支付", "take",
				"凭短信到景区售票处取票", "use", "当日有效", "price", J.i(t, "lowestprice"), "requiredInfos", need,
				"memberinfo", need, "bookinfo", "http://api.travel.example/yizhouyou/scenic/bookinfo/" + J.s(sc, "id")
						+ ".html"));
	}

	/** The older app's ticket booking (raw form): an unpaid order of the user, its id as data.code. */
	static Reply reserve(Req q, Store s) {
		JsonObject t = s.first("scenicTickets", "id", q.p("ticketid"));
		if (t == null || !J.s(t, "policyid").equals(q.p("policyid"))) {
			return Reply.retFail(1, "门票不存在");
		}
		LocalDate day = date(q.p("day"));
		if (day == null || !onSale(day)) {
			return Reply.retFail(2, "所选日期不可预订");
		}
		int count = q.i("count", 0);
		if (count < 1 || q.p("contact").isEmpty() || q.p("tel").isEmpty()) {
			return Reply.retFail(3, "请填写完整的预订信息");
		}
		JsonObject sc = s.first("scenics", "id", J.s(t, "scenicId"));
		String orderNum = s.nextId("AT");
		double sum = priceOn(t, day) * count;
		s.add("orders", J.obj("memberId", q.p("userid"), "orderNum", orderNum, "id", orderNum, "orderType", "6",
				"productName", J.s(sc, "name") + " " + J.s(t, "name"), "totalAmount", J.num(sum), "payState",
				"unpaid", "payAtSpot", J.i(t, "payType") == 2, "createDate", today(), "travelDate", day.toString(),
				"ticketid", J.s(t, "id"), "policyid", J.s(t, "policyid"), "count", count, "contact", q.p("contact"),
				"tel", q.p("tel"), "cardid", q.p("cardid")));
		return Reply.ret(J.obj("code", orderNum));
	}

	static JsonObject packageSub(JsonObject sub) {
		JsonObject room = J.copy(sub.getAsJsonObject("room"));
		room.addProperty("packageSubId", J.s(sub, "id"));
		JsonObject ticket = J.copy(sub.getAsJsonObject("ticket"));
		ticket.addProperty("packageSubId", J.s(sub, "id"));
		JsonArray rooms = new JsonArray();
		rooms.add(room);
		JsonArray tickets = new JsonArray();
		tickets.add(ticket);
		return J.obj("id", J.s(sub, "id"), "packageId", J.s(sub, "packageId"), "name", J.s(sub, "name"), "price",
				J.i(sub, "price"), "lowestprice", J.i(sub, "lowestprice"), "count", J.i(sub, "count"), "roomList",
				rooms.toString(), "ticketList", tickets.toString());
	}

	/** A scenic + hotel package (TicketPackageInfo; its products as a JSON text in packSubVoList). */
	static Reply packageInfo(Req q, Store s) {
		JsonObject p = s.first("ticketPackages", "id", q.p("id"));
		if (p == null) {
			return Reply.retFail(1, "套餐不存在");
		}
		JsonArray subs = new JsonArray();
		for (JsonElement e : p.getAsJsonArray("subs")) {
			subs.add(packageSub(e.getAsJsonObject()));
		}
		JsonObject d = J.without(p, "subs");
		d.addProperty("packSubVoList", subs.toString());
		return Reply.ret(d);
	}

	static JsonObject findSub(Store s, String packageId, String subId) {
		JsonObject p = s.first("ticketPackages", "id", packageId);
		if (p != null) {
			for (JsonElement e : p.getAsJsonArray("subs")) {
				if (subId.equals(J.s(e.getAsJsonObject(), "id"))) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/** Books a package: days = ticketPolicy|date, hoteldays = hotelPolicy|date, both on sale; count 1-5. */
	static Reply packageBook(Req q, Store s) {
		JsonObject sub = findSub(s, q.p("packageid"), q.p("packagesubid"));
		if (sub == null) {
			return Reply.retFail(1, "套餐不存在");
		}
		String[] days = q.p("days").split("\\|");
		String[] hotelDays = q.p("hoteldays").split("\\|");
		LocalDate day = days.length == 2 ? date(days[1]) : null;
		LocalDate hotelDay = hotelDays.length == 2 ? date(hotelDays[1]) : null;
		if (day == null || hotelDay == null || !onSale(day) || !onSale(hotelDay)
				|| !days[0].equals(J.s(sub.getAsJsonObject("ticket"), "policyCode"))
				|| !hotelDays[0].equals(J.s(sub.getAsJsonObject("room"), "policyCode"))) {
			return Reply.retFail(2, "所选日期不可预订");
		}
		int count = q.i("count", 0);
		if (count < 1 || count > 5 || q.p("contact").isEmpty() || q.p("tel").isEmpty()) {
			return Reply.retFail(3, "请填写完整的预订信息");
		}
		String orderNum = s.nextId("PP");
		s.add("orders", J.obj("memberId", q.p("userid"), "orderNum", orderNum, "id", orderNum, "orderType", "12",
				"productName", J.s(sub, "name"), "num", count, "totalAmount", J.num(J.i(sub, "lowestprice") * count),
				"payState", "unpaid", "createDate", today(), "travelDate", day.toString(), "hotelDate",
				hotelDay.toString(), "contact", q.p("contact"), "tel", q.p("tel"), "cardid", q.p("cardid")));
		return Reply.ret(J.obj("id", orderNum));
	}

	static Reply currentDate(Req q, Store s) {
		return Reply.ret(today());
	}

	/** The calendar of a ticket policy (DatePrice: date, price, saleamount). */
	static Reply calendarPrices(Req q, Store s) {
		JsonObject t = ticketByPolicy(s, q.p("policyid"));
		if (t == null) {
			return Reply.retFail(1, "没有可订日期");
		}
		List<JsonObject> out = dates(t, "price");
		for (JsonObject d : out) {
			d.addProperty("saleamount", 99);
		}
		return Reply.ret(out);
	}

	/** The calendar of a package product: the package's price every day on sale. */
	static Reply packageCalendar(Req q, Store s) {
		JsonObject sub = findSub(s, q.p("packageId"), q.p("packageSubId"));
		if (sub == null) {
			return Reply.retFail(1, "没有可订日期");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		LocalDate day = LocalDate.now();
		for (int i = 0; i < SALE_DAYS; i++, day = day.plusDays(1)) {
			out.add(J.obj("date", day.toString(), "price", J.i(sub, "lowestprice"), "saleamount", 20));
		}
		return Reply.ret(out);
	}
}

// Stand-in for the app's backend: golf clubs and their bookings, cruises, gift packs and travel cards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Data: data/golfship.json. Orders go to the shared orders table (orderType 7 ship, 8 golf, 10 travel card, 11 gift pack). */
final class GolfShipRoutes implements Area {
	private static final String API = "open.tripapi.example";
	private static final int GOLF_PAGE = 10;

	@Override
	public void register(Router r) {
		// golf
		r.on("/api/golf/queryGolfs", GolfShipRoutes::golfs);
		r.on("/api/golf/detail", GolfShipRoutes::golfDetail);
		r.on(API, "/api/golf/queryGolfPackages", GolfShipRoutes::golfPackages);
		r.on("/api/golf/addOrder", GolfShipRoutes::golfOrder);
		r.on("/api/golf/orderStatus", GolfShipRoutes::golfOrderStatus);
		// cruises
		r.on("/api/b2b/tourShip/queryShips", GolfShipRoutes::ships);
		r.on("/api/b2b/tourShip/queryShipInfo", GolfShipRoutes::shipInfo);
		r.on("/api/b2b/tourShip/createShipOrder", GolfShipRoutes::shipOrder);
		// gift packs
		r.on("/api/yzy/upgrade/queryAllGroupUpGrade", GolfShipRoutes::packGroups);
		r.on("/api/yzy/upgrade/queryUpGradebyId", GolfShipRoutes::packDetail);
		r.on("/api/yzy/upgrade/queryUpGradebyMemberId", GolfShipRoutes::myPacks);
		r.on("/api/yzy/upgrade/createOrder", GolfShipRoutes::packOrder);
		r.on("open.travel.example", "/api/common/searchOrderPerson", GolfShipRoutes::packBuyers);
		// travel cards
		r.on("/api/travelCard/queryCardList", GolfShipRoutes::cardList);
		r.on("/api/travelCard/saveOrder", GolfShipRoutes::cardOrder);
		r.on(API, "/api/travelCard/presentation", (q, s) -> Reply.vac(s.table("cardIntroductions")));
		r.on(API, "/api/travelCard/showCardInfo", GolfShipRoutes::cardDetail);
		r.on(API, "/api/travelCard/bindTravelCard", GolfShipRoutes::bindCard);
		r.on(API, "/api/travelCard/queryMyTravelCards", GolfShipRoutes::myCards);
		r.on(API, "/api/travelCard/queryMyPayset", GolfShipRoutes::paySet);
		r.on(API, "/api/travelCard/updateMyPayset", GolfShipRoutes::updatePaySet);
	}

	// ---------- golf ----------

	/** Great-circle distance in km; a latitude beyond 90 is taken as the longitude (the pair swapped). */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		if (Math.abs(lat1) > 90) {
			double t = lat1;
			lat1 = lng1;
			lng1 = t;
		}
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static List<JsonObject> packagesOf(Store s, String golfId) {
		return s.where("golfPackages", "golfId", golfId);
	}

	/** Clubs of the city (keyword in the name), nearest first (orderType 1) or cheapest first (2), 10 a page. */
	static Reply golfs(Req q, Store s) {
		String keyword = q.p("keyword").trim();
		final double lat = Double.parseDouble(q.p("lat", "0")), lng = Double.parseDouble(q.p("lng", "0"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject g : s.where("golfs", "cityId", q.p("cityId"))) {
			if (!keyword.isEmpty() && !J.s(g, "golfName").contains(keyword)) {
				continue;
			}
			double low = -1;
			for (JsonObject p : packagesOf(s, J.s(g, "golfId"))) {
				double price = J.d(p, "salePrice");
				low = low < 0 || price < low ? price : low;
			}
			double dist = km(lat, lng, J.d(g, "lat"), J.d(g, "lng"));
			JsonObject row = J.pick(g, "golfId", "golfName", "glGrass", "qdGrass", "golfHoles", "golfMode", "payMode",
					"golfTel", "golfFacility", "img");
			row.addProperty("distance", J.num(Math.round(dist * 10) / 10.0) + "km");
			row.addProperty("salePrice", low < 0 ? "" : J.num(low));
			row.addProperty("payPrice", low < 0 ? "" : J.num(low));
			row.addProperty("km", dist);
			rows.add(row);
		}
		final String key = "2".equals(q.p("orderType")) ? "salePrice" : "km";
		Collections.sort(rows, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(J.d(a, key), J.d(b, key));
			}
		});
		List<JsonObject> out = new ArrayList<JsonObject>();
		int page = q.i("pageno", 1);
		for (JsonObject row : J.page(rows, page, GOLF_PAGE)) {
			row.remove("km");
			out.add(row);
		}
		return Reply.pc(J.obj("pageInfo", J.obj("curPage", Math.max(1, page), "totalPage", J.pages(rows.size(), GOLF_PAGE)),
				"golfs", out));
	}

	/** Booked persons of a package on a date (golf orders not cancelled). */
	static int booked(Store s, String packageId, String date) {
		int n = 0;
		for (JsonObject o : s.where("orders", "packageId", packageId)) {
			if (date.equals(J.s(o, "packDate")) && !"cancelled".equals(J.s(o, "payState"))) {
				n += J.i(o, "personNum");
			}
		}
		return n;
	}

	/** The package's inventory of the date: none when it is not sold that weekday, too late to book, or outside [from, to]. */
	static List<JsonObject> inventory(Store s, JsonObject p, LocalDate date, String from, String to) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		String days = J.s(p, "useDays");
		boolean weekday = days.isEmpty() || days.equals(String.valueOf(date.getDayOfWeek().getValue()));
		boolean inTime = J.s(p, "startTime").compareTo(to) < 0 && J.s(p, "endTime").compareTo(from) > 0;
		boolean early = !date.isBefore(LocalDate.now().plusDays(J.i(p, "bookDays")));
		int left = J.i(p, "stock") - booked(s, J.s(p, "id"), date.toString());
		if (weekday && inTime && early && left > 0) {
			out.add(J.obj("id", J.s(p, "id") + "-" + date, "packDate", date.toString(), "starTime", J.s(p, "startTime"),
					"endTime", J.s(p, "endTime"), "salePrice", J.s(p, "salePrice"), "payPrice", J.s(p, "payPrice"),
					"num", String.valueOf(left), "note", J.s(p, "note")));
		}
		return out;
	}

	static JsonObject packageBean(Store s, JsonObject p, LocalDate date, String from, String to) {
		JsonObject b = J.pick(p, "id", "packName", "useDays", "startTime", "endTime", "bookDays", "packContains",
				"feeContains", "feeNoContains", "payMode", "backNote", "bookNoteList");
		b.add("inventoryList", J.arr(inventory(s, p, date, from, to)));
		return b;
	}

	/** A club with its packages and their inventory of today. */
	static Reply golfDetail(Req q, Store s) {
		JsonObject g = s.first("golfs", "golfId", q.p("golfId"));
		if (g == null) {
			return Reply.pcFail(Reply.FAIL, "球场不存在");
		}
		JsonObject info = J.without(g, "golfId", "cityId", "lat", "lng", "img");
		info.addProperty("id", J.s(g, "golfId"));
		info.addProperty("golfLat", J.s(g, "lat"));
		info.addProperty("golfLng", J.s(g, "lng"));
		List<JsonObject> packs = new ArrayList<JsonObject>();
		for (JsonObject p : packagesOf(s, J.s(g, "golfId"))) {
			packs.add(packageBean(s, p, LocalDate.now(), "00:00", "24:00"));
		}
		info.add("packageList", J.arr(packs));
		return Reply.pc(J.obj("golfInfo", info));
	}

	/** The club's packages with their inventory on date between startTime and endTime (VacationApi family). */
	static Reply golfPackages(Req q, Store s) {
		LocalDate date;
		try {
			date = LocalDate.parse(q.p("date"));
		} catch (DateTimeParseException e) {
			return Reply.vacFail(1001, "日期格式错误");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : packagesOf(s, q.p("golfId"))) {
			out.add(packageBean(s, p, date, q.p("startTime", "00:00"), q.p("endTime", "24:00")));
		}
		return Reply.vac(out);
	}

	/** A golf order on an inventory entry (package id + date); it waits for the club to confirm (status 6). */
	static Reply golfOrder(Req q, Store s) {
		String phone = q.p("contactPhone").trim();
		if (phone.isEmpty()) {
			return Reply.pcFail("1001", "联系人电话不能为空");
		}
		String inv = q.p("inventoryId");
		int cut = inv.indexOf('-');
		JsonObject p = cut < 0 ? null : s.first("golfPackages", "id", inv.substring(0, cut));
		if (p == null || !J.s(p, "golfId").equals(q.p("golfId"))) {
			return Reply.pcFail(Reply.FAIL, "套餐不存在");
		}
		String date = inv.substring(cut + 1);
		int persons = Math.max(1, q.i("personNum", 1));
		if (J.i(p, "stock") - booked(s, J.s(p, "id"), date) < persons) {
			return Reply.pcFail(Reply.FAIL, "球位已满");
		}
		String num = s.nextId("GF" + date.replace("-", ""));
		JsonObject g = s.first("golfs", "golfId", J.s(p, "golfId"));
		s.add("orders", J.obj("memberId", MemberRoutes.memberId(q), "orderNum", num, "orderType", "8", "productId",
				J.s(p, "golfId"), "productName", J.s(g, "golfName") + " " + J.s(p, "packName"), "packageId", J.s(p, "id"),
				"packDate", date, "personNum", persons, "contactPhone", phone, "totalAmount", J.d(p, "salePrice") * persons,
				"payState", "unpaid", "orderStatus", "6", "createDate", MemberRoutes.now(), "updateDate", ""));
		return Reply.pc(J.obj("orderNum", num, "orderStatus", "6", "totalAmout", J.num(J.d(p, "salePrice") * persons)));
	}

	static Reply golfOrderStatus(Req q, Store s) {
		JsonObject o = s.first("orders", "orderNum", q.p("orderNum"));
		if (o == null || !"8".equals(J.s(o, "orderType"))) {
			return Reply.pcFail(Reply.FAIL, "订单不存在");
		}
		return Reply.pc(J.obj("createTime", J.s(o, "createDate"), "updateTime", J.s(o, "updateDate"), "status",
				MemberRoutes.status(o)));
	}

	// ---------- cruises ----------

	static Reply ships(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject sh : s.table("ships")) {
			out.add(J.pick(sh, "id", "originId", "title", "photoPath", "marketPrice", "settlementPrice", "purchaseNum",
					"bookTime"));
		}
		return Reply.pc(out);
	}

	/** Rooms' stock less the ship orders of the room. */
	static int roomsLeft(Store s, JsonObject room) {
		int left = J.i(room, "stockNum");
		for (JsonObject o : s.where("orders", "shipRoomId", J.s(room, "shipRoomId"))) {
			if (!"cancelled".equals(J.s(o, "payState"))) {
				left -= Math.max(1, J.i(o, "bookNum"));
			}
		}
		return Math.max(0, left);
	}

	static Reply shipInfo(Req q, Store s) {
		String id = q.p("productId");
		JsonObject sh = s.first("ships", "id", id);
		if (sh == null) {
			return Reply.pcFail(Reply.FAIL, "邮轮产品不存在");
		}
		JsonObject base = J.pick(sh, "shipImgPath", "productName", "shipName", "marketPrice", "settlementPrice",
				"purchaseNum", "bookTime", "featuresdsc", "shipdes");
		base.addProperty("productId", id);
		base.addProperty("purchaseNum", J.i(sh, "purchaseNum") + s.where("orders", "productId", id).size());
		List<JsonObject> rooms = new ArrayList<JsonObject>();
		for (JsonObject r : s.where("shipRooms", "shipId", id)) {
			JsonObject room = J.without(r, "shipId");
			room.addProperty("stockNum", roomsLeft(s, r));
			rooms.add(room);
		}
		List<JsonObject> trips = new ArrayList<JsonObject>();
		for (JsonObject t : s.where("shipTrips", "shipId", id)) {
			trips.add(J.without(t, "shipId"));
		}
		List<JsonObject> infos = new ArrayList<JsonObject>();
		for (JsonObject t : s.where("shipInfos", "shipId", id)) {
			infos.add(J.without(t, "shipId"));
		}
		return Reply.pc(J.obj("shipImportInfo", base, "shipRoom", rooms, "referenceTrip", trips, "tourShipInfo", infos,
				"shipAnotherInfo", J.pick(sh, "bookIncludeDsc", "costIncludeDsc", "costNotIncludeDsc", "refundDsc")));
	}

	/** A cruise order of one room; every field of the reply is read by the app. */
	static Reply shipOrder(Req q, Store s) {
		JsonObject sh = s.first("ships", "id", q.p("productId"));
		JsonObject room = s.first("shipRooms", "shipRoomId", q.p("shipRoomId"));
		if (sh == null || room == null || !J.s(room, "shipId").equals(J.s(sh, "id"))) {
			return Reply.pcFail(Reply.FAIL, "邮轮产品不存在");
		}
		if (q.p("contact").trim().isEmpty() || q.p("contactTel").trim().isEmpty()) {
			return Reply.pcFail("1001", "请填写联系人信息");
		}
		if (roomsLeft(s, room) < 1) {
			return Reply.pcFail(Reply.FAIL, "该房型已售完");
		}
		String num = s.nextId("SP");
		String now = MemberRoutes.now();
		JsonObject o = J.obj("memberId", MemberRoutes.memberId(q), "orderNum", num, "id", num, "orderType", "7",
				"productId", J.s(sh, "id"), "productName", q.p("name", J.s(sh, "productName")), "shipRoomId",
				J.s(room, "shipRoomId"), "bookNum", Math.max(1, q.i("orderNum", 1)), "totalAmount",
				J.num(J.d(J.obj("v", q.p("totalMoney")), "v")), "contact",
				q.p("contact"), "contactTel", q.p("contactTel"), "email", q.p("email"), "payState", "unpaid", "createDate",
				now);
		s.add("orders", o);
		return Reply.pc(J.obj("id", num, "name", J.s(o, "productName"), "productId", J.s(sh, "id"), "shipRoomId",
				J.s(room, "shipRoomId"), "code", num, "memberId", J.s(o, "memberId"), "createDate", now, "totalMoney",
				J.s(o, "totalAmount"), "status", "1", "tobeMoney", J.s(o, "totalAmount"), "orderNum", J.s(o, "bookNum"),
				"orderSource", "app", "contact", q.p("contact"), "contactTel", q.p("contactTel"), "email", q.p("email")));
	}

	// ---------- gift packs ----------

	static JsonObject upgrad(JsonObject p) {
		return J.without(p, "groupId", "saleNum", "recommendPercent");
	}

	/** The packs in their groups, in group order. */
	static Reply packGroups(Req q, Store s) {
		Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
		for (JsonObject p : s.table("packs")) {
			String g = J.s(p, "groupId");
			if (!groups.containsKey(g)) {
				groups.put(g, new JsonArray());
			}
			groups.get(g).add(upgrad(p));
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
			out.add(J.obj("id", e.getKey(), "upgradList", e.getValue()));
		}
		return Reply.pc(out);
	}

	static Reply packDetail(Req q, Store s) {
		JsonObject p = s.first("packs", "id", q.p("id"));
		return p == null ? Reply.pcFail(Reply.FAIL, "礼包不存在") : Reply.pc(upgrad(p));
	}

	/** Buyers (sold before plus orders) and the share of good reviews. */
	static Reply packBuyers(Req q, Store s) {
		JsonObject p = s.first("packs", "id", q.p("productId"));
		if (p == null) {
			return Reply.pcFail(Reply.FAIL, "礼包不存在");
		}
		int persons = J.i(p, "saleNum") + s.where("orders", "productId", J.s(p, "id")).size();
		return Reply.pc(J.obj("personNum", String.valueOf(persons), "recommendPercent", J.s(p, "recommendPercent")));
	}

	/** The member's paid gift-pack orders, each with its pack. */
	static Reply myPacks(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : s.where("orders", "memberId", MemberRoutes.memberId(q))) {
			JsonObject p = s.first("packs", "id", J.s(o, "productId"));
			if ("11".equals(J.s(o, "orderType")) && "paid".equals(J.s(o, "payState")) && p != null) {
				out.add(J.obj("id", J.s(o, "orderNum"), "name", J.s(p, "name"), "type", J.s(p, "type"), "pcaUpgrade",
						upgrad(p)));
			}
		}
		return Reply.pc(out);
	}

	/** A gift-pack order: orderNum packs (1 to the stock left) at the pack's price; data.code = the order number. */
	static Reply packOrder(Req q, Store s) {
		JsonObject p = s.first("packs", "id", q.p("pcaUpgrade_id", q.p("upgradeId")));
		if (p == null) {
			return Reply.pcFail(Reply.FAIL, "礼包不存在");
		}
		int n = q.i("orderNum", 1);
		int sold = 0;
		for (JsonObject o : s.where("orders", "productId", J.s(p, "id"))) {
			sold += "cancelled".equals(J.s(o, "payState")) ? 0 : J.i(o, "bookNum");
		}
		if (n < 1 || n > J.i(p, "stockNum") - sold) {
			return Reply.pcFail(Reply.FAIL, "礼包库存不足");
		}
		String num = s.nextId("PK");
		double total = J.d(p, "price") * n;
		s.add("orders", J.obj("memberId", MemberRoutes.memberId(q), "orderNum", num, "orderType", "11", "productId",
				J.s(p, "id"), "productName", J.s(p, "name"), "bookNum", n, "totalAmount", total, "payState", "unpaid",
				"createDate", MemberRoutes.now()));
		return Reply.pc(J.obj("id", num, "code", num, "status", "1", "totalMoney", J.num(total)));
	}

	// ---------- travel cards ----------

	static int cardsSold(Store s, String batchCode) {
		int n = 0;
		for (JsonObject o : s.where("orders", "batchCode", batchCode)) {
			n += "cancelled".equals(J.s(o, "payState")) ? 0 : J.i(o, "cardNum");
		}
		return n;
	}

	/** Cards for sale; page.curPage counts from 0. */
	static Reply cardList(Req q, Store s) {
		int size = q.i("page.pageSize", 15);
		int cur = q.i("page.curPage", 0);
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject b : s.table("cardBatches")) {
			JsonObject c = J.pick(b, "id", "code", "version", "perValue", "perPrice", "channelType", "discount",
					"chnnelName", "content", "status", "imagePath");
			c.addProperty("num", Math.max(0, J.i(b, "num") - cardsSold(s, J.s(b, "code"))));
			all.add(c);
		}
		return Reply.pc(J.obj("pageInfo", J.obj("curPage", String.valueOf(cur), "pageSize", String.valueOf(size), "toPage",
				String.valueOf(cur + 1), "totalPage", String.valueOf(J.pages(all.size(), size)), "totalRecord",
				String.valueOf(all.size())), "travelCardBean", J.page(all, cur + 1, size)));
	}

	static JsonObject batch(Store s, String value, String price, String version) {
		for (JsonObject b : s.table("cardBatches")) {
			if (J.s(b, "perValue").equals(value) && J.s(b, "perPrice").equals(price) && J.s(b, "version").equals(version)) {
				return b;
			}
		}
		return null;
	}

	static Reply cardDetail(Req q, Store s) {
		JsonObject b = batch(s, q.p("value"), q.p("price"), q.p("version"));
		if (b == null) {
			return Reply.vacFail(1001, "旅游卡不存在");
		}
		int sold = cardsSold(s, J.s(b, "code"));
		return Reply.vac(J.obj("version", J.s(b, "version"), "status", J.s(b, "status"), "stock",
				String.valueOf(Math.max(0, J.i(b, "num") - sold)), "saleNum", String.valueOf(J.i(b, "saleNum") + sold), "num",
				J.s(b, "num"), "discount", J.s(b, "discount"), "perValue", J.s(b, "perValue"), "perPrice",
				J.i(b, "perPrice"), "AppraisalNum", J.i(b, "appraisalNum"), "travelCardCount", J.i(b, "num"),
				"advertisement", J.s(b, "advertisement"), "summary", J.s(b, "summary"), "howtouse", J.s(b, "howtouse"),
				"attention", J.s(b, "attention"), "imagePath", J.s(b, "imagePath"), "introductionEntities",
				s.table("cardIntroductions")));
	}

	/** A card order of cardNum cards of the batch; data = the order number. */
	static Reply cardOrder(Req q, Store s) {
		JsonObject b = s.first("cardBatches", "code", q.p("batchCode"));
		if (b == null) {
			return Reply.pcFail(Reply.FAIL, "旅游卡不存在");
		}
		int n = q.i("cardNum", 1);
		if (n < 1 || n > J.i(b, "num") - cardsSold(s, J.s(b, "code"))) {
			return Reply.pcFail(Reply.FAIL, "旅游卡库存不足");
		}
		String num = s.nextId("TC");
		s.add("orders", J.obj("memberId", MemberRoutes.memberId(q), "orderNum", num, "orderType", "10", "productId",
				J.s(b, "id"), "productName", "旅游卡" + J.s(b, "perValue") + "元", "batchCode", J.s(b, "code"), "cardNum",
				String.valueOf(n), "value", J.s(b, "perValue"), "totalAmount", J.d(b, "perPrice") * n, "payState", "unpaid",
				"createDate", MemberRoutes.now()));
		return Reply.pc(num);
	}

	/** Binds an issued card (20-character number, its password) to the member and adds its balance to the wallet. */
	static Reply bindCard(Req q, Store s) {
		JsonObject c = s.first("travelCards", "cardNo", q.p("cardNo"));
		if (c == null || !J.s(c, "password").equals(q.p("password"))) {
			return Reply.vacFail(1002, "卡号或密码错误");
		}
		if (!J.s(c, "memberId").isEmpty()) {
			return Reply.vacFail(1003, "该卡已被绑定");
		}
		String mid = MemberRoutes.memberId(q);
		c.addProperty("memberId", mid);
		c.addProperty("activateDate", MemberRoutes.now().substring(0, 10));
		JsonObject m = MemberRoutes.member(s, mid);
		if (m != null) {
			m.addProperty("travelCardAmount", J.d(m, "travelCardAmount") + J.d(c, "balance"));
		}
		return Reply.vac(true);
	}

	static Reply myCards(Req q, Store s) {
		List<JsonObject> mine = s.where("travelCards", "memberId", MemberRoutes.memberId(q));
		double total = 0;
		for (JsonObject c : mine) {
			total += J.d(c, "balance");
		}
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : J.page(mine, q.i("toPage", 1), q.i("pageSize", 10))) {
			JsonObject x = J.copy(c);
			x.remove("password");
			out.add(x);
		}
		return Reply.vac(J.obj("totalBalance", J.num(total), "myTravelCards", out));
	}

	static Reply paySet(Req q, Store s) {
		JsonObject row = s.first("cardPaySettings", "memberId", MemberRoutes.memberId(q));
		return Reply.vac(row == null ? "2" : J.s(row, "ifusepasd"));
	}

	static Reply updatePaySet(Req q, Store s) {
		String v = q.p("ifusepasd");
		if (!"1".equals(v) && !"2".equals(v)) {
			return Reply.vacFail(1001, "参数错误");
		}
		String mid = MemberRoutes.memberId(q);
		JsonObject row = s.first("cardPaySettings", "memberId", mid);
		if (row == null) {
			row = s.add("cardPaySettings", J.obj("memberId", mid));
		}
		row.addProperty("ifusepasd", v);
		return Reply.vac(true);
	}
}

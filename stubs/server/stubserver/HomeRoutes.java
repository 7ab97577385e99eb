// Stand-in for the app's backend: the start chain's calls (airports, home recommendations, ads, special sales, member info).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Data: data/home.json, data/airports.json, data/cities.json, data/members.json. */
final class HomeRoutes implements Area {
	/** searchShowSpecial's groups, by productType. */
	private static final String[][] SPECIAL_GROUPS = { { "tickets", "2" }, { "hotels", "1" }, { "nearbys", "3" },
			{ "freetravels", "4" }, { "locate", "5" }, { "abroads", "6" } };
	private static final int SPECIALS_PER_GROUP = 4;
	private static final int SPECIAL_PAGE_SIZE = 10;

	@Override
	public void register(Router r) {
		r.on("/api/flight/airPort", HomeRoutes::airports);
		r.on("/api/recommend/query", HomeRoutes::recommends);
		r.on("/api/common/ad", HomeRoutes::ads);
		r.on("/api/specialSell/searchShowSpecial", HomeRoutes::showSpecial);
		r.on("/api/specialSell/searchTypeSpecial", HomeRoutes::typeSpecial);
		r.on("/api/common/queryUserCommonInfo", HomeRoutes::memberInfo);
		r.on("/api/base/web/phone/member/member_info_search", HomeRoutes::memberInfo);
	}

	/** countryType D / I picks domestic or international airports (none given: all). */
	static Reply airports(Req q, Store s) {
		String type = q.p("countryType");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : s.table("airports")) {
			if (type.isEmpty() || type.equalsIgnoreCase(J.s(a, "countryType"))) {
				out.add(a);
			}
		}
		return Reply.pc(out);
	}

	/** The city's hot, guess-you-like and three recommendation lists (family trips, hotels, tickets). */
	static Reply recommends(Req q, Store s) {
		String city = s.cityCode(q.p("city"));
		JsonArray hots = new JsonArray();
		JsonArray guesses = new JsonArray();
		JsonArray[] lists = { new JsonArray(), new JsonArray(), new JsonArray() };
		for (JsonObject row : s.where("recommends", "city", city)) {
			JsonObject item = J.without(row, "slot");
			item.addProperty("discount", discount(J.d(row, "marketPrice"), J.d(row, "sellingPrice")));
			String slot = J.s(row, "slot");
			if ("hot".equals(slot)) {
				hots.add(item);
			} else if ("guess".equals(slot)) {
				guesses.add(item);
			} else {
				lists[Integer.parseInt(slot)].add(item);
			}
		}
		JsonArray recommends = new JsonArray();
		for (JsonArray l : lists) {
			recommends.add(l);
		}
		return Reply.pc(J.obj("hots", hots, "guesses", guesses, "recommends", recommends));
	}

	/** Banners of a scope (1 home, 3 special sale), and the scope's activity page. */
	static Reply ads(Req q, Store s) {
		String scope = q.p("scope");
		JsonObject page = s.first("adPages", "scope", scope);
		List<JsonObject> banners = new ArrayList<JsonObject>();
		for (JsonObject a : s.where("ads", "scope", scope)) {
			banners.add(J.without(a, "scope"));
		}
		return Reply.pc(J.obj("indexActivityUrl", page == null ? "" : J.s(page, "indexActivityUrl"), "bannerList", banners));
	}

	/** The city's special offers, a few of each product group. */
	static Reply showSpecial(Req q, Store s) {
		List<JsonObject> offers = specials(q, s, "");
		JsonObject data = new JsonObject();
		for (String[] g : SPECIAL_GROUPS) {
			JsonArray items = new JsonArray();
			for (JsonObject o : offers) {
				if (g[1].equals(J.s(o, "productType")) && items.size() < SPECIALS_PER_GROUP) {
					items.add(o);
				}
			}
			data.add(g[0], items);
		}
		return Reply.pc(data);
	}

	/** The city's special offers of one product type (price = the selling price), page pageInfo.toPage. */
	static Reply typeSpecial(Req q, Store s) {
		List<JsonObject> offers = specials(q, s, q.p("productType"));
		for (JsonObject o : offers) {
			o.addProperty("price", J.s(o, "specialPrice"));
		}
		int toPage = Math.max(1, q.i("pageInfo.toPage", 1));
		int total = J.pages(offers.size(), SPECIAL_PAGE_SIZE);
		JsonObject pageInfo = J.obj("curPage", toPage, "totalPage", total, "pageSize", SPECIAL_PAGE_SIZE,
				"totalRecord", offers.size(), "toPage", toPage);
		return Reply.pc(J.obj("pageInfo", pageInfo, "sellListBeans", J.page(offers, toPage, SPECIAL_PAGE_SIZE)));
	}

	private static List<JsonObject> specials(Req q, Store s, String productType) {
		String city = s.cityCode(q.p("city"));
		String specialType = q.p("specialType", "1");
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : s.where("specials", "city", city)) {
			if (specialType.equals(J.s(o, "specialType"))
					&& (productType.isEmpty() || productType.equals(J.s(o, "productType")))) {
				JsonObject item = J.copy(o);
				item.addProperty("discount", discount(J.d(o, "marketPrice"), J.d(o, "specialPrice")));
				out.add(item);
			}
		}
		return out;
	}

	/** The member's profile, head picture, wallet and number of unpaid orders. */
	static Reply memberInfo(Req q, Store s) {
		String memberId = q.p("memberId", q.p("memberid"));
		JsonObject m = s.first("members", "memberId", memberId);
		if (m == null) {
			return Reply.pcFail(Reply.FAIL, "会员不存在");
		}
		int unpaid = 0;
		for (JsonObject o : s.where("orders", "memberId", memberId)) {
			if ("unpaid".equals(J.s(o, "payState"))) {
				unpaid++;
			}
		}
		double cash = J.d(m, "cashAmount");
		double card = J.d(m, "travelCardAmount");
		JsonObject money = J.obj("memberid", memberId, "totalAmount", J.num(cash + card), "remark", "",
				"totalTravelCardAmount", J.num(card), "totalCashAccountAmount", J.num(cash));
		return Reply.pc(J.obj("dataMember", J.pick(m, "memberId", "code", "mobile", "sex", "email", "address", "isFirst"),
				"headImgPath", J.s(m, "headImgPath"), "count", String.valueOf(unpaid), "dataMoney", money));
	}

	/** The discount in tenths ("8.5" = 15% off) of price against marketPrice; "" when there is none. */
	static String discount(double marketPrice, double price) {
		if (marketPrice <= 0 || price <= 0 || price >= marketPrice) {
			return "";
		}
		return J.num(Math.round(price / marketPrice * 100) / 10.0);
	}
}

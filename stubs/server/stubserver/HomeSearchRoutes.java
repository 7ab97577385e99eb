// Stand-in for the app's backend: the home area's global keyword search and its hot destination cities.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Searches the tours (vacation.json), hotels and scenic tickets (you.json) that the other areas serve. */
final class HomeSearchRoutes implements Area {
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(Router r) {
		r.on("/api/base/index/queryIndex", HomeSearchRoutes::queryIndex);
		r.on("/api/b2b/city/dest", HomeSearchRoutes::hotDestinations);
	}

	/**
	 * Products whose name or city contains searchName, of search type (1 abroad, 2 domestic, 3 nearby
	 * tours, 4 hotels, 5 scenic tickets; 0 all), page pageInfo.toPage.
	 */
	static Reply queryIndex(Req q, Store s) {
		String key = q.p("searchName").trim();
		String type = q.p("type", "0");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		for (JsonObject t : s.table("tours")) {
			String tourType = J.i(t, "nearby") == 1 ? "3" : isAbroad(s, J.s(t, "destination")) ? "1" : "2";
			add(hits, key, type, tourType, J.s(t, "code"), J.s(t, "title"), J.s(t, "departureName"), J.s(t, "destinationName"));
		}
		for (JsonObject h : s.table("youHotels")) {
			String city = cityName(s, J.s(h, "city"));
			add(hits, key, type, "4", J.s(h, "hotelId"), J.s(h, "hotelName"), city, city);
		}
		for (JsonObject sc : s.table("youScenics")) {
			String city = cityName(s, J.s(sc, "city"));
			add(hits, key, type, "5", J.s(sc, "scenicId"), J.s(sc, "scenicName"), city, city);
		}
		int toPage = Math.max(1, q.i("pageInfo.toPage", 1));
		JsonObject pageInfo = J.obj("curPage", toPage, "totalPage", J.pages(hits.size(), PAGE_SIZE), "pageSize", PAGE_SIZE,
				"totalRecord", hits.size(), "toPage", toPage);
		return Reply.pc(J.obj("products", J.page(hits, toPage, PAGE_SIZE), "pageInfo", pageInfo));
	}

	/** The destination cities that have a destination home page. */
	static Reply hotDestinations(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.table("youCities")) {
			out.add(J.pick(c, "cityCode", "cityName"));
		}
		return Reply.pc(out);
	}

	private static void add(List<JsonObject> hits, String key, String type, String productType, String id, String name,
			String departure, String destination) {
		if (!"0".equals(type) && !type.equals(productType)) {
			return;
		}
		if (key.isEmpty() || !(name.contains(key) || destination.contains(key))) {
			return;
		}
		hits.add(J.obj("id", id, "sortNum", String.valueOf(hits.size() + 1), "departure", departure, "destation", destination,
				"productId", id, "productType", productType, "productName", name));
	}

	private static boolean isAbroad(Store s, String cityCode) {
		JsonObject c = s.first("vacationCities", "cityCode", cityCode);
		return c != null && ("true".equals(J.s(c, "isInter")) || "1".equals(J.s(c, "isInter")));
	}

	private static String cityName(Store s, String cityCode) {
		JsonObject c = s.first("cities", "cityCode", cityCode);
		return c == null ? "" : J.s(c, "cityName");
	}
}

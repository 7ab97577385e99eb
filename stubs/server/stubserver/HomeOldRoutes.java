// Stand-in for the app's backend: the older home generation's city lists (J44).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Cities of the shared cities table as the old city choice reads them: {id, name, firstchar, quanpin}. */
final class HomeOldRoutes implements Area {

	@Override
	public void register(Router r) {
		r.on("/trip/common/hotcitylist.json", HomeOldRoutes::hotCities);
		r.on("/trip/common/citylist.json", HomeOldRoutes::allCities);
		r.on("/app/common/citylist.json", HomeOldRoutes::allCities);
	}

	static Reply hotCities(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject hot : s.table("oldHotCities")) {
			JsonObject c = s.first("cities", "cityCode", J.s(hot, "cityCode"));
			if (c != null) {
				out.add(city(c));
			}
		}
		return Reply.ret(out);
	}

	static Reply allCities(Req q, Store s) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.table("cities")) {
			out.add(city(c));
		}
		return Reply.ret(out);
	}

	private static JsonObject city(JsonObject c) {
		String pinyin = J.s(c, "pinyin");
		return J.obj("id", J.s(c, "cityCode"), "name", J.s(c, "cityName"),
				"firstchar", pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase(), "quanpin", pinyin);
	}
}

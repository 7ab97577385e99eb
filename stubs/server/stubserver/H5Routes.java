// Stand-in for the app's backend: the plain H5 pages that the app's web views open (发现, 攻略, 用车).
package stubserver;

import com.google.gson.JsonObject;

/**
 * Pages made from the kept data for the page's parameters: find/index.html (memberId) lists the
 * published travel notes (maps.json), find/detail.html one note with its pictures; strategy/index.html
 * (cityName, all cities without one) the spots and restaurants of tickets.json; car/index.html has no
 * car data to show, its Back4Mobile() leads to car/noop.html, the page on which the app closes 用车.
 */
final class H5Routes implements Area {

	@Override
	public void register(Router r) {
		r.on("/html/find/index.html", H5Routes::findIndex);
		r.on("/html/find/detail.html", H5Routes::findDetail);
		r.on("/html/strategy/index.html", H5Routes::strategy);
		r.on("/html/car/index.html", (q, s) -> page("用车", "<p>暂无可预订的车辆</p>"
				+ "<script>function Back4Mobile(){location.href='http://pch5.travelbud.cn/html/car/noop.html';}</script>"));
		r.on("/html/car/noop.html", (q, s) -> page("", ""));
	}

	static Reply findIndex(Req q, Store s) {
		JsonObject m = s.first("members", "memberId", q.p("memberId"));
		StringBuilder b = new StringBuilder("<p>" + (m == null ? "游客" : "会员 " + esc(J.s(m, "mobile"))) + "</p><ul>");
		for (JsonObject n : s.where("notes", "state", "published")) {
			b.append("<li><a href=\"detail.html?id=").append(esc(J.s(n, "id"))).append("&memberId=")
					.append(esc(q.p("memberId"))).append("\">").append(esc(J.s(n, "title"))).append("</a> ")
					.append(esc(J.s(n, "cityname"))).append("</li>");
		}
		return page("发现", b.append("</ul>").toString());
	}

	static Reply findDetail(Req q, Store s) {
		JsonObject n = s.first("notes", "id", q.p("id"));
		if (n == null || !"published".equals(J.s(n, "state"))) {
			return page("发现", "<p>游记不存在</p>");
		}
		StringBuilder b = new StringBuilder("<p>" + esc(J.s(n, "mName")) + " " + esc(J.s(n, "gmtCreate")) + "</p><p>"
				+ esc(J.s(n, "description")) + "</p>");
		for (JsonObject p : s.where("noteImages", "nid", J.s(n, "id"))) {
			b.append("<p><img src=\"").append(esc(J.s(p, "imagePath"))).append("\"> ").append(esc(J.s(p, "description")))
					.append("</p>");
		}
		return page(J.s(n, "title"), b.toString());
	}

	static Reply strategy(Req q, Store s) {
		String city = q.p("cityName");
		StringBuilder b = new StringBuilder("<h4>景点</h4><ul>");
		for (JsonObject sc : s.table("scenics")) {
			if (city.isEmpty() || city.equals(J.s(sc, "cityName"))) {
				b.append("<li>").append(esc(J.s(sc, "name"))).append(" ").append(esc(J.s(sc, "opentime"))).append("</li>");
			}
		}
		b.append("</ul><h4>美食</h4><ul>");
		for (JsonObject f : s.table("foods")) {
			if (city.isEmpty() || s.cityCode(city).equals(J.s(f, "cityCode"))) {
				b.append("<li>").append(esc(J.s(f, "name"))).append(" ").append(esc(J.s(f, "address"))).append("</li>");
			}
		}
		return page(city + "攻略", b.append("</ul>").toString());
	}

	private static Reply page(String title, String body) {
		return Reply.text("<html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
				+ esc(title) + "</h3>" + body + "</body></html>", "text/html;charset=UTF-8");
	}

	private static String esc(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

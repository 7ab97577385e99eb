// Stand-in for the app's backend: the around map (J48), the offline tour guides (J49) and the travel notes (J50, J51).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Tables (data/maps.json): aroundTypes, aroundPois, guides, noteHotCities, places, notes, noteImages.
 * Notes made by the app are created unpublished by notes/cunote.json, get their pictures from
 * notes/cuimage.json and are listed publicly once notes/notify.json reports them finished.
 */
final class MapsRoutes implements Area {

	/** "Around" lists answer what lies within this many kilometres of the point asked about. */
	private static final double AROUND_KM = 20;
	private static final String GUIDE_BASE = "http://app.velsalin.com/guide/";

	@Override
	public void register(Router r) {
		r.on("/*/around/getaroundtype.json", MapsRoutes::aroundTypes);
		r.on("/*/around/listbyparam.json", MapsRoutes::aroundList);

		r.on("/*/guider/list.json", MapsRoutes::guides);
		r.on("/*/guider/recommendlist.json", MapsRoutes::recommendGuides);
		r.on("/api.php", MapsRoutes::apiPhp);
		r.on("app.velsalin.com", "/guide/*/view_config.json", MapsRoutes::guideConfig);
		r.on("app.velsalin.com", "/guide/*.zip", MapsRoutes::guideZip);

		r.on("/notes/cunote.json", MapsRoutes::saveNote);
		r.on("/*/notes/cunote.json", MapsRoutes::saveNote);
		r.on("/notes/cuimage.json", MapsRoutes::saveImage);
		r.on("/*/notes/cuimage.json", MapsRoutes::saveImage);
		r.on("/notes/notify.json", MapsRoutes::notifyNote);
		r.on("/*/notes/notify.json", MapsRoutes::notifyNote);
		r.on("/*/notes/list.json", MapsRoutes::noteList);
		r.on("/*/notes/detail.json", MapsRoutes::noteDetail);
		r.on("/*/notes/del.json", MapsRoutes::deleteNote);
		r.on("/*/common/imagegood.json", MapsRoutes::likeImage);
		r.on("/*/common/notehotcitylist.json", (q, s) -> Reply.ret(s.table("noteHotCities")));
		r.on("/*/common/rpaddr.json", MapsRoutes::places);
		r.on("/*/personal/setmynotestopimage.json", MapsRoutes::notesCover);
	}

	// ---------------------------------------------------------------- around

	static Reply aroundTypes(Req q, Store s) {
		return Reply.ret(s.table("aroundTypes"));
	}

	/**
	 * distancetype listbyparam: everything near lat/lng; listtype: one category (firsttype, and
	 * secondtype when given) near lat/lng; listbyappoint: the keyword in a name or address, anywhere.
	 */
	static Reply aroundList(Req q, Store s) {
		String type = q.p("distancetype");
		double lat = parse(q.p("lat"));
		double lng = parse(q.p("lng"));
		String first = q.p("firsttype");
		String second = q.p("secondtype");
		String keyword = q.p("keyword").trim();
		double km = q.has("distance") ? parse(q.p("distance")) : AROUND_KM;
		JsonArray scenics = new JsonArray(), foods = new JsonArray(), hotels = new JsonArray();
		for (JsonObject poi : s.table("aroundPois")) {
			double d = distanceM(lat, lng, J.d(poi, "lat"), J.d(poi, "lng"));
			if ("listbyappoint".equals(type)) {
				if (keyword.isEmpty() || !(J.s(poi, "name").contains(keyword) || J.s(poi, "address").contains(keyword))) {
					continue;
				}
			} else {
				if (d > km * 1000) {
					continue;
				}
				if ("listtype".equals(type) && (!first.equals(J.s(poi, "firsttype"))
						|| (!second.isEmpty() && !second.equals(J.s(poi, "secondtype"))))) {
					continue;
				}
			}
			JsonObject out = J.without(poi, "kind", "firsttype", "secondtype");
			out.addProperty("distance", Math.round(d));
			String kind = J.s(poi, "kind");
			("food".equals(kind) ? foods : "hotel".equals(kind) ? hotels : scenics).add(out);
		}
		return Reply.ret(J.obj("scenics", scenics, "foods", foods, "hotels", hotels));
	}

	// ---------------------------------------------------------------- tour guides

	/** The guides of a city (the app's city id, a city code or a name), page by page. */
	static Reply guides(Req q, Store s) {
		String city = s.cityCode(q.p("city"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : s.table("guides")) {
			if (inCity(g, city)) {
				out.add(guide(g));
			}
		}
		return Reply.ret(J.page(out, q.i("pageno", 1), 20));
	}

	static Reply recommendGuides(Req q, Store s) {
		String city = s.cityCode(q.p("city"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject g : s.table("guides")) {
			if (g.has("recommend") && g.get("recommend").getAsBoolean() && inCity(g, city)) {
				out.add(guide(g));
			}
		}
		return Reply.ret(out);
	}

	private static boolean inCity(JsonObject g, String city) {
		for (JsonElement c : g.getAsJsonArray("cities")) {
			if (c.getAsString().equals(city)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject guide(JsonObject g) {
		JsonObject o = J.pick(g, "id", "name", "name_path", "file_size", "price", "product_id", "state", "pay_state",
				"iphone_product_id", "iphone_state");
		o.addProperty("city", g.getAsJsonArray("cities").get(0).getAsString());
		o.addProperty("config_url", GUIDE_BASE + J.s(g, "name_path") + "/view_config.json");
		o.addProperty("data_url", GUIDE_BASE + J.s(g, "name_path") + ".zip");
		o.addProperty("img_url", GUIDE_BASE + J.s(g, "name_path") + "/cover.jpg");
		return o;
	}

	/** op=api_dytdownlog (download log) and op=dyt_getgps (position of a tour): both are noted and answered "1". */
	static Reply apiPhp(Req q, Store s) {
		String op = q.p("op");
		if (op.isEmpty()) {
			return Reply.notFound("no op");
		}
		s.add("guideLog", J.obj("op", op, "IMEI", q.p("IMEI"), "id", q.p("id"), "lat", q.p("lat"), "lng", q.p("lng")));
		// Any non-empty op is logged and answered with status "1", not only the two ops named
		// above.
		return Reply.json(J.obj("status", "1"));
	}

	static Reply guideConfig(Req q, Store s) {
		JsonObject g = guideOf(q.path.substring("/guide/".length(), q.path.lastIndexOf('/')), s);
		return g == null ? Reply.notFound("no guide") : Reply.json(config(g));
	}

	/**
	 * The guide's package, unpacked by the app into its guide folder: <name_path>/view_config.json,
	 * view_map/ (thumb and 256-pixel tiles of level 0), view_icons/, view_media/, view_fullview/,
	 * view_text/.
	 */
	static Reply guideZip(Req q, Store s) {
		String file = q.path.substring("/guide/".length());
		JsonObject g = guideOf(file.substring(0, file.length() - ".zip".length()), s);
		if (g == null) {
			return Reply.notFound("no guide");
		}
		try {
			String root = J.s(g, "name_path") + "/";
			JsonObject map = g.getAsJsonObject("map");
			Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
			entries.put(root + "view_config.json", config(g).toString().getBytes(StandardCharsets.UTF_8));
			entries.put(root + "view_map/" + J.s(map, "map_thumb"), png(0x9fc5e8, 64, 64));
			entries.put(root + J.s(map, "map_spot").substring(1) + "_1.png", png(0x9fc5e8, 64, 64));
			entries.put(root + textFile(J.s(map, "map_pinyin")).substring(1), J.s(map, "map_text").getBytes(StandardCharsets.UTF_8));
			int w = Integer.parseInt(J.s(map, "map_width")), h = Integer.parseInt(J.s(map, "map_height"));
			for (int y = 0; y < h; y += 256) {
				for (int x = 0; x < w; x += 256) {
					entries.put(root + "view_map/" + x + "," + y + ",256,256,0.png", png(0xb6d7a8, 32, 32));
				}
			}
			for (JsonElement e : g.getAsJsonArray("point")) {
				JsonObject p = e.getAsJsonObject();
				entries.put(root + J.s(p, "point_icons").substring(1) + "_1.png", png(0xf6b26b, 32, 32));
				// Each view_media file in the package is 16 zero bytes, and each map, tile and
				// icon image is a one-colour PNG from png. The archive therefore has the layout of
				// files that the app unpacks, but none of the media or imagery a real guide would
				// hold.
				entries.put(root + J.s(p, "point_media").substring(1), new byte[16]);
				entries.put(root + J.s(p, "point_fullview").substring(1),
						("<html><body>" + J.s(p, "point_name") + "</body></html>").getBytes(StandardCharsets.UTF_8));
				entries.put(root + textFile(J.s(p, "point_scene")).substring(1), J.s(p, "point_text").getBytes(StandardCharsets.UTF_8));
			}
			return new Reply(200, "application/zip", zip(entries));
		} catch (IOException e) {
			return Reply.notFound(e.toString());
		}
	}

	private static JsonObject guideOf(String namePath, Store s) {
		return s.first("guides", "name_path", namePath);
	}

	/** The config names the texts by their files in the package (the app joins its guide folder and the path). */
	private static JsonObject config(JsonObject g) {
		JsonObject map = J.copy(g.getAsJsonObject("map"));
		map.addProperty("map_text", textFile(J.s(map, "map_pinyin")));
		JsonArray points = new JsonArray();
		for (JsonElement e : g.getAsJsonArray("point")) {
			JsonObject p = J.copy(e.getAsJsonObject());
			p.addProperty("point_text", textFile(J.s(p, "point_scene")));
			points.add(p);
		}
		return J.obj("map", map, "point", points, "path", g.get("path"));
	}

	private static String textFile(String name) {
		return "/view_text/" + name + ".txt";
	}

	private static byte[] zip(Map<String, byte[]> entries) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			List<String> dirs = new ArrayList<String>();
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				String name = e.getKey();
				for (int i = name.indexOf('/'); i >= 0; i = name.indexOf('/', i + 1)) {
					String dir = name.substring(0, i + 1);
					if (!dirs.contains(dir)) {
						dirs.add(dir);
						zip.putNextEntry(new ZipEntry(dir));
						zip.closeEntry();
					}
				}
				ZipEntry entry = new ZipEntry(name);
				CRC32 crc = new CRC32();
				crc.update(e.getValue());
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		return bytes.toByteArray();
	}

	// ---------------------------------------------------------------- travel notes

	/** id empty: a new note of mid, unpublished until notify; else the note's title and description change. */
	static Reply saveNote(Req q, Store s) {
		String id = q.p("id").trim();
		String mid = q.p("mid");
		if (mid.isEmpty()) {
			return Reply.retFail(1, "请先登录");
		}
		String title = q.p("title").trim().isEmpty() ? "无题" : q.p("title").trim();
		JsonObject note;
		if (id.isEmpty()) {
			JsonObject user = s.first("users", "userid", mid);
			note = J.obj("id", s.nextId("n"), "mId", mid, "gmtCreate", now(), "totalRead", 0, "recommendMark", "0",
					"state", "publishing");
			if (user != null) {
				note.addProperty("mName", J.s(user, "nickname").isEmpty() ? J.s(user, "name") : J.s(user, "nickname"));
				note.addProperty("mIcon", J.s(user, "pic"));
			}
			s.add("notes", note);
		} else {
			note = s.first("notes", "id", id);
			if (note == null) {
				return Reply.retFail(1, "游记不存在");
			}
		}
		note.addProperty("title", title);
		note.addProperty("description", q.p("description"));
		if (q.has("topImage")) {
			// Only the presence of topImage is checked. Its content is never read or kept; the
			// note just gets a URL built from its id.
			note.addProperty("topImage", "http://api.travel.example/notes/img/" + J.s(note, "id") + "_top.jpg");
		}
		return Reply.ret(J.s(note, "id"));
	}

	/** opType insert (a new picture, its file in part imgeFile), update (text) or delete. */
	static Reply saveImage(Req q, Store s) {
		String nid = q.p("nid");
		JsonObject note = s.first("notes", "id", nid);
		if (note == null) {
			return Reply.retFail(1, "游记不存在");
		}
		String op = q.p("opType", "insert");
		String pid = q.p("id").trim();
		if ("delete".equals(op)) {
			s.remove("noteImages", "id", pid);
			return Reply.ret(pid);
		}
		JsonObject image = pid.isEmpty() ? null : s.first("noteImages", "id", pid);
		if (image == null) {
			if ("insert".equals(op) && !q.files.containsKey("imgeFile")) {
				return Reply.retFail(1, "没有图片");
			}
			// The imgeFile part is only checked for presence on insert and is never read. The
			// stored imagePath is a URL made from the new picture id, not from any uploaded data.
			pid = s.nextId("p");
			image = s.add("noteImages", J.obj("id", pid, "nid", nid, "totalGood", 0,
					"imagePath", "http://api.travel.example/notes/img/" + pid + ".jpg"));
		}
		image.addProperty("description", q.p("description"));
		image.addProperty("scenicId", q.p("scenicId"));
		image.addProperty("scenicName", q.p("scenicName"));
		image.addProperty("takeDate", q.p("takeDate", now()));
		image.addProperty("imageWidth", parse(q.p("imageWidth")));
		image.addProperty("imageHeight", parse(q.p("imageHeight")));
		return Reply.ret(pid);
	}

	static Reply notifyNote(Req q, Store s) {
		JsonObject note = s.first("notes", "id", q.p("nid"));
		if (note == null || !J.s(note, "mId").equals(q.p("mid"))) {
			return Reply.retFail(1, "游记不存在");
		}
		note.addProperty("state", "published");
		return Reply.ret("");
	}

	/**
	 * mid: that member's notes (all of them when it is the member's own list, showtype ""); showtype 2:
	 * published notes, narrowed by cityid, cityname or appkeyword. Newest first, pagesize a page.
	 */
	static Reply noteList(Req q, Store s) {
		String mid = q.p("mid");
		boolean publicOnly = "2".equals(q.p("showtype")) || mid.isEmpty();
		String cityid = q.p("cityid");
		String cityname = q.p("cityname").replace("市", "");
		String keyword = q.p("appkeyword").trim();
		List<JsonObject> found = new ArrayList<JsonObject>();
		int images = 0;
		for (JsonObject n : s.table("notes")) {
			if (publicOnly && !"published".equals(J.s(n, "state"))) {
				continue;
			}
			if (!mid.isEmpty() && !mid.equals(J.s(n, "mId"))) {
				continue;
			}
			if (!cityid.isEmpty() && !s.cityCode(cityid).equals(J.s(n, "cityid"))) {
				continue;
			}
			if (!cityname.isEmpty() && !J.s(n, "cityname").isEmpty() && !J.s(n, "cityname").equals(cityname)) {
				continue;
			}
			if (!keyword.isEmpty() && !(J.s(n, "title").contains(keyword) || J.s(n, "description").contains(keyword))) {
				continue;
			}
			found.add(n);
			images += s.where("noteImages", "nid", J.s(n, "id")).size();
		}
		Collections.sort(found, (a, b) -> J.s(b, "gmtCreate").compareTo(J.s(a, "gmtCreate")));
		int size = q.i("pagesize", 10);
		List<JsonObject> notes = new ArrayList<JsonObject>();
		for (JsonObject n : J.page(found, q.i("pageno", 1), size)) {
			notes.add(note(n, s));
		}
		JsonObject data = J.obj("notes", notes, "pagecount", Math.max(1, J.pages(found.size(), size)),
				"totalNote", found.size(), "totalImage", images);
		if (!mid.isEmpty()) {
			JsonObject cover = s.first("notesCovers", "mid", mid);
			if (cover != null) {
				data.addProperty("myNodesTopImage", J.s(cover, "image"));
			}
		}
		return Reply.ret(data);
	}

	private static JsonObject note(JsonObject n, Store s) {
		List<JsonObject> images = s.where("noteImages", "nid", J.s(n, "id"));
		JsonObject o = J.pick(n, "id", "title", "mIcon", "gmtCreate", "mId", "mName", "totalRead", "recommendMark");
		o.addProperty("desc", J.s(n, "description"));
		o.addProperty("totalImage", images.size());
		String index = J.s(n, "topImage");
		if (index.isEmpty() && !images.isEmpty()) {
			index = J.s(images.get(0), "imagePath");
		}
		o.addProperty("indexImage", index);
		return o;
	}

	/** The note with its pictures grouped by the day they were taken. */
	static Reply noteDetail(Req q, Store s) {
		JsonObject n = s.first("notes", "id", q.p("id"));
		if (n == null) {
			return Reply.retFail(1, "游记不存在");
		}
		n.addProperty("totalRead", J.i(n, "totalRead") + 1);
		Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
		for (JsonObject image : s.where("noteImages", "nid", J.s(n, "id"))) {
			String day = J.s(image, "takeDate").length() >= 10 ? J.s(image, "takeDate").substring(0, 10) : "";
			if (!days.containsKey(day)) {
				days.put(day, new JsonArray());
			}
			JsonObject out = J.without(image, "nid");
			out.addProperty("pid", J.s(image, "id"));
			days.get(day).add(out);
		}
		JsonArray dayList = new JsonArray();
		for (Map.Entry<String, JsonArray> e : days.entrySet()) {
			dayList.add(J.obj("id", e.getKey(), "takeDate", e.getKey(), "images", e.getValue()));
		}
		JsonObject o = note(n, s);
		o.addProperty("description", J.s(n, "description"));
		o.addProperty("topImage", J.s(o, "indexImage"));
		o.add("days", dayList);
		return Reply.ret(o);
	}

	static Reply deleteNote(Req q, Store s) {
		String id = q.p("id");
		if (!s.remove("notes", "id", id)) {
			return Reply.retFail(1, "游记不存在");
		}
		s.remove("noteImages", "nid", id);
		return Reply.ret("");
	}

	static Reply likeImage(Req q, Store s) {
		JsonObject image = s.first("noteImages", "id", q.p("id"));
		if (image == null) {
			return Reply.retFail(1, "图片不存在");
		}
		image.addProperty("totalGood", J.i(image, "totalGood") + 1);
		return Reply.ret(J.i(image, "totalGood"));
	}

	/** Places whose name or address holds the keyword, nearest to lat/lng first when they are given. */
	static Reply places(Req q, Store s) {
		String keyword = q.p("keyword").trim();
		final double lat = parse(q.p("lat")), lng = parse(q.p("lng"));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : s.table("places")) {
			if (!keyword.isEmpty() && (J.s(p, "name").contains(keyword) || J.s(p, "address").contains(keyword))) {
				out.add(p);
			}
		}
		if (lat != 0 && lng != 0) {
			Collections.sort(out, (a, b) -> Double.compare(distanceM(lat, lng, J.d(a, "lat"), J.d(a, "lng")),
					distanceM(lat, lng, J.d(b, "lat"), J.d(b, "lng"))));
		}
		return Reply.ret(out);
	}

	static Reply notesCover(Req q, Store s) {
		String mid = q.p("mid");
		if (mid.isEmpty() || q.p("imageData").isEmpty()) {
			return Reply.retFail(1, "参数错误");
		}
		s.remove("notesCovers", "mid", mid);
		// imageData is only checked for being non-empty. The cover stored is a URL built from mid,
		// and it replaces any earlier cover of that member.
		s.add("notesCovers", J.obj("mid", mid, "image", "http://api.travel.example/notes/img/cover_" + mid + ".jpg"));
		return Reply.ret("");
	}

	// ---------------------------------------------------------------- helpers

	/** A plain PNG of one colour. */
	private static byte[] png(int rgb, int w, int h) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static double parse(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** Metres between two positions given in degrees. */
	static double distanceM(double lat1, double lng1, double lat2, double lng2) {
		double r = 6378137;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}

// Stand-in for the app's backend: in-memory tables, seeded from stubs/server/data/*.json, changed by requests.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each data file is a JSON object {"table": [rows...], ...}; keys starting with "_" are comments.
 * Files are read in name order and a table named in several files gets all their rows. What the
 * app creates (users, orders, contacts ...) is added to the tables and shows in later calls until
 * reset() reloads the files. Cross-area conventions are in stubs/server/README-AREAS.md.
 */
public final class Store {
	private final File dir;
	private final Map<String, List<JsonObject>> tables = new HashMap<String, List<JsonObject>>();
	private int seq;

	Store(File dir) {
		this.dir = dir;
		reset();
	}

	synchronized void reset() {
		tables.clear();
		seq = 1000;
		File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) {
			throw new IllegalStateException("stand-in data folder not found: " + dir.getAbsolutePath());
		}
		Arrays.sort(files);
		for (File f : files) {
			try {
				JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
						.getAsJsonObject();
				for (String t : o.keySet()) {
					if (!t.startsWith("_")) {
						for (JsonElement row : o.getAsJsonArray(t)) {
							table(t).add(row.getAsJsonObject());
						}
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("stand-in data file unreadable: " + f + ": " + e, e);
			}
		}
	}

	/** The table's rows (a live list; created empty when unknown). */
	public List<JsonObject> table(String name) {
		List<JsonObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JsonObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** Rows whose key has this value (compared as text). */
	public List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject row : table(table)) {
			if (J.s(row, key).equals(value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** The first row whose key has this value, or null. */
	public JsonObject first(String table, String key, String value) {
		for (JsonObject row : table(table)) {
			if (J.s(row, key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	public JsonObject add(String table, JsonObject row) {
		table(table).add(row);
		return row;
	}

	/** Removes the rows whose key has this value; true when one was removed. */
	public boolean remove(String table, String key, String value) {
		boolean any = false;
		for (Iterator<JsonObject> it = table(table).iterator(); it.hasNext();) {
			if (J.s(it.next(), key).equals(value)) {
				it.remove();
				any = true;
			}
		}
		return any;
	}

	/** A new id, unique in this run: prefix + a running number. */
	public String nextId(String prefix) {
		return prefix + (++seq);
	}

	/** The city code that a request's city parameter names: a code, a name or an airport code. */
	public String cityCode(String city) {
		for (JsonObject c : table("cities")) {
			if (city.equalsIgnoreCase(J.s(c, "cityCode")) || city.equals(J.s(c, "cityName"))
					|| city.equalsIgnoreCase(J.s(c, "airportCode"))) {
				return J.s(c, "cityCode");
			}
		}
		return city;
	}
}

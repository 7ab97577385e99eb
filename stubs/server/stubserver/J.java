// Stand-in for the app's backend: small JSON helpers over Gson's tree (rows of the store are JsonObjects).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class J {
	private J() {
	}

	/** obj("a", 1, "b", "x", "c", someJson) */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add(String.valueOf(kv[i]), el(kv[i + 1]));
		}
		return o;
	}

	public static JsonArray arr(Collection<?> items) {
		JsonArray a = new JsonArray();
		for (Object x : items) {
			a.add(el(x));
		}
		return a;
	}

	public static JsonElement el(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof Collection) {
			return arr((Collection<?>) v);
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	public static JsonElement parse(String text) {
		return JsonParser.parseString(text);
	}

	/** The value as text ("" when absent or null; numbers without a trailing ".0"). */
	public static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		if (e == null || e.isJsonNull()) {
			return "";
		}
		if (e.isJsonPrimitive()) {
			JsonPrimitive p = e.getAsJsonPrimitive();
			return p.isNumber() ? num(p.getAsDouble()) : p.getAsString();
		}
		return e.toString();
	}

	public static double d(JsonObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int i(JsonObject o, String key) {
		return (int) Math.round(d(o, key));
	}

	/** A number as text: 12.0 gives "12", 12.5 gives "12.5". */
	public static String num(double v) {
		return new BigDecimal(String.valueOf(v)).stripTrailingZeros().toPlainString();
	}

	public static JsonObject copy(JsonObject o) {
		return o.deepCopy();
	}

	/** A copy holding only these keys (for beans that refuse unknown keys, e.g. Jackson's). */
	public static JsonObject pick(JsonObject o, String... keys) {
		JsonObject c = new JsonObject();
		for (String k : keys) {
			if (o.has(k)) {
				c.add(k, o.get(k).deepCopy());
			}
		}
		return c;
	}

	/** A copy without these keys. */
	public static JsonObject without(JsonObject o, String... keys) {
		JsonObject c = o.deepCopy();
		for (String k : keys) {
			c.remove(k);
		}
		return c;
	}

	/** Page pageno (1-based; below 1 counts as 1) of size items. */
	public static <T> List<T> page(List<T> all, int pageno, int size) {
		int from = Math.max(0, (Math.max(1, pageno) - 1) * size);
		if (size <= 0 || from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** Number of pages of size items (at least 1). */
	public static int pages(int total, int size) {
		return size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
	}
}

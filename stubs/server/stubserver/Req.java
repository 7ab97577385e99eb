// Stand-in for the app's backend: one request, its parameters gathered from query, form or multipart body.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app sends parameters in several ways, all gathered into one map here (first value wins in
 * p(), all values in all()):
 * - the query string (GETs of RequestManager, afinal's "&?IMEI=" keys lose their "?");
 * - a form body, also on GET (xUtils), URL-encoded or not (RequestManager writes values raw:
 *   rawP() keeps the undecoded text, e.g. Base64 with '+');
 * - "body=<JSON>" (RequestManager's JSON bodies): the whole JSON text is the value of "body", see json();
 * - multipart/form-data: text parts are parameters, file parts are in files;
 * - anything else (SOAP XML, JSON) stays in text().
 */
public final class Req {
	public final String method;
	public final String host;
	public final String path;
	public final String query;
	public final Map<String, String> headers;
	public final byte[] body;
	public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
	public final Map<String, String> raw = new LinkedHashMap<String, String>();
	public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
	/** Whether it came over https. */
	public boolean secure;

	Req(String method, String host, String pathAndQuery, Map<String, String> headers, byte[] body) {
		this.method = method;
		this.host = host.toLowerCase(Locale.ROOT);
		int q = pathAndQuery.indexOf('?');
		this.path = normalise(q < 0 ? pathAndQuery : pathAndQuery.substring(0, q));
		this.query = q < 0 ? "" : pathAndQuery.substring(q + 1);
		this.headers = headers;
		this.body = body;
		parseForm(query);
		String type = header("content-type").toLowerCase(Locale.ROOT);
		String text = text();
		if (type.startsWith("multipart/")) {
			parseMultipart(type);
		} else if (text.startsWith("body=")) {
			String v = text.substring(5);
			put("body", v.startsWith("{") || v.startsWith("[") ? v : decode(v, StandardCharsets.UTF_8), v);
		} else if (!text.startsWith("<") && !text.startsWith("{") && !text.startsWith("[")) {
			parseForm(text);
		}
	}

	static String normalise(String path) {
		String p = path.replaceAll("/{2,}", "/");
		return p.startsWith("/") ? p : "/" + p;
	}

	/** The first value of the parameter, or "" when absent. */
	public String p(String name) {
		return p(name, "");
	}

	/** The first value of the parameter, or def when absent or empty. */
	public String p(String name, String def) {
		List<String> v = params.get(name);
		return v == null || v.isEmpty() || v.get(0).isEmpty() ? def : v.get(0);
	}

	/** The parameter as an int, or def when absent or not a number. */
	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public boolean has(String name) {
		return params.containsKey(name);
	}

	public List<String> all(String name) {
		List<String> v = params.get(name);
		return v == null ? Collections.<String>emptyList() : v;
	}

	/** The parameter's text as it came, undecoded (or null when absent). */
	public String rawP(String name) {
		return raw.get(name);
	}

	/** The parameter decoded with another charset (e.g. GBK), or "" when absent. */
	public String p(String name, Charset cs) {
		String r = raw.get(name);
		return r == null ? "" : decode(r, cs);
	}

	/** The parameter (default "body") parsed as a JSON object, or an empty object. */
	public JsonObject json(String name) {
		try {
			JsonElement e = JsonParser.parseString(p(name));
			return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
		} catch (RuntimeException e) {
			return new JsonObject();
		}
	}

	/** The body as UTF-8 text. */
	public String text() {
		return body == null ? "" : new String(body, StandardCharsets.UTF_8);
	}

	public String header(String name) {
		String v = headers.get(name.toLowerCase(Locale.ROOT));
		return v == null ? "" : v;
	}

	/** First values of all parameters (for logs and tests). */
	public Map<String, String> firstValues() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, List<String>> e : params.entrySet()) {
			m.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
		}
		return m;
	}

	@Override
	public String toString() {
		return method + " " + host + path + " " + firstValues();
	}

	private void put(String key, String value, String rawValue) {
		while (key.startsWith("?")) {
			key = key.substring(1);
		}
		if (key.isEmpty()) {
			return;
		}
		List<String> v = params.get(key);
		if (v == null) {
			v = new ArrayList<String>();
			params.put(key, v);
			raw.put(key, rawValue);
		}
		v.add(value);
	}

	private void parseForm(String s) {
		if (s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			put(decode(k, StandardCharsets.UTF_8), decode(v, StandardCharsets.UTF_8), v);
		}
	}

	static String decode(String s, Charset cs) {
		try {
			return URLDecoder.decode(s, cs.name());
		} catch (Exception e) {
			return s;
		}
	}

	private void parseMultipart(String type) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = header("content-type").substring(b + 9).replace("\"", "").trim();
		int semi = boundary.indexOf(';');
		if (semi >= 0) {
			boundary = boundary.substring(0, semi);
		}
		// ISO-8859-1 keeps every byte as one char, so file parts survive the split.
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) {
				continue;
			}
			String head = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attr(head, "name");
			if (name == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (attr(head, "filename") != null) {
				files.put(name, bytes);
			} else {
				String v = new String(bytes, StandardCharsets.UTF_8);
				put(name, v, v);
			}
		}
	}

	private static String attr(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}

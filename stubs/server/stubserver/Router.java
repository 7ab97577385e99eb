// Stand-in for the app's backend: maps host + path (or path alone, on any host) to handlers.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

// Paths are matched after "//" has been collapsed to "/" and without the query. A path may hold
// globs: "*" stands for any text inside one segment, "**" for any text across segments, e.g.
// "/*/personal/settings.json" matches /app/personal/settings.json and /yizhouyou/personal/settings.json.
// Lookup order: host + exact path, exact path, host + glob, glob (globs in registration order).
public final class Router {
	private final Map<String, Handler> exact = new HashMap<String, Handler>();
	private final List<Object[]> globs = new ArrayList<Object[]>();

	/** Answers the path on every host. */
	public Router on(String path, Handler h) {
		return on(null, path, h);
	}

	/** Answers the path on this host only (host null = every host). */
	public Router on(String host, String path, Handler h) {
		path = Req.normalise(path);
		if (path.contains("*")) {
			globs.add(new Object[] { host, toRegex(path), h });
		} else {
			String key = (host == null ? "" : host) + path;
			if (exact.containsKey(key)) {
				System.err.println("[stub] route registered twice, first kept: " + key);
			} else {
				exact.put(key, h);
			}
		}
		return this;
	}

	Handler find(String host, String path) {
		Handler h = exact.get(host + path);
		if (h == null) {
			h = exact.get(path);
		}
		for (int pass = 0; h == null && pass < 2; pass++) {
			for (Object[] g : globs) {
				boolean hostOk = pass == 0 ? host.equals(g[0]) : g[0] == null;
				if (hostOk && ((Pattern) g[1]).matcher(path).matches()) {
					h = (Handler) g[2];
					break;
				}
			}
		}
		return h;
	}

	private static Pattern toRegex(String glob) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < glob.length(); i++) {
			char c = glob.charAt(i);
			if (c == '*' && i + 1 < glob.length() && glob.charAt(i + 1) == '*') {
				sb.append(".*");
				i++;
			} else if (c == '*') {
				sb.append("[^/]*");
			} else {
				sb.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return Pattern.compile(sb.toString());
	}
}

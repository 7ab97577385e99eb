// Stand-in for xUtils 2 (com.lidroid.xutils) PreferencesCookieStore, written from the app's calls: an Apache CookieStore kept in SharedPreferences.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PreferencesCookieStore implements CookieStore {

	private final SharedPreferences prefs;
	/** name + "@" + domain -> cookie */
	private final Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	/**
	 * Each entry is read as JSON, which this stub writes in place of xUtils's hex-encoded
	 * serialized cookies, so an entry that xUtils wrote fails to parse and is deleted.
	 */
	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			try {
				JSONObject o = new JSONObject(String.valueOf(entry.getValue()));
				BasicClientCookie cookie = new BasicClientCookie(o.getString("name"), o.optString("value", null));
				cookie.setDomain(o.optString("domain", null));
				cookie.setPath(o.optString("path", null));
				cookie.setSecure(o.optBoolean("secure"));
				cookie.setVersion(o.optInt("version"));
				if (o.has("expiry")) cookie.setExpiryDate(new Date(o.getLong("expiry")));
				cookies.put(entry.getKey(), cookie);
			} catch (JSONException e) {
				prefs.edit().remove(entry.getKey()).commit();
			}
		}
	}

	/** Stores the cookie, replacing one of the same name and domain; an expired cookie removes that one. */
	@Override
	public void addCookie(Cookie cookie) {
		String key = cookie.getName() + "@" + cookie.getDomain();
		if (cookie.isExpired(new Date())) {
			cookies.remove(key);
			prefs.edit().remove(key).commit();
			return;
		}
		cookies.put(key, cookie);
		try {
			JSONObject o = new JSONObject().put("name", cookie.getName()).put("value", cookie.getValue())
					.put("domain", cookie.getDomain()).put("path", cookie.getPath())
					.put("secure", cookie.isSecure()).put("version", cookie.getVersion());
			if (cookie.getExpiryDate() != null) o.put("expiry", cookie.getExpiryDate().getTime());
			prefs.edit().putString(key, o.toString()).commit();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public List<Cookie> getCookies() {
		return new ArrayList<Cookie>(cookies.values());
	}

	/** The first stored cookie with that name, or null. */
	public Cookie getCookie(String name) {
		for (Cookie cookie : cookies.values()) {
			if (cookie.getName().equals(name)) return cookie;
		}
		return null;
	}

	@Override
	public boolean clearExpired(Date date) {
		boolean cleared = false;
		SharedPreferences.Editor editor = prefs.edit();
		for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, Cookie> entry = it.next();
			if (entry.getValue().isExpired(date)) {
				it.remove();
				editor.remove(entry.getKey());
				cleared = true;
			}
		}
		editor.commit();
		return cleared;
	}

	@Override
	public void clear() {
		cookies.clear();
		prefs.edit().clear().commit();
	}
}

// Stand-in for xUtils 2 (com.lidroid.xutils) HttpRequest, written from the app's calls: a request of any HttpMethod that may carry a body (also GET).
package com.lidroid.xutils.http.client;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;
import java.nio.charset.StandardCharsets;

public class HttpRequest extends HttpEntityEnclosingRequestBase {

	/**
	 * Only five methods here; xUtils's HttpMethod also has HEAD, TRACE, PATCH and others.
	 */
	public enum HttpMethod {
		GET, POST, PUT, DELETE, OPTIONS
	}

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String url) {
		this.method = method;
		setURI(URI.create(escape(url)));
	}

	@Override
	public String getMethod() {
		return method.name();
	}

	/** Percent-encodes what a URI may not hold as it is (spaces, non-ASCII, |, {}, ...); "%xx" already there stays. */
	private static String escape(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.trim().getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}[]".indexOf(c) >= 0) {
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}

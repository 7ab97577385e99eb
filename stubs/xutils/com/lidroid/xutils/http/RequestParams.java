// Stand-in for xUtils 2 (com.lidroid.xutils) RequestParams, written from the app's calls: query-string parameters, and body parameters sent as a UTF-8 url-encoded form.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

	public RequestParams() {
	}

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new BasicNameValuePair(name, value));
	}

	/**
	 * Takes string values only, unlike xUtils, which also takes files here and then sends a
	 * multipart body.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	/** The form body "a=1&b=2" (application/x-www-form-urlencoded; charset=UTF-8) in the order added; null without body parameters. */
	public HttpEntity getEntity() {
		return bodyParams.isEmpty() ? null : new UrlEncodedFormEntity(bodyParams, StandardCharsets.UTF_8);
	}

	/** url with the query-string parameters appended (after "?", or "&" when it has a query already). */
	public String appendQueryString(String url) {
		if (queryParams.isEmpty()) return url;
		return url + (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&")
				+ URLEncodedUtils.format(queryParams, StandardCharsets.UTF_8);
	}
}

/*
 * Value holder filled once through the constructor and read only through getters; the cookie list
 * is stored as given, so later changes to that list show through getCookies.
 */
package com.syvarex.yizhouyou.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 网页地址、端口及要同步到WebView的cookie
 */
public class UrlInfo implements Serializable {

	private String url;
	private int port;
	private List<String> cookies;

	public UrlInfo(String url, int port, List<String> cookies) {
		this.url = url;
		this.port = port;
		this.cookies = cookies;
	}

	public String getUrl() {
		return url;
	}

	public int getPort() {
		return port;
	}

	public List<String> getCookies() {
		return cookies;
	}
}

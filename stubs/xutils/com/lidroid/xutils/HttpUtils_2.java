// Stand-in for xUtils 2 (com.lidroid.xutils) HttpUtils_2, written from the app's calls: asynchronous HTTP(S) through Apache HttpClient, callbacks on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.DnsResolver;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.conn.SystemDefaultDnsResolver;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class HttpUtils_2 {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;

	private static final ExecutorService POOL = Executors.newFixedThreadPool(5, r -> {
		Thread t = new Thread(r, "HttpUtils_2");
		t.setDaemon(true);
		return t;
	});

	/**
	 * The setting stub.resolve ("address=address,...") points an address that the app names at
	 * another one, e.g. a fixed server address at this machine; other hosts resolve as usual.
	 */
	private static final DnsResolver RESOLVER = host -> {
		// The stub.resolve setting exists only in this stub; xUtils resolves every host through
		// the system resolver.
		for (String pair : System.getProperty("stub.resolve", "").split(",")) {
			String[] fromTo = pair.split("=");
			if (fromTo.length == 2 && fromTo[0].trim().equals(host)) {
				return new InetAddress[] { InetAddress.getByName(fromTo[1].trim()) };
			}
		}
		return SystemDefaultDnsResolver.INSTANCE.resolve(host);
	};

	private final DefaultHttpClient httpClient;
	private Charset responseTextCharset = StandardCharsets.UTF_8;
	/**
	 * Starts at 0, so GET texts are not cached until configured, unlike xUtils, whose default
	 * expiry is one minute.
	 */
	private long currentHttpCacheExpiry;

	public HttpUtils_2() {
		this(DEFAULT_TIMEOUT, null);
	}

	/** connTimeout: connect and read timeout in ms. */
	public HttpUtils_2(int connTimeout) {
		this(connTimeout, null);
	}

	public HttpUtils_2(String userAgent) {
		this(DEFAULT_TIMEOUT, userAgent);
	}

	public HttpUtils_2(int connTimeout, String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connTimeout);
		HttpConnectionParams.setSoTimeout(params, connTimeout);
		// A null userAgent leaves the User-Agent header unset here, while xUtils then sends a
		// default agent string.
		if (userAgent != null) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		PoolingClientConnectionManager connectionManager = new PoolingClientConnectionManager(
				SchemeRegistryFactory.createDefault(), RESOLVER);
		connectionManager.setMaxTotal(10);
		connectionManager.setDefaultMaxPerRoute(10);
		httpClient = new DefaultHttpClient(connectionManager, params);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** How often a request that failed with an I/O error is resent. */
	public HttpUtils_2 configRequestRetryCount(int count) {
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(count, false));
		return this;
	}

	/** The charset of response texts whose Content-Type names none. */
	public HttpUtils_2 configResponseTextCharset(String charSet) {
		responseTextCharset = Charset.forName(charSet);
		return this;
	}

	/** GET response texts of this client are reused for this many ms (0: not cached). */
	public HttpUtils_2 configCurrentHttpCacheExpiry(long expiry) {
		currentHttpCacheExpiry = expiry;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** The params' query string goes on the URL; their body goes with every method, GET included. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpRequest request = new HttpRequest(method, params == null ? url : params.appendQueryString(url));
		if (params != null) {
			request.setEntity(params.getEntity());
		}
		return start(new HttpHandler<T>(httpClient, request, responseTextCharset, currentHttpCacheExpiry, null, callBack));
	}

	/** Saves the body of a GET of url into the file target; onSuccess gets that file. */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		File file = new File(target);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		HttpRequest request = new HttpRequest(HttpRequest.HttpMethod.GET, url);
		return start(new HttpHandler<File>(httpClient, request, responseTextCharset, 0, file, callBack));
	}

	private static <T> HttpHandler<T> start(HttpHandler<T> handler) {
		POOL.execute(handler);
		return handler;
	}
}

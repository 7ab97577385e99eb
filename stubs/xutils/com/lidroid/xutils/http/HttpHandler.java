// Stand-in for xUtils 2 (com.lidroid.xutils) HttpHandler, written from the app's calls: one request run on a worker thread, callbacks posted to the main thread, cancel().
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpHandler<T> implements Runnable {

	public enum State {
		WAITING, LOADING, SUCCESS, FAILURE, CANCELLED
	}

	/** GET texts kept for the cache expiry of the HttpUtils_2 that fetched them: key -> {expiry time, text}. */
	private static final Map<String, Object[]> CACHE = new ConcurrentHashMap<String, Object[]>();

	private final HttpClient client;
	private final HttpUriRequest request;
	private final RequestCallBack<T> callBack;
	private final Charset defaultCharset;
	private final long cacheExpiry;
	private final File target;
	private volatile State state = State.WAITING;

	/** target: the file a download goes to, or null to read the response as text. */
	public HttpHandler(HttpClient client, HttpUriRequest request, Charset defaultCharset, long cacheExpiry,
			File target, RequestCallBack<T> callBack) {
		this.client = client;
		this.request = request;
		this.defaultCharset = defaultCharset;
		this.cacheExpiry = cacheExpiry;
		this.target = target;
		this.callBack = callBack;
		post(() -> {
			if (state != State.CANCELLED && callBack != null) callBack.onStart();
		});
	}

	public State getState() {
		return state;
	}

	public boolean isCancelled() {
		return state == State.CANCELLED;
	}

	public void cancel() {
		cancel(true);
	}

	/** Stops a request that has not finished: the connection is aborted and no further callback comes. */
	public synchronized void cancel(boolean mayInterruptIfRunning) {
		if (state == State.WAITING || state == State.LOADING) {
			state = State.CANCELLED;
			request.abort();
		}
	}

	@Override
	public void run() {
		synchronized (this) {
			if (state != State.WAITING) return;
			state = State.LOADING;
		}
		try {
			boolean cacheable = target == null && cacheExpiry > 0 && "GET".equals(request.getMethod())
					&& !(request instanceof org.apache.http.HttpEntityEnclosingRequest
							&& ((org.apache.http.HttpEntityEnclosingRequest) request).getEntity() != null);
			String key = request.getURI().toString();
			Object[] cached = cacheable ? CACHE.get(key) : null;
			if (cached != null && (Long) cached[0] > System.currentTimeMillis()) {
				succeed(cached[1]);
				return;
			}
			HttpResponse response = client.execute(request);
			StatusLine status = response.getStatusLine();
			HttpEntity entity = response.getEntity();
			if (status.getStatusCode() >= 300) {
				EntityUtils.consumeQuietly(entity);
				fail(new HttpException(status.getStatusCode(), status.getReasonPhrase()), status.getReasonPhrase());
				return;
			}
			long total = entity == null ? 0 : entity.getContentLength();
			long current = 0;
			OutputStream out = target != null ? new FileOutputStream(target) : new ByteArrayOutputStream();
			try (InputStream in = entity == null ? InputStream.nullInputStream() : entity.getContent(); OutputStream o = out) {
				byte[] buf = new byte[8192];
				long lastReport = 0;
				for (int n; (n = in.read(buf)) != -1;) {
					if (state == State.CANCELLED) return;
					o.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= 200) {
						lastReport = now;
						progress(total, current);
					}
				}
			}
			progress(total, current);
			if (target != null) {
				succeed(target);
				return;
			}
			Charset charset = null;
			try {
				ContentType type = ContentType.get(entity);
				charset = type == null ? null : type.getCharset();
			} catch (RuntimeException e) {
				// an unknown charset name: read with the default one
			}
			String text = new String(((ByteArrayOutputStream) out).toByteArray(), charset != null ? charset : defaultCharset);
			if (cacheable) CACHE.put(key, new Object[] { System.currentTimeMillis() + cacheExpiry, text });
			succeed(text);
		} catch (Exception e) {
			if (state != State.CANCELLED) {
				fail(new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
			}
		}
	}

	private void progress(final long total, final long current) {
		post(() -> {
			// The upload flag is always false here; xUtils also reports the progress of a request
			// body, with that flag set to true.
			if (state != State.CANCELLED && callBack != null) callBack.onLoading(total, current, false);
		});
	}

	@SuppressWarnings("unchecked")
	private void succeed(Object result) {
		if (!finish(State.SUCCESS)) return;
		final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
		post(() -> {
			if (callBack != null) callBack.onSuccess(info);
		});
	}

	private void fail(final HttpException error, final String msg) {
		if (!finish(State.FAILURE)) return;
		post(() -> {
			if (callBack != null) callBack.onFailure(error, msg);
		});
	}

	private synchronized boolean finish(State end) {
		if (state == State.CANCELLED) return false;
		state = end;
		return true;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

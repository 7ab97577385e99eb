// Stand-in for afinal (net.tsz.afinal) FinalHttp, written from the app's calls: GET as text and resumable download to a file, on a worker thread, callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});
	private static final int TIMEOUT = 15 * 1000;

	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		get(url, null, callBack);
	}

	/** The params go on the query string; onSuccess gets the response text. */
	public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
		final String full = params == null ? url
				: url + (url.indexOf('?') < 0 ? "?" : url.endsWith("?") || url.endsWith("&") ? "" : "&") + params;
		run(callBack, () -> {
			HttpURLConnection conn = open(full, 0);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn, out, 0, callBack);
			String type = conn.getContentType();
			int cs = type == null ? -1 : type.toLowerCase().indexOf("charset=");
			return out.toString(cs < 0 ? "UTF-8" : type.substring(cs + 8).trim());
		});
	}

	/** Saves the body of url into target; with isResume an existing file is continued with a Range request. */
	public void download(String url, String target, boolean isResume, AjaxCallBack<File> callBack) {
		run(callBack, () -> {
			File file = new File(target);
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			long have = isResume && file.isFile() ? file.length() : 0;
			HttpURLConnection conn = open(url, have);
			boolean append = have > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			try (OutputStream out = new FileOutputStream(file, append)) {
				copy(conn, out, append ? have : 0, callBack);
			}
			return file;
		});
	}

	private interface Job {
		Object call() throws Exception;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void run(final AjaxCallBack callBack, final Job job) {
		post(callBack::onStart);
		POOL.execute(() -> {
			try {
				final Object result = job.call();
				post(() -> callBack.onSuccess(result));
			} catch (final Exception e) {
				post(() -> callBack.onFailure(e, e.getMessage() != null ? e.getMessage() : e.toString()));
			}
		});
	}

	/** Opens a GET (from byte offset "from" when above 0); an HTTP error status throws with "code reason" as message. */
	private static HttpURLConnection open(String url, long from) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (from > 0) conn.setRequestProperty("Range", "bytes=" + from + "-");
		int code = conn.getResponseCode();
		if (code >= 300) {
			String reason = conn.getResponseMessage();
			conn.disconnect();
			throw new IOException(code + " " + (reason == null ? "" : reason));
		}
		return conn;
	}

	@SuppressWarnings("rawtypes")
	private static void copy(HttpURLConnection conn, OutputStream out, long offset, final AjaxCallBack callBack)
			throws IOException {
		long length = conn.getContentLengthLong();
		final long total = length < 0 ? -1 : offset + length;
		long current = offset;
		long last = 0;
		try (InputStream in = conn.getInputStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - last >= 200 || current == total) {
					last = now;
					final long at = current;
					post(() -> callBack.onLoading(total, at));
				}
			}
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

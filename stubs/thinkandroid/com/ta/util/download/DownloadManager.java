// Stand-in for ThinkAndroid (com.ta) DownloadManager, written from the app's calls: resumable downloads of URLs into a folder on worker threads.
package com.ta.util.download;

import android.os.Handler;
import android.os.Looper;

import com.ta.common.TAStringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

	private static final Map<String, DownloadManager> MANAGERS = new HashMap<String, DownloadManager>();
	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "DownloadManager");
		t.setDaemon(true);
		return t;
	});
	/** Suffix of a file while it is being downloaded; it gets its own name only when complete. */
	private static final String TEMP = ".download";

	private final String rootPath;
	/** url -> the connection of its running download (null until it is open) */
	private final Map<String, HttpURLConnection[]> running = new ConcurrentHashMap<String, HttpURLConnection[]>();
	private volatile DownLoadCallback callback;

	private DownloadManager(String rootPath) {
		this.rootPath = rootPath;
	}

	/** One manager per folder: a url is saved as rootPath + TAStringUtils.getFileNameFromUrl(url). */
	public static synchronized DownloadManager getDownloadManager(String rootPath) {
		DownloadManager manager = MANAGERS.get(rootPath);
		if (manager == null) {
			manager = new DownloadManager(rootPath);
			MANAGERS.put(rootPath, manager);
		}
		return manager;
	}

	public void setDownLoadCallback(DownLoadCallback callback) {
		this.callback = callback;
	}

	/** Starts downloading url, continuing a part an earlier paused download left; a url already running is not started twice. */
	public void addHandler(final String url) {
		final HttpURLConnection[] slot = new HttpURLConnection[1];
		if (running.putIfAbsent(url, slot) != null) return;
		POOL.execute(() -> {
			try {
				download(url, slot);
			} catch (IOException | RuntimeException e) {
				// paused, or the server failed: the part stays for a later addHandler
			} finally {
				running.remove(url, slot);
				post(() -> {
					if (callback != null) callback.onFinish(url);
				});
			}
		});
	}

	/** Stops every running download; what each got so far is kept. */
	public void pauseAllHandler() {
		for (String url : running.keySet()) {
			HttpURLConnection[] slot = running.remove(url);
			if (slot != null) {
				synchronized (slot) {
					if (slot[0] != null) slot[0].disconnect();
					slot[0] = null;
				}
			}
		}
	}

	private void download(final String url, HttpURLConnection[] slot) throws IOException {
		File file = new File(rootPath + TAStringUtils.getFileNameFromUrl(url));
		File part = new File(file.getPath() + TEMP);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		long have = part.isFile() ? part.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		synchronized (slot) {
			if (running.get(url) != slot) return;
			slot[0] = conn;
		}
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
		int code = conn.getResponseCode();
		if (code == 416 && have > 0) {
			// the part is already whole
			if (!part.renameTo(file)) throw new IOException("rename " + part);
			return;
		}
		if (code >= 300) throw new IOException(code + " " + conn.getResponseMessage());
		boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
		long length = conn.getContentLengthLong();
		final long total = length < 0 ? 0 : (append ? have : 0) + length;
		long current = append ? have : 0;
		long start = System.currentTimeMillis(), last = 0, startBytes = current;
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (now - last >= 200 || current == total) {
					last = now;
					final long at = current;
					final long speed = (current - startBytes) * 1000 / Math.max(1, now - start);
					post(() -> {
						if (callback != null) callback.onLoading(url, total, at, speed);
					});
				}
			}
		}
		if (total > 0 && current < total) throw new IOException("incomplete: " + current + " of " + total);
		if (!part.renameTo(file)) throw new IOException("rename " + part);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}

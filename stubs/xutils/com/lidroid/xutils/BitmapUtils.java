// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils, written from the app's calls: loads an image URL on a worker thread into a view, with memory and disk caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

	/**
	 * Decoding here always caps the longer side at this fixed size, while xUtils by default scales
	 * to the screen size.
	 */
	private static final int MAX_SIDE = 2048;
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 64L << 20)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The last uri asked for each view (main thread only): a load that finishes after a newer one was asked is dropped. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Context context;
	private final BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		defaultConfig.setLoadingDrawable(drawable);
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
		return this;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/** Call on the main thread. Without a callback an ImageView gets the bitmap as its image, another view as its background. */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		if (container == null) return;
		final BitmapDisplayConfig config = defaultConfig;
		if (TextUtils.isEmpty(uri)) {
			PENDING.remove(container);
			failed(container, uri, callBack);
			return;
		}
		PENDING.put(container, uri);
		Bitmap bitmap = memoryCacheEnabled ? MEMORY.get(uri) : null;
		if (bitmap != null) {
			completed(container, uri, bitmap, BitmapLoadFrom.MEMORY_CACHE, callBack);
			return;
		}
		if (config.getLoadingDrawable() != null) show(container, config.getLoadingDrawable());
		if (callBack != null) callBack.onLoadStarted(container, uri, config);
		POOL.execute(() -> {
			BitmapLoadFrom from = BitmapLoadFrom.URI;
			Bitmap loaded = null;
			try {
				File cached = diskCacheEnabled ? cacheFile(uri) : null;
				byte[] data;
				if (cached != null && cached.isFile()) {
					data = Files.readAllBytes(cached.toPath());
					from = BitmapLoadFrom.DISK_CACHE;
				} else {
					data = fetch(uri);
					if (cached != null && data != null && decodable(data)) {
						cached.getParentFile().mkdirs();
						try (FileOutputStream out = new FileOutputStream(cached)) {
							out.write(data);
						}
					}
				}
				loaded = data == null ? null : decode(data);
			} catch (IOException | RuntimeException e) {
				loaded = null;
			}
			final Bitmap result = loaded;
			final BitmapLoadFrom source = from;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (!uri.equals(PENDING.get(container))) return;
				PENDING.remove(container);
				if (result == null) {
					failed(container, uri, callBack);
				} else {
					if (memoryCacheEnabled) MEMORY.put(uri, result);
					completed(container, uri, result, source, callBack);
				}
			});
		});
	}

	private <T extends View> void completed(T container, String uri, Bitmap bitmap, BitmapLoadFrom from,
			BitmapLoadCallBack<T> callBack) {
		if (callBack != null) {
			callBack.onLoadCompleted(container, uri, bitmap, defaultConfig, from);
		} else if (container instanceof ImageView) {
			((ImageView) container).setImageBitmap(bitmap);
		} else {
			container.setBackground(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	/**
	 * onLoadFailed gets a null drawable in this stub, unlike xUtils, which passes the configured
	 * load-failed drawable.
	 */
	private <T extends View> void failed(T container, String uri, BitmapLoadCallBack<T> callBack) {
		// no load-failed image is configured anywhere: the view keeps what it shows
		if (callBack != null) callBack.onLoadFailed(container, uri, null);
	}

	private static void show(View container, Drawable drawable) {
		if (container instanceof ImageView) {
			((ImageView) container).setImageDrawable(drawable);
		} else {
			container.setBackground(drawable);
		}
	}

	/** The bytes of an http(s) URL, a file:// URL or a file path; null when the server answers other than 200. */
	private static byte[] fetch(String uri) throws IOException {
		InputStream in;
		if (uri.startsWith("http://") || uri.startsWith("https://")) {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri.trim().replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
		} else {
			in = new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri);
		}
		try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			byte[] buf = new byte[8192];
			for (int n; (n = input.read(buf)) != -1;) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	private static boolean decodable(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return options.outWidth > 0 && options.outHeight > 0;
	}

	private static Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private File cacheFile(String uri) {
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) return null;
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"))) {
				name.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
			}
			return new File(new File(context.getCacheDir(), "xBitmapCache"), name.toString());
		} catch (Exception e) {
			return null;
		}
	}
}

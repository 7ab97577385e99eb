/*
 * One single-thread executor runs every load, so loads run one at a time in the order they were
 * pushed. Each result is posted back to the main looper. The set loading is shared between the
 * calling thread and the main thread, and every access to it is synchronized on the set itself.
 */
package com.zenvora.mapimage;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads values by key on a background thread (LoadListener.background) and hands each result to
 * LoadListener.loaded on the main thread. A key already being loaded is not queued again.
 */
public class LoadCenter<T> {

	public interface LoadListener<T> {
		T background(String value);

		void loaded(String key, T value);
	}

	private final LoadListener<T> listener;
	private final Set<String> loading = new HashSet<String>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public LoadCenter(LoadListener<T> listener) {
		this.listener = listener;
	}

	public void pushLoad(final String key) {
		if (key == null) {
			return;
		}
		synchronized (loading) {
			// Set.add returns false for a key already in flight, so a duplicate request returns
			// without queuing a second load.
			if (!loading.add(key)) {
				return;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final T value = listener.background(key);
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (loading) {
							// The key leaves the set on the main thread just before delivery, so a
							// pushLoad for the same key made inside loaded queues a fresh load.
							loading.remove(key);
						}
						listener.loaded(key, value);
					}
				});
			}
		});
	}
}

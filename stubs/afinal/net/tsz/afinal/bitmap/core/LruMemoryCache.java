// Stand-in for afinal (net.tsz.afinal) LruMemoryCache, written from the app's calls: hands on to android.util.LruCache (maxSize counts entries).
package net.tsz.afinal.bitmap.core;

import android.util.LruCache;

public class LruMemoryCache<K, V> extends LruCache<K, V> {

	public LruMemoryCache(int maxSize) {
		super(maxSize);
	}
}

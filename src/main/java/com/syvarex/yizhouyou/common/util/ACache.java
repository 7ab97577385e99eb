/*
 * Stores each Serializable value as one file per key inside a directory, with one shared instance
 * per directory. Every file operation that touches a file is synchronized on that instance, so
 * calls through the same cache never interleave on one file. A write that fails deletes its file,
 * so a later read returns null instead of a broken object.
 */
package com.syvarex.yizhouyou.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 简单的文件缓存：按 key 把可序列化的对象存在一个文件夹里，下次打开页面时先显示缓存。
 */
public class ACache {

	/**
	 * Keyed by absolute path, so every caller that passes the same cache directory shares one
	 * instance and its lock.
	 */
	private static final HashMap<String, ACache> INSTANCES = new HashMap<String, ACache>();

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * 以 cacheDir 下的 ACache 文件夹作缓存
	 */
	public static synchronized ACache get(File cacheDir) {
		File dir = new File(cacheDir, "ACache");
		String key = dir.getAbsolutePath();
		ACache cache = INSTANCES.get(key);
		if (cache == null) {
			cache = new ACache(dir);
			INSTANCES.put(key, cache);
		}
		return cache;
	}

	private File fileOf(String key) {
		// The hashCode prefix keeps keys apart after the character replacement: "a-b" and "a.b"
		// both become "a_b", but their hashes differ.
		return new File(dir, String.valueOf(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
	}

	public synchronized void put(String key, Serializable value) {
		File file = fileOf(key);
		// Putting null is how an entry is cleared.
		if (value == null) {
			file.delete();
			return;
		}
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(value);
		} catch (Exception e) {
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 取出缓存的对象；没有或读不出时为 null
	 */
	public synchronized Object getAsObject(String key) {
		File file = fileOf(key);
		if (!file.isFile()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	public String getAsString(String key) {
		Object o = getAsObject(key);
		// A stored object that is not a String also gives null.
		return o instanceof String ? (String) o : null;
	}

	public synchronized boolean remove(String key) {
		return fileOf(key).delete();
	}
}

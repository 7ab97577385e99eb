package com.zenvora.mapimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import net.tsz.afinal.bitmap.core.LruMemoryCache;

/**
 * can auto-clear content when full memory
 * 
 */
public class BitmapCache
{

	// cache size
	private int max_size;
	private LruMemoryCache<String, Bitmap> mCache;

	private static BitmapCache instance;

	// decode use options
	BitmapFactory.Options minMemoryBitmapOption;
	private boolean useOptimizeMemeory = true;
	
	/**
	 * Decoding trades quality for memory: RGB_565 stores 2 bytes per pixel instead of 4 and has no
	 * alpha channel.
	 */
	private BitmapCache(int max_size){

		this.max_size = max_size;
		mCache = new LruMemoryCache<String, Bitmap>(max_size);

		minMemoryBitmapOption = new BitmapFactory.Options();
		minMemoryBitmapOption.inPreferredConfig = Bitmap.Config.RGB_565;
		minMemoryBitmapOption.inPurgeable = true;
		minMemoryBitmapOption.inInputShareable = true;
	}

	/**
	 * Only the first call builds the cache; later calls return it unchanged and their max_size is
	 * ignored.
	 */
	public static BitmapCache createInstance(Context context, int max_size)
	{
		if (instance == null)
		{
			instance = new BitmapCache(max_size);
		}

		return instance;
	}
	
	/**
	 * After this, getInstance returns null until createInstance runs again.
	 */
	public static void destroyInstance()
	{
		instance = null;
	}

	public static BitmapCache getInstance()
	{
		return instance;
	}

	/**
	 * set if decoding uses the memory saving options
	 * 
	 * @param use
	 */
	public void setUseOptimizeMemory(boolean use)
	{
		this.useOptimizeMemeory = use;
	}

	/**
	 * cache bitmap
	 * 
	 * @param Key
	 * @param b
	 *            need cache bitmap
	 */
	public void cacheBitmap(String Key, Bitmap b)
	{
		if (b != null && Key != null)
		{
            mCache.put(Key, b);
		}
	}

	/**
	 * get the max size of cache
	 * 
	 * @return
	 */
	public int getMaxSize()
	{
		return max_size;
	}

	/**
	 * Get the cached bitmap directly
	 * 
	 * @param key
	 * @return
	 */
	public Bitmap getCacheBitmap(String key)
	{
		return mCache.get(key);
	}

	/**
	 * load the file bitmap , get from FileName
	 * 
	 * @param filepath
	 * @return have load and get the bitmap
	 */
	public Bitmap loadFileBitmap(String filepath)
	{
		// The file path is the cache key. A failed decode is not cached, so the next call reads
		// the file again.
		Bitmap cache = getCacheBitmap(filepath);
		if (cache == null)
		{
			Bitmap b = BitmapFactory.decodeFile(filepath,useOptimizeMemeory?minMemoryBitmapOption:null);
			if (b != null)
			{
				cacheBitmap(filepath,b);
				cache = b;
			}
			else
			{
				cache = null;
			}
		}

		return cache;
	}
}

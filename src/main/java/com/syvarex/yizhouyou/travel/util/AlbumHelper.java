/*
 * Collects the pictures in MediaStore's external store into ImageBucket albums, one per bucket id,
 * each holding ImageItem entries with path, date, orientation and coordinates. One shared instance
 * keeps the last result. init must supply a ContentResolver first. getImagesBucketList then builds
 * the list on its first call or when refresh is true, and otherwise returns the cached one.
 */
package com.syvarex.yizhouyou.travel.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.syvarex.yizhouyou.travel.bean.ImageBucket;
import com.syvarex.yizhouyou.travel.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore and groups them into albums (buckets), newest
 * picture first. The list is read once and again when asked to refresh.
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * LinkedHashMap keeps buckets in order of first appearance. The query is sorted by date taken,
	 * newest first, so the album with the newest picture comes first and each album lists its
	 * newest picture first.
	 */
	private final Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/**
	 * Returns a new list on each call, but the ImageBucket objects in it are the cached ones.
	 * Before init the query is skipped, the list is empty and is still marked as built, so a later
	 * call needs refresh=true.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so a refresh does not append to the old buckets.
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION,
				MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE };
		Cursor cur = null;
		try {
			cur = cr == null ? null : cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
					MediaStore.Images.Media.DATE_TAKEN + " desc");
		} catch (Exception e) {
			// A failing query is only logged; the result is then an empty list.
			e.printStackTrace();
		}
		if (cur != null) {
			while (cur.moveToNext()) {
				String path = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
				// Rows without a file path are skipped and never create a bucket.
				if (path == null) {
					continue;
				}
				String bucketId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					bucketList.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media._ID));
				item.imagePath = path;
				item.thumbnailPath = path;
				item.dateTaken = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
				item.orientation = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
				item.latitude = cur.getFloat(cur.getColumnIndex(MediaStore.Images.Media.LATITUDE));
				item.longitude = cur.getFloat(cur.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
				bucket.imageList.add(item);
				bucket.count++;
			}
			cur.close();
		}
		hasBuildImagesBucketList = true;
	}
}

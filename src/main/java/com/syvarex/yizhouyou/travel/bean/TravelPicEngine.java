/*
 * Keeps one static, shared map from a day key formatted as yyyy.MM.dd to an ImageBucket, so every
 * caller sees the same pictures grouped by day. add and addAll file items into the right bucket
 * and create it on first use, while remove drops a bucket once it is empty. getDataSource then
 * flattens the buckets in date order into one list, numbering the days and marking each day's
 * first picture as a header. The remaining methods convert stored TravelPic records, or Day and
 * Image objects, into ImageItem or DisplayImage lists.
 */
package com.syvarex.yizhouyou.travel.bean;

import android.annotation.SuppressLint;

import com.syvarex.yizhouyou.travel.util.BitmapHelp;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.util.TravelUtils;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.tsz.afinal.core.Arrays;

public class TravelPicEngine {
	private static final String TAG = TravelPicEngine.class.getSimpleName();
	/**
	 * Plain string order works as date order because the keys are zero-padded; for example,
	 * 2019.02.01 sorts before 2019.10.01.
	 */
	private static Map<String, ImageBucket> travelImageMaps = new TreeMap<String, ImageBucket>(
			new Comparator<String>() {

				@Override
				public int compare(String lhs, String rhs) {
					return lhs.compareTo(rhs);
				}
			});


	public static boolean add(ImageItem item) {
		boolean flag = false;
		if (item != null) {

			// Only database-backed items keep their link to the stored record.
			if (!item.isFromDb) {
				item.travelPic = null;
			}


			// A missing size is read from the file and swapped for portrait rotations. For
			// example, a file 4000 wide and 3000 high with orientation 90 becomes imageWidth 3000
			// and imageHeight 4000.
			if (item.imageHeight == 0 || item.imageWidth == 0) {
				ImageSize size = BitmapHelp.getImageSize(item.imagePath);
				if (item.orientation == 90 || item.orientation == 270) {
					item.imageHeight = size.getWidth();
					item.imageWidth = size.getHeight();
				} else {
					item.imageHeight = size.getHeight();
					item.imageWidth = size.getWidth();
				}
			}

			// Every item added through this method loses its scenic spot and description, stored
			// or not.
			item.scenicId = "";
			item.scenicName = "";
			item.desc = "";

			String dateKey = TravelUtils.formatDate(item.dateTaken,
					"yyyy.MM.dd");

			if (!travelImageMaps.containsKey(dateKey)) {
				ImageBucket value = new ImageBucket();
				value.bucketName = dateKey;
				travelImageMaps.put(dateKey, value);
			}
			// The bucket re-sorts itself on each insert.
			flag = travelImageMaps.get(dateKey).add(item);

		}

		return flag;
	}

	/**
	 * A null pic converts to null and returns false without touching the map.
	 */
	public static boolean add(TravelPic pic) {
		boolean retVal = false;

		ImageItem item = pic2ImageItem(pic);
		if (item != null) {
			retVal = add(item);
		}

		return retVal;
	}

	public static boolean addAllPics(List<TravelPic> pics) {
		List<ImageItem> items = pic2ImageItem(pics);
		return addAll(items);
	}

	/**
	 * Unlike add(ImageItem), this neither reads missing sizes nor clears the scenic and
	 * description text. The returned flag reflects only the last item, and a null or empty list
	 * gives false.
	 */
	public static boolean addAll(List<ImageItem> items) {
		boolean flag = false;
		if (items != null && items.size() > 0) {
			for (ImageItem item : items) {
				if (!item.isFromDb) {
					item.travelPic = null;
				}
				String dateKey = TravelUtils.formatDate(item.dateTaken,
						"yyyy.MM.dd");

				if (!travelImageMaps.containsKey(dateKey)) {
					ImageBucket value = new ImageBucket();
					value.bucketName = dateKey;
					travelImageMaps.put(dateKey, value);
				}
				flag = travelImageMaps.get(dateKey).add(item);
			}

		}

		return flag;
	}

	/**
	 * The item must fall on a day that already has a bucket, and removal matches by identity
	 * because ImageItem does not override equals. Dropping the emptied bucket keeps getDataSource
	 * from numbering a day that has no pictures.
	 */
	public static boolean remove(ImageItem item) {
		String dateKey = TravelUtils.formatDate(item.dateTaken, "yyyy.MM.dd");
		ImageBucket imageBucket = travelImageMaps.get(dateKey);
		boolean retVal = imageBucket.imageList.remove(item);
		if (imageBucket.imageList.size() == 0) {
			travelImageMaps.remove(dateKey);
		}

		return retVal;
	}

	public static Map<String, ImageBucket> getTravelImageMaps() {
		return travelImageMaps;
	}

	public static void setTravelImageMaps(Map<String, ImageBucket> travelImageMaps) {
		TravelPicEngine.travelImageMaps = travelImageMaps;
	}

	

	/**
	 * Each call re-sorts every bucket ascending by dateTaken, with imagePath breaking ties, which
	 * is the opposite of ImageItem's own order; it also rewrites isHeader and dayOrder. Example:
	 * if the first bucket holds times 300, 100 and 200, the list begins 100 (header), 200, 300
	 * with dayOrder 1, and the next bucket's pictures follow with dayOrder 2.
	 */
	public static List<ImageItem> getDataSource() {

		List<ImageItem> retList = new ArrayList<ImageItem>();
		Set<Map.Entry<String, ImageBucket>> entrySet = travelImageMaps.entrySet();
		int dayOrder = 1;
		for (Map.Entry<String, ImageBucket> entry : entrySet) {
			ImageBucket bucket = entry.getValue();
			List<ImageItem> imageItems = bucket.imageList;
			Collections.sort(imageItems, new Comparator<ImageItem>() {

				@Override
				public int compare(ImageItem lhs, ImageItem rhs) {

					int retVal = (int) (lhs.dateTaken - rhs.dateTaken);
					if (retVal == 0) {
						retVal = lhs.imagePath.compareTo(rhs.imagePath);
					}

					return retVal;
				}
			});
			for (int i = 0; i < imageItems.size(); i++) {
				ImageItem item = imageItems.get(i);
				if (i == 0) {
					item.isHeader = true;
				} else {
					item.isHeader = false;
				}

				item.dayOrder = dayOrder;

				// Coordinates are read from the file again on every call and replace whatever the
				// item held.
				float[] arr = Utility.getLatLong(item.imagePath);
				item.latitude = arr[0];
				item.longitude = arr[1];
				Logger.d(TAG, "TravelPicEngine 内的读取图片坐标   arr[0] = " + arr[0]
						+ "   arr[1] = " + arr[1]);
				retList.add(item);
			}

			dayOrder++;
		}

		return retList;
	}

	/**
	 * Returns null for a null or empty list. Unlike the single-picture version, these items keep
	 * width and height at 0.
	 */
	public static List<ImageItem> pic2ImageItem(List<TravelPic> pics) {
		List<ImageItem> items = null;
		if (pics != null && pics.size() > 0) {
			items = new ArrayList<ImageItem>();
			for (TravelPic pic : pics) {
				ImageItem item = new ImageItem();
				item.travelPic = pic;
				item.isFromDb = true;
				item.dateTaken = pic.takeDate;
				item.imagePath = pic.imageData;
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Copies the stored size so add() need not read the file. imagePath is taken from imageData.
	 */
	public static ImageItem pic2ImageItem(TravelPic pic) {
		ImageItem item = null;
		if (pic != null) {
			item = new ImageItem();
			item.travelPic = pic;
			item.isFromDb = true;
			item.dateTaken = pic.takeDate;
			item.imagePath = pic.imageData;
			item.imageHeight = pic.imageHeight;
			item.imageWidth = pic.imageWidth;
		}
		return item;
	}

	/**
	 * Days are sorted by their takeDate text, and each day's images by takeDate, then id. orderNo
	 * counts from 1 within a day, dayOrder counts days from 1, and showOrder runs across all days.
	 * Example: days of 2 and 3 images give showOrder 1 to 5, dayOrder 1,1,2,2,2 and orderNo
	 * 1,2,1,2,3.
	 */
	public static List<DisplayImage> days2DisplayImages(Day[] dayArray) {
		List<Day> days = Arrays.asList(dayArray);
		List<DisplayImage> items = null;
		int showOrder = 1;
		Collections.sort(days, new Comparator<Day>() {

			@Override
			public int compare(Day lhs, Day rhs) {
				return lhs.getTakeDate().compareTo(rhs.getTakeDate());
			}
		});
		if (days != null && days.size() > 0) {
			items = new ArrayList<DisplayImage>();

			for (int i = 0; i < days.size(); i++) {
				Day day = days.get(i);

				List<Image> images = Arrays.asList(day.getImages());
				Collections.sort(images, new Comparator<Image>() {

					@Override
					public int compare(Image lhs, Image rhs) {
						int compareTo = lhs.takeDate.compareTo(rhs.takeDate);
						if (compareTo == 0) {
							compareTo = lhs.id.compareTo(rhs.id);
						}
						return compareTo;
					}
				});

				for (int j = 0; j < images.size(); j++) {
					DisplayImage item = new DisplayImage();

					Image image = images.get(j);
					item.id = image.id;
					item.imagePath = image.imagePath;
					item.description = image.description;
					item.scenicId = image.scenicId;
					item.imageHeight = image.imageHeight;
					item.imageWidth = image.imageWidth;
					item.scenicName = image.scenicName;
					item.orderNo = j + 1;
					item.dayOrder = i + 1;
					item.takeDate = image.takeDate;
					item.isHeader = (j == 0) ? true : false;
					item.showOrder = showOrder;
					item.totalGood = image.totalGood;
					item.pid = image.pid;
					items.add(item);
					showOrder++;
				}



			}
		}
		return items;
	}

	/**
	 * Keeps the given day and image order without sorting and marks each item as coming from the
	 * web. takeDate is parsed with the pattern yyyy-MM-dd HH:mm:ss, and a null or empty array
	 * yields null.
	 */
	@SuppressLint("SimpleDateFormat")
	public static List<ImageItem> days2Imageitems(
			Day[] days) {
		List<ImageItem> items = null;
		if (days != null && days.length > 0) {
			items = new ArrayList<ImageItem>();

			for (int i = 0; i < days.length; i++) {
				Image[] images = days[i].getImages();
				for (int j = 0; j < images.length; j++) {
					ImageItem item = new ImageItem();

					Image image = images[j];
					item.imageId = image.id;
					item.imagePath = image.imagePath;
					item.desc = image.description;
					item.scenicId = image.scenicId;
					item.scenicName = image.scenicName;
					item.favorNum = image.totalGood;
					item.dateTaken = ConvertUtils.str2Date(image.takeDate,
							"yyyy-MM-dd HH:mm:ss").getTime();
					item.isFromWeb = true;
					items.add(item);
				}
			}



		}
		return items;
	}
}

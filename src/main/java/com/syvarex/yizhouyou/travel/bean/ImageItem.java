/*
 * A serializable photo record used across the travel picture screens. It holds file paths, the
 * EXIF-derived date, rotation and coordinates, pixel size, scenic and description text, and flags
 * for where it came from. Its natural ordering puts newer photos first, with the image path
 * breaking ties. newInstanceFromPath builds an item from a file's EXIF data and falls back to the
 * app's current location when the file has no usable coordinates.
 */
package com.syvarex.yizhouyou.travel.bean;

import android.annotation.SuppressLint;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageItem implements Serializable, Comparable<ImageItem> {

	private static final long serialVersionUID = 1L;
	private static final String TAG = ImageItem.class.getSimpleName();
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	/**
	 * Rotation in degrees, one of 0, 90, 180 or 270 when set by newInstanceFromPath.
	 */
	public int orientation;
	public boolean isSelected = false;
	public long dateTaken;
	public float latitude;
	public float longitude;
	public float imageHeight;
	public float imageWidth;
	public String desc;
	public String scenicId;
	public String scenicName;
	public String locfrom;
	public int favorNum;
	public int dayOrder;
	public boolean isHeader;
	/**
	 * Linked stored record; TravelPicEngine keeps it only for items whose isFromDb is true.
	 */
	public TravelPic travelPic = null;
	public boolean isFromDb = false;
	public boolean isFromWeb = false;

	public ImageItem() {

	}

	public ImageItem(String imageId, String thumbnailPath, String imagePath,
			int orientation, boolean isSelected, long dateTaken,
			float latitude, float longitude) {
		super();
		this.imageId = imageId;
		this.thumbnailPath = thumbnailPath;
		this.imagePath = imagePath;
		this.orientation = orientation;
		this.isSelected = isSelected;
		this.dateTaken = dateTaken;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Sorts descending by dateTaken, then ascending by imagePath, and a null argument yields -1.
	 * Example: this.dateTaken 200 against another.dateTaken 100 gives -1, so this item sorts
	 * first.
	 */
	@Override
	public int compareTo(ImageItem another) {
		int retVal = -1;
		if (another != null) {
			retVal = another.dateTaken > this.dateTaken ? 1
					: (another.dateTaken < this.dateTaken ? -1 : 0);
			if (retVal == 0) {
				retVal = this.imagePath.compareTo(another.imagePath);
			}

		}
		return retVal;
	}

	@SuppressLint("SimpleDateFormat")
	public static ImageItem newInstanceFromPath(String path) {
		ImageItem item = null;
		
		// A null or empty path returns null. An IO or date-parse failure after this point returns
		// the item with whatever fields were already set.
		if (!TextUtils.isEmpty(path)) {
			try {
				item = new ImageItem();
				ExifInterface exif = new ExifInterface(path);

				String dateTaken = exif.getAttribute(ExifInterface.TAG_DATETIME);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				Logger.d(TAG, "dateTaken = " + dateTaken + "   orientation = "
						+ orientation);
				// EXIF stores dates as colon-separated text, and parsing uses the device's default
				// time zone.
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy:MM:dd HH:mm:ss");
				if (dateTaken != null) {
					Date localDate = format.parse(dateTaken);
					item.dateTaken = localDate.getTime();
				}

				int orientationDegree = 0;
				// Any other EXIF orientation, including mirrored ones, is treated as 0 degrees.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					orientationDegree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					orientationDegree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					orientationDegree = 270;
					break;
				}
				item.orientation = orientationDegree;
				float[] loc = Utility.getLatLong(path);
				// A zero in either coordinate counts as missing, so the app-wide last known
				// position is used instead.
				if (loc[0] == 0 || loc[1] == 0) {
					
					item.latitude = (float) AppData.lat;
					item.longitude = (float) AppData.lng;
				} else {
					item.longitude = loc[0];
					item.latitude = loc[1];
				}
				item.locfrom = "baidu";
				item.scenicName = AppData.getLocationStr();
				item.imagePath = path;
				Logger.d(TAG, "item.latitude = " + item.latitude
						+ "   item.longitude = " + item.longitude);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return item;
	}

	@Override
	public String toString() {
		return "ImageItem [imageId=" + imageId + ", thumbnailPath="
				+ thumbnailPath + ", imagePath=" + imagePath + ", orientation="
				+ orientation + ", isSelected=" + isSelected + ", dateTaken="
				+ dateTaken + ", latitude=" + latitude + ", longitude="
				+ longitude + ", imageWidth=" + imageWidth + ", imageHeight="
				+ imageHeight + ", desc=" + desc + ", scenicId=" + scenicId
				+ ", scenicName=" + scenicName + ", locfrom=" + locfrom
				+ ", favorNum=" + favorNum + ", dayOrder=" + dayOrder
				+ ", isHeader=" + isHeader + ", travelPic=" + travelPic
				+ ", isFromDb=" + isFromDb + ", isFromWeb=" + isFromWeb
				+ ", getClass()=" + getClass() + ", hashCode()=" + hashCode()
				+ ", toString()=" + super.toString() + "]";
	}
}

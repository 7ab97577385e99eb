/*
 * Holds the images of one named bucket; add re-sorts the whole list after each insert using
 * ImageItem's ordering, so newer photos come first.
 */
package com.syvarex.yizhouyou.travel.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageBucket {
	public String bucketName;
	public int count = 0;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();

	public boolean add(ImageItem obj) {
		boolean retval = imageList.add(obj);
		Collections.sort(imageList);
		return retval;
	};

	public boolean remove(ImageItem obj) {
		return false;
	};
}

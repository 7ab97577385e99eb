/*
 * Shows one row per ImageBucket, each an ImageSortItem that receives a newly built
 * ImageGridAdapter over that bucket's images. Selection lives in the static
 * SelectedPicsPool.selectedItemMaps, keyed by image path and written by the grid adapters too.
 * Each bind therefore recomputes the bucket's check-all state from that shared map. The Handler
 * and TextCallback given to the constructor are passed on to every grid adapter built here.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.ImageBucket;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.util.SelectedPicsPool;
import com.syvarex.yizhouyou.travel.view.ImageSortItem;

import java.util.List;
import java.util.Map;

/**
 * 获取的图片的aapter
 */
public class ImageBucketAdapter extends BaseAdapter
{
	final String TAG = getClass().getSimpleName();
	Activity act;

	private Handler mHandler;
	private ImageGridAdapter.TextCallback callback;
	/**
	 * dataList adapter中的数据
	 */
	private List<ImageBucket> dataList;
	private LayoutInflater mInflater;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list, Handler mHandler, ImageGridAdapter.TextCallback textCallback)
	{
		this.act = act;
		this.callback = textCallback;
		// 初始化dataList
		dataList = list;
		this.mHandler = mHandler;
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		int count = 0;
		if (dataList != null)
		{
			count = dataList.size();
		}
		return count;
	}

	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ImageSortItem imageSortItem = null; 
		View v = null;
		if (convertView == null||!(convertView instanceof ImageSortItem)) {
			// Inflated without a parent, so the row is built without layout params from a parent
			// ViewGroup.
			v = mInflater.inflate(R.layout.image_sort_item, null,false);
			imageSortItem = (ImageSortItem) v;
		} else {
			v = convertView;
			imageSortItem = (ImageSortItem) convertView;
		}
		
		// The first bucket sits flush at the top, and each later one gets a top margin of
		// ConvertUtils.dipTopx(act, 10).
		if(position==0)
		{
			imageSortItem.setItemMarTop(0);
		}else
		{
			imageSortItem.setItemMarTop(ConvertUtils.dipTopx(act, 10));
		}
		ImageBucket imageBucket = dataList.get(position);
		Map<String,ImageItem> selectedMpas = SelectedPicsPool.selectedItemMaps;
		// Stays true only if every image path of the bucket is in the shared pool; the loop stops
		// at the first missing path, and an empty bucket leaves it true.
		boolean isSelectAll = true;
		for (ImageItem item : imageBucket.imageList) {
			if (!selectedMpas.containsKey(item.imagePath)) {
				isSelectAll = false;
				break;
			}
		}
		imageSortItem.doCheckAll(isSelectAll);
		// A new grid adapter is built on every bind, so none of its own fields survive scrolling;
		// only the shared pool and each ImageItem's isSelected flag carry selection across binds.
		ImageGridAdapter imageGridAdapter = new ImageGridAdapter(act, imageBucket.imageList, mHandler);
		imageGridAdapter.setTextCallback(callback);
		imageSortItem.init(act, imageBucket.bucketName, imageGridAdapter);
		return v;
	}
}

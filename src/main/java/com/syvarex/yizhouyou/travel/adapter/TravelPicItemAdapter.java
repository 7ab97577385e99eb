/*
 * Feeds a list of ImageItem objects into TravelPicItemView rows sized to the screen width less
 * 16dp. The constructor computes that width once and builds one image-loading options object that
 * every row shares: memory and disk caching, one placeholder for loading, failure and empty URI,
 * exact stretched scaling and RGB_565 bitmaps. getView reuses a recycled view only when it is
 * already a TravelPicItemView and sizes it from the item's aspect ratio. It then passes the item,
 * its header flag, the callback and the shared options to initView.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.view.TravelPicItemView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class TravelPicItemAdapter extends BaseAdapter {
	private static final String TAG = TravelPicItemAdapter.class
			.getSimpleName();

	private List<ImageItem> items = new ArrayList<ImageItem>();
	private LayoutInflater mInflater;
	/**
	 * Scratch value rewritten by each getView call; it carries nothing between rows.
	 */
	private float realHeight;
	private float realWidth;
	private TravelPicItemView.TravelPicItemViewCallback mCallback;
	private DisplayImageOptions options;

	public TravelPicItemAdapter(List<ImageItem> items, Context mContext,
			TravelPicItemView.TravelPicItemViewCallback mCallback) {
		super();
		this.items = items;
		this.mCallback = mCallback;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Row width in pixels, fixed for the adapter's life: full screen width minus 16dp
		// converted to pixels.
		realWidth = CommonUtil.getScreenWH(mContext)[0]
				- ConvertUtils.dipTopx(mContext, 16.0F);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.topic_typeitem_placeholder)
				.showImageOnLoading(R.drawable.topic_typeitem_placeholder)
				.showImageForEmptyUri(R.drawable.topic_typeitem_placeholder)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public List<ImageItem> getItems() {
		return items;
	}

	public void setItems(List<ImageItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list rather than failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public ImageItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TravelPicItemView picItemView = (TravelPicItemView) ((convertView != null && (convertView instanceof TravelPicItemView)) ? convertView
				: mInflater.inflate(R.layout.travel_pic_show_item, null, false));

		final ImageItem item = items.get(position);
		// Height follows the image's aspect ratio. For example, a row width of 1064px and a
		// picture with imageHeight 3000 and imageWidth 4000 give 1064*3000/4000 = 798px. If either
		// dimension is 0, no size is set here.
		if (item.imageHeight != 0 && item.imageWidth != 0) {
			realHeight = (realWidth * item.imageHeight) / item.imageWidth;
			ImageSize size = new ImageSize((int) realWidth, (int) realHeight);
			picItemView.setImageLp(size);
		}
		picItemView.initView(item, item.isHeader, mCallback, options);

		return picItemView;
	}
}

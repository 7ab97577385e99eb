/*
 * Lists DisplayImage entries as OtherTravelPicItemView rows, sizing each image to a fixed width
 * while keeping its own aspect ratio. The width is computed once in the constructor. getView
 * derives a height per image and passes the size to the row, along with the header flag, the
 * callback and one shared set of image-loading options. Those options stretch to the exact target
 * size and cache in memory and on disk. They show the placeholder while loading, on failure and
 * for an empty uri.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.DisplayImage;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.view.OtherTravelPicItemView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图展示多张图片的列表
 * 
 */
public class OtherTravelPicItemAdapter extends BaseAdapter{
	private List<DisplayImage> images = new ArrayList<DisplayImage>();
	private Context mContext;
	private LayoutInflater mInflater;
	private float realWidth;
	private float realHeight;
	private OtherTravelPicItemView.OtherTravelPicItemViewCallback mCallback;
	private DisplayImageOptions options;
	public OtherTravelPicItemAdapter(List<DisplayImage> images,Context context, OtherTravelPicItemView.OtherTravelPicItemViewCallback mCallback) {
		super();
		this.images = images;
		this.mCallback = mCallback;
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Screen width less the value of ConvertUtils.dipTopx(mContext, 16); every image row uses
		// this width.
		realWidth = CommonUtil.getScreenWH(mContext)[0] - ConvertUtils.dipTopx(mContext, 16);
		options = new DisplayImageOptions.Builder().
				cacheInMemory(true).cacheOnDisk(true).
				showImageOnFail(R.drawable.topic_typeitem_placeholder).
				showImageOnLoading(R.drawable.topic_typeitem_placeholder).
				showImageForEmptyUri(R.drawable.topic_typeitem_placeholder).
				considerExifParams(true).resetViewBeforeLoading(true).
				imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
		bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	
	
	public List<DisplayImage> getImages() {
		return images;
	}



	public void setImages(List<DisplayImage> images) {
		this.images = images;
	}



	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public DisplayImage getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView only when it is already an OtherTravelPicItemView; otherwise it
		// inflates a fresh row without a parent.
		OtherTravelPicItemView scaleView = (OtherTravelPicItemView) ((convertView == null || !(convertView instanceof OtherTravelPicItemView))? mInflater.inflate(R.layout.travel_pic_show_item_other, null,false) : convertView);
		DisplayImage image = images.get(position);
		
		// Images with a zero width or height skip the sizing step, so setImageLp is not called for
		// them on this bind.
		if(image.imageHeight!=0&&image.imageWidth!=0)
		{
			// Height scales with the fixed width; with realWidth 1032 and an 800 x 600 image, 1032
			// * 600 / 800 = 774. The field is overwritten on each bind.
			realHeight = realWidth *  image.imageHeight / image.imageWidth;
			ImageSize imageSize = new ImageSize((int)realWidth, (int)realHeight);
			scaleView.setImageLp(imageSize);
		}
		scaleView.initView(image,image.isHeader,mCallback,options);
		return scaleView;
	}

}

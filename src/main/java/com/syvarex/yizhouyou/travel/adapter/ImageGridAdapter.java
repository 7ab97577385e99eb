/*
 * Backs a grid of ImageItem thumbnails where tapping an image toggles its selection. Each
 * selection is kept twice: in the item's isSelected flag, which drives the mask overlay, and in
 * the static SelectedPicsPool.selectedItemMaps keyed by imagePath, which other adapters also read
 * and write. After a change, the TextCallback, if set, receives the pool's total size. Tap
 * handling also reports through ISelectAll whether every item of this grid is in the pool.
 * selectAll and inverseAll change flags and pool in bulk and then redraw.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.util.SelectedPicsPool;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.Map;

/**
 * 获取图片列表的adapter
 */
public class ImageGridAdapter extends BaseAdapter
{
	/**
	 * Receives the size of the shared selection pool, which counts entries from every grid that
	 * writes to it, not just this one.
	 */
	public interface TextCallback
	{
		public void onListen(int count);
	}
	
	/**
	 * Told after each tap whether every item of this grid is now present in the shared pool.
	 */
	public interface ISelectAll
	{
		public void onSelectAll();
		public void onNotSelectAll();
	}
	
	private Activity act;
	/**
	 * 记录点击事件
	 */
	private TextCallback textcallback = null;
	private ISelectAll iSelectAll = null;
	private DisplayImageOptions options;
	/**
	 * 数据集合
	 */
	private List<ImageItem> dataList;
	public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler)
	{
		this.act = act;
		dataList = list;
	}

	/**
	 * ISelectAll 接口
	 * 
	 * @param iSelectAll
	 */
	public void setISelectAll(ISelectAll iSelectAll)
	{
		this.iSelectAll = iSelectAll;
	}
	
	/**
	 * TextCallback 接口
	 * 
	 * @param listener
	 */
	public void setTextCallback(TextCallback listener)
	{
		textcallback = listener;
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
		return null;
	}
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{

		View v = null;
		ImageItemCache cache;
		// New rows get a holder whose views ViewUtils fills from the @ViewInject ids; the holder
		// is kept in the row's tag so recycled rows skip the lookup.
		if (convertView==null) {
			/* 一些初始化 */
			cache = new ImageItemCache();
			convertView = View.inflate(act, R.layout.item_image_grid, null);
			ViewUtils.inject(cache, convertView);
			convertView.setTag(cache);
			v = convertView;
		}else {
			v = convertView;
			cache = (ImageItemCache) convertView.getTag();
		}
		
		final ImageItem item = dataList.get(position);
		
		String imagePath = "";
		// Prefers the thumbnail and falls back to the full image path when the thumbnail is null
		// or empty.
		if (TextUtils.isEmpty(item.thumbnailPath))
		{
			imagePath = item.imagePath;
		} else
		{
			imagePath = item.thumbnailPath;
		}
		final ImageItemCache cache1 = cache;
		final String uri = imagePath.contains("http://")?imagePath:"file://"+imagePath;
		// Set before the load starts, so the tag checks in the callbacks compare against the uri
		// of this bind.
		cache.iv.setTag(uri);
		// Asks the loader for a bitmap sized for about 200 x 200 pixels rather than the full
		// image.
		ImageSize imageSize = new ImageSize(200, 200);
		ImageLoader.getInstance().loadImage(uri, imageSize, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// Callbacks write to the holder captured at bind time only while its image view is
				// still bound to this uri.
				if (uri.equals(cache1.iv.getTag()))
					cache1.iv.setImageResource(R.drawable.topic_typeitem_placeholder);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (uri.equals(cache1.iv.getTag()))
					cache1.iv.setImageBitmap(loadedImage);
			}

		});
		// The mask follows the item's own flag, not the shared pool.
		if(item.isSelected)
			cache.setMaskShow();
		else
			cache.setMaskHidden();
		
		cache.iv.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String path = dataList.get(position).imagePath;
				Map<String,ImageItem> selectedItemMaps = SelectedPicsPool.selectedItemMaps;
				// Flips the flag first and then mirrors it into the pool: a path already present
				// is not put again, and deselecting removes by path.
				item.isSelected = !item.isSelected;
				if(item.isSelected)
				{
					cache1.setMaskShow();
					if(!selectedItemMaps.containsKey(path))
					{
						selectedItemMaps.put(path, item);
					}
				}else {
					cache1.setMaskHidden();
					selectedItemMaps.remove(path);
				}
				
				// Reports the pool size after this change; with 3 entries already in the pool,
				// selecting one more reports 4.
				if(textcallback!=null)
				{
					textcallback.onListen(selectedItemMaps.size());
				}
				doCheckSelectAll();
			}
			
			private void doCheckSelectAll()
			{
				// With no listener nothing is checked; otherwise it reports not-all at the first
				// path missing from the pool, and all when every path is present.
				if(iSelectAll!=null)
				{
					for (ImageItem item : dataList) {
						if(!SelectedPicsPool.selectedItemMaps.containsKey(item.imagePath))
						{
							iSelectAll.onNotSelectAll();
							return;
						}
					}
					iSelectAll.onSelectAll();
				}
			};
		});

		return v;
	}
	
	
	/**
	 * Row holder whose iv and mask are filled by ViewUtils.inject from R.id.image and R.id.mask;
	 * both stay null until that injection runs.
	 */
	public class ImageItemCache {
		@ViewInject(R.id.image)
		private ImageView iv;
		@ViewInject(R.id.mask)
		private ImageView mask;
		
		public void setMaskShow()
		{
			mask.setVisibility(View.VISIBLE);
		}
		public void setMaskHidden()
		{
			mask.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Flags every unflagged item of this grid, adds its path to the shared pool, reports the new
	 * pool size and redraws.
	 */
	public void selectAll()
	{
		// A null or empty list skips the pool and the callback, but the grid is still told to
		// redraw.
		if(dataList!=null&&dataList.size()>0)
		{
			Map<String,ImageItem> selectedItemMaps = SelectedPicsPool.selectedItemMaps;
			for (ImageItem item : dataList) {
				// Items whose flag is already set are skipped, so they are not put into the pool
				// again here.
				if(item.isSelected)
				{
					continue;
				}else {
					item.isSelected = true;
					selectedItemMaps.put(item.imagePath, item);
				}
			}
			
			if(textcallback!=null)
			{
				textcallback.onListen(selectedItemMaps.size());
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Unflags every selected item of this grid and removes its path from the pool; entries from
	 * other grids stay in the pool, and the callback gets the size that remains.
	 */
	public void inverseAll()
	{
		if(dataList!=null&&dataList.size()>0)
		{
			Map<String,ImageItem> selectedItemMaps = SelectedPicsPool.selectedItemMaps;
			for (ImageItem item : dataList) {
				if(item.isSelected)
				{
					item.isSelected = false;
					selectedItemMaps.remove(item.imagePath);
				}
			}
			
			if(textcallback!=null)
			{
				textcallback.onListen(selectedItemMaps.size());
			}
		}
		this.notifyDataSetChanged();
	}
}

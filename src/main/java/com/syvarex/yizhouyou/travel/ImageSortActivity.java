/*
 * Lets the user pick photos from album buckets and hands the picks to TravelPicEngine. configViews
 * reads the open mode from the launching intent and initialises the AlbumHelper, which initData
 * needs. Each onResume then reloads the bucket list and rebuilds the list adapter. The picks live
 * in the static SelectedPicsPool.selectedItemMaps, which the adapters share. The confirm button
 * copies that map's items into TravelPicEngine, and onDestroy resets each item's isSelected flag
 * and empties the map, so the next visit starts with nothing picked.
 */
package com.syvarex.yizhouyou.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.adapter.ImageBucketAdapter;
import com.syvarex.yizhouyou.travel.adapter.ImageGridAdapter;
import com.syvarex.yizhouyou.travel.bean.ImageBucket;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.bean.TravelPicEngine;
import com.syvarex.yizhouyou.travel.util.AlbumHelper;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.util.SelectedPicsPool;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@ContentView(R.layout.activity_image_sort)
public class ImageSortActivity extends BaseActivity {
	private final String TAG = ImageSortActivity.class.getSimpleName();
	/**
	 * Intent extra key for an OpenMode value. The launching intent must carry an extras bundle; if
	 * this key is missing, mOpenMode becomes null and the confirm button behaves as in NORMAL
	 * mode.
	 */
	public static final String ORDER = "order";
	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;
	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;
	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;
	@ViewInject(R.id.lv_images)
	private ListView lv_images;
	private List<ImageBucket> dataList;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};
	private ImageBucketAdapter bucketAdapter;

	/**
	 * QUICK makes a successful confirm also start NewNoteActivity before this screen finishes;
	 * NORMAL only returns a result.
	 */
	public static enum OpenMode {
		NORMAL, QUICK;
	}

	/**
	 * 根据不同方式启动该界面，如普通方式，快捷方式
	 */
	private OpenMode mOpenMode = OpenMode.NORMAL;
	AlbumHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, " onCreate");
	}

	@Override
	public void configViews() {
		Logger.d(TAG, "config views start");
		mOpenMode = (OpenMode) getIntent().getExtras().getSerializable(ORDER);
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		int horPadding = ConvertUtils.dipTopx(mContext, 20);
		int verPadding = ConvertUtils.dipTopx(mContext, 10);
		leftNav.setPadding(horPadding, verPadding, horPadding, verPadding);
		rightNav.setPadding(horPadding, verPadding, horPadding, verPadding);
		leftNav.setImageResource(R.drawable.cross_btn_selector);
		rightNav.setImageResource(R.drawable.check_btn_selector);
		mTitle.setText(R.string.select_pic_title);
		Logger.d(TAG, "config views end");
	}

	/**
	 * Data and adapter are rebuilt on every resume, so buckets reflect any album changes made
	 * while this screen was in the background.
	 */
	protected void onResume() {
		initData();
		initViews();
		Logger.d(TAG, "  onResume");
		super.onResume();
	}

	/**
	 * init view
	 */
	private void initViews() {
		// With a null or empty bucket list no adapter is attached, so the list keeps whatever
		// adapter it already had (none on the first resume).
		if (null != dataList && dataList.size() > 0) {
			bucketAdapter = new ImageBucketAdapter(ImageSortActivity.this, dataList, mHandler,
					new ImageGridAdapter.TextCallback() {
						public void onListen(int count) {
							ToastUtils.showShort(mContext, "选择了" + count + "个");
						}
					});
			lv_images.setAdapter(bucketAdapter);
			// Universal Image Loader's PauseOnScrollListener with both flags true pauses image
			// loading while the list scrolls and while it flings.
			lv_images.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		}
	}

	private void initData() {
		dataList = helper.getImagesBucketList(true);
	}

	@OnClick({ R.id.iv_left_nav, R.id.iv_right_nav })
	public void onClickViews(View v) {
		switch (v.getId()) {
		case R.id.iv_left_nav:
			// Cancelling leaves the shared selection untouched here; onDestroy resets it.
			finish();
			break;

		case R.id.iv_right_nav:
			Map<String, ImageItem> selectedMap = SelectedPicsPool.selectedItemMaps;
			// At least one picked photo is required; with an empty map the screen stays open and
			// only shows a toast.
			if (selectedMap != null && selectedMap.size() > 0) {
				Set<Entry<String, ImageItem>> set = selectedMap.entrySet();
				// Items go into TravelPicEngine in the map's own iteration order.
				for (Entry<String, ImageItem> entry : set) {
					ImageItem item = entry.getValue();
					TravelPicEngine.add(item);
				}
				Logger.d(TAG, "" + TravelPicEngine.getDataSource().size());
				// No result data is attached, so the caller learns only that photos were added and
				// must read them from TravelPicEngine.
				setResult(Activity.RESULT_OK, null);
				if (mOpenMode == OpenMode.QUICK) {
					Intent i = new Intent(mContext, NewNoteActivity.class);
					Bundle b = new Bundle();
					// The same "order" key tells NewNoteActivity to open in its QUICK travel mode.
					b.putSerializable("order", NewNoteActivity.TravelMode.QUICK);
					i.putExtras(b);
					startActivity(i);
				}
				finish();
			} else {
				ToastUtils.showShort(mContext, "请至少选择一张照片！");
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		Logger.d(TAG, "  onDestroy");
		// Frees decoded thumbnails held by the shared image loader once the picker closes.
		ImageLoader.getInstance().clearMemoryCache();
		// 清理用户的选择,图片意义的选择状态为false
		Map<String, ImageItem> selectedMap = SelectedPicsPool.selectedItemMaps;
		if (selectedMap != null && selectedMap.size() > 0) {
			Set<Entry<String, ImageItem>> set = selectedMap.entrySet();
			for (Entry<String, ImageItem> entry : set) {
				ImageItem item = entry.getValue();
				item.isSelected = false;
			}
		}
		// Emptied only after every item's flag is reset, so ImageItem objects that other code
		// still holds no longer report themselves as selected.
		selectedMap.clear();
		super.onDestroy();
	}

}

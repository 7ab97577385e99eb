/*
 * Shows the starting screen for travel notes: a header with a create button and a quick-release
 * panel built from up to the first three image buckets returned by AlbumHelper, above a list of
 * travels already stored in the local database. configViews looks up the header views, fills the
 * quick panel, then starts the first load, and onResume loads again each time the screen returns.
 * Each load runs on a new thread that stores the result in oldTravels and posts a success or
 * failure code to mHandler, which updates the list on the main thread and hides the progress
 * dialog. Creating, quick release and tapping a saved travel open NewNoteActivity with a
 * TravelMode under "order". Quick release first refills TravelPicEngine's static image map, while
 * "more" opens ImageSortActivity instead.
 */
package com.syvarex.yizhouyou.travel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.db.TravelDBHelper;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.travel.adapter.OldTravelogListAdapter;
import com.syvarex.yizhouyou.travel.bean.ImageBucket;
import com.syvarex.yizhouyou.travel.bean.ImageItem;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.bean.TravelPic;
import com.syvarex.yizhouyou.travel.bean.TravelPicEngine;
import com.syvarex.yizhouyou.travel.util.AlbumHelper;
import com.syvarex.yizhouyou.travel.util.BitmapHelp;
import com.syvarex.yizhouyou.travel.util.ConvertUtils;
import com.syvarex.yizhouyou.travel.view.OldTravelogueProfileItemView;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建游记的页面(包含最近发布的旅记)
 */
@ContentView(R.layout.activity_create_travelogue)
public class CreateNoteActivity extends BaseActivity {

	protected final static String TAG = CreateNoteActivity.class
			.getSimpleName();
	/**
	 * Message codes that the loader thread sends to mHandler: 1 when the database returned at
	 * least one travel, 2 when it returned null or an empty list.
	 */
	protected static final int FILL_DATA_SUCCESS = 1;
	protected static final int FILL_DATA_FAILED = 2;
	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;
	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;
	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;
	private Button mCreateTravelogue;
	private View oldTravelogueHeader;

	@ViewInject(R.id.lv_old_travelogues)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mOldTravelogueList;

	int pageno = 1, pagecount = 1;

	private LayoutInflater mInflater;

	private OldTravelogListAdapter oldProfileAdapter;
	private CustomProgressDialog dialog;
	private RelativeLayout mQuickReleaseArea;
	private ImageView mQuickPreview;
	private TextView mQuickReleaseMore;
	private TextView mQuickReleaseDate;
	private TextView mQuickReleaseImageNum;
	private List<Travel> oldTravels;
	private List<ImageBucket> dataList;
	private List<ImageItem> quickImageItems;
	/**
	 * Request code matched in onActivityResult; only a RESULT_OK result with this code is handled,
	 * and only by logging the temp image URI.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	AlbumHelper helper;

	/**
	 * Tapping a saved travel opens NewNoteActivity in VIEW mode with the whole Travel serialized
	 * under "travel_key", then reads that travel's pictures by its id only to log how many there
	 * are.
	 */
	private OldTravelogueProfileItemView.OnclickOldItemViewListener oldItemViewListener = new OldTravelogueProfileItemView.OnclickOldItemViewListener() {

		@Override
		public void onClickOldItemView(Travel travel) {
			Intent intent = new Intent(mContext, NewNoteActivity.class);
			// 模式
			Bundle bundle = new Bundle();
			bundle.putSerializable("order", NewNoteActivity.TravelMode.VIEW);
			bundle.putSerializable("travel_key", travel);

			intent.putExtras(bundle);
			startActivity(intent);
			TravelDBHelper helper = new TravelDBHelper(mContext);
			List<TravelPic> travles = helper.queryTravelPicsByFid(travel.id);
			Logger.d(TAG, "queryTravel = " + travles.size());
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void configViews() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The album helper is initialized here because initQuickArea reads image buckets from it.
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		rightNav.setVisibility(View.GONE);
		mTitle.setText(R.string.create_travelogue_title);
		mOldTravelogueList = mPullToRefreshListView.getRefreshableView();

		// 添加创建游记的顶部 View
		oldTravelogueHeader = mInflater.inflate(
				R.layout.activity_create_travelogue_header, null, false);

		// Runs before initQuickArea, which writes to the date, count and preview views that
		// initHeader looks up; in the other order those fields would still be null.
		initHeader(oldTravelogueHeader);

		initQuickArea();

		// The header is added before any adapter is set; the adapter is attached later by mHandler
		// once the loader thread finishes.
		mOldTravelogueList.addHeaderView(oldTravelogueHeader, null, true);
		// 禁止下拉刷新
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

		fillOldTravelogueData();

	}

	@Override
	protected void onResume() {
		// Reloads on every return so the list reflects the database each time the screen comes
		// back; at startup this runs in addition to the load from configViews.
		fillOldTravelogueData();
		super.onResume();
	}

	/**
	 * Gathers the images of the first three buckets only: for buckets of 5, 3, 7 and 2 images,
	 * quickImageItems gets 15 and the fourth bucket is ignored. The count label shows that total
	 * and the preview shows the first item's decoded thumbnail; with no buckets the count is 0 and
	 * the preview is left untouched.
	 */
	private void initQuickArea() {
		dataList = helper.getImagesBucketList(false);
		quickImageItems = new ArrayList<ImageItem>();

		int size = dataList.size();
		if (size >= 1) {
			quickImageItems.addAll(dataList.get(0).imageList);
		}
		if (size >= 2) {
			quickImageItems.addAll(dataList.get(1).imageList);
		}
		if (size >= 3) {
			quickImageItems.addAll(dataList.get(2).imageList);
		}
		int quickImageSize = quickImageItems.size();
		mQuickReleaseDate.setText(ConvertUtils.formatDate(System
				.currentTimeMillis()));
		mQuickReleaseImageNum.setText(getString(R.string.quick_image_num,
				quickImageSize));
		if (quickImageItems != null && quickImageItems.size() != 0) {
			ImageItem imageItem = quickImageItems.get(0);
			if (imageItem != null) {
				Bitmap bitmap = BitmapFactory.decodeFile(imageItem
						.thumbnailPath);
				// decodeFile returns null when the thumbnail cannot be read, and then the preview
				// stays as it was.
				if (bitmap != null) {
					mQuickPreview.setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initHeader(View view) {
		mCreateTravelogue = (Button) view
				.findViewById(R.id.btn_create_travelogue);
		mQuickReleaseArea = (RelativeLayout) view
				.findViewById(R.id.quick_release_area);
		mQuickPreview = (ImageView) view.findViewById(R.id.iv_preview_release);
		mQuickReleaseMore = (TextView) view
				.findViewById(R.id.quick_release_more);
		mQuickReleaseDate = (TextView) view
				.findViewById(R.id.quick_release_date);
		mQuickReleaseImageNum = (TextView) view
				.findViewById(R.id.quick_release_pic_num);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_create_travelogue:
					// 创建新游记
					Intent intent = new Intent(mContext,
							NewNoteActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("order",
							NewNoteActivity.TravelMode.CREATE);
					intent.putExtras(bundle);
					startActivity(intent);

					// Closing this screen after launching means going back from the new note does
					// not return to this list; the custom transition is applied only on this path.
					finish();
					overridePendingTransition(R.anim.tran_next_in,
							R.anim.tran_next_out);
					break;

				case R.id.quick_release_area:
					// 如果是快捷发布
					// 清空map
					TravelPicEngine.getTravelImageMaps().clear();
					// 将图片存入到集合
					if (quickImageItems != null && quickImageItems.size() > 0) {
						for (ImageItem item : quickImageItems) {
							// Description and scenic fields are blanked on each item, so a quick
							// release starts with no text or place attached even if the items were
							// used before.
							item.desc = "";
							item.scenicId = "";
							item.scenicName = "";
							TravelPicEngine.add(item);
						}
					}
					Intent quickintent = new Intent(mContext,
							NewNoteActivity.class);
					// 模式
					Bundle bundlequick = new Bundle();
					bundlequick.putSerializable("order",
							NewNoteActivity.TravelMode.QUICK);
					quickintent.putExtras(bundlequick);

					startActivity(quickintent);
					finish();
					Logger.d(TAG, " 快捷发布");
					break;

				case R.id.quick_release_more:
					// 快捷发布图片更多 在当前快捷之间添加图集
					openAlbum();
					Logger.d(TAG, " 快捷发布添加更多图片");
					break;

				default:
					break;
				}
			}
		};
		mCreateTravelogue.setOnClickListener(listener);
		mQuickReleaseArea.setOnClickListener(listener);
		mQuickReleaseMore.setOnClickListener(listener);
	}

	// 获取游记数据
	private void fillOldTravelogueData() {

		showLoadingDialog();
		new Thread() {
			@Override
			public void run() {

				// Runs off the main thread; the result reaches the views only through mHandler,
				// since views may be touched only on the main thread.
				TravelDBHelper dbHelper = new TravelDBHelper(mContext);
				oldTravels = dbHelper.queryTravels();

				if (oldTravels != null && oldTravels.size() > 0) {
					mHandler.sendEmptyMessage(FILL_DATA_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(FILL_DATA_FAILED);
				}
			}

		}.start();
	}

	/**
	 * Created on the main thread, so handleMessage runs there. The adapter is built on the first
	 * successful load and later only given the new list, so the scroll listener is attached once;
	 * a failed load removes the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FILL_DATA_SUCCESS:
				dismissLoadingDialog();
				if (oldProfileAdapter == null) {
					// 填充数据
					oldProfileAdapter = new OldTravelogListAdapter(mContext,
							oldTravels, oldItemViewListener);
					mOldTravelogueList.setAdapter(oldProfileAdapter);
					// Pauses ImageLoader's loading while the list scrolls and while it flings.
					mOldTravelogueList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), 
							true, true));
				} else {
					oldProfileAdapter.setTravels(oldTravels);
					oldProfileAdapter.notifyDataSetChanged();
				}
				break;

			case FILL_DATA_FAILED:
				dismissLoadingDialog();
				// 汇报没有数据
				mOldTravelogueList.setAdapter(null);
				break;

			default:
				break;
			}
		}

	};

	@OnClick({ R.id.iv_left_nav })
	public void onClickViews(View view) {
		switch (view.getId()) {
		case R.id.iv_left_nav:
			finish();
			break;

		default:
			break;
		}
	}

	private void openAlbum() {
		Intent intent = new Intent(mContext, ImageSortActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("order", ImageSortActivity.OpenMode.QUICK);
		intent.putExtras(bundle);
		// Closes this screen before opening the album in QUICK mode, so going back from the album
		// does not return here.
		finish();
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dismissed on pause so the dialog is not left on a window that is going away; the
		// loader's later message dismisses it only if it is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 显示加载的dialog */
	private void showLoadingDialog() {
		if (dialog == null) {
			dialog = CustomProgressDialog.createDialog(mContext);
		}
		dialog.show();
	}

	/** 取消显示加载的dialog */
	private void dismissLoadingDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d(TAG, "resultCode " + resultCode);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照获取图片
			case TAKE_PICTURE:
				Logger.d(TAG, "imageUri " + BitmapHelp.IMAGE_TEMP_URI);

				break;

			default:
				break;
			}
		}

	}
}

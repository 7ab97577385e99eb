/*
 * Shows a swipeable gallery of the image URLs passed in the launching Intent, with a page
 * indicator and an "n/total" label kept in step on every page change. onCreate reads the "from",
 * "name" and "list" extras, then init builds one ImageView per URL, loads each one asynchronously
 * through ImageUtil, and hands the prebuilt views to MyPagerAdapter. A single click handler serves
 * the back button, the popup menu and its save, favourite and share actions, and the share
 * window's platform buttons. Saving and sharing both act on the page the ViewPager is currently
 * showing. The partnerShare Handler closes the share window when the share helper posts back to
 * it.
 */
package com.syvarex.yizhouyou.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.ShareContent;
import com.syvarex.yizhouyou.hotel.PicturePopupWindow;
import com.syvarex.yizhouyou.scenic.mywidget.PageIndicatorView;
import com.syvarex.yizhouyou.util.ImageUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PictureBrowserActivity extends Activity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private static final String TAG = PictureBrowserActivity.class
			.getSimpleName();
	private ViewPager mViewPager; // 页卡内容
	private List<View> listViews; // Tab页面列表
	private PageIndicatorView mPageView;
	private List<String> imageList;// 传入图片url列表
	private PicturePopupWindow menuWindow = null; // 弹出的更多选择框
	private ShareWindow shareWindow = null;
	private String wherefrom = "";
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_picture_view);
		// The "from" extra picks which analytics event id is logged on save and share; values
		// other than scenic, hotel and foods log no event.
		wherefrom = this.getIntent().getStringExtra("from");
		name = this.getIntent().getStringExtra("name");
		// The "list" extra is required; if it is absent, a toast is shown and the activity is
		// finished.
		imageList = this.getIntent().getStringArrayListExtra("list");
		if (imageList == null) {
			ToastUtils.showShort(this, "图片列表为空");
			this.finish();
		}
		init();
	}

	private void init() {
		ImageView showpop = (ImageView) findViewById(R.id.showpop);
		showpop.setOnClickListener(PictureBrowserActivity.this);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(PictureBrowserActivity.this);
		mViewPager = (ViewPager) findViewById(R.id.vp_common_skimpic);
		mViewPager.setOnPageChangeListener(this);
		mPageView = (PageIndicatorView) findViewById(R.id.pv_common_pageview);
		listViews = new ArrayList<View>();
		// Every page view is built up front and kept for the life of the activity, so the adapter
		// only attaches and detaches views and never creates pages itself.
		if (imageList != null) {
			mPageView.setTotalPage(imageList.size());// 设置总页数
			for (int i = 0; i < imageList.size(); i++) {
				final ImageView imageView = new ImageView(this);// 绑定相应的imageview
				Logger.d(TAG, " imageList.get(" + i + ") " + imageList.get(i));
				// Each callback captures its own final imageView, so a late-arriving bitmap
				// replaces the placeholder on the page it belongs to, whatever page is showing.
				ImageUtil.setThumbnailView(imageList.get(i), imageView,
						PictureBrowserActivity.this, new ImageUtil.ImageCallback() {
							@Override
							public void loadImage(Bitmap bitmap,
									String imagePath) {
								imageView.setImageBitmap(bitmap);
							}
						}, false, R.drawable.list_item_placeholder);
				listViews.add(imageView);
			}
			TextView index_view = (TextView) findViewById(R.id.index_view);
			// The label is 1-based: with 5 images the first page reads "1/5", and onPageSelected
			// updates it from then on.
			index_view.setText("1/" + imageList.size());
		}
		mViewPager.setAdapter(new MyPagerAdapter(listViews));
		mViewPager.setCurrentItem(0);// 设置初始页
		mPageView.setCurrentPage(0); // 设置第一页
		// The popup is created once with this activity as its listener, so its save_photo,
		// favourite_photo and share_photo buttons are handled in onClick.
		menuWindow = new PicturePopupWindow(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.showpop:
			menuWindow.showAtLocation((View) findViewById(R.id.rl_picture_view),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.save_photo:// 保存图片
			if (wherefrom.equals("scenic")) {
				MobclickAgent.onEvent(this, "details-ticket-details-pics-more-save");
			}else if (wherefrom.equals("hotel")) {
				MobclickAgent.onEvent(this, "details-hotel-pic-more-save");
			}
			else if (wherefrom.equals("foods")) {
				MobclickAgent.onEvent(this, "details-foods-details-pics-more-save");
			}
			// The current page index picks both the view and the file name, e.g. name "Hotel" on
			// page 2 gives picture path + "Hotel2.png"; the cast requires the view to hold a
			// BitmapDrawable.
			int i = mViewPager.getCurrentItem();
			ImageView iv = (ImageView) listViews.get(i);
			Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
			String fName = ImageUtil.getPicturePath() + name + i + ".png";
			ImageUtil.saveImage(fName, bm);
			ToastUtils.showShort(this, "图片已保存到相册");
			// Broadcasting ACTION_MEDIA_SCANNER_SCAN_FILE for the new file makes the saved picture
			// show up in the device gallery.
			Uri data = Uri.parse("file:///" + fName);
			// 发送广播
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					data));
			if (menuWindow != null && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			break;
		case R.id.favourite_photo: // 收藏图片
			ToastUtils.showShort(this, "收藏待实现");
			if (menuWindow != null)
				menuWindow.dismiss();
			break;
		case R.id.share_photo: // 分享给好友
			if (wherefrom.equals("scenic")) {
				MobclickAgent.onEvent(this, "details-ticket-details-pics-more-share");
			}else if (wherefrom.equals("hotel")) {
				MobclickAgent.onEvent(this, "details-hotel-pic-more-share");
			}
			else if (wherefrom.equals("foods")) {
				MobclickAgent.onEvent(this, "details-foods-details-pics-more-save");
			}
			if (menuWindow != null)
				menuWindow.dismiss();
			// The share window is created on first use and then reused; it also takes this
			// activity as its listener, so the platform buttons below arrive here.
			if (shareWindow == null) {
				shareWindow = new ShareWindow(this, this);
			}
			shareWindow.showAtLocation((View) findViewById(R.id.rl_picture_view),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// Each platform button maps to one SHARE_MEDIA target and goes through partnerShare.
		case R.id.sina:
			partnerShare(SHARE_MEDIA.SINA);
			break;
		case R.id.qzone:
			partnerShare(SHARE_MEDIA.QQ);
			break;
		case R.id.qqweibo:
			partnerShare(SHARE_MEDIA.TENCENT);
			break;
		case R.id.weixin:
			partnerShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.pyq:
			partnerShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		}
	}

	/**
	 * 第三方分享
	 */
	private void partnerShare(SHARE_MEDIA sm) {
		// The title defaults to the activity's name and the image to the current page's URL; a
		// non-empty share-title list in AppData replaces the title with a random entry.
		ShareContent sc = new ShareContent();
		sc.title = name;
		if (imageList != null) {
			int i = mViewPager.getCurrentItem();
			sc.imageurl = imageList.get(i);
		}
		if (AppData.title != null && AppData.title.sharetitle != null
				&& AppData.title.sharetitle.size() != 0) {
			int size = AppData.title.sharetitle.size();
			// nextInt(1000) already yields 0..999, and the modulo maps it to an index, e.g. 737 %
			// 3 = 2 picks the third title.
			int i = Math.abs(new Random(System.currentTimeMillis())
					.nextInt(1000)) % size;
			sc.title = AppData.title.sharetitle.get(i);
		}
		// The partnerShare Handler is passed along so that the share result can close the share
		// window.
		UmengLoginAndShare.textAndPicShare(sm, this, sc, partnerShare);
	}

	/** 页卡切换监听 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// arg0 is 0-based, so page index 2 displays as "3/total".
		mPageView.setCurrentPage(arg0);
		TextView index_view = (TextView) findViewById(R.id.index_view);
		index_view.setText((arg0 + 1) + "/" + imageList.size());
	}

	/**
	 * ViewPager适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * These are the same views the activity holds in listViews; the adapter only adds and
		 * removes them.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * The view is only detached from the pager and stays in the list, so instantiateItem can
		 * add it again when the user swipes back.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * The view itself is returned as the page key, which is why isViewFromObject compares by
		 * identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; init rebuilds every page on creation.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * The Handler is created with the activity, so it runs on that thread; any message closes the
	 * share window if it is showing.
	 */
	private Handler partnerShare = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (shareWindow != null) {
				if (shareWindow.isShowing()) {
					shareWindow.dismiss();
				}
			}
		}
	};

}

/*
 * Shows one scenic point as a photo carousel with its text page and narration mp3. onCreate reads
 * the PointBean, sets up the views and starts the audio. MyAsyncTask then finds the point's image
 * files off the UI thread, builds page ImageViews and an indicator array, and in onPostExecute
 * adds the dots and attaches the adapter. Between onStart and onStop a single-thread scheduler
 * runs ScrollTask every 3 seconds; it advances currentItem and messages handler, which moves the
 * pager on the UI thread. MyPageChangeListener keeps currentItem and the dots matched after a
 * manual swipe. The voice button, onResume and saved state share isPlay, currentPosition and
 * filename; return, back and map write a flag and filename into MyConstants.
 */
package com.velsalin.tour;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.velsalin.tour.beans.PointBean;
import com.velsalin.tour.utils.ActivityManager;
import com.velsalin.tour.utils.BitmapUtil;
import com.velsalin.tour.utils.FileUtils;
import com.velsalin.tour.utils.MyConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.core.AsyncTask;

public class PicViewActivity extends Activity {

	private ImageView iv_return = null;

	private TextView tvSpotTop = null;

	/** 地图 */
	private Button btnMap = null;

	private WebView mWebView = null;

	private ViewPager viewPager = null;

	/** 滚动图片视图列表 */
	private List<ImageView> imageViews = null;
	/** 滚动图片文件路径 */
	private String[] imageResId = null;
	/** 当前轮播页 */
	private int currentItem = 0;

	/** 单例线程任务调度器 */
	private ScheduledExecutorService scheduledExecutorService;
	/** 附属图片点的布局容器 */
	private ViewGroup mPointGroup = null;
	/** 图片点 */
	private ImageView[] imagePointViews = null;

	/**
	 * ScrollTask runs on the scheduler thread, so it only updates currentItem and sends an empty
	 * message; this handler, created on the main thread, applies the page change.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	private PointBean mPointBean = null;

	private MyAsyncTask mTrackTask = null;

	private BitmapUtil bitmapUtil = new BitmapUtil();

	private ImageView ivVoice = null;

	/** 是否播放 */
	private boolean isPlay;

	private MediaPlayer mMediaPlayer = null;

	private AnimationDrawable mDrawable = null;

	/**
	 * Offset in milliseconds kept when the voice button stops audio, and later used to seek on
	 * resume.
	 */
	private int currentPosition = 0;

	private String filename = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		ActivityManager.getInstance().pushActivity(this);

		// The intent must carry a PointBean under "PointBean"; initViews uses it without a null
		// check.
		mPointBean = (PointBean) getIntent().getSerializableExtra("PointBean");

		initViews();

		if (mTrackTask != null
				&& mTrackTask.getStatus() != AsyncTask.Status.FINISHED) {
			mTrackTask.cancel(true);
		}
		// The task starts after initViews, so viewPager and mPointGroup are already found when
		// onPostExecute uses them.
		mTrackTask = new MyAsyncTask();
		mTrackTask.execute();
	}

	private void initViews() {
		mMediaPlayer = new MediaPlayer();

		tvSpotTop = (TextView) findViewById(R.id.tvSpotTop);
		tvSpotTop.setText(mPointBean.getPoint_name());

		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyConstants.mBackFromFullViewActivity = true;
				// Here the scene key (filename), not the point name, is written to mSelectScence.
				MyConstants.mSelectScence = filename;

				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.release();
				}

				finish();
			}
		});

		ivVoice = (ImageView) findViewById(R.id.ivVoice);
		ivVoice.setImageResource(R.anim.frame);
		mDrawable = (AnimationDrawable) ivVoice.getDrawable();
		mDrawable.start();
		// isPlay and the animation are set before play, whether or not the mp3 file exists.
		isPlay = true;

		try {
			play(mPointBean.getPoint_scene());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// filename is set after the first play call and then only read; it is also restored from
		// the bundle.
		filename = mPointBean.getPoint_scene();

		ivVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivVoice.setImageResource(R.drawable.btn_voice_off_bg);
				if (isPlay) {
					if (mMediaPlayer.isPlaying()) {
						currentPosition = mMediaPlayer.getCurrentPosition();
						mMediaPlayer.stop();
					}
					mDrawable.stop();
					isPlay = false;
				} else {
					ivVoice.setImageResource(R.anim.frame);
					mDrawable = (AnimationDrawable) ivVoice.getDrawable();
					mDrawable.start();
					isPlay = true;

					// Turning voice back on plays only if an offset above zero was kept; otherwise
					// just the animation restarts.
					if (currentPosition > 0 && filename != null) {
						try {
							play(filename);
							mMediaPlayer.seekTo(currentPosition);
							currentPosition = 0;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl("file://" + MyConstants.RES
				+ mPointBean.getPathName() + mPointBean.point_text);

		btnMap = (Button) findViewById(R.id.btnMap);
		btnMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyConstants.mBackFromFullViewActivity = true;
				MyConstants.mSelectScence = filename;

				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.release();
				}

				ActivityManager.getInstance().popAllActivity();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.vp);
		mPointGroup = (ViewGroup) findViewById(R.id.viewGroup);

	}

	/** 播放声音 */
	public void play(String point_scene) throws IOException {

		File androidFile = new File(MyConstants.RES + mPointBean.getPathName()
				+ "/view_fullview/mytour/mp3/" + point_scene + ".mp3");
		// isFile excludes missing paths and directories; reset moves the player to idle, so a
		// track that is playing is dropped before the new source is set.
		if (androidFile.isFile()) {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(androidFile.getAbsolutePath());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same resume as the voice button, applied when the screen returns with audio enabled
		// and an offset kept.
		if (isPlay && currentPosition > 0 && filename != null) {
			try {
				play(filename);
				mMediaPlayer.seekTo(currentPosition);
				currentPosition = 0;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** 异步创建视图 */
	class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Drops the first 12 characters of point_icons and passes the rest as the search
			// pattern; a string shorter than 12 characters throws StringIndexOutOfBoundsException.
			String info = mPointBean.getPoint_icons().toString()
					.substring(12, mPointBean.getPoint_icons().length());
			List<String> mList = FileUtils.searchFile(MyConstants.RES
					+ mPointBean.getPathName() + "/view_icons/", info);
			// The number of files found becomes the page count and the number of dots.
			imageResId = new String[mList.size()];

			for (int i = 0; i < mList.size(); i++) {
				imageResId[i] = mList.get(i);
			}

			/** 创建图片视图列表 */
			imageViews = new ArrayList<ImageView>();
			/** 创建滚动图片ImageView容器，并设置缩放方式 */
			for (int i = 0; i < imageResId.length; i++) {
				// These views are built on the background thread and attached to the pager only
				// later, on the UI thread.
				ImageView imageView = new ImageView(PicViewActivity.this);
				imageView.setBackgroundDrawable(BitmapUtil
						.getScalDrawable(imageResId[i]));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
			}

			// Only sized here, and imageViews is assigned first. A non-null imagePointViews
			// therefore means imageViews exists, which ScrollTask relies on.
			imagePointViews = new ImageView[imageResId.length];

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			/** 添加点到布局容器 */
			for (int j = 0; j < imagePointViews.length; j++) {
				ImageView mImageView = new ImageView(PicViewActivity.this);
				// Each dot is 20 by 20 pixels with 20 pixels of padding on the left and right.
				mImageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				mImageView.setPadding(20, 0, 20, 0);
				imagePointViews[j] = mImageView;
				// The first dot starts focused to match the pager's initial page 0.
				if (j == 0) {
					/** 设置默认选中的为焦点 */
					imagePointViews[j]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imagePointViews[j]
							.setBackgroundResource(R.drawable.page_indicator);
				}

				mPointGroup.addView(imagePointViews[j]);
			}
			// The adapter is attached after every dot exists, because onPageSelected indexes
			// imagePointViews.
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(new MyPageChangeListener());
		}
	}

	/**
	 * 数据适配器
	 */
	private class MyAdapter extends PagerAdapter {

		/** 获取当前滚动图片的个数 */
		@Override
		public int getCount() {
			// Read only after onPostExecute, when doInBackground has filled imageResId.
			return imageResId.length;
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageView, as returned by instantiateItem.
			return arg0 == arg1;
		}

		/**
		 * 初始化position位置的界面
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		/**
		 * 滚动到超出范围时销毁position位置的界面
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * 自定义页面切换监听器
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 滚动状态改变时调用
		 */
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * 当前页面被滑动时调用
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 当前页面选中时调用
		 */
		@Override
		public void onPageSelected(int position) {

			// Each pass re-marks the selected dot and clears the others; with 3 dots and position
			// 1, dot 1 ends focused and dots 0 and 2 plain.
			for (int i = 0; i < imagePointViews.length; i++) {
				imagePointViews[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				/** 不是当前选中的page，其它全部设为默认 */
				if (position != i) {
					imagePointViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
			// Lets the automatic scroll continue from the page the user swiped to.
			currentItem = position;
		}
	}

	/**
	 * 执行轮播图切换任务
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			synchronized (viewPager) {
				// Before the task has finished, imagePointViews is null; an empty image list also
				// returns, which avoids a modulo by zero below.
				if (imagePointViews == null || imageViews.isEmpty()) {
					return;
				}
				// Wraps to the first page: with 3 images, item 2 becomes 0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new executor is made on each start, because the one shut down in onStop cannot be
		// reused.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		/** 每隔3秒钟切换一张图片 */
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),
				1, 3, TimeUnit.SECONDS);
	}

	@Override
	protected void onStop() {
		// shutdown stops any further ScrollTask runs while the screen is hidden.
		super.onStop();
		/** 当Activity不可见时，停止切换 */
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restored before onResume, so this name and offset drive the resume branch there.
		filename = savedInstanceState.getString("filename");
		currentPosition = savedInstanceState.getInt("currentPosition");
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The offset saved here is the one the voice button kept, or 0 after resuming.
		outState.putString("filename", filename);
		outState.putInt("currentPosition", currentPosition);
	}

	public void onBackPressed() {
		super.onBackPressed();
		MyConstants.mBackFromFullViewActivity = true;
		// The scene key is recorded for other screens after the superclass has handled back.
		MyConstants.mSelectScence = filename;
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.release();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released when the activity is destroyed, after the superclass teardown.
		mMediaPlayer.release();
	}

}

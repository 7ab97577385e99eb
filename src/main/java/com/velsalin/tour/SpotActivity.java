/*
 * Shows a scenic area's detail screen: an auto-scrolling image pager with dot indicators, plus a
 * name, price, point count and an HTML page. A background task parses the map and point list from
 * ReadJsonUtil.configInfo, finds image files under the area's view_icons folder and builds one
 * ImageView per file. On completion it adds the dots, attaches the pager adapter and fills the
 * texts. Between onStart and onStop a scheduled executor advances currentItem every three seconds
 * and posts to a main-thread Handler that moves the pager, while the page listener keeps the dots
 * and currentItem in step with manual swipes. Two controls open PointActivity with the same
 * pathName and passMedia extras.
 */
package com.velsalin.tour;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.velsalin.tour.beans.MapBean;
import com.velsalin.tour.beans.PointBean;
import com.velsalin.tour.utils.ActivityManager;
import com.velsalin.tour.utils.BitmapUtil;
import com.velsalin.tour.utils.FileUtils;
import com.velsalin.tour.utils.MyConstants;
import com.velsalin.tour.utils.ReadJsonUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.core.AsyncTask;

public class SpotActivity extends Activity implements View.OnClickListener {

	private ImageView iv_return = null;
	private RelativeLayout rlAllPoint = null;

	private ImageView iveat = null;
	private ImageView ivlive = null;
	private ImageView ivshop = null;
	private TextView tvintro = null;
	private TextView tvticket = null;
	private WebView webView = null;
	private TextView tvSize = null;
	private TextView tvSpotTop = null;
	private Button btnPointList = null;

	private MapBean mMapBean;

	/**
	 * Filled by the background task; pointList supplies only the count shown in tvSize.
	 */
	private LinkedList<PointBean> pointList;
	private MyAsyncTask mTrackTask = null;

	private ViewPager viewPager = null;
	/**
	 * Pages for the pager; null until the task builds them, which ScrollTask checks before
	 * scrolling.
	 */
	private List<ImageView> imageViews = null;
	/**
	 * File paths returned by FileUtils.searchFile, one per page; its length also sizes the
	 * indicator array and sets the adapter count.
	 */
	private String[] imageResId = null;

	private int currentItem = 0;// 当前图片索引

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Text read from the layout's TextViews before they are overwritten; onPostExecute uses these
	 * strings as format patterns for the name, price and point count.
	 */
	private String intro;
	private String ticket;
	private String size;

	private ViewGroup mPointGroup = null;
	private ImageView[] imagePointViews = null;

	/**
	 * Created on the main thread, so handleMessage runs there and can apply the page that
	 * ScrollTask picks on its worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	private String pathName = null;
	private String passMedia = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spot);
		pathName = getIntent().getStringExtra("pathName");
		passMedia = getIntent().getStringExtra("passMedia");
		// When passMedia is absent the activity is registered with ActivityManager; passMedia is
		// also forwarded to PointActivity as its gaode extra.
		if (passMedia == null) {
			ActivityManager.getInstance().pushActivity(this);
		}
		initViews();
		// Cancels an unfinished earlier task before starting the load; the task type is afinal's
		// AsyncTask, not Android's.
		if (mTrackTask != null
				&& mTrackTask.getStatus() != AsyncTask.Status.FINISHED) {
			mTrackTask.cancel(true);
		}
		mTrackTask = new MyAsyncTask();
		mTrackTask.execute();
	}

	private void initViews() {
		ReadJsonUtil.getInstance().setContext(this);
		viewPager = (ViewPager) findViewById(R.id.vp);
		mPointGroup = (ViewGroup) findViewById(R.id.viewGroup);
		btnPointList = (Button) findViewById(R.id.btnPointList);
		btnPointList.setOnClickListener(this);
		tvSpotTop = (TextView) findViewById(R.id.tvSpotTop);
		tvintro = (TextView) findViewById(R.id.tvintro);
		// Captures each layout text before it is replaced, to reuse it as a format pattern.
		intro = tvintro.getText().toString();
		tvticket = (TextView) findViewById(R.id.tvticket);
		ticket = tvticket.getText().toString();
		webView = (WebView) findViewById(R.id.webView);
		tvSize = (TextView) findViewById(R.id.tvSize);
		size = tvSize.getText().toString();
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		rlAllPoint = (RelativeLayout) findViewById(R.id.rlAllPoint);
		rlAllPoint.setOnClickListener(this);
		iveat = (ImageView) findViewById(R.id.iveat);
		iveat.setOnClickListener(this);
		ivlive = (ImageView) findViewById(R.id.ivlive);
		ivlive.setOnClickListener(this);
		ivshop = (ImageView) findViewById(R.id.ivshop);
		ivshop.setOnClickListener(this);

	}

	protected void onStart() {
		// A fresh executor is made on each start because onStop shuts the previous one down, and a
		// shut-down executor accepts no new tasks; the first scroll comes after 1 s, then one
		// every 3 s.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	protected void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == iv_return.getId()) {
			finish();
		} else if (id == rlAllPoint.getId()) {
			Intent mIntent = new Intent(this, PointActivity.class);
			mIntent.putExtra("pathName", pathName);
			mIntent.putExtra("gaode", passMedia);
			startActivity(mIntent);
		} else if (id == iveat.getId() || id == ivlive.getId()
				|| id == ivshop.getId()) {

		} else if (id == btnPointList.getId()) {
			Intent mIntent = new Intent(this, PointActivity.class);
			mIntent.putExtra("pathName", pathName);
			mIntent.putExtra("gaode", passMedia);
			startActivity(mIntent);
		}
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		System.gc();
	};

	class MyAsyncTask extends AsyncTask<Void, Integer, MapBean> {
		private BitmapUtil bitmapUtil = new BitmapUtil();

		@Override
		protected MapBean doInBackground(Void... params) {
			mMapBean = ReadJsonUtil.getInstance().ParseMap(
                    ReadJsonUtil.configInfo);
			pointList = ReadJsonUtil.getInstance().ParsePoint(
					ReadJsonUtil.configInfo);
			// Drops the first 12 characters of map_spot to get the file-name query; map_spot must
			// be at least 12 characters long or substring throws.
			String info = mMapBean.getMap_spot().toString()
					.substring(12, mMapBean.getMap_spot().length());
			// Searches the area's view_icons folder under MyConstants.RES for files matching that
			// query.
			List<String> mList = FileUtils.searchFile(MyConstants.RES
					+ pathName + "/view_icons/", info);
			imageResId = new String[mList.size()];
			for (int i = 0; i < mList.size(); i++)
				imageResId[i] = mList.get(i);

			imageViews = new ArrayList<ImageView>();

			// 初始化图片资源
			for (int i = 0; i < imageResId.length; i++) {
				ImageView imageView = new ImageView(SpotActivity.this);
				// Images are decoded and scaled here on the worker thread; the views are attached
				// to the pager later by the adapter.
				imageView.setBackgroundDrawable(BitmapUtil
                        .getScalDrawable(imageResId[i]));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViews.add(imageView);
			}

			// Only the array is sized here; the dot views themselves are created in onPostExecute.
			imagePointViews = new ImageView[imageResId.length];

			return mMapBean;
		}

		@Override
		protected void onPostExecute(MapBean mapBean) {
			super.onPostExecute(mapBean);

			// 小圆点指示器
			for (int j = 0; j < imagePointViews.length; j++) {
				ImageView mImageView = new ImageView(SpotActivity.this);
				// Each dot is 20 by 20 pixels, and the first starts focused to match page 0.
				mImageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
				mImageView.setPadding(20, 0, 20, 0);
				imagePointViews[j] = mImageView;

				if (j == 0) {
					imagePointViews[j]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				} else {
					imagePointViews[j]
							.setBackgroundResource(R.drawable.page_indicator);
				}
				mPointGroup.addView(imagePointViews[j]);

			}

			viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
			// 设置一个监听器，当ViewPager中的页面改变时调用
			viewPager.setOnPageChangeListener(new MyPageChangeListener());

			// Fills the captured patterns; tvSize receives the number of parsed points.
			tvintro.setText(String.format(intro, mapBean.map_name));
			tvSpotTop.setText(mapBean.map_name);
			// The HTML page is loaded from local storage by joining RES, pathName and map_text,
			// with no separator added between pathName and map_text.
			webView.loadUrl("file://" + MyConstants.RES + pathName
					+ mapBean.map_text);
			tvticket.setText(String.format(ticket, mapBean.map_price));
			tvSize.setText(String.format(size, pointList.size()));
		}
	}

	/**
	 * 换行切换任务
	 * 
	 * 
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Locks on viewPager while reading the list and advancing currentItem.
			synchronized (viewPager) {
				List<ImageView> views = imageViews;
				if (views == null || views.isEmpty()) {
					return;
				}
				// Wraps around: with 3 images, currentItem 2 becomes 0.
				currentItem = (currentItem + 1) % views.size();
				// Pager changes have to happen on the main thread, so the worker only posts a
				// message.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Marks the selected dot as focused and all the others as plain, then stores position so
		 * the next auto-scroll continues from a page the user swiped to.
		 */
		public void onPageSelected(int position) {
			for (int i = 0; i < imagePointViews.length; i++) {
				imagePointViews[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					imagePointViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
			currentItem = position;
		}

	}

	/**
	 * 填充ViewPager页面的适配器
	 * 
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * Page count follows the number of image files found; zero files gives an empty pager.
		 */
		public int getCount() {
			return imageResId.length;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * Reuses the prebuilt ImageView for the page and returns it as the key that
		 * isViewFromObject compares by identity.
		 */
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(imageViews.get(position));

			return imageViews.get(position);
		}

		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView((View) arg2);

		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

}

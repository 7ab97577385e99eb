/*
 * Shows a searchable list of tour points and opens a viewer for the one tapped. On creation a
 * background task parses the points from ReadJsonUtil.configInfo into mList, copies them into
 * mListPointDis and shows that copy in the ListView. Each edit of the search box rebuilds
 * mListSearch from mList by matching the lowercased text against name and pinyin, then swaps in a
 * new adapter. A tap picks PicViewActivity or FullViewActivity by whether the point's fullview
 * value is empty, and passes the point along with the pathName extra this activity received.
 */
package com.velsalin.tour;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvarex.yizhouyou.R;
import com.velsalin.tour.adapter.PointAdapter;
import com.velsalin.tour.beans.PointBean;
import com.velsalin.tour.utils.ActivityManager;
import com.velsalin.tour.utils.ReadJsonUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PointActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView lvPoint = null;

	private ImageView iv_return = null;

	/**
	 * Full parsed point list; it stays null until the task's doInBackground assigns it, and search
	 * treats null as no data.
	 */
	private List<PointBean> mList = null;
	/**
	 * Search results; cleared and refilled in place on each text change, and this same instance is
	 * what getNewData returns.
	 */
	private List<PointBean> mListSearch = new ArrayList<PointBean>();

	private EditText mEditText = null;

	/**
	 * Copies of the parsed points that the task hands to the list adapter.
	 */
	private List<PointBean> mListPointDis = new ArrayList<PointBean>();
	private MyAsyncTask mMyAsyncTask = null;

	private String pathName = null;
	/**
	 * Extra read in onCreate; when it is null, opening a point also stops TourActivity's shared
	 * media player.
	 */
	private String gaode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point);
		pathName = getIntent().getStringExtra("pathName");
		gaode = getIntent().getStringExtra("gaode");
		ActivityManager.getInstance().pushActivity(this);
		initView();
		// Cancels an earlier load if one is still running before starting a new one, so only one
		// task fills the lists.
		if (mMyAsyncTask != null
				&& mMyAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			mMyAsyncTask.cancel(true);
		}
		mMyAsyncTask = new MyAsyncTask();
		mMyAsyncTask.execute();
	}

	private void initView() {
		// ReadJsonUtil gets this activity as its context before the task parses points through it.
		ReadJsonUtil.getInstance().setContext(this);
		lvPoint = (ListView) findViewById(R.id.lvPoints);
		lvPoint.setOnItemClickListener(this);

		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		mEditText = (EditText) findViewById(R.id.editText1);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Old results are dropped first because getNewData appends into this same list.
				mListSearch.clear();
				if (mEditText.getText() != null) {
					String input_info = mEditText.getText().toString().trim();
					// Only the query is lowercased; stored names and pinyin are compared as they
					// are, so the query "Ab" becomes "ab" and matches only a lowercase "ab" in the
					// stored text.
					input_info = input_info.toLowerCase();
					mListSearch = getNewData(input_info);
					lvPoint.setAdapter(new PointAdapter(PointActivity.this,
							mListSearch));
				} else {
					// Shows the unfiltered copies when the box has no Editable.
					lvPoint.setAdapter(new PointAdapter(PointActivity.this,
							mListPointDis));
				}
			}
		});
	}

	/**
	 * Fills mListSearch with a copy of each point whose name or pinyin contains the query and
	 * returns it. If typing happens before loading ends, mList is null and the result is empty; an
	 * empty query matches every point, since contains("") is true.
	 */
	private List<PointBean> getNewData(String input_info) {
		if (mList == null) {
			mListSearch.clear();
		} else {
			for (int i = 0; i < mList.size(); i++) {

				PointBean mPointBean = mList.get(i);
				if (mPointBean.getPoint_name().contains(input_info)
						|| mPointBean.getPoint_pinyin().contains(input_info)) {
					// Fields are copied one by one into a new bean, so the later setPathName in
					// onItemClick changes the copy and not mList's entry.
					PointBean mPointBean2 = new PointBean();
					mPointBean2.setPoint_name(mPointBean.getPoint_name());
					mPointBean2.setPoint_fullview(mPointBean.getPoint_fullview());
					mPointBean2.setPoint_scene(mPointBean.getPoint_scene());
					mPointBean2.setPoint_pinyin(mPointBean.getPoint_pinyin());
					mPointBean2.setPoint_text(mPointBean.getPoint_text());
					mPointBean2.setPoint_icons(mList.get(i).getPoint_icons());
					mPointBean2.setPoint_media(mPointBean.getPoint_media());
					mListSearch.add(mPointBean2);
				}
			}

		}

		return mListSearch;

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == iv_return.getId()) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The item comes from whichever adapter is current, so it is a copy from either the search
		// or the initial load.
		PointBean mPointBean = (PointBean) parent.getItemAtPosition(position);
		// An empty fullview value selects the picture viewer and any other value the full-view
		// screen; both branches attach pathName to the bean and send it as the "PointBean" extra.
		if (mPointBean.getPoint_fullview().equals("")) {
			Intent mIntent = new Intent(this, PicViewActivity.class);
			mPointBean.setPathName(pathName);
			mIntent.putExtra("PointBean", mPointBean);
			// Rewinds and stops the player only when no gaode extra was passed and it is currently
			// playing.
			if (gaode == null) {
				if (TourActivity.mMediaPlayer.isPlaying()) {
					TourActivity.mMediaPlayer.seekTo(0);
					TourActivity.mMediaPlayer.stop();
				}
			}
			startActivity(mIntent);
		} else {
			Intent mIntent = new Intent(this, FullViewActivity.class);
			mPointBean.setPathName(pathName);
			mIntent.putExtra("PointBean", mPointBean);
			if (gaode == null) {
				if (TourActivity.mMediaPlayer.isPlaying()) {
					TourActivity.mMediaPlayer.seekTo(0);
					TourActivity.mMediaPlayer.stop();
				}
			}
			startActivity(mIntent);
		}
	}

	protected void onResume() {
		super.onResume();
		// Requests a garbage collection each time the screen returns to the foreground.
		System.gc();
	};

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Loads points off the main thread and fills the list on completion.
	 */
	class MyAsyncTask extends AsyncTask<Void, Integer, List<PointBean>> {

		@Override
		protected List<PointBean> doInBackground(Void... params) {
			// Cleared first so that a repeated run does not append duplicates.
			mListPointDis.clear();
			mList = ReadJsonUtil.getInstance().ParsePoint(ReadJsonUtil.configInfo);
			for (int i = 0; i < mList.size(); i++) {
				PointBean mPointDistanceBean = new PointBean();

				mPointDistanceBean.setPoint_name(mList.get(i).getPoint_name());
				mPointDistanceBean.setPoint_fullview(mList.get(i)
						.getPoint_fullview());
				mPointDistanceBean.setPoint_pinyin(mList.get(i).getPoint_pinyin());
				mPointDistanceBean.setPoint_scene(mList.get(i).getPoint_scene());
				mPointDistanceBean.setPoint_text(mList.get(i).getPoint_text());
				mPointDistanceBean.setPoint_media(mList.get(i).getPoint_media());
				mPointDistanceBean.setPoint_icons(mList.get(i).getPoint_icons());
				mListPointDis.add(mPointDistanceBean);
			}

			return mListPointDis;
		}

		@Override
		protected void onPostExecute(List<PointBean> result) {
			super.onPostExecute(result);

			// Runs on the main thread, so the ListView can be touched here.
			lvPoint.setAdapter(new PointAdapter(PointActivity.this, result));
		}

	}

	/**
	 * Orders points by pointDistance parsed as integers: "10" against "5" gives 1, while equal
	 * values or any value that fails to parse give -1.
	 */
	private class ComparatorByString implements Comparator<PointBean> {

		@Override
		public int compare(PointBean lhs, PointBean rhs) {
			int m1 = 0;
			int m2 = 0;
			try {
				m1 = Integer.parseInt(lhs.getPointDistance());
				m2 = Integer.parseInt(rhs.getPointDistance());
			} catch (NumberFormatException e) {
				return -1;
			}
			if (m1 > m2)
				return 1;
			else
				return -1;

		}

	}

}

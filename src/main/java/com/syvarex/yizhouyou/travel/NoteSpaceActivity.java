/*
 * Shows one author's notes: a header with the author's cover, avatar, name and note counts, above
 * a list that loads further pages on pull-up. The author comes from a Note passed under NOTE_KEY.
 * configViews builds the header and list, onStart requests page 1 while nothing has loaded, and
 * each pull-up requests the current pageno. responseSbNoteList handles every page. It refreshes
 * the counts, creates the adapter for page 1 or appends to it for later pages, then either
 * advances pageno or disables pulling once the last page arrives. Tapping a note opens
 * NotesDetailActivity in OTHER mode.
 */
package com.syvarex.yizhouyou.travel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.adapter.MyTravelogListAdapter;
import com.syvarex.yizhouyou.travel.bean.AllNoteList;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.view.MyTravelogueProfileItemView;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 某位作者的游记空间
 * 
 */
@ContentView(R.layout.fragment_my_travel)
public class NoteSpaceActivity extends BaseActivity {
	protected static final int FILL_DATA_FAILED = 1;
	protected static final int FILL_DATA_SUCCESS = 0;
	/** 日志调试 */
	private static final String TAG = NoteSpaceActivity.class.getSimpleName();
	/** 标题 */
	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;
	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;
	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;

	private LayoutInflater mInflater;
	/** 下拉刷新容器 */
	@ViewInject(R.id.lv_my_travels)
	private PullToRefreshListView mPullToRefreshListView;

	private View myTravelsHeader;
	private ListView lvMyTravels;

	private ImageView mAuthorCover;
	private TextView mNickname;
	private TextView mNoteNum;
	private TextView mNotePicNum;
	private ImageView mAuthorAvatar;
	/** 游记数据 */
	protected List<Note> notes;
	/** 翻页控制变量:保存当前页面 */
	private int pageno = 1;
	/** 翻页控制变量:保存页面总数 */
	private int pagecount = 1;

	private MyTravelogListAdapter myProfileAdapter;
	/**游记常量*/
	public static final String NOTE_KEY = "note_key";
	/**
	 * Only its author fields are read here: name, id, icon and index image.
	 */
	private Note recNote;

	/**
	 * 每一个旅记的回调处理方法
	 */
	private MyTravelogueProfileItemView.MyTravelogueProfileItemViewCallBack myCallBack = new MyTravelogueProfileItemView.MyTravelogueProfileItemViewCallBack() {
		/**
		 * 查看旅记
		 */
		@Override
		public void viewTravelogue(Note profile, MyTravelogueProfileItemView itemView) {
			Intent i = new Intent(mContext, NotesDetailActivity.class);
			Bundle b = new Bundle();
			b.putSerializable(NOTE_KEY, profile);
			// OTHER mode marks the note as belonging to another author rather than the current
			// user.
			b.putSerializable("mode_key", NotesDetailActivity.DetailMode.OTHER);
			i.putExtras(b);
			startActivity(i);

		}

		/**
		 * 发布旅记
		 */
		@Override
		public void releaseTravelogue(Note profile, MyTravelogueProfileItemView itemView) {
		}

		/**
		 * 删除旅记
		 */
		@Override
		public void deleteTravelogue(Note profile, MyTravelogueProfileItemView itemView) {
		}

		@Override
		public void stopSync(Note profile, MyTravelogueProfileItemView itemView) {
		}
	};

	@Override
	public void configViews() {
		// The launching intent must carry extras holding a Note under NOTE_KEY; recNote is
		// dereferenced right below without a null check.
		recNote = (Note) getIntent().getExtras().getSerializable(NOTE_KEY);
		Logger.d(TAG, " recNote = " + recNote);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rightNav.setVisibility(View.GONE);
		mTitle.setText(recNote.getmName());
		// 添加Header
		myTravelsHeader = mInflater.inflate(R.layout.fragment_my_travel_header, null, false);
		initHeader(myTravelsHeader);
		// 添加至listview中
		lvMyTravels = mPullToRefreshListView.getRefreshableView();
		// The header is added before any adapter is set, which ListView on older Android versions
		// requires.
		lvMyTravels.addHeaderView(myTravelsHeader, null, true);
		// 设置属性
		if (!CommonUtil.getNetworkStatus(mContext)) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			// Only pulling from the end loads more; onPullDownToRefresh below does nothing.
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posting with zero delay runs the request on a later pass of the UI message loop
				// rather than inside the refresh callback, and reads pageno at that time.
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.d(TAG, " onPullUpToRefresh pageno = " + pageno);
						httpGetSBNoteList(pageno, recNote.getmId());
					}
				}, 0);
			}

		});
		// The real adapter is attached when page 1 arrives, so until then only the header is
		// shown.
		lvMyTravels.setAdapter(null);
	}

	/**
	 * 初始化Header里面的数据
	 * 
	 * @param header
	 */
	private void initHeader(View header) {
		mAuthorCover = (ImageView) header.findViewById(R.id.author_cover);
		mNickname = (TextView) header.findViewById(R.id.nick_name);
		mNoteNum = (TextView) header.findViewById(R.id.note_num_info);
		mNotePicNum = (TextView) header.findViewById(R.id.note_pic_num);
		mAuthorAvatar = (ImageView) header.findViewById(R.id.author_avatar);
		mNickname.setText(recNote.getmName());
		Logger.d(TAG, "recNote.getIndexImage()  " + recNote.getIndexImage());
		ImageLoader.getInstance().displayImage(recNote.getIndexImage(), mAuthorCover);
		// The avatar gets a listener so a completed load without a bitmap can fall back to the
		// default drawable; on failure or cancel it only logs.
		ImageLoader.getInstance().displayImage(recNote.getmIcon(), mAuthorAvatar, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Logger.d(TAG, "set avatar onLoadingStarted");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				Logger.d(TAG, "set avatar onLoadingFailed");
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Logger.d(TAG, "set avatar onLoadingComplete");
				if (loadedImage == null) {
					mAuthorAvatar.setImageResource(R.drawable.avator_default);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Logger.d(TAG, "set avatar onLoadingCancelled");
			}
		});
	}

	@Override
	protected void onStart() {
		// Runs on every start, but requests a page only until the first page has loaded.
		// Later pages are requested by pulling up.
		Logger.d(TAG, " onPullUpToRefresh pageno = " + pageno);
		// A failed first request leaves notes null, so the next onStart asks for page 1 again.
		if (notes == null) {
			httpGetSBNoteList(pageno, recNote.getmId());
		}
		super.onStart();
	}
	
	/** 获取别人的旅记详细信息 */
	private IResponse responseSbNoteList = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Only successful responses (retCode 0) from the list URL are handled. Anything else
			// only ends the refresh.
			if (responseInfo.getUrl().contains("http://notes.example/app/notes/list.json") && responseInfo.getRetCode() == 0) {
				// On a successful response, a missing note list ends the refresh without touching
				// the counts or pageno.
				AllNoteList allNotes = responseInfo.getAllNoteList();
				Logger.d(TAG, "get all travelogues successfully");
				if (allNotes != null) {
					Logger.d(TAG, "noteList" + allNotes.toString());
					// Both counts are rewritten from every page's response, not just the first.
					mNoteNum.setText(getString(R.string.note_num_format, allNotes.totalNote));
					mNotePicNum.setText(getString(R.string.note_pic_num_format, allNotes.totalImage));
					List<Note> newNotes = allNotes.notes;
					// A null note list ends the refresh but leaves pageno unchanged, so the same
					// page is asked for again.
					if (newNotes == null) {
						Logger.d(TAG, "newNotes == null");
						mPullToRefreshListView.onRefreshComplete();
					} else {
						// Page 1 replaces notes and builds a new adapter; later pages append to
						// the adapter's own list and notify it.
						if (pageno == 1) {
							pagecount = allNotes.pagecount;
							notes = newNotes;
							myProfileAdapter = new MyTravelogListAdapter(mContext, notes, myCallBack,MyTravelogueProfileItemView.SpaceMode.OTHER);
							lvMyTravels.setAdapter(myProfileAdapter);
						} else {
							myProfileAdapter.getProfiles().addAll(newNotes);
							myProfileAdapter.notifyDataSetChanged();
						}
						mPullToRefreshListView.onRefreshComplete();
						// Example with pagecount 3: page 1 moves pageno to 2, page 2 moves it to
						// 3, and page 3 matches pagecount, so pulling is disabled. With pagecount
						// 1, pulling is disabled right after the first page.
						if (pageno == pagecount) {
							mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							pageno++;
							Logger.d(TAG, "pageno = " + pageno);
						}
					}

				} else {
					mPullToRefreshListView.onRefreshComplete();
				}
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void handleException() {
			Logger.d(TAG, "get all travelogues exception");
			// Errors only end the refresh; pageno stays, so the next pull-up retries the same
			// page.
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
		}
	};
	/**
	 * 请求该作者的游记列表
	 */
	private void httpGetSBNoteList(int pageno, String mID) {
		RequestInfo requestInfo = new RequestInfo();
		// The page number and author id go into the query; wrapURL combines it with the list
		// endpoint, and showDialog asks the request manager to show a dialog while loading.
		String req = "&pageno=" + pageno + "&showtype=2&mid=" + mID;
		requestInfo.url = Utility.wrapURL("http://notes.example/app/notes/list.json", req, mContext);
		requestInfo.showDialog = true;
		Logger.d(TAG, "requestInfo.url = " + requestInfo.url);
		// 启动请求
		RequestManager.newInstance().requestData(this, requestInfo, responseSbNoteList);
	}
	@OnClick({R.id.iv_left_nav})
	public void onClickViews(View v) {
		switch (v.getId()) {
		// The back icon is the only handled view; the right nav icon is hidden in configViews.
		case R.id.iv_left_nav:
			finish();
			break;
		default:
			break;
		}
	}
	
}

/*
 * Shows a paged list of travel notes in a pull-to-refresh list and opens a note's detail screen
 * when one is tapped. refreshData and the pull-up gesture both call httpGetAllTravelogues, and a
 * single response handler replaces the list for page 1 and appends the notes of later pages. The
 * request and the handler share the fields pageno and pagecount. pageno holds the page to request
 * next and is advanced only in the handler, so a second pull-up issued before the first response
 * is handled asks for the same page again. Pull-up loading is disabled when there is no network at
 * setup, and again once the last page has loaded.
 */
package com.syvarex.yizhouyou.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.travel.NotesDetailActivity;
import com.syvarex.yizhouyou.travel.adapter.AllTravelogListAdapter;
import com.syvarex.yizhouyou.travel.bean.AllNoteList;
import com.syvarex.yizhouyou.travel.bean.Note;
import com.syvarex.yizhouyou.travel.port.OnClickItemViewListener;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class AllTravelsFragment extends BaseFragment {
	static final String TAG = AllTravelsFragment.class.getSimpleName();

	ListView lvAllTravels;
	List<Note> notes;
	AllTravelogListAdapter profileAdapter;
	@ViewInject(R.id.lv_all_travels)
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * Page number sent with the next request; it starts at 1 and refreshData resets it to 1.
	 */
	int pageno = 1;
	/**
	 * Total number of pages, taken from the first page's response and compared with pageno to stop
	 * paging.
	 */
	int pagecount = 1;
	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;
	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;
	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;

	protected static final int FILL_DATA_SUCCESS = 0;
	protected static final int FILL_DATA_FAILED = 1;
	/**
	 * Click handler passed to every adapter this fragment creates; long clicks do nothing.
	 */
	protected OnClickItemViewListener itemViewListener = new OnClickItemViewListener() {
		
		@Override
		public void onLongClickItemView(Note note) {
		}
		
		@Override
		public void onClickItemView(Note note) {
			Intent intent = new Intent(mContext, NotesDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("note_key", note);
			// A null note id counts as someone else's note, so the detail screen opens in OTHER
			// mode.
			boolean isMine = note.getmId() != null ? note.getmId().equals(AppData.getUserid(mContext)) : false;// 判断是否是自己发表的换换
			bundle.putSerializable(
					"mode_key",
					isMine ? NotesDetailActivity.DetailMode.MINE
							: NotesDetailActivity.DetailMode.OTHER);

			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public int getLayoutResourceId() {
		return R.layout.fragment_all_travels;
	}

	@Override
	protected void configureView(View rootView) {
		super.configureView(rootView);
		initTopBar();
		// The adapter goes on this inner ListView, while the pull-to-refresh wrapper only triggers
		// loading.
		lvAllTravels = mPullToRefreshListView.getRefreshableView();
		// The network is checked only once, here; with no connection, paging stays disabled and no
		// pull-up request can start.
		if (!CommonUtil.getNetworkStatus(mContext)) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			// Only pulling up from the end loads more, which is why onPullDownToRefresh below has
			// no body.
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A zero delay still posts the request to the UI message queue, so it runs
						// after this refresh callback returns.
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								Logger.d(TAG, " onPullUpToRefresh pageno = "
										+ pageno);
								httpGetAllTravelogues(pageno);
							}
						}, 0);
					}
				});
		// An empty list gives the view an adapter before any response arrives; the handler swaps
		// in a new adapter for page 1.
		notes = new ArrayList<Note>();
		profileAdapter = new AllTravelogListAdapter(mContext, notes,itemViewListener);
		lvAllTravels.setAdapter(profileAdapter);

		Logger.d(TAG, " onPullUpToRefresh pageno = " + pageno);
	}

	private void initTopBar() {
		mTitle.setText(R.string.travel_home_title_all);
		rightNav.setVisibility(View.GONE);
	}

	@Override
	protected void refreshData() {
		pageno = 1;// 必须先置1，否则在异步请求回调里再赋值就来不及了
		httpGetAllTravelogues(pageno);
		super.refreshData();
	}

	@OnClick({ R.id.iv_left_nav })
	public void onClickViews(View v) {
		switch (v.getId()) {
		case R.id.iv_left_nav:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	private IResponse responseAllTravelogues = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Responses for other URLs or with a nonzero retCode only end the refresh here.
			if (responseInfo.getUrl().contains(
					"http://travel.example/app/notes/list.json")
					&& responseInfo.getRetCode() == 0) {

				AllNoteList noteList = responseInfo.getAllNoteList();
				Logger.d(TAG, "get all travelogues successfully");
				List<Note> newNotes = noteList.notes;
				if (newNotes == null) {
					Logger.d(TAG, "newNotes == null");
					mPullToRefreshListView.onRefreshComplete();
				} else {
					// With pagecount 3, a cached page 1 drops pageno to 0 and the step below
					// raises it back to 1, so a later page-1 response again replaces the list. A
					// network page 1 raises pageno to 2. Pull-ups then append page 2 (pageno
					// becomes 3) and page 3, where pageno equals pagecount and pull-up is
					// disabled.
					if (pageno == 1) {
						pagecount = noteList.pagecount;
						// Creating a new adapter, rather than clearing the old list, drops every
						// note appended before the refresh.
						notes = newNotes;
						profileAdapter = new AllTravelogListAdapter(mContext,
								notes,itemViewListener);
						lvAllTravels.setAdapter(profileAdapter);
						if (responseInfo.isFromCache()) {
							pageno--;
						}
					} else {
						// Later pages are added to the adapter's own list, which after page 1 is
						// the list that came in the first response.
						profileAdapter.getProfiles().addAll(newNotes);
						profileAdapter.notifyDataSetChanged();
					}

					mPullToRefreshListView.onRefreshComplete();
					// At this point pageno is the page just loaded, or 0 after a cached first
					// page, so equality means the last page is on screen.
					if (pageno == pagecount) {
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						pageno++;
						Logger.d(TAG, "pageno = " + pageno);
					}
				}

			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void handleException() {
			Logger.d(TAG, "get all travelogues exception");
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {

		}
	};

	/**
	 * The page argument shadows the field. Page 1 is requested with useCache set, and later pages
	 * are requested without it.
	 */
	private void httpGetAllTravelogues(int pageno) {

		RequestInfo requestInfo = new RequestInfo();
		String params = "&pageno=" + pageno + "&showtype=2";
		requestInfo.url = Utility.wrapURL("http://travel.example/app/notes/list.json",
				params, mContext);
		if (pageno == 1) {
			requestInfo.useCache = true;
		} else {
			requestInfo.useCache = false;
		}
		requestInfo.showDialog = true;
		Logger.d(TAG, "requestInfo.url = " + requestInfo.url);
		RequestManager.newInstance().requestData(getActivity(), requestInfo,
				responseAllTravelogues);
	}

}

/*
 * Shows paged travel notes for the current location in a pull-to-refresh list, with an empty-state
 * view and a detail screen opened on tap. refreshData, updateUI and the pull-up gesture all call
 * httpGetAroundTravelogues, which reads the shared pageno field. Its response handler replaces the
 * list and re-enables paging for page 1, and appends the notes of later pages. Because pageno is
 * advanced only in the handler, each caller that wants the first page sets it to 1 before
 * requesting. The city sent with the request comes from AppData.locCityName.
 */
package com.syvarex.yizhouyou.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 旅行日志_周边游记
 */
public class AroundTravelFragment extends BaseFragment {

	@ViewInject(R.id.plv_around_travels)
	PullToRefreshListView mPullToRefreshListView;
	ListView lvAroundTravels;
	int pageno = 1;
	/**
	 * Holds the detail intent built by the most recent item click.
	 */
	private Intent intent;
	int pagecount = 1;
	List<Note> notes;
	AllTravelogListAdapter profileAdapter;
	@ViewInject(R.id.tv_common_head)
	private TextView mTitle;
	@ViewInject(R.id.iv_right_nav)
	private ImageView rightNav;
	@ViewInject(R.id.iv_left_nav)
	private ImageView leftNav;
	/**
	 * Empty-state view, shown only when the first page comes back with no notes.
	 */
	@ViewInject(R.id.ll_empty)
	LinearLayout ll_empty;
	
	/**
	 * Set from the "city_id" argument at setup or by updateUI.
	 */
	private String cityId;

	OnClickItemViewListener itemViewListener = new OnClickItemViewListener() {

		@Override
		public void onLongClickItemView(Note note) {
		}
		
		@Override
		public void onClickItemView(Note note) {
			intent = new Intent(mContext, NotesDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("note_key", note);
			// A null note id counts as someone else's note, giving OTHER mode.
			boolean isMine = note.getmId() != null ? note.getmId().equals(
					AppData.getUserid(mContext)) : false;// 判断是否是自己发表的换换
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
		return R.layout.fragment_around_travels;
	}

	@Override
	protected void configureView(View rootView) {
		super.configureView(rootView);
		// getArguments returns null when the fragment was created without arguments. The exception
		// is caught, so cityId stays null and setup continues.
		try{
			cityId = getArguments().getString("city_id");
		}catch(Exception e){
			e.printStackTrace();
		}
		Logger.d("test", "城市cityId"+cityId);
		lvAroundTravels = mPullToRefreshListView.getRefreshableView();
		// With no network at setup, pull-up loading stays disabled.
		if (!CommonUtil.getNetworkStatus(mContext)) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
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
						// A zero delay posts the request, so it runs after this refresh callback
						// returns.
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {

								httpGetAroundTravelogues();
							}
						}, 0);
					}
				});
		notes = new ArrayList<Note>();
		profileAdapter = new AllTravelogListAdapter(mContext, notes,itemViewListener);
		lvAroundTravels.setAdapter(profileAdapter);
	}

	@Override
	protected void refreshData() {
		pageno = 1;// 必须先置1，否则在异步请求回调里再赋值就来不及了
		httpGetAroundTravelogues();
		super.refreshData();
	}

	/**
	 * Sets pageno to 1 before the call, so that both the request and its response treat the reload
	 * as the first page.
	 */
	public void updateUI(String cityId){
		this.cityId = cityId;
		pageno = 1;
		httpGetAroundTravelogues();
	}

	private IResponse responseAroundTravelogues = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo.getUrl().contains(
					"http://travel.example/app/notes/list.json")
					&& responseInfo.getRetCode() == 0) {

				AllNoteList noteList = responseInfo.getAllNoteList();
				List<Note> newNotes = noteList.notes;
				if (newNotes == null) {
					mPullToRefreshListView.onRefreshComplete();
				} else {
					if (pageno == 1) {
						// The empty state is decided only on page 1; an empty later page leaves it
						// unchanged.
						if (newNotes.size() <= 0) {
							ll_empty.setVisibility(View.VISIBLE);
						}else{
							ll_empty.setVisibility(View.GONE);
						}
						pagecount = noteList.pagecount;
						// Re-enabling pull-up here lets a new first page, such as one after
						// updateUI, page forward again after an earlier load reached the last page
						// and disabled it.
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						notes = newNotes;
						profileAdapter = new AllTravelogListAdapter(mContext,
								notes,itemViewListener);
						lvAroundTravels.setAdapter(profileAdapter);
						// A cached first page drops pageno to 0; the increment below brings it
						// back to 1, so a later page-1 response again replaces the list.
						if (responseInfo.isFromCache()) {
							pageno--;
						}
					} else {
						profileAdapter.getProfiles().addAll(newNotes);
						profileAdapter.notifyDataSetChanged();
					}

					mPullToRefreshListView.onRefreshComplete();
					// With pagecount 2, a network page 1 raises pageno to 2. The pull-up then
					// appends page 2, pageno equals pagecount, and pull-up is disabled.
					if (pageno == pagecount) {
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.DISABLED);
					} else {
						pageno++;
					}
				}

			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void handleException() {
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {

		}
	};

	private void httpGetAroundTravelogues() {

		RequestInfo requestInfo = new RequestInfo();
		// The page number is read from the field when this runs, so callers must set pageno before
		// calling.
		String params = "&pageno=" + pageno + "&showtype=2"+"&cityname="+AppData.locCityName;
		requestInfo.url = Utility.wrapURL("http://travel.example/app/notes/list.json",
				params, mContext);
		// Only page 1 is requested with useCache set.
		if (pageno == 1) {
			requestInfo.useCache = true;
		} else {
			requestInfo.useCache = false;
		}
		requestInfo.showDialog = true;
		Logger.d("test", "周边游记url:" + requestInfo.url);
		RequestManager.newInstance().requestData(getActivity(), requestInfo,
				responseAroundTravelogues);
	}

}

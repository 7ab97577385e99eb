/*
 * Shows the signed-in user's collected scenic spots in a pull-to-refresh list, with an edit mode
 * in which each row can be deleted. Pulling down or resuming reloads page 1 through
 * responseHeader, which replaces scenicList. Pulling up asks for page pageno through responseMore,
 * which appends to it. scenicList is the one list every adapter here reads, so both responses
 * change it in place. Edit mode is toggled by a text view owned by the host activity, and
 * update_ui rebuilds the adapter for the new mode; after a delete, the adapter's message to
 * mHandle triggers a fresh page-1 load.
 */
package com.syvarex.yizhouyou.mycollect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.LocationHelper;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCollectScenicFragment extends Fragment implements
		android.widget.AdapterView.OnItemClickListener, android.view.View.OnClickListener {
	LinearLayout ll_empty;
	private boolean isEditMode; // 是否为编辑模式
	private PullToRefreshListView mPullRefreshListView;
	private ListView listview;
	MyCollectScenicAdapter adapter;
	/**
	 * Shared with every adapter built here, so it is always changed in place and never reassigned.
	 */
	private List<Scenic> scenicList = new ArrayList<Scenic>();
	/**
	 * Next page to request on pull-up. It is set to 2 after page 1 loads and raised by one after
	 * each non-empty extra page.
	 */
	private int pageno = 1;
	private View v;
	private TextView tv_edit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Location lookup is started here and any exception is only printed. The list requests
			// use AppData.lat and AppData.lng as they stand at request time.
			LocationHelper.getLocation(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String userid = AppData.getUserid(getActivity());
		// Without a user id no request is made, and update_ui only shows the empty or filled state
		// of the current list. With a user id, page 1 is reloaded on every resume.
		if (userid == null || userid.trim().length() == 0) {
			update_ui(isEditMode);
		} else {
			httpGetScenicList();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.mycollect_scenic_frag, container, false);

		ll_empty = (LinearLayout) v.findViewById(R.id.ll_empty);

		// 编辑
		tv_edit = (TextView) getActivity().findViewById(
				R.id.tv_common_edit);
		// tv_edit belongs to the host activity, so the activity's layout must already contain it.
		// The starting mode is read from its text: any text other than the label update_ui sets
		// for normal mode means edit mode.
		tv_edit.setOnClickListener(this);
		if (tv_edit.getText().toString().equals("编辑")) {
			isEditMode = false;
		} else {
			isEditMode = true;
		}
		mPullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull-down and pull-up are both enabled, and each handler posts its request onto the
		// view's message queue instead of sending it inline.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Pull-down resets paging and sends the same page-1 request as
								// httpGetScenicList, which responseHeader handles.
								pageno = 1;
								RequestInfo requestInfo_sceniclist = new RequestInfo();
								String query = "lat=" + AppData.lat
										+ "&lng=" + AppData.lng;
								String userid = AppData
										.getUserid(getActivity());
								Logger.i("TAG", "---->userid" + userid);
								query = query + "&userid=" + userid
										+ "&pageno=" + pageno;
								requestInfo_sceniclist.url = "http://api.travel.example/yizhouyou/personal/scenic.json?" + query;
								RequestManager.newInstance().requestData(
										getActivity(),
										requestInfo_sceniclist,
										responseHeader);
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {

							@Override
							public void run() {
								// 上拉查询更多
								RequestInfo requestInfo_sceniclist = new RequestInfo();
								// Pull-up requests the current pageno without a dialog. pageno is
								// advanced only in responseMore, after a non-empty page arrives.
								requestInfo_sceniclist.showDialog = false;
								String query = "lat=" + AppData.lat
										+ "&lng=" + AppData.lng;
								String userid = AppData
										.getUserid(getActivity());
								query = query + "&userid=" + userid
										+ "&pageno=" + pageno;
								requestInfo_sceniclist.url = "http://api.travel.example/yizhouyou/personal/scenic.json?" + query;
								RequestManager.newInstance().requestData(
										getActivity(),
										requestInfo_sceniclist,
										responseMore);
							}
						}, 0);
					}
				});
		listview = mPullRefreshListView.getRefreshableView();
		// Built with the mode read above; update_ui replaces it each time a mode is applied.
		adapter = new MyCollectScenicAdapter(getActivity(), scenicList, mHandle,
				isEditMode);
		listview.setAdapter(adapter);
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * 获取当前列表
	 */
	private void httpGetScenicList() {
		// Always requests page 1, after which responseHeader moves pageno to 2.
		pageno = 1;
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		String query = "lat=" + AppData.lat + "&lng=" + AppData.lng;
		String userid = AppData.getUserid(getActivity());
		Logger.i("TAG", "---->userid" + userid);
		query = query + "&userid=" + userid + "&pageno=" + pageno;
		requestInfo_sceniclist.url = "http://api.travel.example/yizhouyou/personal/scenic.json?" + query;
		RequestManager.newInstance().requestData(getActivity(),
						requestInfo_sceniclist, responseHeader);
	}

	private IResponse responseHeader = new IResponse() {

		@Override
		public void actionCancel() {

		}

		@Override
		public void handleException() {
			// A failed request still ends the refresh animation and leaves the list as it was.
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<Scenic> list = responseInfo.getCollecctScenicList();
			// pageno becomes 2 before the result is checked, so a later pull-up asks for page 2
			// even when page 1 came back null. The list is cleared first, so a reload never
			// duplicates rows.
			pageno = 2;
			scenicList.clear();
			if (list == null) {
				mPullRefreshListView.onRefreshComplete();
				update_ui(isEditMode);
			} else {
				scenicList.addAll(list);
				update_ui(isEditMode);

				Date date = new Date();
				SimpleDateFormat temp = new SimpleDateFormat("最近更新:yyyy-MM-dd HH:mm:ss");
				String lastUpdata = temp.format(date);
				// Only fresh network data updates the header's last-refresh time; a cached reply
				// ends the refresh without it.
				if (!responseInfo.isFromCache())
					mPullRefreshListView.onHeaderRefreshComplete(lastUpdata);
				else
					mPullRefreshListView.onRefreshComplete();
			}
		}
	};

	private IResponse responseMore = new IResponse() {

		@Override
		public void actionCancel() {

		}

		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<Scenic> list = responseInfo.getCollecctScenicList();
			// A null or empty page ends the spinner and leaves pageno unchanged, so the next
			// pull-up asks for the same page again.
			if (list == null || list.size() == 0) {
				mPullRefreshListView.onRefreshComplete();
			} else {
				// the adapter shares scenicList, so adding once is enough
				scenicList.addAll(list);
				// For example, once page 2 arrives with rows, pageno goes from 2 to 3, and the
				// next pull-up requests page 3.
				pageno++;
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};

	/**
	 * 更新显示
	 */
	private void update_ui(boolean isEditMode) {

		// 显示空
		if (scenicList.size() == 0) {
			// An empty list hides the pull-to-refresh list and shows ll_empty; a non-empty list
			// reverses this.
			ll_empty.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		} else {
			ll_empty.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		}

		// An adapter's mode is fixed when it is built, so each call creates a new one over the
		// same scenicList. The item click listener is set again in both branches.
		if (isEditMode) {

			/* 编辑状态 */
			tv_edit.setText("完成");

			adapter = new MyCollectScenicAdapter(getActivity(),
					scenicList, mHandle, true);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);
		} else {

			/* 完成状态 */
			tv_edit.setText("编辑");

			adapter = new MyCollectScenicAdapter(getActivity(),
					scenicList, mHandle, false);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);

		}

	}

	/**
	 * 列表点击回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), ScenicInfoActivity.class);
		if (scenicList != null) {
			// The clicked position is reduced by one before indexing scenicList, so the row at
			// position 3 opens the scenic at index 2.
			intent.putExtra("scenicId", scenicList.get(position - 1).id);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_common_edit: {

			// Each tap flips the mode, and update_ui applies it by relabelling the edit view and
			// rebuilding the adapter.
			isEditMode = !isEditMode;
			update_ui(isEditMode);

			break;
		}
		}

	}

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted by the adapter after a successful delete. Reloading page 1 replaces the whole
			// list, so the removed item disappears.
			case MyCollectScenicAdapter.MSG_DELETECARE: {
				httpGetScenicList();
				break;
			}
			}
		};
	};
}

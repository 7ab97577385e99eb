/*
 * Lists scenic-spot tickets for the label passed in as the label_id extra, which also becomes the
 * title. Pull-down reloads from page 1 and pull-up asks for page pageno. The response callback
 * hands the result to activity_update, which replaces the list on page 1 or appends to it
 * otherwise, then advances pageno. Tapping a row opens ScenicInfoActivity with that spot's id.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.XRequestManager;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.HttpUrls;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.scenic.adapter.ScenicAdapter;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 根据标签搜索景点门票
 */
@ContentView(R.layout.activity_label)
public class SearchTicketByLabelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String TAG = SearchTicketByLabelActivity.class
			.getSimpleName();
	@ViewInject(R.id.tv_title)
	private TextView titleTv;

	@ViewInject(R.id.ll_no_data)
	private View noDataLl;

	@ViewInject(R.id.plv_label)
	private PullToRefreshListView mPullToRefreshListView;

	private ListView searchResultLv;

	// 传递过来的搜索关键字
	private String labelId;

	private ScenicAdapter scenicAdapter;

	/**
	 * The next page to request. It is advanced only after a non-empty page arrives and reset to 1
	 * by pull-down.
	 */
	private int pageno = 1;

	// 轻量级并发java.util.concurrent.atomic
	private AtomicBoolean isLoad = new AtomicBoolean(false);

	/**
	 * Backs the adapter created for page 1; later pages are appended through the adapter.
	 */
	private List<Scenic> scenicList = new ArrayList<Scenic>();

	private final SearchTicketByLabelActivity self = this;

	/**
	 * Every callback clears isLoad. On failure or cancel the no-data view appears only for page 1,
	 * and the pull animation is ended in both cases.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			isLoad.set(false);
			activity_update(responseInfo);
		}

		@Override
		public void handleException() {
			isLoad.set(false);
			if (pageno == 1) {
				noDataLl.setVisibility(View.VISIBLE);
			}
			mPullToRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
			isLoad.set(false);
			if (pageno == 1) {
				noDataLl.setVisibility(View.VISIBLE);
			}
			mPullToRefreshListView.onRefreshComplete();
		}
	};

	/**
	 * Example: a first load of 8 spots clears scenicList, refills it, installs a new adapter and
	 * sets pageno to 2. An empty second page leaves both the list and pageno unchanged and only
	 * ends the refresh.
	 */
	private void activity_update(ResponseInfo responseInfo) {
		List<Scenic> sList = responseInfo.getScenicList();
		if (sList != null && sList.size() != 0) {
			noDataLl.setVisibility(View.GONE);
			// Without an existing adapter, the page is installed as a fresh list whatever pageno
			// is.
			if (pageno != 1 && scenicAdapter != null) {
				scenicAdapter.addData(sList);
				scenicAdapter.notifyDataSetChanged();
			} else {
				scenicList.clear();
				scenicList.addAll(sList);
				scenicAdapter = new ScenicAdapter(this, scenicList);
				searchResultLv.setAdapter(scenicAdapter);
			}
			++pageno;

			searchResultLv.setOnItemClickListener(this);

			/**
			 * 更新获取数据的时间<br>
			 * 如果是从缓存中获取的数据，将不再更新时间
			 */
			// 记录刷新时间
			Date date = new Date();
			SimpleDateFormat temp = new SimpleDateFormat(
					"最近更新:yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			String lastUpdata = temp.format(date);
			// Only a live response updates the refresh time shown in the header; a cached one just
			// ends the refresh.
			if (!responseInfo.isFromCache()) {
				mPullToRefreshListView.onHeaderRefreshComplete(lastUpdata);
			} else {
				mPullToRefreshListView.onRefreshComplete();
			}
		} else {
			if (pageno == 1)
				noDataLl.setVisibility(View.VISIBLE);
			try {
				mPullToRefreshListView.onRefreshComplete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	@OnClick({ R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_left:
			finish();
			break;
		default:

			break;
		}
	}

	/**
	 * Only the ticket list uses this listener. Positions count the header rows, so the wrapper's
	 * getItem maps them to items. A lookup failure or an empty id opens nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String scenicId;
		try {
			scenicId = ((Scenic) ((HeaderViewListAdapter) parent.getAdapter())
					.getItem(position)).getId();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (scenicId == null || "".equals(scenicId))
			return;

		intent = new Intent(self, ScenicInfoActivity.class);
		intent.putExtra("scenicId", scenicId);
		startActivity(intent);
	}

	/**
	 * Injection must come first because every view field is filled by it. label_id becomes the
	 * title only when non-empty, but it is kept for queries even when empty or null.
	 */
	@Override
	protected void init() {
		ViewUtils.inject(this);
		try {
			intent = getIntent();
			labelId = intent.getStringExtra("label_id");
			if (labelId != null && !"".equals(labelId)) {
				titleTv.setText(labelId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		searchResultLv = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Set a listener to be invoked when the list should be refreshed.
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								pageno = 1;
								httpGetScenicTickets(response, false);
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								httpGetScenicTickets(response, false);
							}
						}, 0);
					}
				});

		// The first page loads with the progress dialog, while pull refreshes pass false.
		httpGetScenicTickets(response, true);
	}

	/**
	 * isLoad is set here and cleared by the callbacks. Nothing in this class checks it before
	 * calling. The dialog returned by requestData replaces the dialog field.
	 */
	private synchronized void httpGetScenicTickets(IResponse response,
			boolean showDialog) {
		RequestInfo requestInfo = new RequestInfo();

		// This URL is built directly on the search address with its own "?", with listtype fixed
		// to label. pageno selects the page. The label is URL-encoded, so spaces, non-ASCII text
		// and '&' stay in labelname; a missing label is sent empty.
		String label = Uri.encode(labelId == null ? "" : labelId);
		String params = "?labelname=" + label
				+ "&listtype=label&cityid=" + AppData.getCityId()
				+ "&memberInfoid=" + AppData.getUserid(self) + "&pageno="
				+ pageno;
		requestInfo.url = HttpUrls.URL_HOME_TICKET_SEARCH + params;
		Logger.d("test", TAG + "   httpGetScenicTickets##  " + requestInfo.url);
		requestInfo.showDialog = showDialog;

		isLoad.set(true);
		this.dialog = XRequestManager.newInstance().requestData(self,
				requestInfo, response, dialog);
	}
}

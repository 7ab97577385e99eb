/*
 * Shows the signed-in user's hotel orders in a pull-to-refresh list, paged through the pageno
 * query parameter. onResume and pull-down load page 1 through response, which refills orderList,
 * sets pageno to 2 and builds a new adapter in update_ui. Pull-up requests the current pageno
 * through responseMore, which appends results and advances pageno. Because orderList is shared
 * with the adapter, appended orders appear after notifyDataSetChanged. Without a user, no request
 * is sent.
 */
package com.syvarex.yizhouyou.myorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.HotelOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.pay.HotelsOrderDetailsActivity;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyOrderHotelFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private static final String TAG = MyOrderHotelFragment.class
			.getSimpleName();
	
	/**
	 * The next page to request. It is 1 before any load, 2 after a first-page load, and increases
	 * by one per non-empty extra page. For example, after the first load plus two more pages it is
	 * 4.
	 */
	private int pageno = 1;

	private View v;
	private PullToRefreshListView mPullRefreshListView;
	private MyOrderHotelAdapter adapter;
	/**
	 * The same instance is handed to every adapter. It is cleared and refilled but never
	 * reassigned.
	 */
	private List<HotelOrder> orderList = new ArrayList<HotelOrder>();
	private LinearLayout ll_empty;
	private ListView listview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.myorder_hotel_frag, container,
				false);

		ll_empty = (LinearLayout) v.findViewById(R.id.ll_empty);
		mPullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down reload and pull-up load-more.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// postDelayed with a 0 delay defers the request until after the current
						// refresh callback returns.
						refreshView.postDelayed(new Runnable() {

							@Override
							public void run() {
								pageno=1;
								RequestInfo requestInfo = new RequestInfo();
								requestInfo.showDialog=true;
								User user = AppData.getUser(getActivity());
								// With no user, no request is sent, but onRefreshComplete is still
								// called so the refresh indicator stops.
								if (user == null) {
									mPullRefreshListView.onRefreshComplete();
									return;
								}
								requestInfo.url = "http://orders.example/yizhouyou/personal/roomorders.json"
										+ String.format("?id=%s&pageno=%d",
												user.userid, pageno);
								RequestManager.newInstance().requestData(getActivity(), requestInfo,
										response);
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Uses pageno as it stands without resetting it. pageno only advances when
						// responseMore receives a non-empty page, so an empty or failed page is
						// requested again on the next pull.
						refreshView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								RequestInfo requestInfo = new RequestInfo();
								requestInfo.showDialog=true;
								User user = AppData.getUser(getActivity());
								if (user == null) {
									mPullRefreshListView.onRefreshComplete();
									return;
								}
								requestInfo.url = "http://orders.example/yizhouyou/personal/roomorders.json"
										+ String.format("?id=%s&pageno=%d",
												user.userid, pageno);
								RequestManager.newInstance().requestData(getActivity(), requestInfo,
										responseMore);
							}
						}, 0);
					}
				});
		listview = mPullRefreshListView.getRefreshableView();
		return v;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from page 1 on every resume, for example when returning from the details screen.
		httpGetHotelList();
	}

	private void httpGetHotelList() {
		RequestInfo requestInfo = new RequestInfo();
		User user = AppData.getUser(getActivity());
		Logger.i(TAG, "user != null " + (user != null));
		if (user != null) {
			pageno=1;
			requestInfo.url = "http://orders.example/yizhouyou/personal/roomorders.json"
					+ String.format("?id=%s&pageno=%d", user.userid, pageno);
			RequestManager.newInstance().requestData(getActivity(), requestInfo,
					response);
		}
	}
	/**
	 * Handles first-page results. The list is cleared before the null check, so a null result
	 * leaves the empty view showing.
	 */
	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<HotelOrder> list = responseInfo.getHotelOrdersList();
			orderList.clear();
			if (list == null) {
				mPullRefreshListView.onRefreshComplete();
				update_ui();
			} else {
				orderList.addAll(list);
				// The next pull-up will ask for page 2.
				pageno = 2;
				update_ui();
				mPullRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void actionCancel() {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();
		}
	};
	/**
	 * Handles load-more results. It appends to orderList and reuses the adapter created by
	 * update_ui instead of building a new one.
	 */
	private IResponse responseMore = new IResponse() {
		public void handleException() { mPullRefreshListView.onRefreshComplete(); };
		public void actionCancel() { mPullRefreshListView.onRefreshComplete(); };
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<HotelOrder> list = responseInfo.getHotelOrdersList();
			if (list != null && list.size()!=0) {
				// the adapter shares orderList, so adding here is enough
				orderList.addAll(list);
				pageno++;
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}else {
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};

	private void update_ui() {
		// If the fragment is detached, UI work is skipped; orderList has already been updated by
		// the caller.
		if (getActivity() == null) {
			return;
		}
		if (orderList != null && orderList.size()!=0) {
			ll_empty.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		} else {
			ll_empty.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		}
		// A new adapter is built on each first-page load, always bound to the same orderList.
		adapter = new MyOrderHotelAdapter(getActivity(), orderList);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(),
				HotelsOrderDetailsActivity.class);
		// The position is shifted down by one before indexing orderList, so position 1 opens the
		// first order.
		intent.putExtra("orderid", orderList.get(arg2-1).getId());
		intent.putExtra("dontback", false);
		startActivity(intent);
	}
}

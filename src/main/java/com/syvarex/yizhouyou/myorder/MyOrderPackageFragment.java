/*
 * Shows the user's group-tour package orders in a pull-to-refresh list, ten rows per page.
 * onResume and pull-down both request page 1 and pass the reply to responseHeader. responseHeader
 * replaces orderList, rebuilds the adapter and sets pageno to 2. Pull-up requests page pageno
 * through responseMore, which appends rows and advances pageno. The empty layout and the list swap
 * visibility depending on whether page 1 came back with rows, and tapping a row opens that order's
 * detail screen using its code.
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
import com.syvarex.yizhouyou.entity.PackageOrderItem;
import com.syvarex.yizhouyou.pay.TicketsPackageOrderDetailsActivity;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟团订单
 * 
 */
public class MyOrderPackageFragment extends Fragment implements AdapterView.OnItemClickListener{

	private List<PackageOrderItem> orderList=new ArrayList<PackageOrderItem>();
	/**
	 * Reset to 1 before each first-page request, set to 2 once page 1 loads, and incremented after
	 * each non-empty extra page; so after pages 1 and 2 load it is 3.
	 */
	private int pageno=1;//下一页页数
	private View v;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private LinearLayout ll_empty;
	private MyOrderPackageAdapter adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.myorder_package_frag, container, false);
		
		ll_empty=(LinearLayout)v.findViewById(R.id.ll_empty);

		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
		// page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A zero delay posts the request to the view's message queue instead of running it
				// inside the refresh callback.
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
							pageno=1;
							RequestInfo requestInfo = new RequestInfo();
							requestInfo.url = "http://travel.example/app/packageorder/list.json"
									+ String.format("?userId=%s&currentPageNum=%d&rowsOfPage=10",
											AppData.getUserid(getActivity()),
											pageno);
							RequestManager.newInstance().requestData(getActivity(), requestInfo,
									responseHeader);
						
					}
				}, 0);
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
							// Uses pageno as it stands, because it only advances when responseMore
							// receives rows, so an empty or failed page is asked for again on the
							// next pull.
							RequestInfo requestInfo = new RequestInfo();
							requestInfo.url = "http://travel.example/app/packageorder/list.json"
									+ String.format("?userId=%s&currentPageNum=%d&rowsOfPage=10",
											AppData.getUserid(getActivity()),
											pageno);
							RequestManager.newInstance().requestData(getActivity(), requestInfo,
									responseMore);
							
					}
				}, 0);
			}
		});
		listView = mPullRefreshListView.getRefreshableView();
		
		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every resume, including a return from the detail screen, so paging
		// starts over each time.
		httpGetHotelList();
    }
	
	
	/**
	 * 网路请求订单列表
	 */
	private void httpGetHotelList(){
		pageno=1;
		RequestInfo requestInfo= new RequestInfo();
		requestInfo.url="http://travel.example/app/packageorder/list.json"+String.format("?userId=%s&currentPageNum=%d&rowsOfPage=10",AppData.getUserid(getActivity()),pageno);
		RequestManager.newInstance().requestData(getActivity(), requestInfo, responseHeader);
	}
	
	/**
	 * 处理订单数据的回调接口
	 */
	private IResponse responseHeader =new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<PackageOrderItem> list=responseInfo.getPackageOrdersList();
			if(list!=null&&list.size()!=0){
				ll_empty.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				// Page 1 is now shown, so the next pull-up asks for page 2.
				pageno=2;
				orderList.clear();
				orderList.addAll(list);
				// The adapter is built around orderList itself, which lets responseMore append to
				// the list and only notify.
				adapter = new MyOrderPackageAdapter(getActivity(),orderList);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(MyOrderPackageFragment.this);
				mPullRefreshListView.onRefreshComplete();
			}else{
				// A null or empty first page hides the list and shows ll_empty; orderList keeps
				// its previous contents.
				ll_empty.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
				mPullRefreshListView.onRefreshComplete();
			}
		}

		@Override
		public void handleException() {
			// Only stops the refresh indicator; the list and pageno stay as they were.
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
		}
	};
	
	private IResponse responseMore =new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<PackageOrderItem> list=responseInfo.getPackageOrdersList();
			if(list!=null&&list.size()!=0){
				// the adapter shares orderList, so adding here is enough
				orderList.addAll(list);
				pageno++;
				// Relies on responseHeader having created adapter, which happens only once page 1
				// has returned rows.
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}else{
				// An empty page leaves pageno and the list unchanged.
				mPullRefreshListView.onRefreshComplete();
			}
		}
		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		Intent intent = new Intent(getActivity(), TicketsPackageOrderDetailsActivity.class);
		// Subtracts one from the clicked position to index orderList, so position 1 maps to the
		// first order.
		intent.putExtra("orderid",orderList.get(arg2-1).code);
		intent.putExtra("dontback", false);
		startActivity(intent);
	}
}

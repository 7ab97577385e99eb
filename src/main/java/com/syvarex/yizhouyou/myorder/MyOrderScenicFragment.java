/*
 * Shows the signed-in user's scenic-spot ticket orders in a pull-to-refresh list, loaded page by
 * page from the server. Loading page one, from onResume or a pull down, resets pageno to 1 and
 * routes the answer to responseHeader. responseHeader makes the response list the new orderList
 * and wraps it in a new adapter. A pull up requests the page held in pageno, and responseMore
 * appends the result through that adapter. Because the adapter keeps orderList by reference,
 * onItemClick can index orderList for rows added by either path, and no request is sent when no
 * user is stored.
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
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.pay.TicketsOrderDetailsActivity;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点门票订单
 * 
 */
public class MyOrderScenicFragment	extends Fragment implements AdapterView.OnItemClickListener{

	private List<TicketOrder> orderList=new ArrayList<TicketOrder>();
	private int pageno=1;//下一页页数
	private View v;
	private PullToRefreshListView mPullRefreshListView;
	private ListView listView;
	private LinearLayout ll_empty;
	private MyOrderScenicAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.myorder_scenic_frag, container, false);

		ll_empty=(LinearLayout)v.findViewById(R.id.ll_empty);
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		// BOTH lets a pull down reload page one and a pull up fetch the next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
							pageno=1;
							RequestInfo requestInfo= new RequestInfo();
							// Only first-page loads ask RequestManager to show a dialog; the
							// pull-up request leaves showDialog unset.
							requestInfo.showDialog=true;
							User user = AppData.getUser(getActivity());
							// With no stored user there is nothing to fetch, but the refresh must
							// still be completed or the indicator keeps showing.
							if(user==null){
								mPullRefreshListView.onRefreshComplete();
								return;
							}
							requestInfo.url="http://travel.example/app/personal/ticketorders.json"+String.format("?id=%s&pageno=%d",user.getUserid(),pageno);
							RequestManager.newInstance().requestData(getActivity(), requestInfo, responseHeader);
						}
					},0);
				}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {

					@Override
					public void run() {
							RequestInfo requestInfo = new RequestInfo();
							User user = AppData.getUser(getActivity());
							if(user==null){
								mPullRefreshListView.onRefreshComplete();
								return;
							}
							// pageno is not reset here; after a first-page success it is 2, so the
							// first pull up sends pageno=2.
							requestInfo.url="http://travel.example/app/personal/ticketorders.json"+String.format("?id=%s&pageno=%d",user.getUserid(),pageno);
							RequestManager.newInstance().requestData(getActivity(), requestInfo,
									responseMore);
					}
				}, 0);
				
			}
		});
		listView = mPullRefreshListView.getRefreshableView();
		// An empty adapter is attached at creation, so the list has one before any response
		// arrives and before onResume's signed-out branch runs.
		adapter = new MyOrderScenicAdapter(getActivity(),orderList);
		listView.setAdapter(adapter);
		
		return v;
	}


	@Override
	public void onResume() {
		super.onResume();
		String userid = AppData.getUserid(getActivity());
		// A null or blank user id counts as signed out. The old rows are dropped by swapping in a
		// new empty list and adapter, and removeAllViewsInLayout clears the row views still on
		// screen.
		if(userid==null||userid.trim().length()==0){
			orderList=new ArrayList<TicketOrder>();
			adapter = new MyOrderScenicAdapter(getActivity(),orderList);
			listView.setAdapter(adapter);
			listView.removeAllViewsInLayout();
		}else{
			httpGetHotelList();
		}
    }
	
	
	/**
	 * 网路请求订单列表
	 */
	private void httpGetHotelList(){

		RequestInfo requestInfo= new RequestInfo();
		User user = AppData.getUser(getActivity());
		// pageno is reset only when a request is actually sent.
		if(user!=null){
			pageno=1;
			requestInfo.url="http://travel.example/app/personal/ticketorders.json"+String.format("?id=%s&pageno=%d",user.userid,pageno);
			requestInfo.showDialog=true;
			RequestManager.newInstance().requestData(getActivity(), requestInfo, responseHeader);
		}
	}
	
	/**
	 * 处理订单数据的回调接口
	 */
	private IResponse responseHeader =new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<TicketOrder> list=responseInfo.getTicketOrdersList();
			if(list!=null&&list.size()!=0){
				ll_empty.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
				pageno=2;
				// orderList now points at the response's own list, so later appends made through
				// the adapter change it too.
				orderList=list;
				adapter = new MyOrderScenicAdapter(getActivity(),orderList);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(MyOrderScenicFragment.this);
				mPullRefreshListView.onRefreshComplete();
			}else{
				// An empty or missing first page hides the list and shows the empty-state layout.
				ll_empty.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
				mPullRefreshListView.onRefreshComplete();
			}
		}
		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
			// Cancelling also ends the refresh, so the pull indicator does not stay visible.
			mPullRefreshListView.onRefreshComplete();
		}
	};
	
	private IResponse responseMore =new IResponse() {
		
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<TicketOrder> list=responseInfo.getTicketOrdersList();
			// Only a non-empty page advances pageno; after pages 1 and 2, for example, it is 3. An
			// empty page leaves the number unchanged, so the next pull up asks for the same page
			// again.
			if(list!=null&&list.size()!=0){
				// the adapter holds the same list as orderList, so appending through it is enough
				pageno++;
				adapter.addData(list);
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}else{
				mPullRefreshListView.onRefreshComplete();
			}
		}
		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
			mPullRefreshListView.onRefreshComplete();
		}
	};


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), TicketsOrderDetailsActivity.class);
		// The clicked position is treated as one past the orderList index, so position 1 opens the
		// first order.
		intent.putExtra("orderid", orderList.get(arg2-1).getId());
		intent.putExtra("dontback", false);
		startActivity(intent);
	}
}

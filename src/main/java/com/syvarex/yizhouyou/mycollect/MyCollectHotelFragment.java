/*
 * Shows the user's collected hotels as a pull-to-refresh list with paging and an edit mode for
 * deleting entries. A resume, a pull down or a delete reported by MyCollectHotelAdapter through
 * mHandle loads page 1 via responseHeader, which refills hotelList and rebuilds the adapter in
 * update_ui. A pull up requests pageno via responseMore, which appends through the adapter. The
 * mode is kept in step with the activity's shared edit label: it is read from that text when the
 * view is created or shown, and written back on each redraw.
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
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCollectHotelFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	private ListView listview;
	LinearLayout ll_empty;
	private TextView tv_edit;
	private View v;
	private List<Hotel> hotelList = new ArrayList<Hotel>();
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Page-1 replies set this to 2, and each non-empty extra page adds 1, so it always names the
	 * next page a pull up should fetch.
	 */
	private int pageno = 1;
	private boolean isEditMode;//是否处于编辑状态，默认否
	
	MyCollectHotelAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.mycollect_hotel_frag, container, false);
		ll_empty = (LinearLayout) v.findViewById(R.id.ll_empty);
		//编辑
		tv_edit = (TextView) getActivity().findViewById(R.id.tv_common_edit);
		// The label belongs to the activity and holds one click listener, so the fragment that set
		// it last is the one toggled; onHiddenChanged sets it again for that reason.
		tv_edit.setOnClickListener(this);
		// Any text other than "编辑" is taken as edit mode.
		if (tv_edit.getText().toString().equals("编辑")) {
			isEditMode = false;
		} else {
			isEditMode = true;
		}
		
		mPullRefreshListView = (PullToRefreshListView)v. findViewById(R.id.pull_refresh_list);
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		// BOTH enables pull down, which reloads page 1, and pull up, which fetches pageno.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The request is posted with zero delay, so it runs on a later pass of the view's
				// queue rather than inside the callback.
				refreshView.postDelayed(new Runnable(){
					@Override
					public void run() {
						// A pull down restarts paging; responseHeader then moves pageno to 2.
						pageno = 1;
						RequestInfo requestInfo_hotellist = new RequestInfo();
						String query = "lat="+AppData.lat+"&lng="+AppData.lng;
						String userid = AppData.getUserid(getActivity());
						query += "&userid="+userid+"&pageno="+pageno;
						requestInfo_hotellist.url = "http://travel.example/yizhouyou/personal/hotel.json?"+query;
						RequestManager.newInstance().requestData(getActivity(), requestInfo_hotellist, responseHeader);
					}
				},0);
			}
	
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable(){
					@Override
					public void run() {
						// pageno is not advanced here; responseMore does that only for a non-empty
						// page, so a failed page is requested again.
						RequestInfo requestInfo_hotellist = new RequestInfo();
						String query = "lat="+AppData.lat+"&lng="+AppData.lng;
						String userid = AppData.getUserid(getActivity());
						Logger.i("TAG", "---->userid"+userid);
						query += "&userid="+userid+"&pageno="+pageno;
						requestInfo_hotellist.url = "http://travel.example/yizhouyou/personal/hotel.json?"+query;
						RequestManager.newInstance().requestData(getActivity(), requestInfo_hotellist, responseMore);
					}
				},0);
			}
			
		});
	
		listview = mPullRefreshListView.getRefreshableView();
		// mHandle lets the adapter report a successful delete back to this fragment.
		adapter = new MyCollectHotelAdapter(getActivity(),hotelList,mHandle,isEditMode);
		listview.setAdapter(adapter);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume drops pages loaded earlier and shows the collection as the
		// server has it now.
		httpGetHotelList();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Another fragment may have flipped the shared label while this one was hidden, so the
		// mode is read again and the click listener is taken back.
		if (!hidden) {
			//编辑
			if (tv_edit.getText().toString().equals("编辑")) {
				isEditMode = false;
			} else {
				isEditMode = true;
			}
			update_ui(isEditMode);
			tv_edit.setOnClickListener(this);
		}
	}
	
	/**
	 * Also called from mHandle after a delete, so the removed hotel disappears from the list.
	 */
	private void httpGetHotelList() {
		pageno = 1;
		RequestInfo requestInfo_hotellist = new RequestInfo();
		String query = "lat="+AppData.lat+"&lng="+AppData.lng;
		String userid = AppData.getUserid(getActivity());
		query += "&userid="+userid+"&pageno="+pageno;
		requestInfo_hotellist.url = "http://travel.example/yizhouyou/personal/hotel.json?"+query;
		RequestManager.newInstance().requestData(getActivity(), requestInfo_hotellist, responseHeader);
	}
	
	private IResponse responseHeader = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// hotelList is cleared before the null check, so a null reply leaves an empty list and
			// shows the empty layout.
			List<Hotel> list = responseInfo.getHotelsList();
			pageno = 2;
			hotelList.clear();
			if (list == null) {
				mPullRefreshListView.onRefreshComplete();
				update_ui(isEditMode);
			} else {
				hotelList.addAll(list);
				
				update_ui(isEditMode);
				
				Date date = new Date();
		    	SimpleDateFormat temp= new SimpleDateFormat("最近更新:yyyy-MM-dd HH:mm:ss");
		    	String lastUpdata = temp.format(date);
		    	// Only a network reply stamps the header with the refresh time; a cached reply
		    	// just ends the refresh.
		    	if (!responseInfo.isFromCache()) {
		    		mPullRefreshListView.onHeaderRefreshComplete(lastUpdata);
		    	} else {
		    		mPullRefreshListView.onRefreshComplete();
		    	}
			}
		}

		@Override
		public void handleException() {
			// A failure ends the refresh and leaves hotelList and pageno unchanged.
			mPullRefreshListView.onRefreshComplete();
		}
		@Override
		public void actionCancel() {}
	};
	private IResponse responseMore = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<Hotel> list = responseInfo.getHotelsList();
			// An empty page stops here without advancing pageno.
			if (list==null||list.size()==0) {
				mPullRefreshListView.onRefreshComplete();
				return;
			}
			// pageno is advanced only once a page has actually returned items.
			pageno++;
			
			// the adapter shares hotelList, so addData appends to it
			adapter.addData(list);
			adapter.notifyDataSetChanged();
			
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();
		}
		@Override
		public void actionCancel() {}
	};
	
	/**
	 *更新界面
	 */
	private void update_ui(boolean isEditMode) {
		// An empty hotelList hides the list and shows ll_empty.
		if (hotelList!=null && hotelList.size() != 0) {
			ll_empty.setVisibility(View.GONE);
			mPullRefreshListView.setVisibility(View.VISIBLE);
		} else {
			ll_empty.setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		}
		// The adapter gets the mode only in its constructor, so a new one is built on every
		// redraw; the label written here is the shared record of the mode.
		if (isEditMode) {
			tv_edit.setText("完成");
			adapter = new MyCollectHotelAdapter(getActivity(), hotelList,mHandle,true);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);
		} else {
			tv_edit.setText("编辑");
			adapter = new MyCollectHotelAdapter(getActivity(), hotelList,mHandle,false);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(this);
		}
	}
	
	private Handler mHandle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//删除成功，重新请求数据
			case 1:
				// 1 is MyCollectHotelAdapter.MSG_DELETECARE, sent after a delete succeeds.
				httpGetHotelList();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		Intent i = new Intent(getActivity(), HotelDetailsActivity.class);
		if (hotelList != null) {
			// Click positions are one ahead of hotelList indices, so position 1 opens
			// hotelList.get(0).
			i.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", hotelList.get(arg2-1).id);
			
		}
		startActivity(i);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_common_edit:
			// update_ui writes the matching label, which keeps the shared text and the flag in
			// step.
			isEditMode = !isEditMode;
			update_ui(isEditMode);
			break;

		default:
			break;
		}
	}
}

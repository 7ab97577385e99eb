/*
 * Shows one category of the member's coupons in a list inside a pull-to-refresh container, with
 * the category chosen by the int passed to the constructor. Each time the fragment starts it
 * requests page one for that category. The callback then either builds a fresh MyCouponsAdapter
 * over the returned list or, when the list is empty, hides the list and shows the empty-state
 * text. For category 0 a footer view is added under the list.
 */
package com.syvarex.yizhouyou.membercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Coupons;
import com.syvarex.yizhouyou.entity.CouponsList;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsfragment extends Fragment {
	private String TAG = MyCouponsfragment.class.getSimpleName();
	private View v;
	private View footer;
	private List<Coupons> couponslist = new ArrayList<Coupons>();
	private int currentPage=1;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Category code sent as the usetype query parameter and passed to the adapter; it stays 0 when
	 * the no-argument constructor is used.
	 */
	private int usetype = 0;
	private ListView listView;
	private LinearLayout ll_empty;
	private TextView tv_empty_txt;
	public MyCouponsfragment(){
	}

	public MyCouponsfragment(int arg){
		usetype=arg;
	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = LayoutInflater.from(getActivity()).inflate(R.layout.myorder_scenic_frag, container, false);
		ll_empty = (LinearLayout) v.findViewById(R.id.ll_empty);
		tv_empty_txt = (TextView) v.findViewById(R.id.tv_empty_txt);
		
		mPullRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Inflated without a parent, so the footer gets its layout params only when the ListView
		// adds it.
		footer=getActivity().getLayoutInflater().inflate(R.layout.activity_mycoupon_footer, null);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							@Override
							public void run() {
								
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {

							@Override
							public void run() {
							}

						}, 0);
					}

				});
		listView = mPullRefreshListView.getRefreshableView();
		// The footer is added here, before the callback sets any adapter, which ListView on older
		// Android versions requires; only category 0 gets it.
		if(usetype==0){
			listView.addFooterView(footer);
		}
		return v;
	}
	/**
	 * 请求我的优惠券列表
	 * @param page 页码
	 * @param callBack 请求回调
	 */
	private void getMyCoupons(int page,IResponse callBack) {
		RequestInfo requestInfo = new RequestInfo();
		// The query carries the user id from AppData, the page number and this fragment's
		// category, so each fragment asks only for its own coupons.
		requestInfo.url = "http://travel.example/app/coupon/list.json?memberInfoid="
				+ AppData.getUserid(getActivity())+"&page="+page+"&usetype="+usetype;
		requestInfo.useCache = true;
		requestInfo.showDialog = true;
		RequestManager.newInstance().requestData(getActivity(), requestInfo, callBack);
	}

	IResponse couponsCallBackBack = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// A null result only logs and leaves the current views as they are.
			CouponsList couponsList = responseInfo.getMyCoupons();
			if (couponsList != null) {
				int curpage = couponsList.getPageno();
				List<Coupons> list = couponsList.getCoupons();
				if(list!=null&&list.size()!=0){
					ll_empty.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
					// Stores the page number the server reports rather than the one requested.
					currentPage = curpage;
					 // A new adapter replaces any earlier one, so the list shows only this page
					 // and does not accumulate earlier ones.
					 MyCouponsAdapter myCouponsAdapter = new MyCouponsAdapter(list,
							 getActivity(),usetype);
					 listView.setAdapter(myCouponsAdapter);
					 myCouponsAdapter.notifyDataSetChanged();
					 mPullRefreshListView.onRefreshComplete();
				}else{
					// An empty or null page swaps the list for the empty-state layout with the
					// no-coupons hint.
					ll_empty.setVisibility(View.VISIBLE);
					tv_empty_txt.setText(R.string.member_wallet_coupons_hint_empty);
					mPullRefreshListView.setVisibility(View.GONE);
					mPullRefreshListView.onRefreshComplete();
					Logger.e(TAG, "list =null 没有优惠券");
				}
			}else{
				Logger.e(TAG, "couponsList =null ");
			}

		}

		@Override
		public void handleException() {
			
		}

		@Override
		public void actionCancel() {
			
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to the fragment reloads page one.
		getMyCoupons(1, couponsCallBackBack);
	}
}

/*
 * Shows a paged list of recommendations for the current city, loads further pages when the user
 * pulls up from the end of the list, and opens a screen chosen by the tapped item's type.
 * httpGetHotRecomment requests one page; response_homepage replaces the list for page 1 or appends
 * later pages, then sets pageno to the next page to fetch, or turns off pulling after the last
 * page. onResume reloads from page 1 whenever the city name differs from the one last loaded, and
 * the city label opens a city picker.
 */
package com.syvarex.yizhouyou.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.column.ThematicElementsActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.SetCity;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.ScenicInfoActivity;
import com.syvarex.yizhouyou.topic.TopicOutUrlActivity;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.velsalin.tour.beans.HotRecommendBean;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RecommendFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{
	private static final String TAG = RecommendFragment.class.getSimpleName();
	private TextView cityTextView;
	/**
	 * City name at the last reload; "" means none yet, so the first onResume always reloads.
	 */
	private String cityPrev = "";
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	
	/**
	 * After each response, this holds the next page to request.
	 */
	private int pageno = 1; //PageNo-返回第几页
	/**
	 * Set only from page-1 responses.
	 */
	private int pagecount = 1; //分页返回的总页数
	
	private List<HotRecommendBean> hotrecommentList;
	private RecommendListAdapter mHomePageListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.recommend, container, false);
		cityTextView = (TextView) v.findViewById(R.id.city);
		cityTextView.setOnClickListener(this);
		SetCity.setCity(cityTextView, getActivity());
		
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.recommend_listview);
		// Pulling works only from the end of the list; the pull-down callback does nothing.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				httpGetHotRecomment(pageno);
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		
		pageno = 1;
		// On first display, onResume also finds cityPrev empty, so page 1 is requested twice.
		httpGetHotRecomment(pageno);
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		SetCity.setCity(cityTextView, getActivity());
		if (cityPrev.equals("") || !cityPrev.equals(AppData.getCityName())) {
			cityPrev = AppData.getCityName();
			pageno = 1;
			// Turns pulling back on, since the previous city's last page may have disabled it.
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			httpGetHotRecomment(pageno);
		}
	}

	/**
	 * 获取推荐数据
	 */
	private void httpGetHotRecomment(int pageno) {
		String url = Utility.wrapURL("http://travel.example/api/hotsubject/list.json", "&cityid="
				+ AppData.getCityId() + "&pageno=" + pageno + "&istop=0",
				getActivity());

		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = url;

		// Only the first page may be served from cache; later pages always go to the network.
		if (pageno == 1) {
			requestInfo.useCache = true;
		} else {
			requestInfo.useCache = false;
		}
		requestInfo.showDialog = true;

		RequestManager.newInstance().requestData(getActivity(), requestInfo, response_homepage);
	}

	private IResponse response_homepage = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Responses for other URLs reaching this callback are ignored.
			if (responseInfo.getUrl().contains("http://travel.example/api/hotsubject/list.json")) {
				if (responseInfo.getRetCode() == 0) {
					List<HotRecommendBean> newList = responseInfo.getHotRecommentList();
					if (newList == null) {
						Logger.i(TAG, "hotrecommentList = null");
					} else {
						// The page number comes from the response, not from the request.
						pageno = responseInfo.getPageNo();
						if (pageno == 1) {
							hotrecommentList = newList;
							pagecount = responseInfo.getPageCount();
							mHomePageListAdapter = new RecommendListAdapter(getActivity(), hotrecommentList);
							mListView.setAdapter(mHomePageListAdapter);
							mHomePageListAdapter.notifyDataSetChanged();

							if (responseInfo.isFromCache()) {
								// A cached first page is not counted as loaded: with pagecount 3,
								// pageno goes 1 → 0, then rises back to 1 below, so the next pull
								// fetches page 1 from the network.
								pageno--;
							}
							mPullRefreshListView.onRefreshComplete();
						} else {
							// Appends to the list held by the adapter, which requires page 1 to
							// have arrived first.
							hotrecommentList.addAll(newList);
							mHomePageListAdapter.notifyDataSetChanged();
							mPullRefreshListView.onRefreshComplete();
						}
						Logger.v(TAG, "hotrecommentList size:" + hotrecommentList.size() +", page:"+ pageno);
						// With pagecount 3, pageno becomes 3 after page 2 arrives, and pulling is
						// turned off once page 3 arrives.
						if (pageno == pagecount) {
							mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							pageno++;
						}
					}
				} else {
					Logger.d(TAG, "retCode:" + responseInfo.getRetCode());
					mPullRefreshListView.onRefreshComplete();
				}
			}
		}

		@Override
		public void handleException() {
			Logger.d(TAG, "--->exception");
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void actionCancel() {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city:
			MobclickAgent.onEvent(getActivity(), "home-CitySwitch");
			Intent intent = new Intent(getActivity(), CitySelectActivity.class);
			intent.putExtra("tag", "recommend");
			// Started through the activity, so the result goes to the activity; a new city is then
			// picked up by the name check in onResume.
			getActivity().startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Click positions include header views, so the header count is subtracted to index the
		// list.
		position -= mListView.getHeaderViewsCount();
		HotRecommendBean hrb = hotrecommentList.get(position);
		
		if(hrb == null){
			return;
		}
		
		// remType 1 opens the first product by its type; 2 and 3 open pages with lat and lng
		// appended; other values do nothing.
		switch (hrb.remType) {
		case 1:
			// An item with no product contents is ignored.
			if(hrb.productContents.size() ==0){
				break;
			}
			int type = hrb.productContents.get(0).productType;
			String pid = hrb.productContents.get(0).productId;
			Intent intent;
			switch (type) {
			case 1:
				intent = new Intent(getActivity(), ScenicInfoActivity.class);
				intent.putExtra("scenicId", pid);
				startActivity(intent);
				break;
			case 2:// 餐饮
				intent = new Intent(getActivity(),FoodDetailActivity.class);
				intent.putExtra("foodId", pid);
				startActivity(intent);
				break;
			case 3:// 酒店
				intent = new Intent(getActivity(),HotelDetailsActivity.class);
				intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", pid);
				startActivity(intent);
				break;
			default:
				break;
			}
			
			
			break;
		case 2:
			String params = "&lat="+AppData.lat+"&lng="+AppData.lng;
			Intent i = new Intent();
			i.setClass(getActivity(), TopicOutUrlActivity.class);
			i.putExtra("url", Utility.wrapURL(hrb.url, params, getActivity()));
			startActivity(i);
			break;
		// Unlike case 2, this also passes the share text and image.
		case 3:
			params = "&lat="+AppData.lat+"&lng="+AppData.lng;
			i = new Intent();
			i.setClass(getActivity(), ThematicElementsActivity.class);
			i.putExtra("url", Utility.wrapURL(hrb.url, params, getActivity()));
			i.putExtra("share_txt", hrb.bottomTile);
			i.putExtra("share_img", hrb.indexImage);
			startActivity(i);
			break;
		}
	}
}

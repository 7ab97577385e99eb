/*
 * Shows a paged, pull-to-refresh list of stores for the module identifier passed in the launching
 * Intent, fetched with signed POST requests. onCreate injects views, then init reads the extras
 * and wires up the list and its listeners, and queryStoreList loads page 0. Each request sends
 * identify and currentPage. A success that holds stores appends them to storeBeans, advances
 * currentPage and refreshes ShoppingAdapter, which draws its rows from that same list. queryType
 * is set by the refresh callbacks before each query and decides whether the full-screen loader
 * shows and how an empty page is reported. Tapping a row opens YouShoppingDetailActivity with that
 * store's id.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.you.bean.StoreBean;
import com.syvarex.yizhouyou.you.bean.StoreBeanResponse;
import com.syvarex.yizhouyou.you.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.you_catering_layout)
public class YouShoppingActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.lv_catering)
	private PullToRefreshListView shoppingLv;
	@ViewInject(R.id.rl_you_type)
	private RelativeLayout youTypeRl;
	@ViewInject(R.id.rl_you_sort)
	private RelativeLayout youSortRl;
	
	private String model;					//产品模块
	private String identify;				//针对模块，各模块唯一的标识；
	private ShoppingAdapter shoppingAdapter;
	/**
	 * Zero-based page sent with each request. Pull-down resets it to 0, and it is incremented only
	 * after a page returns stores, so an empty or failed page is asked for again with the same
	 * number.
	 */
	private int currentPage = 0; 					//当前页数
	private int queryType = 0; 				//查询类型：0为初始页查询或流程导致的查询;1为下拉刷新查询;2为加载下一页查询.
	/**
	 * Single backing list shared by the adapter and the item-click handler; it is cleared only
	 * when a page-0 response brings data.
	 */
	private ArrayList<StoreBean>storeBeans=new ArrayList<StoreBean>();
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Must run before init, because init dereferences the injected views.
		ViewUtils.inject(this);
		init();
		// The first load runs with queryType 0, so the full-screen loading layout is shown.
		queryStoreList();
	}

	public void init(){
		initGoBack();
		Intent gIntent = getIntent();
		model = gIntent.getStringExtra("model");
		identify = gIntent.getStringExtra("identify");
		setTitle(model);
		// BOTH enables pull-down, which refreshes, and pull-up, which loads the next page; both
		// are routed to the OnRefreshListener2 below.
		shoppingLv.setMode(PullToRefreshBase.Mode.BOTH);
		shoppingLv.getRefreshableView().setSelector(R.drawable.no);
		shoppingLv.getRefreshableView().setCacheColorHint(0);
		shoppingLv.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.no));
		shoppingLv.getRefreshableView().setDividerHeight(0);
		initPullToRefreshListViewHeader(shoppingLv);
		initPullToRefreshListViewFooter(shoppingLv);
		shoppingAdapter = new ShoppingAdapter();
		shoppingLv.setAdapter(shoppingAdapter);
		shoppingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(YouShoppingActivity.this,YouShoppingDetailActivity.class);
				// position counts a header row ahead of the items, so position 1 is
				// storeBeans.get(0).
				intent.putExtra("storeId", storeBeans.get(position-1).storeId);
				startActivity(intent);
			}
			
		});
		shoppingLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryType = 1;
				// With the page at 0, the success branch clears storeBeans before adding the fresh
				// first page.
				currentPage = 0;
				queryStoreList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryType = 2;
				// currentPage is left unchanged because it already points one past the last page
				// that returned data.
				queryStoreList();
			}
		});
		youTypeRl.setOnClickListener(this);
		youSortRl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// These clicks only swap which of the two bars is green; no query is issued.
		switch(v.getId()){
		case R.id.rl_you_type:
			youTypeRl.setBackgroundColor(getResources().getColor(R.color.you_bottom_green));
			youSortRl.setBackgroundColor(getResources().getColor(R.color.vacation_black_grey_text));
			break;
		case R.id.rl_you_sort:
			youTypeRl.setBackgroundColor(getResources().getColor(R.color.vacation_black_grey_text));
			youSortRl.setBackgroundColor(getResources().getColor(R.color.you_bottom_green));
			break;
		}
	}

	private void queryStoreList() {
		String url = "http://open.travel-api.example/api/tour/queryStore";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("identify", identify);
		params.addBodyParameter("currentPage", currentPage + "");
		// The signature is computed from params as they stand here, so it reflects only the
		// parameters added above this line.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Refresh and load-more show the list's own pull indicators, so the
						// full-screen loader appears only for queryType 0.
						if (queryType == 0) {
							showLoadingLayout();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						LogUtils.e(stringResponseInfo.result);
						dismissLoadingLayout();
						hideNoDataLayout();
						// Stops the pull indicator whatever the response turns out to be.
						shoppingLv.onRefreshComplete();
						JsonUtils jsonUtils=new JsonUtils();
						StoreBeanResponse response = jsonUtils.parseStoreBeanResponse(stringResponseInfo.result);
						if (response != null) {
							// "1000" is the success code; any other code shows the error layout
							// with a reload button.
							if (response.resultCode.equals("1000")) { 
								if (response.storeBeans != null
										&& !response.storeBeans.isEmpty()) { 
									// Example: after a pull-down, currentPage is 0, so the list is
									// cleared, page 0 is added and currentPage becomes 1. The next
									// pull-up then requests page 1 and appends it.
									if (currentPage == 0) {
										storeBeans.clear();
									}
									currentPage=currentPage+1;
									storeBeans.addAll(response.storeBeans);
								} else {
									// For an empty page, initial and refresh loads show the empty
									// layout with a reload button, while load-more only toasts
									// that everything is loaded.
									if (queryType == 0 || queryType == 1) {
										showNoDataLayout("暂无商店信息", null,
												"重新加载",
												new View.OnClickListener() {
													@Override
													public void onClick(
															View v) {
														// The retry reuses whatever queryType and
														// currentPage are current at click time.
														queryStoreList();
													}
												});
									} else if (queryType == 2) {
										toast("全部加载完成");
									}
								}
								// Runs for both the data and the empty outcome.
								shoppingAdapter.notifyDataSetChanged();
							} else {
								showNoDataLayout("服务器挂了", null,
										"重新加载",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												queryStoreList();
											}
										});
							}
						
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						LogUtils.e(s);
						// A network failure also stops the pull indicator and shows the same error
						// layout as a non-success code.
						shoppingLv.onRefreshComplete();
						showNoDataLayout("服务器挂了", null,
								"重新加载", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										queryStoreList();

									}
								});
						
						
					}
				});
		

	}

	/**
	 * getItem and getItemId return null and 0, so callers index storeBeans themselves, as the
	 * click handler does.
	 */
	class ShoppingAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return storeBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reassigned on every getView call, either to a new holder or to the one cached in the
		 * row's tag.
		 */
		ViewHolder viewHolder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StoreBean storeBean = storeBeans.get(position);
			// A new row is inflated and its child views are looked up once, then cached in the
			// tag; a recycled row reuses that cache.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.you_catering_item_layout, null);
				viewHolder.storeImgIv=(ImageView)convertView.findViewById(R.id.iv_store_img);
				viewHolder.tv_you_catering_name=(TextView)convertView.findViewById(R.id.tv_you_catering_name);
				viewHolder.tv_you_major=(TextView)convertView.findViewById(R.id.tv_you_major);
				viewHolder.tv_you_discount=(TextView)convertView.findViewById(R.id.tv_you_discount);
				viewHolder.tv_score=(TextView)convertView.findViewById(R.id.tv_score);
				viewHolder.tv_evaluation=(TextView)convertView.findViewById(R.id.tv_evaluation);
				viewHolder.tv_distance=(TextView)convertView.findViewById(R.id.tv_distance);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Hands the store's image value to bitmapUtils, which loads it into the row's
			// ImageView.
			bitmapUtils.display(viewHolder.storeImgIv,storeBean.image);
			viewHolder.tv_you_catering_name.setText(storeBean.storeName);
			viewHolder.tv_you_major.setText("主营："+storeBean.majorBusiness);
			viewHolder.tv_you_discount.setText("朋程XXX会员"+storeBean.discount+"折");
			viewHolder.tv_score.setText(storeBean.evaluateGrade+"分");
			viewHolder.tv_evaluation.setText(storeBean.evaluateNum+"评论");
			viewHolder.tv_distance.setText(storeBean.distance+"km");
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView storeImgIv;
			TextView tv_you_catering_name;
			TextView tv_you_major;
			TextView tv_you_discount;
			TextView tv_score;
			TextView tv_evaluation;
			TextView tv_distance;
		}
	}
}

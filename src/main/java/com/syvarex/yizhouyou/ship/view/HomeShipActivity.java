/*
 * Shows the cruise ship list and opens a detail page for the tapped ship. onCreate calls initdata,
 * which creates the empty shipList and the adapter and binds both to the list view. It then calls
 * queryBaseContent, which posts a signed request. On a response with code "1000" and a non-empty
 * data array, the callback replaces shipList and refreshes the adapter. The adapter and the click
 * handler both read the shipList field directly, so that field is the single source of the rows,
 * and initdata must run before the request so the callback finds the adapter ready.
 */
package com.syvarex.yizhouyou.ship.view;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.syvarex.yizhouyou.ship.bean.ShipListBean;
import com.syvarex.yizhouyou.ship.util.HomeShipServerConfig;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.home_ship_layout)
public class HomeShipActivity extends BaseActivity {

	@ViewInject(R.id.lv_home_ship_list)
	private PullToRefreshListView refreshListView;

	private ShipListViewAdapter adapter;

	/**
	 * Starts as an empty list, so getCount returns 0 until the first successful response replaces
	 * the reference.
	 */
	private List<ShipListBean> shipList;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewUtils.inject(this);
		setTitle("邮轮");
		initGoBack();
		// Must run before queryBaseContent because the response callback uses both adapter and
		// shipList.
		initdata();
		queryBaseContent();
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					
					}
				});
	}

	/**
	 * 获取的数据初始化
	 */
	private void initdata() {
		shipList = new ArrayList<ShipListBean>();
		refreshListView.setPullToRefreshEnabled(false);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// A cache colour hint of 0 is transparent, so the list background stays visible while
		// scrolling.
		refreshListView.getRefreshableView().setCacheColorHint(0);
		initPullToRefreshListViewHeader(refreshListView);
		initPullToRefreshListViewFooter(refreshListView);
		adapter = new ShipListViewAdapter(this);
		refreshListView.setAdapter(adapter);
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				toast("详情");
				Intent intent = new Intent(HomeShipActivity.this, HomeShipDetailActivity.class);
				// The reported position is one higher than the shipList index: the first ship row
				// arrives as position 1 and reads shipList.get(0).
				intent.putExtra("shipId", shipList.get(position-1).id);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 查询基础数据的接口
	 */
	private void queryBaseContent() {
		HttpUtils_2 httpUtils = new HttpUtils_2(30 * 1000);
		PCRequestParams params = new PCRequestParams(HomeShipActivity.this);
		String url = HomeShipServerConfig.SHIPLISTURL;
		// The signature is built from the parameters already in params and then appended, so any
		// parameter added after this line is not covered by it.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		try {
			// This URL with the query string is only logged; the request below posts to the bare
			// SHIPLISTURL with params as the body.
			url += "?" + EntityUtils.toString(params.getEntity());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d( "游轮的基础链接----" + url);
		httpUtils.send(HttpRequest.HttpMethod.POST, HomeShipServerConfig.SHIPLISTURL,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showLoadingLayout();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingLayout();
						// Ends any refresh state on the list once a response arrives.
						refreshListView.onRefreshComplete();
						LogUtils.d( "返回的结果" + responseInfo.result);
						try {
							JSONObject result = new JSONObject(
									responseInfo.result);
							JSONObject re = result.getJSONObject("result");
							String resultCode = re.getString("resultCode");
							String message = re.getString("message");
							// Only "1000" goes on to read the data; any other code shows the
							// server message as a toast and leaves the list as it was.
							if ("1000".equals(resultCode)) {
									JSONArray data = result
											.optJSONArray("data");
									// A missing or empty "data" array leaves the current shipList
									// and rows unchanged.
									if (data != null && data.length() != 0
											&& !"".equals(data)) {
									// This replaces the field itself rather than filling the old
									// list; the adapter picks up the new rows because it reads
									// shipList on every call.
									shipList = (List<ShipListBean>) HotelJsonUtils.jsonToObject(
											data.toString(), new TypeToken<List<ShipListBean>>() {
											}.getType());
									if (shipList.size() != 0) {
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								toast(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the loading layout is removed, no message is shown and the
						// list keeps its previous rows.
						dismissLoadingLayout();
					}
				});

	}
	
	
	/**
	 * Holds no data of its own; every method reads the outer shipList, so a new reference assigned
	 * there shows after notifyDataSetChanged.
	 */
	private class ShipListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ShipListViewAdapter(Context cxt) {
			this.mInflater = LayoutInflater.from(cxt);
		}

		public List<ShipListBean> getDataList() {
			return shipList;
		}

		@Override
		public int getCount() {
			return shipList.size();
		}

		@Override
		public Object getItem(int position) {
			// A position past the end returns null instead of throwing.
			return (shipList.size() > position) ? shipList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and its child views are then looked up through
			// BaseViewModel.injectSparseHolder.
			convertView = mInflater.inflate(R.layout.special_main_item, null);

			ImageView ivIamge = (ImageView) BaseViewModel.injectSparseHolder(R.id.special_image_iv,
					convertView);
			TextView disCoutPrice = (TextView) BaseViewModel.injectSparseHolder(
					R.id.special_discout_price_tv, convertView);
			TextView orderNumTv = (TextView) BaseViewModel.injectSparseHolder(
					R.id.special_order_tv, convertView);
			TextView titleTv = (TextView) BaseViewModel.injectSparseHolder(
					R.id.pack_vp1_list_footer_txt, convertView);
			TextView returnTv = (TextView) BaseViewModel.injectSparseHolder(R.id.special_return_tv, convertView);
			ivIamge.setImageResource(R.drawable.img_bg);
			// Joins market price and settlement price, each with a ￥ sign; for example, 5999 and
			// 4999 give "￥5999￥4999".
			disCoutPrice.setText("￥"+shipList.get(position).marketPrice
					+ "￥"
					+ shipList.get(position).settlementPrice);
			orderNumTv.setText("已售"
					+ shipList.get(position).purchaseNum);
			titleTv.setText(shipList.get(position).title);
			
			// The return label is always hidden in this list.
			returnTv.setVisibility(View.GONE);
			
			// 使用xutils库加载图片
				bitmapUtils.display(ivIamge,
						shipList.get(position).photoPath);
			return convertView;
		}
	}
	
	
}

/*
 * Lists hotels in the user's located city in a pull-to-refresh list, with keyword search and
 * paging, and opens a detail screen for a tapped hotel. Start-up fetches the city list first. Its
 * success callback maps the located city name to a city code and only then calls queryContent,
 * which posts a signed, paged query and appends the returned hotels to hotelsList, the list the
 * adapter renders. Browsing and searching keep separate page counters, chosen by isSearch.
 * hotelsListTempMain holds the browse results while a search is shown, so an emptied search box
 * can put them back.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.hotel.bean.HotelCityBean;
import com.syvarex.yizhouyou.hotel.bean.HotelsBean;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.hotel_near_layout)
public class HotelNearActivity extends BaseActivity {
	@ViewInject(R.id.tv_hotel_near_selecte)
	private TextView hotelNearSelecteTv;
	@ViewInject(R.id.list_hotel_near)
	private PullToRefreshListView HotelNearLv;
	private ListView listView;
	private BaseAdapter adapter;
	/**
	 * The adapter's only data source, read by position in getView and in the item click handler;
	 * every change to it must be followed by notifyDataSetChanged.
	 */
	private List<HotelsBean> hotelsList;
	/**
	 * Copy of the browse results, taken when a search starts and copied back into hotelsList when
	 * the search box is emptied.
	 */
	private List<HotelsBean> hotelsListTempMain = new ArrayList<HotelsBean>();
	private String dateStrToday;
	@ViewInject(R.id.ed_hotel_near_search_text)
	private EditText hotelNearSearchEd;
	@ViewInject(R.id.iv_hotel_near_search)
	private ImageView hotelNearSearchTv;
	/**
	 * Keyword sent with every query; it is empty while browsing.
	 */
	private String qword = "";
	/**
	 * Selects which page counter queryContent sends and advances. It is true from a search click
	 * until the search box is emptied.
	 */
	private boolean isSearch = false;
	private List<HotelCityBean> hotelCitylist = new ArrayList<HotelCityBean>();
	/**
	 * Set only when the located city name matches an entry in hotelCitylist; while it is null,
	 * queries send city "1".
	 */
	private String hotelCityCode;
	/**
	 * 0 for the first load, 1 for pull-down, 2 for pull-up. Only 0 shows the loading layout, and
	 * nothing sets it back to 0, so after any pull, later searches also load without the loading
	 * layout.
	 */
	private int queryType=0;
	/**
	 * Next browse page to request. It only advances after a page returned at least one hotel, so
	 * an empty page is requested again on the next pull-up.
	 */
	private int pageNum=1;
	private int pageNumSearch=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		this.listView = this.HotelNearLv.getRefreshableView();
		this.HotelNearLv.setPullToRefreshEnabled(false);
		this.HotelNearLv.setMode(PullToRefreshBase.Mode.BOTH);
		this.HotelNearLv.getRefreshableView().setCacheColorHint(0);
		initPullToRefreshListViewHeader(HotelNearLv);
		initPullToRefreshListViewFooter(HotelNearLv);
		
		hotelsList = new ArrayList<HotelsBean>();
		// initdata starts the city request. The first hotel query runs from that request's success
		// callback, not from here.
		initdata();
		adapter = new HotelNearAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// positions are shifted by one for the list header
				Intent intent = new Intent(HotelNearActivity.this, HotelSearchDetailActivity.class);
				// Check-in is today's date from initdata. Check-out is derived from it by
				// queryDateAfter with an offset of 1, in the same yyyy-MM-dd pattern.
				intent.putExtra("godate", dateStrToday);
				intent.putExtra("outdate", PCDateUtils.queryDateAfter(dateStrToday, "yyyy-MM-dd",1 , true));
				intent.putExtra("code", hotelsList.get(arg2-1).code);
				intent.putExtra("name", hotelsList.get(arg2-1).name);
				startActivity(intent);
			}
		});
		this.HotelNearLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts paging at page 1 for the active mode and empties the list, so
				// the response replaces the list instead of extending it.
				queryType = 1;
				if (isSearch){
					pageNumSearch = 1;
				}
				else{
					pageNum = 1;
				}
				hotelsList.clear();
				queryContent();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps both the list and the page counter, so the response is appended as
				// the next page.
				queryType = 2;
				queryContent();
			}
		});
		this.hotelNearSearchEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// an emptied search box restores the list shown before the search
				if (TextUtils.isEmpty(hotelNearSearchEd.getText().toString().trim())) {
					hotelsList.clear();
					hotelsList.addAll(hotelsListTempMain);
					adapter.notifyDataSetChanged();
					// Leaving search mode makes later pulls use pageNum again, which still points
					// past the last browse page loaded.
					isSearch = false;
					pageNumSearch = 1;
					qword = "";
				}
			}
		});
	}
	private void initdata() {
		Calendar ca = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		dateStrToday = df.format(ca.getTime());
		queryHotelCity();
	}
	@OnClick({R.id.iv_hotel_near_search})
	private void hotelSearchOncli(View v){
		// The copy is only taken on entering search mode, so a second search while already
		// searching does not overwrite the browse results with search results.
		if (!isSearch) {
			hotelsListTempMain.clear();
			hotelsListTempMain.addAll(hotelsList);
		}
		isSearch = true;
		pageNumSearch = 1;
		qword = hotelNearSearchEd.getText().toString().trim();
		// Clearing the list before the query makes the first search page replace whatever was
		// shown.
		hotelsList.clear();
		queryContent();
	}
	@SuppressWarnings("unchecked")
	private void queryContent() {
		HttpUtils_2 http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		String url = "http://open.booking-service.example/api/base/web/phone/prod/hotelNew/qry/queryHotels";
		
		params.addBodyParameter("source", "pengcheng");
		params.addBodyParameter("city", hotelCityCode == null ? "1" : hotelCityCode);
		params.addBodyParameter("x", "");
		params.addBodyParameter("y", "");
		params.addBodyParameter("qword", qword);
		params.addBodyParameter("pageSize", "10");
		if (isSearch) {
			params.addBodyParameter("pageNum", pageNumSearch + "");
		}
		else {
			params.addBodyParameter("pageNum", pageNum + "");
		}
		
		// The sign is computed over the parameters added so far, so it must stay the last one
		// added; a parameter added after it is not covered by the sign.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		try {
			// The query-string form of url is only used by the log line below. The request itself
			// posts params to the bare address.
			url=url+"?"+EntityUtils.toString(params.getEntity());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("附近的酒店的----链接是什么呢？"+url);
		http.send(HttpRequest.HttpMethod.POST,
				"http://open.booking-service.example/api/base/web/phone/prod/hotelNew/qry/queryHotels", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// the loading layout is only shown for the first load, not for pull refreshes
						if (queryType==0) {
						showLoadingLayout();
						}
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Success and failure both end the pull animation and hide the loading
						// layout first, so a parse error cannot leave the list stuck refreshing.
						HotelNearLv.onRefreshComplete();
						dismissLoadingLayout();
						LogUtils.d("附近的酒店查询的结果----"+responseInfo.result);
						try {
							JSONObject jobject = new JSONObject(responseInfo.result);
							JSONObject joResult = jobject.getJSONObject("result");
							// getString throws when any of these keys is missing. Control then
							// jumps to the catch, and hotelsList stays unchanged for this
							// response.
							String version = joResult.getString("version");
							String code = joResult.getString("resultCode");
							String message = joResult.getString("message");
							
							JSONObject joResultBean = jobject.getJSONObject("resultBean");
							String maptype = joResultBean.getString("maptype");
							String cityname = joResultBean.getString("cityname");
							String cityCode = joResultBean.getString("cityCode");
							String idate = joResultBean.getString("idate");
							String odate = joResultBean.getString("odate");

							// optJSONArray returns null when "hotels" is absent or is not an
							// array. In that case the code only shows a toast and keeps the
							// current list.
							JSONArray jarry = joResultBean.optJSONArray("hotels");
							if (jarry!=null) {
								List<HotelsBean> hotelsListTemp = (List<HotelsBean>) HotelJsonUtils.jsonToObject(jarry.toString(), new TypeToken<List<HotelsBean>>(){}.getType());
								if (isSearch) {
									// Example: a search at pageNumSearch 2 that returns 10 hotels
									// appends them and moves the counter to 3; an empty array
									// leaves it at 2.
									if (hotelsListTemp.size()!=0) {
										hotelsList.addAll(hotelsListTemp);
										pageNumSearch++;
									}
									adapter.notifyDataSetChanged();
								}
								else{
									if (hotelsListTemp.size()!=0) {
										hotelsList.addAll(hotelsListTemp);
										pageNum++;
									}
									adapter.notifyDataSetChanged();
								}
							}
							else{
								toast("暂无数据");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						HotelNearLv.onRefreshComplete();
						dismissLoadingLayout();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

				});
	}
	
	/**
	 * Fetches every hotel city and picks the code of the located one. Its success path is the only
	 * place the first hotel query starts, and its onFailure is empty, so no hotels load if this
	 * request fails.
	 */
	private void queryHotelCity() {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("cityArr", "");
		params.addBodyParameter("source", "pengcheng");
		params.addBodyParameter("currentPage", "1");
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.booking-service.example/api/base/web/phone/common/get_hotel_all_city", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.booking-service.example/api/base/web/phone/common/get_hotel_all_city", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}

					@SuppressWarnings({ "serial", "unchecked" })
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jobject = new JSONObject(responseInfo.result);
							
							JSONArray joResultBean = jobject.optJSONArray("cityArr");
							// Without a cityArr array the list keeps its previous contents, which
							// are empty on the first run, so no name can match.
							if (joResultBean != null) {
								hotelCitylist = (List<HotelCityBean>) HotelJsonUtils.jsonToObject(joResultBean.toString(), new TypeToken<List<HotelCityBean>>(){}.getType());
							}
							if (cityNameLocation!=null && !"".equals(cityNameLocation)) {
								// the located city name, whose "市" BaseActivity has already dropped
								String cityNameLocationType = cityNameLocation.trim();
								// The loop has no break, so when several entries share the name
								// the last one's code is kept. With no match, hotelCityCode stays
								// null.
								for (int i = 0; i < hotelCitylist.size(); i++) {
									if (hotelCitylist.get(i).name.equals(cityNameLocationType)) {
										hotelCityCode = hotelCitylist.get(i).code;
									}
								}
							}
							queryContent();
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Renders hotelsList directly, so it must be notified after every change to that list.
	 */
	public class HotelNearAdapter extends BaseAdapter {
		private Context context;
		public HotelNearAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return hotelsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Each row is inflated once and its child views are cached in a ViewHolder tag, so
			// recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.hotel_near_item, null);
				holder.hotelNearNameTv=(TextView) convertView.findViewById(R.id.hotel_near_name);
				holder.hotelNearStarIv1=(ImageView) convertView.findViewById(R.id.iv_hotel_near_star1);
				holder.hotelNearStarIv2=(ImageView) convertView.findViewById(R.id.iv_hotel_near_star2);
				holder.hotelNearStarIv3=(ImageView) convertView.findViewById(R.id.iv_hotel_near_star3);
				holder.hotelNearStarIv4=(ImageView) convertView.findViewById(R.id.iv_hotel_near_star4);
				holder.hotelNearStarIv5=(ImageView) convertView.findViewById(R.id.tv_hotel_near_star5);
				holder.hotelNearSpecianowTv=(TextView) convertView.findViewById(R.id.tv_hotel_near_specianow);
				holder.hotelNearDistanceTv=(TextView) convertView.findViewById(R.id.tv_hotel_near_distance);
				holder.hotelNearNowPriceTv=(TextView) convertView.findViewById(R.id.tv_hotel_near_now_price);
				holder.hotelNearOldPrice=(TextView) convertView.findViewById(R.id.tv_hotel_near_old_price);
				holder.hotelNearImgIv=(ImageView) convertView.findViewById(R.id.iv_hotel_near_img);
				convertView.setTag(holder);
				
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.hotelNearNameTv.setText(hotelsList.get(position).name);
			holder.hotelNearDistanceTv.setText(hotelsList.get(position).distance+"km");
			bitmapUtils.display(holder.hotelNearImgIv, hotelsList.get(position).picpath);
			holder.hotelNearNowPriceTv.setText("￥" + hotelsList.get(position).price);
			// star is compared as a string. For example, "3" shows the first three star images and
			// hides the other two. Any other value, null included, changes no star visibility, so
			// the row keeps the star visibility its layout or earlier binding set.
			String star = hotelsList.get(position).star;
			if ("1".equals(star)) {
				holder.hotelNearStarIv1.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv2.setVisibility(View.GONE);
				holder.hotelNearStarIv3.setVisibility(View.GONE);
				holder.hotelNearStarIv4.setVisibility(View.GONE);
				holder.hotelNearStarIv5.setVisibility(View.GONE);
			}
			else if ("2".equals(star)) {
				holder.hotelNearStarIv1.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv2.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv3.setVisibility(View.GONE);
				holder.hotelNearStarIv4.setVisibility(View.GONE);
				holder.hotelNearStarIv5.setVisibility(View.GONE);
			}
			else if ("3".equals(star)) {
				holder.hotelNearStarIv1.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv2.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv3.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv4.setVisibility(View.GONE);
				holder.hotelNearStarIv5.setVisibility(View.GONE);
			}
			else if ("4".equals(star)) {
				holder.hotelNearStarIv1.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv2.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv3.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv4.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv5.setVisibility(View.GONE);
			}
			else if ("5".equals(star)) {
				holder.hotelNearStarIv1.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv2.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv3.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv4.setVisibility(View.VISIBLE);
				holder.hotelNearStarIv5.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
		private class ViewHolder {
			TextView hotelNearNameTv,hotelNearSpecianowTv,hotelNearDistanceTv,hotelNearOldPrice,hotelNearNowPriceTv,hotelNearNotTv;
			ImageView hotelNearStarIv1, hotelNearStarIv2, hotelNearStarIv3, hotelNearStarIv4, hotelNearStarIv5,hotelNearImgIv;
		}
	}
}

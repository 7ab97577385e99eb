/*
 * Loads a paged, sortable hotel list for the stay dates and keyword passed in the Intent, and can
 * swap the list for a map that marks the loaded hotels. initdata reads the extras, sets up the
 * pull-to-refresh list and sends the first queryContent request. Sort buttons and pull gestures
 * set queryType, pageNum and the sort flags before calling queryContent again, and its callback
 * merges the response into hotelsList and refreshes the adapter. The activity is also the map's
 * LocationSource: each location fix draws name markers for the loaded hotels. The activity
 * forwards its lifecycle calls to the MapView.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshBase;
import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店搜索列表
 */
@ContentView(R.layout.hotel_search_list_layout)
public class HotelSearchListActivity extends BaseActivity implements
		LocationSource, AMapLocationListener {
	/**
	 * Wraps the ListView taken from it in initdata; its header row shifts every item position by
	 * one.
	 */
	@ViewInject(R.id.lv_hotel_search_list)
	private PullToRefreshListView refreshListView;
	@ViewInject(R.id.tv_hotel_search_list_price)
	private TextView listPriceTv;
	@ViewInject(R.id.tv_hotel_search_list_distance)
	private TextView listDistanceTv;
	@ViewInject(R.id.tv_hotel_search_list_popularity)
	private TextView listPopularity;// 人气

	@ViewInject(R.id.tv_map)
	private TextView mapTv;
	@ViewInject(R.id.drawer_layout)
	private DrawerLayout mDrawerLayout;// 筛选布局
	@ViewInject(R.id.ll_novalue_view)
	private LinearLayout novalueViewLi;
	@ViewInject(R.id.ll_distance)
	private LinearLayout distanceLlView;
	@ViewInject(R.id.ll_price)
	private LinearLayout priceLlView;
	@ViewInject(R.id.ll_popularity)
	private LinearLayout popularityLlView;

	@ViewInject(R.id.tv_distance_near)
	private TextView distanceNearTv;
	@ViewInject(R.id.tv_distance_far)
	private TextView distanceFarTv;

	@ViewInject(R.id.tv_default)
	private TextView defaultTv;
	@ViewInject(R.id.tv_price_high)
	private TextView priceHighTv;
	@ViewInject(R.id.tv_price_low)
	private TextView priceLowTv;
	
	@ViewInject(R.id.tv_popularity_hight)
	private TextView popularityHightTv;
	@ViewInject(R.id.tv_popularity_low)
	private TextView popularityLowTv;

	private MapView mapView;
	private ListView listView;
	/**
	 * Flipped by maponcli; true means the map is showing and the list is hidden.
	 */
	private boolean ismap = false;
	private boolean isdistance = true;
	/**
	 * Read by queryContent only when isdefault is "2": true sends sortType "asc" and false sends
	 * "desc".
	 */
	private boolean isdistanceup = false;
	private boolean isprice = false;
	/**
	 * Read by queryContent in the price branch: true sends "desc" (high first) and false sends
	 * "asc".
	 */
	private boolean ispriceup = false;
	private boolean ispop = false;
	private boolean ispopup = false;
	
	private String godate;
	private String outdate;
	private BaseAdapter adapter;
	private List<HotelsBean> hotelsList;

	/**
	 * The response callback reads this when the reply arrives, not when the request is sent, so it
	 * decides whether the reply replaces or extends hotelsList.
	 */
	public static int queryType = 0;// 请求类型，0代表加载，1代表刷新，2代表上拉加载
	/**
	 * Incremented only when a non-empty page arrives, so the next pull-up asks for the following
	 * page; after a first load that returns 10 hotels it is 2.
	 */
	public static int pageNum = 1;// 分类查询页数
	/**
	 * Static fields outlive the activity instance, which is why initdata clears these two before
	 * the first query.
	 */
	public static String filterPrice = "";// 价格区间查询
	public static String filterstar = "";// 星级
	/**
	 * Search keyword from the Intent; queryContent GBK-encodes it into the request URL.
	 */
	private String key;
	/**
	 * Any value other than "0" or "2" falls into the price branch of queryContent.
	 */
	private String isdefault = "0";// 是否默认排序（"1"按价格，"2"按距离）
	/**
	 * Unlocks the right drawer as well as opening it, so it can be dragged after this call;
	 * closeRightMenu locks it closed again.
	 */
	public void OpenRightMenu(View v) {

		mDrawerLayout.openDrawer(Gravity.RIGHT);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED,
				Gravity.RIGHT);
	}

	public void closeRightMenu() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initdata, which uses the injected views, and mapView.onCreate
		// must run before init calls getMap.
		ViewUtils.inject(this);
		mapView = (MapView) findViewById(R.id.hotel_list_map);
		// 必须要写
		mapView.onCreate(savedInstanceState);
		initGoBack();
		setTitle("酒店信息");
		// initdata runs before init so that hotelsList exists before location fixes, which iterate
		// it, can arrive.
		initdata();
		init();
		enableRightImage(R.drawable.hotel_screen, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenRightMenu(v);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HotelSearchListActivity.this,HotelSearchDetailActivity.class);
				intent.putExtra("godate", godate);
				intent.putExtra("outdate", outdate);
				// Subtracts one for the pull-to-refresh header: the first hotel is reported at
				// position 1 and read from index 0.
				intent.putExtra("image", hotelsList.get(position -1).picpath);
				intent.putExtra("address", hotelsList.get(position -1).addr);
				intent.putExtra("code", hotelsList.get(position -1).code);
				intent.putExtra("name", hotelsList.get(position -1).name);
				startActivity(intent);
			}
		});
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down goes back to page 1 as type 1, so the reply replaces the list
						// without showing the full loading layout.
						queryType = 1;
						pageNum = 1;
						queryContent();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up keeps the current pageNum, so the reply for the next page is
						// appended.
						queryType = 2;
						queryContent();
					}
				});
	}

	@OnClick(value = R.id.tv_hotel_search_list_price)
	private void priceOncli(View view) {
		isprice = true;
		distanceLlView.setVisibility(View.GONE);
		priceLlView.setVisibility(View.VISIBLE);
		popularityLlView.setVisibility(View.GONE);
	}
	
	@OnClick(value = R.id.tv_default)
	private void defaultonCli(View view) {
		// Type 0 with page 1 shows the loading layout and makes the reply replace the list.
		queryType = 0;
		pageNum = 1;
		isdefault = "0";
		priceLowTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		priceHighTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		defaultTv.setBackgroundColor(getResources().getColor(R.color.green_hotel_text));
		queryContent();
	}
	
	@OnClick(value = R.id.tv_price_high)
	private void pricehighOncli(View view) {
		queryType = 0;
		pageNum = 1;
		ispriceup = true;
		isdefault = "1";
		priceLowTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		priceHighTv.setBackgroundColor(getResources().getColor(R.color.green_hotel_text));
		defaultTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		queryContent();
	}

	@OnClick(value = R.id.tv_price_low)
	private void pricelowOncli(View view) {
		queryType = 0;
		pageNum = 1;
		ispriceup = false;
		isdefault = "1";
		priceLowTv.setBackgroundColor(getResources().getColor(R.color.green_hotel_text));
		priceHighTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		defaultTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		queryContent();
	}

	@OnClick(value = R.id.tv_hotel_search_list_distance)
	private void distanceOncli(View view) {
		isdistance = true;
		distanceLlView.setVisibility(View.VISIBLE);
		priceLlView.setVisibility(View.GONE);
		popularityLlView.setVisibility(View.GONE);
	}
	
	@OnClick(value = R.id.tv_distance_far)
	private void distanceFarOncli(View view) {
		queryType = 0;
		pageNum = 1;
		isdistanceup = false;
		isdefault = "2";
		queryContent();
	}

	@OnClick(value = R.id.tv_distance_near)
	private void distanceNearOncli(View view) {
		queryType = 0;
		pageNum = 1;
		isdistanceup = true;
		isdefault = "2";
		queryContent();
	}

	@OnClick(value = R.id.tv_hotel_search_list_popularity)
	private void popularityOncli(View view) {
		ispop = true;
		distanceLlView.setVisibility(View.GONE);
		priceLlView.setVisibility(View.GONE);
		popularityLlView.setVisibility(View.VISIBLE);
	}
	
	@OnClick(value = R.id.tv_popularity_hight)
	private void pophightOncli(View view) {
		queryType = 0;
		pageNum = 1;
		ispopup = true;
		queryContent();
	}

	@OnClick(value = R.id.tv_popularity_low)
	private void poplowOncli(View view) {
		queryType = 0;
		pageNum = 1;
		ispopup = false;
		queryContent();
	}

	private void initdata() {
		Intent intent = getIntent();
		// The inner ListView is needed for the adapter and for the item click listener set in
		// onCreate.
		listView = refreshListView.getRefreshableView();
		refreshListView.setPullToRefreshEnabled(false);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.getRefreshableView().setCacheColorHint(0);
		initPullToRefreshListViewHeader(refreshListView);
		initPullToRefreshListViewFooter(refreshListView);
		// Only the price sub-option row is hidden here; the other rows keep their layout
		// visibility.
		priceLlView.setVisibility(View.GONE);
		hotelsList = new ArrayList<HotelsBean>();

		godate = intent.getStringExtra("godate");
		outdate = intent.getStringExtra("outdate");
		key = intent.getStringExtra("key");
		filterPrice = "";
		filterstar = "";
		pageNum = 1;
		queryType = 0;
		adapter = new HotelSearchAdapter(this);
		listView.setAdapter(adapter);
		queryContent();

	}

	@OnClick(value = R.id.tv_map)
	private void maponcli(View view) {
		ismap = !ismap;
		if (ismap) {
			refreshListView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
		} else {
			refreshListView.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
		}
	}

	private void init() {
		// The null check makes setUpMap run only once for this activity.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity as LocationSource makes the map call activate and deactivate;
		// enabling the location layer on the next line is what triggers activate.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location updates while paused and clears the manager, so a later activate creates
		// a new one.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null && aLocation != null) {
			// Passes the fix to the map, which draws the current-position dot.
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
		}
		// Skips hotels whose latitude is "0" or "-1"; the camera moves to each valid hotel in turn
		// at zoom 12, so it ends on the last one.
		for (int i = 0; i < hotelsList.size(); i++) {
			if (!"0".equals(hotelsList.get(i).latitude)
					&& !"-1".equals(hotelsList.get(i).latitude)) {
				LatLng latlng = new LatLng(Double
						.valueOf(hotelsList.get(i).latitude), Double
						.valueOf(hotelsList.get(i).longitude));

				CameraUpdate ca = CameraUpdateFactory
						.newCameraPosition(new CameraPosition(latlng, 12f, 0f,
								0f));
				aMap.animateCamera(ca);

				// Each marker icon is a TextView with the hotel name, rendered to a bitmap; every
				// fix adds a marker for each valid hotel.
				TextView textView = new TextView(HotelSearchListActivity.this);
				textView.setBackgroundResource(R.drawable.map_item_bg);
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setText(hotelsList.get(i).name);
				Bitmap bmp = getBitmapFromView(textView);
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latlng);
				BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
				markerOptions.icon(bd);
				aMap.addMarker(markerOptions);
			}
		}

		// While the list is still empty, updates continue every 2 s or 10 m, so a fix that arrives
		// after the first page loads can place the markers.
		if (hotelsList.size() != 0) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
	}

	/**
	 * Measures the unattached view with UNSPECIFIED specs so it takes its natural wrap-content
	 * size, lays it out at that size, and returns its drawing cache as the bitmap.
	 */
	public static Bitmap getBitmapFromView(View view) {

		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.setDrawingCacheEnabled(true);

		Bitmap bitmap = view.getDrawingCache(true);

		return bitmap;

	}

	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
	 * non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The manager is created only when none exists, so a repeated activate just replaces the
		// listener; it requests "lbs" updates at most every 2000 ms or 10 m.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(HotelSearchListActivity.this);
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000L, 10.0F, this);

		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clears the listener and frees the manager, so the next activate starts location updates
		// again.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destory();
		}
		mAMapLocationManager = null;
	}

	/**
	 * 酒店列表适配器
	 */
	public class HotelSearchAdapter extends BaseAdapter {
		private Context context;

		public HotelSearchAdapter(Context context) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			HotelSearchAdapter.ViewHolder holder;
			// A new row is inflated only when no recycled view is given, and its child views are
			// cached in a ViewHolder kept in the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.hotel_search_item, null);
				holder.hotelSearchNameTv = (TextView) convertView
						.findViewById(R.id.hotel_search_item_name);
				holder.hotelStarTextTv = (TextView) convertView
						.findViewById(R.id.tv_hotel_star_text);
				holder.hotelPriceTv = (TextView) convertView
						.findViewById(R.id.tv_hotel_price);
				holder.hotelAddrTv = (TextView) convertView
						.findViewById(R.id.tv_hotel_addr);
				holder.hotelImgIv = (ImageView) convertView
						.findViewById(R.id.iv_hotel_img);
				holder.hotelDistanceTv = (TextView) convertView
						.findViewById(R.id.tv_hotel_distance);
				convertView.setTag(holder);
			} else {
				holder = (HotelSearchAdapter.ViewHolder) convertView.getTag();
			}
			holder.hotelSearchNameTv.setText(hotelsList.get(position).name);
			// A star value of "0" hides the label; any other value shows it, for example "4"
			// displays "4星".
			if ("0".equals(hotelsList.get(position).star)) {
				holder.hotelStarTextTv.setVisibility(View.GONE);
			} else {
				// 复用的视图可能已被隐藏
				holder.hotelStarTextTv.setVisibility(View.VISIBLE);
				holder.hotelStarTextTv.setText(hotelsList.get(position).star
						+ "星");
			}

			holder.hotelPriceTv.setText("￥" + hotelsList.get(position).price);
			holder.hotelAddrTv.setText(hotelsList.get(position).addr);
			holder.hotelDistanceTv.setText(hotelsList.get(position).distance
					+ "km");
			// A null or empty picpath shows the placeholder image; setting it on each bind keeps a
			// recycled row from showing another hotel's picture.
			if (null != hotelsList.get(position).picpath
					&& !"".equals(hotelsList.get(position).picpath))
				bitmapUtils.display(holder.hotelImgIv,
						hotelsList.get(position).picpath);
			else
				holder.hotelImgIv.setImageResource(R.drawable.img_bg_s);
			return convertView;
		}

		private class ViewHolder {
			TextView hotelSearchNameTv;
			TextView hotelStarTextTv;
			TextView hotelPriceTv;
			TextView hotelAddrTv;
			TextView hotelDistanceTv;
			ImageView hotelImgIv;
		}
	}
	

	public void queryContent() {
		// Sends the search as a GET request with a 30-second timeout; paging, sorting and filters
		// come from the fields set by the callers above.
		HttpUtils_2 http = new HttpUtils_2(30 * 1000);
		PCRequestParams params = new PCRequestParams(HotelSearchListActivity.this);
		String url = "http://open.example/api/base/web/phone/prod/hotelNew/qry/queryHotels";
		params.addBodyParameter("source", "YOUR_SOURCE_ID");// 标制
		// Uses the city chosen in HotelMainActivity, or code "1" when none is set.
		if (HotelMainActivity.hotelCity != null) {
			params.addBodyParameter("city", HotelMainActivity.hotelCity.code);// 城市编号
		} else {
			params.addBodyParameter("city", "1");
		}
		params.addBodyParameter("idate", godate);// 入住日期
		params.addBodyParameter("odate", outdate);// 离店日期
		// 关键字占位，拼接后再以GBK编码填入
		params.addBodyParameter("qword", "%1$s");

		// isdefault "0" sends empty sort fields; "2" sorts by distance; any other value sorts by
		// price.
		if ("0".equals(isdefault)) {
			params.addBodyParameter("sortField", "");// 默认排序
			params.addBodyParameter("sortType", "");
		} else if ("2".equals(isdefault)) {
			params.addBodyParameter("sortType", isdistanceup ? "asc" : "desc");
			params.addBodyParameter("sortField", "distance");//按距离
		} else {
			if(ispriceup){
				params.addBodyParameter("sortType", "desc");
			}else{
				params.addBodyParameter("sortType", "asc");
			}
			params.addBodyParameter("sortField", "price");//按价格
		}

		params.addBodyParameter("filterPrice", filterPrice);
		params.addBodyParameter("filterStar", filterstar);
		params.addBodyParameter("isRoomListShow", "0");
		// Each page holds 10 hotels, so pageNum 3 asks for hotels 21 to 30.
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("pageNum", pageNum + "");

		globalUtils.requestParams2EncryptString(params);

		try {
			// The body parameters become the query string after URL-decoding, which also turns the
			// qword placeholder back into "%1$s"; String.format then puts the GBK-encoded keyword
			// in its place.
			url = url
					+ "?"
					+ URLDecoder.decode(EntityUtils.toString(params.getEntity())
							.trim());
			LogUtils.d("链接是什么呢？1111---" + url);
			url = String.format(url, URLEncoder.encode(key, "GBK")).trim();

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogUtils.d("链接是什么呢？" + url);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only type 0 shows the full loading layout; pulls rely on the list's own refresh
				// indicator.
				if (queryType == 0) {
					showLoadingLayout();
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Both success and failure stop the pull animation and hide the loading layout, so
				// a pull never stays stuck spinning.
				refreshListView.onRefreshComplete();
				dismissLoadingLayout();
				LogUtils.d("查询的结果----" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.getJSONObject("result");
					// The read values are discarded, but a missing key throws JSONException and
					// ends parsing with hotelsList unchanged.
					result.getString("version");
					result.getString("resultCode");
					result.getString("message");
					JSONObject resultBean = json.getJSONObject("resultBean");
					resultBean.getString("maptype");
					resultBean.getString("cityname");// 城市名称
					resultBean.getString("cityCode");
					resultBean.getString("idate");
					resultBean.getString("odate");
					/*
					 * 酒店列表
					 */
					JSONArray hotels = resultBean.optJSONArray("hotels");

					// A present hotels array hides the empty view; a missing one clears the list,
					// and the empty view appears only on a type 0 load.
					if (hotels != null) {
						novalueViewLi.setVisibility(View.GONE);
						List<HotelsBean> hotelsListTemp = (List<HotelsBean>) HotelJsonUtils
								.jsonToObject(hotels.toString(),
										new TypeToken<List<HotelsBean>>() {
										}.getType());
						// A non-empty page clears the list for types 0 and 1 and advances pageNum;
						// an empty page appends nothing and leaves pageNum as it is. For example,
						// a pull-up on page 3 that returns 10 hotels appends them and sets pageNum
						// to 4.
						if (hotelsListTemp.size() != 0) {
							if (queryType == 0 || queryType == 1) {
								hotelsList.clear();
							}
							pageNum++;
						}
						hotelsList.addAll(hotelsListTemp);
						adapter.notifyDataSetChanged();
					} else {
						if (queryType == 0) {
							novalueViewLi.setVisibility(View.VISIBLE);
						}
						hotelsList.clear();
						adapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				refreshListView.onRefreshComplete();
				dismissLoadingLayout();
			}
		});
	}
}

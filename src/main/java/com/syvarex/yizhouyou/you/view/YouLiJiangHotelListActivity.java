/*
 * Shows a paged list of hotels for one city, fetched from a remote query endpoint, with sort
 * options, pull-up paging and a switchable AMap map. onCreate binds the views, initdata reads the
 * intent and sets today and tomorrow as the stay dates, and queryContent posts the request. Its
 * callback merges results into hotelsList, which the adapter, the item click handler and the map
 * markers all read. queryType and pageNum are shared between the handlers and the callback and
 * decide whether a response replaces or extends the list. Registering as LocationSource lets the
 * map start location updates through activate; each fix then draws hotel markers, and onPause
 * stops updates through deactivate.
 */
package com.syvarex.yizhouyou.you.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ParseException;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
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
import android.widget.Toast;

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
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelListBean;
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
import java.util.Date;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.hotel_search_list_layout)
public class YouLiJiangHotelListActivity extends BaseActivity implements
		LocationSource, AMapLocationListener {

	public void OpenRightMenu(View view) {
		// Opens and unlocks the right-hand drawer.
		mDrawerLayout.openDrawer(Gravity.RIGHT);
		// Unlocking after opening lets the user swipe the drawer shut; closeRightMenu locks it
		// again.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
	}

	/**
	 * LOCK_MODE_LOCKED_CLOSED closes the drawer if it is open and blocks swipe-opening until
	 * OpenRightMenu unlocks it.
	 */
	public void closeRightMenu() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
	}
	
	/**
	 * These fields are filled by ViewUtils.inject in onCreate and are null before that call.
	 */
	@ViewInject(R.id.lv_hotel_search_list)
	private PullToRefreshListView refreshListView;
	@ViewInject(R.id.drawer_layout)
	private DrawerLayout mDrawerLayout;
	@ViewInject(R.id.tv_hotel_search_list_distance)
	private TextView listDistanceTv;
	@ViewInject(R.id.tv_hotel_search_list_price)
	private TextView listPriceTv;
	@ViewInject(R.id.tv_hotel_search_list_popularity)
	private TextView listPopularity;
	@ViewInject(R.id.tv_map)
	private TextView mapTv;
	/** 网络无数据试图 */
	@ViewInject(R.id.ll_novalue_view)
	private LinearLayout novalueViewLi;
	/** 默认排序 */
	@ViewInject(R.id.tv_default)
	private TextView defaultTv;
	/** 高-低 */
	@ViewInject(R.id.tv_distance_far)
	private TextView distanceFarTv;
	/** 低-高 */
	@ViewInject(R.id.tv_distance_near)
	private TextView distanceNearTv;
	@ViewInject(R.id.ll_distance)
	private LinearLayout distanceLlView;
	/** 价高 */
	@ViewInject(R.id.tv_price_high)
	private TextView priceHighTv;
	/** 价低 */
	@ViewInject(R.id.tv_price_low)
	private TextView priceLowTv;
	@ViewInject(R.id.ll_price)
	private LinearLayout priceLlView;
	/** 人气高 */
	@ViewInject(R.id.tv_popularity_hight)
	private TextView popularityHightTv;
	/** 人气低 */
	@ViewInject(R.id.tv_popularity_low)
	private TextView popularityLowTv;
	@ViewInject(R.id.ll_popularity)
	private LinearLayout popularityLlView;

	/**
	 * The ListView inside refreshListView, set in initdata; item clicks subtract one from the
	 * position, so row 1 maps to hotelsList index 0.
	 */
	private ListView listView;
	private boolean ismap = false;
	private boolean isdistance = true;
	private boolean isdistanceup = false;
	private boolean isprice = false;
	/**
	 * Read by queryContent when isdefault is not "0": true sends sortDesc "desc", false sends
	 * "asc".
	 */
	private boolean ispriceup = false;
	private boolean ispop = false;
	private boolean ispopup = false;
	/**
	 * "0" sends empty sortCol and sortDesc; any other value sorts on column "1".
	 */
	private String isdefault = "0";
	private BaseAdapter adapter;
	/**
	 * 0 means a new search whose results replace the list and show the loading layout, 1 a
	 * pull-down refresh, and 2 a next page that is appended and rolled back on failure.
	 */
	private int queryType = 0;
	private String key;
	/**
	 * 1-based page index sent as pageInfo.curPage with a page size of 10, so page 3 asks for
	 * hotels 21 to 30.
	 */
	private int pageNum = 1;
	/**
	 * Check-in and check-out dates as yyyy-MM-dd strings, sent with every query and passed on to
	 * the detail screen.
	 */
	private String godate;
	private String outdate;
	private String cityCode;
	/**
	 * Created in initdata before the first query, because the response callback adds into it.
	 */
	private List<LiJiangHotelListBean> hotelsList;
	private AMap aMap;
	private MapView mapView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before initdata, which reads refreshListView and sets listView,
		// and before the click listener below uses listView.
		ViewUtils.inject(this);
		setTitle("住宿");
		initGoBack();
		initdata();
		mapView = (MapView) findViewById(R.id.hotel_list_map);
        // The MapView must get onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
		init();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(YouLiJiangHotelListActivity.this,
						YouLiJiangHotelDetailActivity.class);
				// The position is shifted by one before indexing hotelsList; the same shifted
				// index gives name and image.
				intent.putExtra("hotelId", hotelsList.get(position - 1).hotelId);
				intent.putExtra("name", hotelsList.get(position - 1).hotelName);
				intent.putExtra("image", hotelsList.get(position - 1).img);
				intent.putExtra("godate", godate);
				intent.putExtra("outdate", outdate);
				startActivity(intent);
			}

		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The list is emptied here because queryType 1 is not 0, so the callback appends
				// instead of clearing.
				hotelsList.clear();
				queryType = 1;
				pageNum = 1;
				queryContent();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page number goes up before the request; onFailure lowers it again for
				// queryType 2 so the same page is asked for on the next pull.
				pageNum = pageNum + 1;
				queryType = 2;
				queryContent();
			}

		});
	}

	@OnClick(R.id.ll_distance)
	private void distanceOncli(View view) {
		// Only one of the three option panels is visible at a time; this shows the distance panel.
		isdistance = true;
		distanceLlView.setVisibility(View.VISIBLE);
		priceLlView.setVisibility(View.GONE);
		popularityLlView.setVisibility(View.GONE);

	}

	@OnClick(R.id.tv_distance_far)
	private void distanceFarOncli(View view) {
		// Type 0 at page 1 makes the response replace the whole list instead of appending.
		queryType = 0;
		pageNum = 1;
		isdistanceup = false;
		queryContent();
	}

	@OnClick(R.id.tv_distance_near)
	private void distanceNearOncli(View view) {
		queryType = 0;
		pageNum = 1;
		isdistanceup = true;
		queryContent();
	}

	@OnClick(R.id.ll_price)
	private void priceOncli(View view) {
		isprice = true;
		distanceLlView.setVisibility(View.GONE);
		priceLlView.setVisibility(View.VISIBLE);
		popularityLlView.setVisibility(View.GONE);
	}

	@OnClick(R.id.tv_price_high)
	private void pricehighOncli(View view) {
		queryType = 0;
		pageNum = 1;
		// With isdefault set to "1", queryContent sends sortCol "1" with sortDesc "desc"; the
		// low-price handler sends "asc".
		ispriceup = true;
		isdefault = "1";
		priceLowTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		priceHighTv.setBackgroundColor(getResources().getColor(
				R.color.green_hotel_text));
		defaultTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		queryContent();
	}

	@OnClick(R.id.tv_price_low)
	private void pricelowOncli(View view) {
		queryType = 0;
		pageNum = 1;
		ispriceup = false;
		isdefault = "1";
		priceLowTv.setBackgroundColor(getResources().getColor(
				R.color.green_hotel_text));
		priceHighTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		defaultTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		queryContent();
	}

	@OnClick(R.id.tv_default)
	private void defaultonCli(View view) {
		queryType = 0;
		pageNum = 1;
		// Back to unsorted: queryContent sends empty sortCol and sortDesc.
		isdefault = "0";
		priceLowTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		priceHighTv.setBackgroundColor(getResources().getColor(R.color.tab_bg));
		defaultTv.setBackgroundColor(getResources().getColor(
				R.color.green_hotel_text));
		queryContent();
	}

	@OnClick(R.id.ll_popularity)
	private void popularityOncli(View view) {
		ispop = true;
		distanceLlView.setVisibility(View.GONE);
		priceLlView.setVisibility(View.GONE);
		popularityLlView.setVisibility(View.VISIBLE);

	}

	@OnClick(R.id.tv_popularity_hight)
	private void pophightOncli(View view) {
		queryType = 0;
		pageNum = 1;
		// Like the distance handlers, this restarts from page 1 and replaces the list.
		ispopup = true;
		queryContent();
	}

	@OnClick(R.id.tv_popularity_low)
	private void poplowOncli(View view) {
		queryType = 0;
		pageNum = 1;
		ispopup = false;
		queryContent();
	}

	private void initdata() {
		Intent intent = getIntent();
		listView = refreshListView.getRefreshableView();
		refreshListView.setPullToRefreshEnabled(false);
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		// A cache color hint of 0 is transparent, so the row background shows while scrolling.
		refreshListView.getRefreshableView().setCacheColorHint(0);
		initPullToRefreshListViewFooter(refreshListView);
		hotelsList = new ArrayList<LiJiangHotelListBean>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String dateStr = formatter.format(curDate);
		godate = dateStr;
		// Check-out is the day after check-in, one day added through PCDateUtils.queryDateAfter.
		outdate = PCDateUtils.queryDateAfter(godate, "yyyy-MM-dd", 1, true);

		key = intent.getStringExtra("key");
		// Sent to the server as the city parameter in every query.
		cityCode = intent.getStringExtra("cityCode");
		// The request is asynchronous; the adapter is created and attached in the same pass right
		// after it.
		queryContent();
		adapter = new HotelSearchAdapter(YouLiJiangHotelListActivity.this);
		listView.setAdapter(adapter);

	}

	@OnClick(R.id.tv_map)
	private void maponcli(View view) {
		// Each click flips between the list and the map, so exactly one of them is visible.
		ismap = !ismap;
		if (ismap) {
			refreshListView.setVisibility(View.GONE);
			mapView.setVisibility(View.VISIBLE);
		} else {
			refreshListView.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.GONE);
		}
	}
	/**
	 * 初始化AMap对象
	 */
	private void init() {
		getIntent();
		// The null check makes the map setup run once, even if init is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private LocationManagerProxy mAMapLocationManager;
    private OnLocationChangedListener mListener;	
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
		.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);
		// Fill of the accuracy circle: alpha 100 of 255 over a blue of 180.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// The location source must be set before location is enabled on the next line, which makes
		// the map call activate on this activity.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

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
		// Stops location updates while paused; onResume only resumes the map view.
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
	/**
	 * Left empty; fixes arrive through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}
	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Passing the fix to the map's listener moves the my-location dot.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
	    }
	    // Hotels whose lat is "0" or "-1" are skipped; every other one gets its lat and lon parsed
	    // as doubles and becomes a marker. The camera is moved at zoom 12 for each marker, so it
	    // ends on the last hotel drawn.
	    for (int i = 0; i < hotelsList.size(); i++) {
	    	if (!"0".equals(hotelsList.get(i).lat) && !"-1".equals(hotelsList.get(i).lat)) {
	    		LatLng latlng = new LatLng(Double.valueOf(hotelsList.get(i).lat), Double.valueOf(hotelsList.get(i).lon));
	    		CameraUpdate ca = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 12, 0, 0));
	    		aMap.animateCamera(ca);
	    		// The marker icon is a styled TextView with the hotel name, turned into a bitmap
	    		// because markers take bitmap descriptors.
	    		TextView textView = new TextView(this);
	    		textView.setBackgroundResource(R.drawable.map_item_bg);
	    		textView.setTextColor(getResources().getColor(R.color.white));
	    		textView.setText(hotelsList.get(i).hotelName);
	    		Bitmap bmp = getBitmapFromView(textView);
	    		MarkerOptions markerOptions = new MarkerOptions();
	    	    markerOptions.position(latlng);
	    	    BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bmp);
	    	    markerOptions.icon(bd);
	    		aMap.addMarker(markerOptions);
	    	}
		}
	    // Updates are stopped once hotels exist; while the list is empty they keep coming, so a
	    // fix after the data loads still draws the markers.
	    if (hotelsList.size() != 0) {
	    	mAMapLocationManager.removeUpdates(this);
	    	mAMapLocationManager.destory();
	    }
	}
	
	public static Bitmap getBitmapFromView(View view) {
	    // UNSPECIFIED specs let the view take its natural size; the layout then places it at the
	    // origin with that size, which lets a view that is not attached to a window render into
	    // its drawing cache.
	    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	    view.setDrawingCacheEnabled(true);
	    return view.getDrawingCache(true);
	}
	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	    // The null check keeps a second activate from registering updates twice; deactivate sets
	    // the manager back to null so the next activate starts over.
	    if (mAMapLocationManager == null) {
	    	mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 参数：定位provider，最短间隔2000毫秒，距离间隔10米，定位监听者
			mAMapLocationManager.requestLocationUpdates(
					"lbs", 2000, 10,
					this);
	    }
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener stops late fixes from reaching the map after deactivation.
		mListener = null;
	    if (mAMapLocationManager != null) {
	      mAMapLocationManager.removeUpdates(this);
	      mAMapLocationManager.destory();
	    }
	    mAMapLocationManager = null;
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	/**
	 * Builds a POST of the stay dates, city, sort fields and page info, signs it, and sends it
	 * with a 30 second timeout.
	 */
	private void queryContent() {
		HttpUtils_2 http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		String url = "http://open.hotel-api.example/api/b2b/hotel/queryHotels";
		// 默认 sortCol="" sortDesc=""
		// 价格排序 sortCol="1" sortDesc="desc" 高排序 sortDesc="asc"价格低排序
		params.addBodyParameter("beginDate", godate);
		params.addBodyParameter("leaveDate", outdate);
		params.addBodyParameter("city", cityCode);

		if ("0".equals(isdefault)) {
			params.addBodyParameter("sortCol", "");
			params.addBodyParameter("sortDesc", "");
		} else {
			if (ispriceup) {
				params.addBodyParameter("sortDesc", "desc");
			} else {
				params.addBodyParameter("sortDesc", "asc");
			}
			params.addBodyParameter("sortCol", "1");
		}
		params.addBodyParameter("pageInfo.pageSize", "10");
		params.addBodyParameter("pageInfo.curPage", pageNum + "");
		// The sign is computed over the parameters added so far, so it must stay the last
		// parameter added.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		try {
			// The encoded query string built here goes into the debug log below; the request
			// itself sends params as its body.
			url += "?"+ EntityUtils.toString(params.getEntity());
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogUtils.d("游丽江--住宿链接是什么呢？"+url);
		http.send(HttpRequest.HttpMethod.POST, "http://open.hotel-api.example/api/b2b/hotel/queryHotels", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The refresh indicator and loading layout are ended before parsing, so
						// they stop even when a JSONException is thrown.
						refreshListView.onRefreshComplete();
						dismissLoadingLayout();
						LogUtils.d("游丽江--住宿查询的结果----"+responseInfo.result);
						try {
							// The response must hold a result object with resultCode and message
							// and a data object with total; if any is missing a JSONException is
							// thrown, caught below, and the list stays as it was.
							JSONObject object = new JSONObject(
									responseInfo.result);
							JSONObject result = object
									.getJSONObject("result");
							result.getString("resultCode");
							result.getString("message");

							JSONObject data = object.getJSONObject("data");
							JSONArray hotels = data
									.optJSONArray("hotels");
							data.getString("total");
							if (hotels != null) {
								List<LiJiangHotelListBean>  hotelsListTemp = HotelJsonUtils
										.jsonToObject(hotels.toString(),
												new TypeToken<List<LiJiangHotelListBean>>() {
												}.getType());
								LogUtils.d("酒店!!!我的值为空---"+hotelsListTemp.size());
								// Type 0 replaces the list; types 1 and 2 append, and type 1
								// already cleared it before the request.
								if (queryType == 0) {
									hotelsList.clear();
								}
								hotelsList.addAll(hotelsListTemp);
								adapter.notifyDataSetChanged();
								
							} else {
								LogUtils.e("酒店!!!我的值为空---");
								// The no-data view is shown only for new searches; an empty later
								// page leaves the list as it is.
								if (queryType == 0) {
									novalueViewLi.setVisibility(View.VISIBLE);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
						// Only new searches show the full loading layout; paging uses the list's
						// own refresh indicator.
						if (queryType == 0) {
							showLoadingLayout();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						refreshListView.onRefreshComplete();
						dismissLoadingLayout();
						// Undoes the increment from the pull-up handler, so a failed page 3 leaves
						// pageNum at 2.
						if (queryType == 2 && pageNum > 1) {
							pageNum = pageNum - 1;
						}
						Toast.makeText(YouLiJiangHotelListActivity.this,
								"加载失败，请检查网络", Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Reads hotelsList directly; getCount is its size, so each change must be followed by
	 * notifyDataSetChanged.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused; the ViewHolder in the tag saves repeated
			// findViewById calls.
			ViewHolder holder = null;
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
				holder = (ViewHolder) convertView.getTag();
			}
			holder.hotelSearchNameTv.setText(hotelsList.get(position).hotelName
					.trim());
			// Levels "1" to "5" become Chinese numerals, so "3" shows as 三星标准; any other value is
			// shown as it stands.
			String star = hotelsList.get(position).level;
			if ("1".equals(star)) {
				star = "一";
			} else if ("2".equals(star)) {
				star = "二";
			} else if ("3".equals(star)) {
				star = "三";
			} else if ("4".equals(star)) {
				star = "四";
			} else if ("5".equals(star)) {
				star = "五";
			}
			holder.hotelStarTextTv.setText(star + "星标准");
			holder.hotelPriceTv.setText("￥" + hotelsList.get(position).price);
			// The address text is cleared on every bind, so a reused row never shows earlier text.
			holder.hotelAddrTv.setText("");
			// A null or empty distance is shown as "0km".
			if (!TextUtils.isEmpty(hotelsList.get(position).distance)) {
				holder.hotelDistanceTv.setText(hotelsList.get(position).distance + "km");
			} else {
				holder.hotelDistanceTv.setText("0km");
			}
			LogUtils.d("图片的链接---=--"+hotelsList.get(position).img);
			// Only a non-null, non-empty image URL is passed to bitmapUtils.display.
			if (hotelsList.get(position).img != null
					&& !"".equals(hotelsList.get(position).img)) {
				bitmapUtils.display(holder.hotelImgIv, hotelsList.get(position).img);
			}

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
}

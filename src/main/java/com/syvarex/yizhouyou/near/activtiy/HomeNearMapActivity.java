/*
 * Shows a 2D AMap map at the device's location and draws labelled markers for nearby scenic spots,
 * food places, toilets and parking. onCreate sets up the views and the map, and starts a GET
 * request whose parsed scenic and food lists are kept in fields. It also turns on the location
 * layer, which makes the map call activate and start location updates. Each good fix is stored in
 * amapLocation1 and geoLat/geoLng, and its description is shown in the address bar. A category tap
 * clears the map, then either draws markers from the stored lists or starts a POI search around
 * amapLocation1, whose results onPoiSearched draws.
 */
package com.syvarex.yizhouyou.near.activtiy;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.syvarex.yizhouyou.near.bean.Food;
import com.syvarex.yizhouyou.near.bean.Hotel;
import com.syvarex.yizhouyou.near.bean.IntenrnationalBean;
import com.syvarex.yizhouyou.near.bean.Scenic;
import com.syvarex.yizhouyou.near.util.BMapUtil;
import com.syvarex.yizhouyou.near.util.NearServerConfig;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNearMapActivity extends BaseActivity implements View.OnClickListener,
		LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener, AMap.OnMapLoadedListener {

	private TextView header_name;
	private MapView mapView;

	/**
	 * Taken from mapView once in init; every marker, camera move and listener registration goes
	 * through it.
	 */
	private AMap aMap;
	/**
	 * Set by the map in activate and cleared in deactivate; fixes are pushed through it so the
	 * map's location layer can draw them.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;

	/**
	 * Last fix whose error code was 0. It stays null until the first such fix, and while it is
	 * null initWIcon and initPIcon start no search.
	 */
	AMapLocation amapLocation1;

	Double geoLat, geoLng;
	private TextView tv_around_scenic;
	private ImageView ivScenic, ivHotel, ivFood, ivParking, ivToilet;

	private LinearLayout popContent;

	private ImageView popButton;
	private TextView address;
	/**
	 * Category code set by onClick: 0 scenic, 1 food, 2 toilet, 3 parking.
	 */
	private int type = 0;
	LinearLayout food;
	LinearLayout hotel;
	/**
	 * Points read from the "foods" intent extra; onMapLoaded fits the camera around their
	 * coordinates.
	 */
	ArrayList<IntenrnationalBean> foodlist;
	
	/**
	 * Filled by queryContent's success callback. They stay null until a response with retcode "0"
	 * arrives, and then hold at least an empty list.
	 */
	List<Scenic> scenics;
	List<Food> foods;
	List<Hotel> hotels;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.around_gaode);
		mapView = (MapView) findViewById(R.id.bmapView);
		// MapView needs its lifecycle calls forwarded, starting with onCreate here, before getMap
		// is used in init.
		mapView.onCreate(savedInstanceState);
		initview();
		init();
		// The request runs asynchronously, so a category tapped before it answers still sees null
		// lists and shows the "no data" toast.
		queryContent();
	}

	/**
	 * 初始化信息
	 * 
	 */
	private void initview() {
		ImageView back = (ImageView) findViewById(R.id.iv_common_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		header_name = (TextView) findViewById(R.id.tv_common_head);
		tv_around_scenic = (TextView) findViewById(R.id.tv_around_scenic);
		header_name.setText("附近");
		address = (TextView) findViewById(R.id.address);

		popButton = (ImageView) findViewById(R.id.pop);
		popButton.setOnClickListener(this);
		popContent = (LinearLayout) findViewById(R.id.pop_content);
		LinearLayout scenic = (LinearLayout) findViewById(R.id.scenic);
		scenic.setOnClickListener(this);
		hotel = (LinearLayout) findViewById(R.id.hotel);
		hotel.setOnClickListener(this);
		food = (LinearLayout) findViewById(R.id.food);
		food.setOnClickListener(this);
		LinearLayout store = (LinearLayout) findViewById(R.id.store);
		store.setOnClickListener(this);
		LinearLayout toilet = (LinearLayout) findViewById(R.id.toilet);
		toilet.setOnClickListener(this);
		LinearLayout search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(this);
		ivScenic = (ImageView) findViewById(R.id.iv_scenic);
		ivHotel = (ImageView) findViewById(R.id.iv_hotel);
		ivFood = (ImageView) findViewById(R.id.iv_food);
		ivParking = (ImageView) findViewById(R.id.iv_parking);
		ivToilet = (ImageView) findViewById(R.id.iv_toilet);
	}

	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// 点击事件监听
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapLoadedListener(this);
		// The list must be set before the map finishes loading, because onMapLoaded walks it.
		foodlist=getIntent().getParcelableArrayListExtra("foods");
		// 显示定位层并触发定位
		aMap.setMyLocationEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Releases the location manager on every pause; activate builds a new one when the map
		// calls it again.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	    aMap.addMarker(new MarkerOptions());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scenic:
			type = 0;
			// clear() removes every marker on the map, so only the chosen category's markers
			// remain. The last fix is then re-sent to the location layer.
			aMap.clear();
			initSIcon();
			mListener.onLocationChanged(amapLocation1);
			break;
		case R.id.hotel:
			break;
		case R.id.food:
			type = 1;
			aMap.clear();
			initFIcon();
			mListener.onLocationChanged(amapLocation1);
			break;
		case R.id.store:
			type = 3;
			aMap.clear();
			initPIcon();
			mListener.onLocationChanged(amapLocation1);
			break;
		case R.id.toilet:
			type = 2;
			aMap.clear();
			initWIcon();
			mListener.onLocationChanged(amapLocation1);
			break;
		case R.id.pop:
			// Toggles the panel between collapsed (width 0) and WRAP_CONTENT on each tap of the
			// pop button.
			ViewGroup.LayoutParams params = popContent.getLayoutParams();
			if (params.width != 0) {
				params.width = 0;
			} else {
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			popContent.setLayoutParams(params);
			break;
		case R.id.iv_common_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// The null check keeps a single manager with one update subscription while activate is
		// called repeatedly. Updates go to this activity's onLocationChanged(AMapLocation).
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// 参数依次为定位provider、时间间隔、距离间隔（米）、定位监听者
			mAMapLocationManager.requestLocationData(
					"lbs", -1, 10, this);

		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			// The updates are removed before the manager is destroyed, and the field is nulled so
			// that the next activate creates a fresh manager.
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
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

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only error code 0 reaches the location layer and replaces amapLocation1, so a failed fix
		// keeps the previous good one.
		if (mListener != null && amapLocation != null) {
			if (amapLocation.getAMapException().getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				amapLocation1 = amapLocation;
			}
		}

		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			this.geoLat = amapLocation.getLatitude();
			this.geoLng = amapLocation.getLongitude();
		}
		// The description defaults to "" when there is no fix or no extras bundle. The address bar
		// is still shown and set on failed fixes.
		String desc = "";
		Bundle locBundle = amapLocation != null ? amapLocation.getExtras() : null;
		if (locBundle != null) {
			desc = locBundle.getString("desc");
		}
		LinearLayout city = (LinearLayout) findViewById(R.id.lv_loc);
		city.setVisibility(View.VISIBLE);
		address.setText(desc);
		// Runs on every callback, so each new fix resets the zoom to level 12 even if the user has
		// zoomed.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(12f));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Draws one marker per scenic entry. A null list toasts instead, while an empty list draws
	 * nothing and shows no toast. Each label is inflated from common_map_item with its rating bar
	 * hidden, rendered to a bitmap by BMapUtil and used as the marker icon at the entry's lat/lng.
	 */
	private void initSIcon() {
		if (scenics == null) {
			toast("暂无景区信息");
		} else {
			for (int i = 0; i < scenics.size(); i++) {
				Scenic scenic = scenics.get(i);
				View view = getLayoutInflater().inflate(
						R.layout.common_map_item, null);
				View layout = view.findViewById(R.id.map_item);
				TextView name = (TextView) layout.findViewById(R.id.name);
				name.setText(scenic.name);
				RatingBar rating = (RatingBar) layout
						.findViewById(R.id.level);
				
				rating.setVisibility(View.GONE);
				Bitmap bitmap = BMapUtil.getBitmapFromView(layout);
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(new LatLng(scenic.lat,
						scenic.lng));
				BitmapDescriptor des = BitmapDescriptorFactory
						.fromBitmap(bitmap);
				markerOption.icon(des);
				aMap.addMarker(markerOption);
			}
		}
	}

	/**
	 * Same marker building as initSIcon, for the food list, with its own null-list toast.
	 */
	private void initFIcon() {
		LogUtils.v( "initFIcon");
		if (foods == null) {
			toast("暂无美食信息");
		} else {
			for (int i = 0; i < foods.size(); i++) {
				Food food = foods.get(i);

				View view = getLayoutInflater().inflate(
						R.layout.common_map_item, null);
				View layout = view.findViewById(R.id.map_item);
				TextView name = (TextView) layout.findViewById(R.id.name);
				name.setText(food.name);
				RatingBar rating = (RatingBar) layout
						.findViewById(R.id.level);
				
				rating.setVisibility(View.GONE);
				Bitmap bitmap = BMapUtil.getBitmapFromView(layout);
				MarkerOptions markerOption = new MarkerOptions();
				markerOption.position(new LatLng(food.lat,
						food.lng));
				BitmapDescriptor des = BitmapDescriptorFactory
						.fromBitmap(bitmap);
				markerOption.icon(des);
				aMap.addMarker(markerOption);
			}
		}
	}

	private void initWIcon() {
		if (amapLocation1 != null) {
			// The search uses the keyword, the type code and "" as the city argument. It is then
			// limited to a 5000 m radius around amapLocation1.
			PoiSearch.Query query = new PoiSearch.Query("厕所", "200300", "");
			// keyWord表示搜索字符串，
			// 第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码（而非文字）
			// cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置查第一页

			PoiSearch poiSearch = new PoiSearch(this, query);
			// Centred on the last good fix rather than on geoLat/geoLng; both are written from the
			// same fix in onLocationChanged.
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
					amapLocation1.getLatitude(), amapLocation1.getLongitude()),
					5000));// 设置周边搜索的中心点以及区域
			poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
			// Asynchronous; markers appear later in onPoiSearched, after onClick has already
			// cleared the map.
			poiSearch.searchPOIAsyn();// 开始搜索

		}
	}

	/**
	 * Parking counterpart of initWIcon: same page size, page, radius and callback, with a
	 * different keyword and type code.
	 */
	private void initPIcon() {
		if (amapLocation1 != null) {
			PoiSearch.Query query = new PoiSearch.Query("停车场", "150900", "");
			// keyWord表示搜索字符串，
			// 第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码（而非文字）
			// cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(0);// 设置查第一页

			PoiSearch poiSearch = new PoiSearch(this, query);
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(
					amapLocation1.getLatitude(), amapLocation1.getLongitude()),
					5000));// 设置周边搜索的中心点以及区域
			poiSearch.setOnPoiSearchListener(this);// 设置数据返回的监听器
			poiSearch.searchPOIAsyn();// 开始搜索

		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {
		
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int arg1) {
		// The result code arg1 is not checked; a missing result or POI list just leaves the
		// cleared map without markers.
		if (poiResult == null || poiResult.getPois() == null) {
			return;
		}
		List<PoiItem> poiObjList = poiResult.getPois();

		// With page size 10 and page 0 in the query, at most 10 POIs arrive here per search. Each
		// is drawn with the same inflated-label bitmap as the stored categories.
		for (int i = 0; i < poiObjList.size(); i++) {

			View view = getLayoutInflater().inflate(R.layout.common_map_item,
					null);
			View layout = view.findViewById(R.id.map_item);
			TextView name = (TextView) layout.findViewById(R.id.name);
			name.setText(poiObjList.get(i).getTitle());
			RatingBar rating = (RatingBar) layout
					.findViewById(R.id.level);
			
			rating.setVisibility(View.GONE);
			Bitmap bitmap = BMapUtil.getBitmapFromView(layout);
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(new LatLng(poiObjList.get(i).getLatLonPoint()
					.getLatitude(), poiObjList.get(i).getLatLonPoint()
					.getLongitude()));
			BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bitmap);
			markerOption.icon(des);
			aMap.addMarker(markerOption);
		}
	}


	@Override
	public void onMapLoaded() {

		// The bounds builder grows to enclose every coordinate in foodlist.
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for(int i=0;i<foodlist.size();i++){
			IntenrnationalBean intenrnationalBean=foodlist.get(i);
			// The bean's lat and lng are parsed with Double.valueOf, so a non-numeric string
			// throws NumberFormatException here.
			LatLng marker1=new LatLng(Double.valueOf(intenrnationalBean.lat), Double.valueOf(intenrnationalBean.lng));
			b.include(marker1);
		}
		LatLngBounds bounds;

			bounds = b.build();
			LogUtils.v("mapload");
			// Fits the camera to the built bounds with 10 pixels of padding. This runs once the
			// map has laid out, after which each location callback applies zoom level 12.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	
	
	}
	/**
	 * Fetches nearby scenic and food data for the first page within a distance of "10". The form
	 * parameters are encoded into the URL's query string and sent as a GET with a 30-second
	 * timeout.
	 */
	private void queryContent() {
		HttpUtils_2 http = new HttpUtils_2(30* 1000);
		RequestParams params = new RequestParams();
		// latitudeLocation and longitudeLocation are appended to "" and sent as strings.
		params.addBodyParameter("lat", latitudeLocation+"");
		params.addBodyParameter("lng", longitudeLocation+"");
		params.addBodyParameter("pageno", "1");
		params.addBodyParameter("distance", "10");
		String url = NearServerConfig.NEARURL;
		try {
			// Turns the form body into a "name=value&..." string; if reading the entity fails, the
			// request goes to the bare NEARURL.
			url += "?"+
					EntityUtils.toString(params.getEntity());
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		http.send(HttpRequest.HttpMethod.GET,
				url,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject jsonObject = new JSONObject(response.result);
							String retcode = jsonObject.getString("retcode");
							// Only retcode "0" fills the lists; any other code shows a toast and
							// leaves them as they were.
							if ("0".equals(retcode)) {
								JSONObject data = jsonObject.getJSONObject("data");
								JSONArray sceinc = data.getJSONArray("scenics");
								JSONArray food = data.getJSONArray("foods");
								data.getJSONArray("foods");
								scenics = (List<Scenic>) HotelJsonUtils.jsonToObject(sceinc.toString(),
										new TypeToken<List<Scenic>>() {
										}.getType());
								foods=(List<Food>) HotelJsonUtils.jsonToObject(food.toString(),
										new TypeToken<List<Food>>() {
										}.getType());
								hotels=(List<Hotel>) HotelJsonUtils.jsonToObject(food.toString(),
										new TypeToken<List<Hotel>>() {
										}.getType());
								// A null parse result becomes an empty list. After this point
								// initSIcon and initFIcon draw nothing rather than toasting.
								scenics = scenics!=null?scenics:new ArrayList<Scenic>();
								foods = foods!=null?foods:new ArrayList<Food>();
								hotels = hotels!=null?hotels:new ArrayList<Hotel>();
							}else{
								toast("数据请求失败  ");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Network failures leave scenics and foods null, so later category taps
						// show the "no data" toasts.
						toast("数据请求失败");
					}
				});

	}
}

/*
 * Shows foods, scenic spots or hotels from the launching Intent as markers on a Baidu map, centred
 * on their average position. onCreate must call init first, because it reads the type, origin
 * coordinates and city that initData and the popups use. mapInit must follow so that mBaiduMap
 * exists before initData adds markers. Tapping a marker enlarges its icon and opens a popup with
 * details or navigation, and tapping it again or tapping the map closes the popup. oldMarker holds
 * the selection that the marker listener and the popup code share.
 */
package com.syvarex.yizhouyou.around;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapDoubleClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.entity.MapItem;
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.scenic_near_map)
public class CommonMapActivity extends Activity implements OnClickListener {

	@ViewInject(R.id.header_name)
	private TextView header_name;

	@ViewInject(R.id.home)
	private Button home;

	private BaiduMap mBaiduMap;
	/**
	 * Mirrors the map's current zoom, so the zoom buttons step from the real level.
	 */
	private float zoomLevel;
	private MapView mMapView = null;

	private UiSettings setting;

	private List<Marker> listMarker = new ArrayList<Marker>();

	private List<MapItem> listMapItem = new ArrayList<MapItem>();

	// 定位
	@ViewInject(R.id.location_imgbtn)
	private ImageButton locationIbtn = null;

	private double fromLat;
	private double fromLng;
	private String cityName;

	/**
	 * The selected marker, or null when nothing is selected.
	 */
	private Marker oldMarker = null;

	/**
	 * Popups open only for items whose category is in this list.
	 */
	private List<String> categorys = new ArrayList<String>();

	/**
	 * Each newly selected marker takes this value as its z-index and then bumps it. For example,
	 * the first pick gets 0x3FFFFFFF and the next gets one more, so the latest selection draws
	 * above earlier ones.
	 */
	private int RandomIndex = 0x3FFFFFFF;

	private CommonMapActivity self = this;
	
	private PopupWindow popupWindow;
	
	private String TAG = CommonMapActivity.class.getSimpleName();
	
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before ViewUtils.inject, which sets the @ContentView layout that contains the
		// MapView.
		MyApplication.getInstance().initEngineManager(this);
		ViewUtils.inject(this);
		init();
		mapInit();
		initData();
	}
	
	@SuppressWarnings("unchecked")
	private void initData() {
		// Type pairs map to lists: 1 and 5 to foods, 3 and 6 to scenics, 2 and 7 to hotels. Hotels
		// come from a nested "content" Bundle, not from a top-level extra. Any other type leaves
		// the list empty, so no markers appear.
		if (type == 1 || type == 5) {
			List<Food> foods = getIntent().getParcelableArrayListExtra("foods");
			if (foods != null) {
				try {
					// If the conversion throws, listMapItem keeps its earlier empty list.
					listMapItem = MapHelper.getMapItemList(foods, "food", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (type == 3 || type == 6) {
			List<Scenic> scenics = getIntent().getParcelableArrayListExtra("scenics");
			if (scenics != null) {
				try {
					listMapItem = MapHelper.getMapItemList(scenics, "attraction", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (type == 2 || type == 7) {
			Bundle bundle = getIntent().getBundleExtra("content");
			List<Hotel> hotels = bundle.getParcelableArrayList("hotels");
			if (hotels != null) {
				try {
					listMapItem = MapHelper.getMapItemList(hotels, "hotel", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if (listMapItem != null && listMapItem.size() > 0) {
			initOverlay(listMapItem);
		}
	}
	
	private void mapInit() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mMapView.showScaleControl(true);
		mMapView.showZoomControls(false);
		// Starts at zoom 17.
		zoomLevel = 17;
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.animateMapStatus(u);
		setting = mBaiduMap.getUiSettings();
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				// 调整到右上角
				setting.setCompassPosition(new Point(mMapView.getWidth() - 100,
						200));
			}
		});

		mBaiduMap.setOnMapDoubleClickListener(new OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng arg0) {
				perfomZoom(ZOOM_TYPE.ZOOM_BIG);
			}
		});

		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {

				try {
					// When a different marker is tapped, the previous one gets its normal icon
					// back, and the new one is enlarged, raised and given the popup. Tapping the
					// selected marker again closes the popup and clears the selection.
					if (marker != oldMarker) {
						if (oldMarker != null) {
							MapItem mi = (MapItem) oldMarker.getExtraInfo().get(
									"object");
							oldMarker.setIcon(MapHelper.showMarker(mi));
						}
						MapItem mm = (MapItem) marker.getExtraInfo().get(
								"object");
						marker.setIcon(MapHelper.showMaxMarker(mm));
						showPopupWindow(mm);
						marker.setZIndex(RandomIndex);
						RandomIndex++;
						oldMarker = marker;
					} else {
						CommonMapActivity.this.dismissPopupWindow();
						if (oldMarker != null) {
							MapItem mi = (MapItem) oldMarker.getExtraInfo().get(
									"object");
							oldMarker.setIcon(MapHelper.showMarker(mi));
							// The deselected marker keeps a z-index of Integer.MAX_VALUE - 1.
							oldMarker.setZIndex(Integer.MAX_VALUE - 1);
						}
						oldMarker = null;
					}
				} catch (Exception e) {
					Logger.i(TAG, "onMarkerClick error");
					e.printStackTrace();
				}
				// Returning true consumes the tap.
				return true;
			}

		});

		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Keeps zoomLevel in step after pinch or animated changes.
				zoomLevel = mBaiduMap.getMapStatus().zoom;
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});

		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves taps on map POIs unhandled here.
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				CommonMapActivity.this.dismissPopupWindow();
			}
		});
	}
	
	private void init() {

		locationIbtn.setVisibility(View.GONE);

		// Each extra defaults to 0 when it is absent, and type 0 leaves the header text unchanged.
		type = getIntent().getIntExtra("type", 0);
		fromLat = getIntent().getDoubleExtra("from_lat", 0);
		fromLng = getIntent().getDoubleExtra("from_lng", 0);
		cityName = getIntent().getStringExtra("city_name");
		
		switch (type) {
		case 1:
			header_name.setText(R.string.scenic_arround_food);
			break;
		case 2:
			header_name.setText(R.string.scenic_arround_hotel);
			break;
		case 3:
			header_name.setText(R.string.scenic_arround_scenic);
			break;
		case 5:
			header_name.setText("\u7f8e\u98df");
			break;
		case 6:
			header_name.setText("\u666f\u533a");
			break;
		case 7:
			header_name.setText("\u4f4f\u5bbf");
			break;
		default:
			break;
		}

		home.setBackgroundResource(R.drawable.common_list_selector);
		home.setVisibility(View.INVISIBLE);

		// These are the categories that showPopupWindow accepts.
		categorys.add("attraction");
		categorys.add("hotel");
		categorys.add("food");
		categorys.add("park");
		categorys.add("toilet");
	}

	@Override
	protected void onPause() {
		// Lifecycle calls are passed to the MapView, and any open popup is closed on pause.
		mMapView.onPause();
		super.onPause();
		dismissPopupWindow();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Each step changes zoomLevel by 1 and clamps it to the map's limits, with a tip at the limit.
	 * For example, if the maximum is 21 and zoomLevel is 21, then 22 clamps back to 21 and the
	 * toast appears.
	 */
	private void perfomZoom(ZOOM_TYPE type) {
		MapStatusUpdate u;
		switch (type) {
		case ZOOM_BIG:
			zoomLevel += 1;
			if (zoomLevel > mBaiduMap.getMaxZoomLevel()) {
				zoomLevel = mBaiduMap.getMaxZoomLevel();
				showTip(R.string.map_zoom_biggest);
			}
			u = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.animateMapStatus(u);
			break;
		case ZOOM_SMALL:
			zoomLevel -= 1;
			if (zoomLevel < mBaiduMap.getMinZoomLevel()) {
				zoomLevel = mBaiduMap.getMinZoomLevel();
				showTip(R.string.map_zoom_smallest);
			}
			u = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.animateMapStatus(u);
			break;
		default:
			break;
		}
	}
	
	private void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	private void showPopupWindow(final MapItem mm) {
		
		// Only one popup is open at a time.
		dismissPopupWindow();

		boolean flag = false;
		String cg = mm.getCategory();
		// An item whose category is not listed still gets an enlarged marker but no popup.
		for (String category : categorys) {
			if (category.equals(cg)) {
				flag = true;
			}
		}
		if (flag) {
			// Park and toilet items get a NavigationWindow whose buttons pass their view id to
			// MapHelper.nav. Other items get a detail view sized to full width.
			if (("park".equals(cg))
					|| ("toilet".equals(cg))) {
				popupWindow = new NavigationWindow(self,
						new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MapHelper.nav(self,v.getId(), fromLat, fromLng, mm.getLat(),
								mm.getLng(), cityName);
					}
				});
				popupWindow.showAtLocation(mMapView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {
				popupWindow = new PopupWindow(
						MapHelper.getPopupView(self, fromLat, fromLng, mm, cityName),
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				Drawable background = getResources().getDrawable(
						R.drawable.POPUP_WINDOW);
				popupWindow.setBackgroundDrawable(background);
				popupWindow
						.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupWindow.showAtLocation(mMapView,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}

	@OnClick({ R.id.zoom_big_imgbtn, R.id.zoom_small_imgbtn, R.id.back,
			R.id.home, })
	@Override
	public void onClick(View v) {
		// Clicks take effect only when CommonUtil.checkOperation returns true.
		if (CommonUtil.checkOperation(self, 200)) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			// The home button is hidden in init, but it still finishes the activity if clicked.
			case R.id.home:
				finish();
				break;
			case R.id.zoom_big_imgbtn:
				perfomZoom(ZOOM_TYPE.ZOOM_BIG);
				break;
			case R.id.zoom_small_imgbtn:
				perfomZoom(ZOOM_TYPE.ZOOM_SMALL);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * map marker
	 */
	private void initOverlay(List<MapItem> listmapitem) {
		// Items with a zero latitude or longitude are skipped. The rest are summed for centring;
		// for example, items at (26.0,106.0) and (26.2,106.4) centre the map at (26.1,106.2).
		double lat_sum = 0, lng_sum = 0;
		int count = 0;
		listMarker.clear();
		for (MapItem mapitem : listMapItem) {
			if (mapitem.getLat() != 0 && mapitem.getLng() != 0) {
				Bundle bundle = new Bundle();
				// The marker click listener reads this "object" entry back to rebuild icons and
				// popups.
				bundle.putSerializable("object", mapitem);
				// 定义Maker坐标点
				LatLng ll = new LatLng(mapitem.getLat(), mapitem.getLng());
				// 构建Marker图标
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions oo = new MarkerOptions().extraInfo(bundle)
						.position(ll).icon(MapHelper.showMarker(mapitem))
						.zIndex(9).draggable(true);
				// 在地图上添加Marker，并显示
				Marker marker = (Marker) mBaiduMap.addOverlay(oo);
				listMarker.add(marker);
				count++;
				lat_sum += mapitem.getLat();
				lng_sum += mapitem.getLng();
			}
		}
		// The check for count > 0 avoids dividing by zero when no item has coordinates.
		if (count > 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(
					lat_sum / count, lng_sum / count));
			mBaiduMap.animateMapStatus(u);
		}
	}

	private enum ZOOM_TYPE {
		ZOOM_BIG, ZOOM_SMALL
	}

	public void showTip(int resId) {
		ToastUtils.showShort(self, resId);
	}
}

/*
 * Shows a map of points around a centre coordinate, drawing each item from the app's server or
 * from a Baidu nearby keyword search as a marker. The centre (fromLat/fromLng) comes from intent
 * extras or a search-screen result in custom mode, or from each location fix in default mode.
 * Every server query and keyword search needs a non-zero centre. A sliding top panel holds a
 * category menu that is built from two fixed entries plus the server's list. Each result path
 * replaces listMapItem and redraws markers through initOverLay, and the AtomicBoolean flags mark
 * requests that are still pending.
 */
package com.syvarex.yizhouyou.around;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapDoubleClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.Panel.OnPanelListener;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CustomProgressDialog;
import com.syvarex.yizhouyou.entity.MapItem;
import com.syvarex.yizhouyou.entity.MenuNumOne;
import com.syvarex.yizhouyou.main.additional.MyApplication;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.CommonUtil;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The activity itself acts as the click, list-item, panel and POI-result listener; the layout
 * named in ContentView and the ViewInject fields are only bound once ViewUtils.inject runs in
 * onCreate.
 */
@ContentView(R.layout.activity_around)
public class AroundActivity extends Activity implements OnClickListener,OnItemClickListener,OnPanelListener,OnGetPoiSearchResultListener{

	/* intent */
	private Intent intent;

	/* 控件 */
	// popwindow 弹出框
	private PopupWindow popupWindow;
	
	/* 地图相关 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null;
	private UiSettings setting;

	/* 百度地图View 放大及缩小比例 */
	private float zoomLevel;// 地图放大比例
	/**
	 * Radius handed to PoiNearbySearchOption for the park and toilet keyword searches.
	 */
	private final int poiRange = 1000;//搜索范围

	/* 定位 */
	private LocationClient mLocClient;
	/**
	 * Registered with the LocationClient in initLocation; it receives every fix, including the
	 * periodic ones.
	 */
	private LocationListenner locationListener = new LocationListenner();
	private MyLocationData locData;
	
	/**
	 * Set by the location button so that only the next fix re-centres the map; the listener clears
	 * it again.
	 */
	private boolean isRealLoc = false;
	private boolean hasNetConnection;

	/* AtomicBoolean -- 表示Boolean操作具有原子性 即不会出现不一致的结果 */
	private AtomicBoolean Menu_isLoad = new AtomicBoolean(false);// 一级菜单数据加载状态
	/**
	 * Checked by the location listener so a new fix does not start another base request while one
	 * is pending.
	 */
	private AtomicBoolean LBSAround_isLoad = new AtomicBoolean(false);// 周边基础数据加载状态
	private AtomicBoolean MenuAround_isLoad= new AtomicBoolean(false);// 二级菜单数据加载状态

	/* 上方滑动块 */
	private Panel panel;
	@ViewInject(R.id.panelHandle)
	private Button panelHandle;// 标题
	@ViewInject(R.id.panelContent)
	private LinearLayout panelContent;// 菜单内容
	/**
	 * Rebuilt by setMenu once the server menu arrives; onItemClick ignores first-level taps while
	 * it is null.
	 */
	private MenuOneAdapter adapter1;// 菜单适配器
	/**
	 * Created only when a first-level entry with sub-categories is tapped.
	 */
	private MenuTwoAdapter adapter2;

	/* 适配器 组建 */
	@ViewInject(R.id.class_one_list) private ListView menu_one_lv ;
	@ViewInject(R.id.class_two_list) private GridView menu_two_gv ;
	
	/* 数据 */
	private List<MenuNumOne> getMenuData = new ArrayList<MenuNumOne>();
	/**
	 * A value of zero for either coordinate means no centre is known, and each request method then
	 * shows a tip instead of querying.
	 */
	private double fromLat ;//起点 纬度
	private double fromLng;//起点 经度
	private String cityName; // 从上个页面传递过来的 城市名
	private String keyword; 

	/**
	 * Replaced as a whole by every result handler, then drawn by initOverLay.
	 */
	private List<MapItem> listMapItem = new ArrayList<MapItem>();// 要显示的数据
	private List<Marker> listMarker = new ArrayList<Marker>();// 标记点列表
	/**
	 * Currently enlarged marker; it is reset to null whenever a new result set arrives, so a stale
	 * marker is never restored.
	 */
	private Marker oldMarker = null;// 点击的markder对象 用于刷新时恢复
	/**
	 * Only markers whose category appears in this list open a popup.
	 */
	private List<String> categorys = new ArrayList<String>();// 点击后浮窗分类类别
	/**
	 * Starts at 1073741823, far above the base zIndex of 9, and grows by one per selection so the
	 * latest tapped marker draws over earlier ones.
	 */
	private int RandomIndex = 1024*1024*1024 - 1; // 选中Marker的zindex，逐次递增

	// 默认地址模式， 自定义周边地址
	private enum AROUND_MODE {DEFAULT_AROUND, CUSTOM_AROUND} ;
	/**
	 * Only ever switched to CUSTOM_AROUND, once a non-zero centre arrives; in DEFAULT_AROUND the
	 * location listener moves the centre to each fix.
	 */
	private AROUND_MODE aroundMode = AROUND_MODE.DEFAULT_AROUND;
	// zoom type
	private enum ZOOM_TYPE {ZOOM_BIG, ZOOM_SMALL};
	
	public static final int   REQUEST_CODE = 1;
	/**
	 * Handed to XRequestManager and replaced by what it returns, so later requests reuse it and
	 * onPause/onDestroy can dismiss it.
	 */
	private CustomProgressDialog dialog;
	
	private final AroundActivity self = AroundActivity.this;
	private final String TAG =  AroundActivity.class.getSimpleName();

	@ViewInject(R.id.around_title) private TextView titleTv;
	@ViewInject(R.id.address) private TextView addressTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection must come before init, which writes titleTv, and mapInit must come before
		// initLocation, which uses mBaiduMap.
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().initEngineManager(this);  // 初始化百度地图
		ViewUtils.inject(self);
		
		init();
		mapInit();
		initLocation();
		
		hasNetConnection = CommonUtil.getNetworkStatus(self);
		if(hasNetConnection) {
			getMenuData(responseCallback,false,false);
			// Base data is requested here only when the intent supplied a centre; otherwise the
			// first location fix triggers it.
			if(fromLat != 0 && fromLng != 0){
				getAroundBaseData(responseAroundBaseCallback,false,true);
			}
		} else {
			showTip(R.string.noconnection);
		}
	}
	
	// 初始化参数
	private void init(){
		// The panel stays unclickable until setMenu finds the server menu.
		panel = (Panel) findViewById(R.id.topPanel);
		panel.setOnPanelListener(self);
		panel.setClickable(false);
		String  from_where = getIntent().getStringExtra("FROM_WHERE");
		
		// Any value other than "around", including a missing extra, reads the centre and city from
		// the intent; "around" leaves the centre at zero so location fixes fill it.
		if(!"around".equals(from_where)){
			   fromLat = getIntent().getDoubleExtra("from_lat", 0);
			   fromLng = getIntent().getDoubleExtra("from_lng", 0);
			   cityName = getIntent().getStringExtra("city_name");
			   titleTv.setText("周边");
			   if(fromLat != 0 && fromLng != 0 ) {
				   aroundMode = AROUND_MODE.CUSTOM_AROUND;
			   } else {
				   showTip(R.string.map_no_latlng_info);
			   }
		} else {
			   cityName = AppData.getCityName();
		}
		
		// Seeds the two fixed entries; setMenu and onPanelOpened read a size above 2 as proof that
		// server entries were merged in.
		addDefalutMenu();
		// popup window 里面点击后所拥有的服务
		categorys.add("attraction");
		categorys.add("hotel");
		categorys.add("food");
		categorys.add("park");
		categorys.add("toilet");
	}
	
	
	private void addDefalutMenu() {
		// Clearing first lets each menu response rebuild the list without duplicating the fixed
		// entries.
		getMenuData.clear();
		getMenuData.add(new MenuNumOne("mid_park",getString(R.string.map_park)));
		getMenuData.add(new MenuNumOne("mid_toilet",getString(R.string.map_bathroom)));
	}
	
	
	/** 地图部分初始化 */
	private void mapInit() {
		MyApplication.getInstance().initEngineManager(this);  //初始化百度地图
		mPoiSearch = PoiSearch.newInstance();
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// Needed for setMyLocationData to show the location icon.
		mBaiduMap.setMyLocationEnabled(true);
		// 地图放大比例
		zoomLevel = 17.0f;
		// 设置指定级别
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.animateMapStatus(u);
		// 定位图标
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.common_map_myloc);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				LocationMode.NORMAL, true, mCurrentMarker));
        setting = mBaiduMap.getUiSettings();
        
        mMapView.showZoomControls(false);//除去zoom
        mMapView.showScaleControl(true);//显示比例尺

		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				dismissPopupWindow();
			}
		});
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
		
			@Override
			public void onMapLoaded() {
				 // Runs after loading because the map view's width is only meaningful then; the
				 // compass sits 100 px in from the right edge and 100 px down.
				 setting.setCompassPosition(new Point(mMapView.getWidth()-100, 100));
			}
		});
		// 设置地图双击监听
		mBaiduMap.setOnMapDoubleClickListener(new OnMapDoubleClickListener() {

			@Override
			public void onMapDoubleClick(LatLng latlng) {
				perfomZoom(ZOOM_TYPE.ZOOM_BIG);
			}
		});

		// 设置地图的标注点击事件listener
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Tapping a new marker restores the previous one's small icon, enlarges the new
				// one and raises it; tapping the same marker again shrinks it, closes the popup
				// and clears the selection.
				try {
					if (marker != oldMarker) {
						if (oldMarker != null) {// 恢复之前的点击的Marker图标
							// The icon is rebuilt from the MapItem stored under "object" by
							// initOverLay.
							MapItem oldmm = (MapItem) oldMarker.getExtraInfo()
									.get("object");
							oldMarker.setIcon(MapHelper.showMarker(oldmm));
						}
						MapItem mm = (MapItem) marker.getExtraInfo().get("object");
						// 显示最大图标
						marker.setIcon(MapHelper.showMaxMarker(mm));// 显示新大Marert图标
						
						showPopupWindow(mm);//显示弹出框
						
						marker.setZIndex(RandomIndex);
						RandomIndex++;
						oldMarker = marker;
						

					} else {
						dismissPopupWindow();
						if (oldMarker != null) {// 恢复之前的点击的Marker图标
							MapItem oldmm = (MapItem) oldMarker.getExtraInfo().get("object");
							oldMarker.setIcon(MapHelper.showMarker(oldmm));
						}
						oldMarker = null;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning true consumes the tap so the map does not treat it further.
				return true;
			}
		});
		// 地图状态改变的监听--用于记录放大比例
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Keeping zoomLevel in step with pinch gestures makes the zoom buttons step from
				// the real current level.
				zoomLevel = mBaiduMap.getMapStatus().zoom;// 地图状态改变完毕后地图的放大比例
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}
	
	// 获得当前定位 以及相应的图标
	private void initLocation(){
		mLocClient = new LocationClient(self);
		mLocClient.registerLocationListener(locationListener);
		// Coordinates are requested in bd09ll to match the map, with addresses included and a fix
		// every 60000 ms.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);
		option.setScanSpan(60000); //设置扫描时间
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		// Uses the last fix stored in AppData so the icon appears before the client reports.
		locData = new MyLocationData.Builder().direction(100)
				.latitude(AppData.lat).longitude(AppData.lng).direction(2.0f)  
				.build();
		mBaiduMap.setMyLocationData(locData);
		// 回到初始点
		if(fromLat != 0 && fromLng != 0){// 自定义周边
			LatLng ll = new LatLng(fromLat,fromLng);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}else if(locData.latitude != 0 && locData.longitude != 0){
			LatLng ll = new LatLng(locData.latitude,locData.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
		}
	}
	
	@Override
	@OnClick({R.id.zoom_big_imgbtn,R.id.zoom_small_imgbtn,R.id.location_imgbtn,R.id.iv_common_back,R.id.search_framelayout})
	public void onClick(View v) {
		if (!CommonUtil.checkOperation(self, 200L)) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.zoom_big_imgbtn:
			perfomZoom(ZOOM_TYPE.ZOOM_BIG);
			break;
		case R.id.zoom_small_imgbtn:
			perfomZoom(ZOOM_TYPE.ZOOM_SMALL);
			break;
		case R.id.location_imgbtn:
			// The listener checks this flag on the next fix and pans there once.
			isRealLoc = true;
			mLocClient.requestLocation();
			showTip(R.string.map_location_ing);
			break;
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.search_framelayout:
			// The current centre goes to the search screen; its answer comes back through
			// onActivityResult under REQUEST_CODE.
			intent = new Intent(self, SearchActivity.class);
			intent.putExtra("from_lat", fromLat);
			intent.putExtra("from_lng", fromLng);
			startActivityForResult(intent,REQUEST_CODE);
			break;
		}
	}

	@Override
	@OnItemClick({R.id.class_one_list,R.id.class_two_list})
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.class_one_list:
			// A tap before the server menu loads does nothing.
			if (adapter1 == null || getMenuData == null || getMenuData.get(position) == null)
				return;
			adapter1.setSelectItem(position);
			adapter1.notifyDataSetInvalidated();
			MenuNumOne mno = getMenuData.get(position);
			// The id is read from the row's TextView, while the branch choice below uses mno's id.
			String MenuNumOne_id = ((TextView) view.findViewById(R.id.menu_one_id)).getText().toString();
			panelHandle.setText(((TextView) view.findViewById(R.id.menu_one_name)).getText().toString());
			// Markers are cleared before the network check, so the map stays empty when offline.
			mBaiduMap.clear();
			dismissPopupWindow();
			hasNetConnection = CommonUtil.getNetworkStatus(self);
			if(!hasNetConnection){
				showTip(R.string.noconnection);
				break;
			}
			
			// Park and toilet bypass the server and use the keyword search around the centre.
			if("mid_park".equals(mno.getId()))// 公园
			{
				closePanel();
				getPoiByKeyword(getString(R.string.map_park));
				
			}else if("mid_toilet".equals(mno.getId()))// 厕所
			{
				closePanel();
				getPoiByKeyword(getString(R.string.map_toilet));
				
			}else if (mno.getSecondtype() != null
					&& mno.getSecondtype().size() == 0) //一级菜单没有二级菜单时
			{
				// A category with an empty sub-list is queried at once with an empty second-level
				// id; with a non-empty list the panel stays open to show the grid, and a null list
				// does nothing.
				closePanel();
				getAroundData(responseAroundCallback,false,true,MenuNumOne_id,"");
				
			} else {
				if (mno.getSecondtype() != null) {
					adapter2 = new MenuTwoAdapter(self, mno.getSecondtype());
					menu_two_gv.setAdapter(adapter2);
				}
			}

			break;
		case R.id.class_two_list:
			if (adapter2== null)
				return;
			adapter2.setSelectItem(position);
			adapter2.notifyDataSetInvalidated();
			// Both ids come from the grid cell's TextViews; the parent id goes in as the
			// first-level id.
			String MenuNumTwo_id = ((TextView) view.findViewById(R.id.menu_two_id)).getText().toString();
			String MenuNumTwo_parentid = ((TextView) view.findViewById(R.id.menu_two_parentid)).getText().toString();
			panelHandle.setText(((TextView) view.findViewById(R.id.menu_two_name)).getText().toString());
			mBaiduMap.clear();
			hasNetConnection = CommonUtil.getNetworkStatus(self);
			if(hasNetConnection){
				closePanel();
				getAroundData(responseAroundCallback,false,true,MenuNumTwo_parentid,MenuNumTwo_id);
			} else {
				showTip(R.string.noconnection);
			}
			break;

		}

	}


	/** 从搜索页面返回后获取 坐标 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Only results for REQUEST_CODE that carry data are handled. Returning without
			// data, for example via back, leaves the map unchanged.
			if (data != null && REQUEST_CODE == requestCode) {
				//消除所有的
				mBaiduMap.clear();
				dismissPopupWindow();
				if (adapter1 != null) {
					// -1 clears the highlighted row in both menus, since the new centre shows the
					// base items rather than a category.
					adapter1.setSelectItem(-1);
					adapter1.notifyDataSetChanged();
				}
				if(adapter2 != null){
					adapter2.setSelectItem(-1);
					adapter2.notifyDataSetChanged();
				}
				panelHandle.setText(R.string.map_all_category);
				closePanel();
				// A zero coordinate keeps the old mode, and the base request below then shows the
				// missing-location tip again.
				fromLat = data.getDoubleExtra("from_lat", 0);
				fromLng = data.getDoubleExtra("from_lng", 0);
				if(fromLat != 0 && fromLng != 0){// 自定义周边
					aroundMode = AROUND_MODE.CUSTOM_AROUND;
				} else {
					showTip(R.string.map_no_latlng_info);
				}
				hasNetConnection = CommonUtil.getNetworkStatus(self);
				if(hasNetConnection){
					getAroundBaseData(responseAroundBaseCallback,false,true);
				} else {
					showTip(R.string.noconnection);
				}
			}
		} catch (Exception e) {
			Logger.i(TAG, "onActivityResult error");
			e.printStackTrace();
		}
	}

	// 面板滑动监听
	@Override
	public void onPanelClosed(Panel panel) {
	}

	@Override
	public void onPanelOpened(Panel panel) {
		 // More than two entries means the server menu arrived, so the panel may open normally.
		 if(getMenuData != null && getMenuData.size() > 2 ){
	    	return;
	     } else {//有可能网络差 重新触发菜单数据加载
	    	// The panel is shut again and a menu request is retried only if none is pending and a
	    	// network is present.
	    	closePanel();
		    panel.setClickable(false);
		    hasNetConnection = CommonUtil.getNetworkStatus(self);
			if (!Menu_isLoad.get() && hasNetConnection) {
				getMenuData(responseCallback,false,false);
			}
		    showTip(R.string.map_get_menu_failed);
		}
	}
	
	/* 根据响应数据设置菜单 */
	private void setMenu() {
		// Two or fewer entries means only the fixed entries exist, so the panel stays unclickable.
		if (getMenuData != null && getMenuData.size() > 2) {
			panel.setClickable(true);
			adapter1 = new MenuOneAdapter(self, getMenuData);
			menu_one_lv.setAdapter(adapter1);
		} 
	}

	// 放大及缩小操作
	private void perfomZoom(ZOOM_TYPE type) {
		// Steps one level and clamps to the map's limits; for example, at level 19 with a maximum
		// of 19, ZOOM_BIG computes 20, clamps back to 19 and shows the tip.
		switch (type) {
		case ZOOM_BIG:
			zoomLevel += 1;
			if (zoomLevel > mBaiduMap.getMaxZoomLevel()) {
				zoomLevel = mBaiduMap.getMaxZoomLevel();
				showTip(R.string.map_zoom_biggest);
			}
			MapStatusUpdate u1 = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.animateMapStatus(u1);
			break;
		case ZOOM_SMALL:
			zoomLevel -= 1;
			if (zoomLevel < mBaiduMap.getMinZoomLevel()) {
				zoomLevel = mBaiduMap.getMinZoomLevel();
				showTip(R.string.map_zoom_smallest);
			}
			MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(zoomLevel);
			mBaiduMap.animateMapStatus(u2);
			break;
		}
	}
	
	// 关闭顶部面板
    private void closePanel(){
       // setOpen(false, false) is only called when the panel is open.
       if(panel != null && panel.isOpen()){
    	   panel.setOpen(false, false);
       }
    } 
    
    
	public class LocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// Fixes arriving after onDestroy nulls mMapView are dropped here.
			if (location == null || mMapView == null)  return;
			
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			//全局保存
			AppData.lat = location.getLatitude();
			AppData.lng = location.getLongitude();
			// 周边模式
			if(aroundMode == AROUND_MODE.DEFAULT_AROUND)
			{
				// In default mode the centre and city follow each fix, so later requests and
				// navigation use the latest position.
				fromLat = AppData.lat;
				fromLng = AppData.lng;
				cityName = location.getCity();
			}
			
			String address =  location.getAddrStr();
			if(address != null){
				addressTv.setText(String.format(getString(R.string.map_location_address),address));
			}
			Logger.i("test", ">>> " +address);
			// 定位到当前位置
			if(isRealLoc){
				// Cleared before panning so the periodic fixes do not keep moving the map.
				isRealLoc = false;
				LatLng ll = new LatLng(AppData.lat,AppData.lng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			
			hasNetConnection = CommonUtil.getNetworkStatus(self);
			// Retries the base load on each fix while no items exist; for example, opening with no
			// centre leaves the map empty until the first fix sets fromLat/fromLng and reaches
			// here.
			if (listMapItem.size() == 0 && !LBSAround_isLoad.get() && hasNetConnection)
				getAroundBaseData(responseAroundBaseCallback,false,true);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	

	/*********************************************** 百度地图覆盖以及浮窗 ***********************************************/
	/** 初始化所有的覆盖物Marker的附图标以及添加 */
	private void initOverLay() {
		// 先清空旧的标注点
		listMarker.clear();
		// Existing map overlays are not removed here, only the marker list; the menu and search
		// paths call mBaiduMap.clear() beforehand.
		for (MapItem mapitem : listMapItem) {
			Bundle bundle = new Bundle(); //附加信息
			// The click listener reads this "object" entry back to rebuild icons and the popup.
			bundle.putSerializable("object", mapitem);
			
			LatLng ll = new LatLng(mapitem.getLat(), mapitem.getLng());
			OverlayOptions oo = new MarkerOptions().extraInfo(bundle)
					.position(ll).icon(MapHelper.showMarker(mapitem)).zIndex(9).draggable(true);
			Marker marker = (Marker)mBaiduMap.addOverlay(oo);
			listMarker.add(marker);
		}
	}
	
	/** 浮窗弹出 */
	private void showPopupWindow(final MapItem mm){
		// A marker whose category is not in categorys still gets enlarged but opens no popup.
		dismissPopupWindow();
		 String cg = mm.getCategory();
		 boolean flag = false;
		 for (String category : categorys) {
			 if(category.equals(cg)){
				flag = true;
			}
		}

		if(flag){
			// Park and toilet items only offer navigation from the current centre to the item.
			if("park".equals(cg) || "toilet".equals(cg)){//公园、厕所 仅显示导航
				popupWindow = new NavigationWindow(self, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MapHelper.nav(self, v.getId(),fromLat, fromLng, mm.getLat(), mm.getLng(),cityName);
						
					}
				});
				popupWindow.showAtLocation(mMapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else {//其他类别显示详细描述
				// Other categories show a full-width detail view built by MapHelper, anchored to
				// the bottom of the map.
				popupWindow = new PopupWindow(MapHelper.getPopupView(self, fromLat, fromLng, mm,cityName),LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				// 需要设置一下此参数，点击外边可消失
		 		Drawable background = getResources().getDrawable(R.drawable.POPUP_WINDOW);
				popupWindow.setBackgroundDrawable(background);
				popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupWindow.showAtLocation(mMapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
	}
	
	private void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}
	private void dismissDialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	private void showTip(int resId) {
		ToastUtils.showShort(this, resId);
	}


	/** 菜单加载监听，判断是否刷新 */
	private IResponse responseCallback = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Each outcome resets its own flag first so later triggers can request again.
			Menu_isLoad.set(false);
			try {
				addDefalutMenu();
				// Server entries are inserted at index 0 ahead of the fixed ones; five checked
				// server entries give seven items with park and toilet last. If parsing throws,
				// only the two fixed entries remain.
				getMenuData.addAll(0,CommonUtil.checkMenu(responseInfo.getMenuList()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			setMenu();
		}

		@Override
		public void handleException() {
			Menu_isLoad.set(false);
			showTip(R.string.map_get_menu_data_exception);
		}

		@Override
		public void actionCancel() {
			Menu_isLoad.set(false);
			showTip(R.string.map_cancel_get_data);
		}
	};
	
	/** LBS基础周边数据的加载监听，判断是否刷新 */
	private IResponse responseAroundBaseCallback = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// If getMapItemList throws, the already cleared list stays empty and the failure tip
			// shows.
			LBSAround_isLoad.set(false);
			listMapItem.clear();
			oldMarker = null;
			try {
				listMapItem = MapHelper.getMapItemList(responseInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(listMapItem.size() > 0){
				initOverLay();
			} else {
				showTip(R.string.map_get_around_failed);
			}
		}

		@Override
		public void handleException() {
			LBSAround_isLoad.set(false);
			showTip(R.string.map_get_around_data_exception);
			// The list is left as it was, but the selection is dropped.
			oldMarker = null;
		}

		@Override
		public void actionCancel() {
			LBSAround_isLoad.set(false);
			showTip(R.string.map_cancel_get_data);
			oldMarker = null;
		}
	};
	
	/** 二级自定义周边数据的加载监听 */
	private IResponse responseAroundCallback= new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Same handling as the base callback, but it clears the category-query flag.
			MenuAround_isLoad.set(false);
			listMapItem.clear();
			oldMarker = null;
			try {
				listMapItem = MapHelper.getMapItemList(responseInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(listMapItem.size() > 0){
				initOverLay();
			} else {
				showTip(R.string.map_get_around_failed);
			}
		}

		@Override
		public void handleException() {
			MenuAround_isLoad.set(false);
			showTip(R.string.map_get_around_data_exception);
			oldMarker = null;
		}

		@Override
		public void actionCancel() {
			MenuAround_isLoad.set(false);
			showTip(R.string.map_cancel_get_data);
			oldMarker = null;
		}
	};

	/*********************************************** 建立异步数据请求以及解析 ***********************************************/
	private synchronized void  getMenuData(IResponse response,boolean useCache,boolean showDialog){
		// The flag is set before sending, and each callback clears it on any outcome.
		String url = "http://travel.example/app/around/getaroundtype.json";
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = url;
        Logger.i(TAG, "getMenuData##  " + requestInfo.url);
		requestInfo.useCache = useCache;
		requestInfo.showDialog = showDialog;
		Menu_isLoad.set(true);
		dialog = XRequestManager.newInstance().requestData(self, requestInfo, response,dialog);
		
	}
	
	private synchronized void  getAroundBaseData(IResponse response,boolean useCache,boolean showDialog){
		if(fromLat != 0 && fromLng != 0){
            String url = "http://travel.example/app/around/listbyparam.json";
			RequestInfo requestInfo = new RequestInfo();
			// Locale.US fixes '.' as the decimal sign, so a latitude of 30.5 appears as 30.500000
			// whatever the device locale.
			requestInfo.url = url + String.format(Locale.US, "?lat=%f&lng=%f&pageno=1&distancetype=listbyparam", fromLat,fromLng);
            Logger.i(TAG, "getAroundBaseData##  "  + requestInfo.url);
			requestInfo.useCache = useCache;
			requestInfo.showDialog = showDialog;
			LBSAround_isLoad.set(true);
			dialog = XRequestManager.newInstance().requestData(self, requestInfo, response,dialog);
		}else {
			showTip(R.string.map_no_latlng_info);
		}
		
	}
	
	private synchronized void  getAroundData(IResponse response,boolean useCache,boolean showDialog,String menuNumOne_id,String menuNumTwo_id){
		// Without a first-level id no query is sent.
		if(menuNumOne_id == null || "".equals(menuNumOne_id)){
			showTip(R.string.map_get_menu_id_failed);
			return;
		}
		if(fromLat != 0 && fromLng != 0){// 自定义周边
			String url = "http://travel.example/app/around/listbyparam.json";
			RequestInfo requestInfo = new RequestInfo();
			// An empty second-level id is sent as an empty secondtype value for first-level-only
			// queries.
			requestInfo.url = url + String.format(Locale.US, "?lat=%f&lng=%f&pageno=1&distancetype=listtype&firsttype=%s&secondtype=%s",
					fromLat, fromLng, menuNumOne_id, menuNumTwo_id);
	        Logger.i(TAG, "getAroundData##  "  + requestInfo.url);
			requestInfo.useCache = useCache;
			requestInfo.showDialog = showDialog;
			MenuAround_isLoad.set(true);
			dialog = XRequestManager.newInstance().requestData(self, requestInfo, response,dialog);
		} else {
			showTip(R.string.map_no_latlng_info);
		}
	}
	
	
	
	/*********************************************** 百度地图搜索 ***********************************************/
	private void getPoiByKeyword(String keyword){
		// Saved so onGetPoiResult can tell which category the results belong to.
		this.keyword = keyword;
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		try {
			if(fromLat != 0 && fromLng != 0 ){// 自定义周边
				PoiNearbySearchOption pnso = new PoiNearbySearchOption();
				Logger.i("test", "poi search " + fromLat +"   "+fromLng +"   "+ keyword);
				pnso.keyword(keyword);
				pnso.location(new LatLng(fromLat,fromLng));
				// At most 15 results per search, within poiRange of the centre.
				pnso.pageCapacity(15);
				pnso.radius(poiRange);
				mPoiSearch.searchNearby(pnso);
			}else{
				showTip(R.string.map_no_latlng_info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result leaves the current markers as they are.
		if (result == null) {
			Logger.d("search","result == null");
		} else {
			List<PoiInfo> pos = result.getAllPoi();
			Logger.i("test", "poi总数：" + result.getTotalPoiNum());
			listMapItem.clear();
			oldMarker = null;
			try {
				// Results are tagged "park" when the keyword matches the park string, and "toilet"
				// otherwise.
				listMapItem = MapHelper.getMapItemList(pos, getString(R.string.map_park).equals(keyword) ? "park" : "toilet");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(listMapItem.size() > 0){
				initOverLay();
			} else {
				showTip(R.string.map_get_around_failed);
			}
		}

	}
	
	 /**
	  * The map view must receive the activity's lifecycle calls; the dialog and popup are closed
	  * so they do not outlive the visible screen.
	  */
	 @Override  
     protected void onPause() {  
         super.onPause();
         mMapView.onPause();
		 dismissDialog();
		 dismissPopupWindow();
     }  
	    
	 @Override  
     protected void onResume() {  
         super.onResume();
         mMapView.onResume();
     }
	 
     @Override  
     protected void onDestroy() 
     { 
    	 // The search object is released before the location client is stopped and the map view is
    	 // destroyed.
    	 if(mPoiSearch != null){
    		 mPoiSearch.destroy();
    	 }
		 dismissDialog();
    	 super.onDestroy();
    	 try {
    		 mLocClient.stop();  //停止定位
		} catch (Exception e) {
			e.printStackTrace();
		}
    	 mBaiduMap.setMyLocationEnabled(false); 
    	 mMapView.onDestroy();
    	 // Nulling the map view makes any fix that arrives late return early in the listener.
    	 mMapView = null;
       }

}

/*
 * Lists hotels near a scenic spot, with three bottom buttons that open pop-up pickers for type,
 * distance and sort order. xUtils injection sets the layout, fills the @ViewInject fields and
 * binds the back and cancel views to onClick. onCreate therefore injects before init touches those
 * fields. httpGetList builds one hotel query from detail's coordinates, posCenter and posRight,
 * and its reply replaces the list's adapter. Each picker choice stores its row and calls
 * httpGetList again. Tapping a row opens the hotel detail screen, and tv_header_cancle opens the
 * map with the loaded hotels.
 */
package com.syvarex.yizhouyou.scenic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.CommonMapActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.hotel.BombBox;
import com.syvarex.yizhouyou.hotel.HotelDetailsActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.adapter.NearSleepAdapter;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.scenic_near)
public class ScenicNearSleepActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener,
		BombBox.OnBottomItemClickListener{
	@ViewInject(R.id.tv_header_type)
	private TextView tv_header_type;
	@ViewInject(R.id.tv_header_place)
	private TextView tv_header_place;
	@ViewInject(R.id.tv_header_cancle)
	private TextView tv_cancle;
	@ViewInject(R.id.iv_header_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_no_near_tip)
	private TextView tv_no_near_tip;
	@ViewInject(R.id.ll_empty)
	private View ll_empty;
	/**
	 * Must come from the bundle: init guards against null, but httpGetList reads detail.lat
	 * directly.
	 */
	private ScenicDetail detail;
	private ListView list;
	/**
	 * Shared by onItemClick and onClick; each builds a fresh Intent before use.
	 */
	private Intent intent;
	private NearSleepAdapter adapter;
	private String cityId;
	private String cityName;
	/**
	 * Latest reply, which the adapter also receives; onItemClick indexes it.
	 */
	private List<Hotel> hotels;
	private double fromLat, fromLng;
	// -----------bombBox相关global-----------------
	private BombBox bombBoxLeft = null;
	private BombBox bombBoxCenter = null;
	private BombBox bombBoxRight = null;
	/**
	 * posLeft is only recorded and handed to new boxes; the query reads posCenter and posRight.
	 */
	private int posLeft = 0, posCenter = 0, posRight = 0;
	// ----------------------------------------------
	private ScenicNearSleepActivity self = this;
	private int pageno = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the content view and fills the annotated fields, so it must run before init reads
		// tv_header_type or the other injected views.
		ViewUtils.inject(this);
		Bundle bundle = getIntent().getBundleExtra("content");
		if (bundle != null) {
			detail = (ScenicDetail) bundle.getSerializable("detail");
			cityId = bundle.getString("city_id");
			fromLat = bundle.getDouble("from_lat", 0);
			fromLng = bundle.getDouble("from_lng", 0);
			cityName = bundle.getString("city_name");
		}
		init();
		httpGetList();
	}

	private void init() {
		initBottomButton();
		tv_header_type.setText(R.string.scenic_arround_hotel);
		if (detail != null) {
			String name = detail.name;
			if (name != null) {
				tv_header_place.setText(name);
			}
		}
		// The list view is not injected; it must be set here before the first reply uses it.
		list = (ListView) this.findViewById(R.id.list);
	}

	private void httpGetList() {
		double lat = detail.lat;
		double lng = detail.lng;
		// 经纬度检验
		if (lat == 0 || lng == 0) {
			lat = AppData.lat;
			lng = AppData.lng;
		}

		// pageno is never changed, so every request asks for page 1. The distance row stands for 0
		// (all), 5, 15 or 35 km; the sort row is the order code (0 default, 1 price high-low, 2 low-high).
		String str = "cityid=" + cityId + "&lat=" + lat + "&lng=" + lng
				+ "&pageno=" + pageno + "&distance=" + (posCenter == 0 ? "" : new int[] { 0, 5, 15, 35 }[posCenter])
				+ "&order=" + posRight;
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://api.example/travel/hotel/list.json?" + str;
		Logger.i("test", requestInfo.url);
		requestInfo.showDialog = true;

		RequestManager.newInstance().requestData(this, requestInfo, response);
	}

	private IResponse response = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Only the hotel request reports here, so the reply is read without checking its URL.
			hotels = responseInfo.getNearHotelList();
			if (hotels == null || hotels.size() == 0) {
				ll_empty.setVisibility(View.VISIBLE);
				tv_no_near_tip.setText(R.string.near_no_hotel_tip);
			} else {
				ll_empty.setVisibility(View.GONE);
				// A new adapter per reply replaces the rows, so a filter change shows only the
				// fresh result.
				adapter = new NearSleepAdapter(self);
				System.out.println(hotels.toString());
				adapter.setData(hotels);
				list.setAdapter(adapter);
				list.setOnItemClickListener(self);
			}

		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}
	};

	private void initBottomButton() {
		View rv_type_1 = findViewById(R.id.rv_type_1);
		TextView tv_type_1 = (TextView)findViewById(R.id.type1);
		tv_type_1.setText("客栈类型");
		View rv_type_2 = findViewById(R.id.rv_type_2);
		TextView tv_type_2 = (TextView)findViewById(R.id.type2);
		tv_type_2.setText("位置距离");
		View rv_type_3 = findViewById(R.id.rv_type_3);
		TextView tv_type_3 = (TextView)findViewById(R.id.type3);
		tv_type_3.setText("默认排序");
		rv_type_1.setOnClickListener(this);
		rv_type_2.setOnClickListener(this);
		rv_type_3.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(self,
				HotelDetailsActivity.class);
		// The bounds check means a tap outside the loaded hotels starts nothing.
		if (hotels != null && position < hotels.size()) {
			Hotel hotel = hotels.get(position);
			intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID", hotel.id);
			startActivity(intent);
		}

	}

	@Override
	@OnClick({R.id.iv_header_back, R.id.tv_header_cancle})
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_header_cancle:
			intent = new Intent(this,CommonMapActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("from_lat", fromLat);
			intent.putExtra("from_lng", fromLng);
			intent.putExtra("city_name",cityName);
			Bundle bundle = new Bundle();
			// Hotels go in only once an adapter exists; before the first non-empty reply the map
			// gets an empty bundle.
			if(adapter!=null){
			ArrayList<Hotel> hotels  = adapter.getData();			
			bundle.putParcelableArrayList("hotels", hotels );
			}
			intent.putExtra("content", bundle);
			startActivity(intent);
			break;
		case R.id.rv_type_1:
			// Five identical rows; choosing one only records posLeft.
			List<String> list = new ArrayList<String>();
			list.add("没给分类");
			list.add("没给分类");
			list.add("没给分类");
			list.add("没给分类");
			list.add("没给分类");
			refreshBottom();
			initBombBox(list, v, 1,bombBoxLeft,posLeft);
			break;
		case R.id.rv_type_2:
			list = new ArrayList<String>();
			list.add("全部");
			list.add("5km内"); 
			list.add("15km内");
			list.add("35km内");
			refreshBottom();
			initBombBox(list, v, 2,bombBoxCenter,posCenter);
			break;
		case R.id.rv_type_3:
			list = new ArrayList<String>();
			list.add("默认排序");
			list.add("价格降序");
			list.add("价格升序");
			refreshBottom();
			initBombBox(list, v, 3,bombBoxRight,posRight);
			break;
		}
	}

	/**
	 * Creates and styles a BombBox when the one passed is null; if it exists and is showing, the
	 * call dismisses it and returns instead. The new box lives in a local, so the fields are not
	 * assigned.
	 */
	private 	void initBombBox(List<String> list, View v,int TYPE, BombBox bombBox,int pos) {
		
		if(bombBox == null){
			bombBox = new BombBox(this, v, list, TYPE, pos);
			bombBox.setTouchable(true); 
			bombBox.setOutsideTouchable(true); 
			bombBox.setFocusable(true); // 设置弹出窗体可点击 
			ColorDrawable cd = new ColorDrawable(Color.BLACK); 
			bombBox.setBackgroundDrawable(cd);
			bombBox.setOnBottomItemClickListener(this);
		}else{
			if( bombBox.isShowing()){    
				bombBox.dismiss(); 
				return;
			}
		}
		// Gravity BOTTOM with y = v.getHeight() raises the popup by the tapped view's height; TYPE
		// 1 left, 2 centred, 3 right.
		switch(TYPE){
		case 1:
			bombBox.showAtLocation(v, Gravity.LEFT|Gravity.BOTTOM, 0, v.getHeight());
			break;
		case 2:
			bombBox.showAtLocation(v, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0, v.getHeight());
			break;
		case 3:
			bombBox.showAtLocation(v, Gravity.RIGHT|Gravity.BOTTOM, 0, v.getHeight());
			break;
		}
		
	}

	@Override
	public void onBottomClick(int position,int type) {
		switch(type){
		case 1:
			// Every case reloads with the stored pos values and page 1.
			posLeft = position;
			this.httpGetList();
			break;
		case 2:
			posCenter = position;
			this.httpGetList();
			break;
		case 3:
			posRight = position;
			this.httpGetList();
			break;
		}
	}

	/**
	 * Dismisses whichever picker boxes the fields hold; null fields are skipped.
	 */
	private void refreshBottom() {
		if(this.bombBoxLeft != null)
			bombBoxLeft.dismiss();
		if(this.bombBoxCenter != null)
			bombBoxCenter.dismiss();
		if(this.bombBoxRight != null)
			bombBoxRight.dismiss();
		
	}
}

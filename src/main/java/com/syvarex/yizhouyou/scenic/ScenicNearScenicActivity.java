/*
 * Shows scenic spots near a given scenic spot as a list, with three bottom buttons that open
 * pop-up pickers for type, distance and sort order. onCreate reads the "content" bundle and fills
 * the header. It then sends two requests that share one IResponse: the type list and page 1 of
 * nearby spots. handleMessage tells the two replies apart by URL. A picker choice in onBottomClick
 * updates typeid or a pos field and calls httpGetList again, which rebuilds the query from typeid,
 * posCenter and posRight. Tapping a row opens the scenic detail screen, and tv_header_cancle opens
 * the map with the loaded spots.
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
import com.syvarex.yizhouyou.entity.Scenic;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.entity.Type;
import com.syvarex.yizhouyou.hotel.BombBox;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.adapter.ScenicAdapter;
import com.syvarex.yizhouyou.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ScenicNearScenicActivity extends Activity implements	AdapterView.OnItemClickListener, View.OnClickListener,BombBox.OnBottomItemClickListener{
	/**
	 * Supplies the header name and the query coordinates; init reads detail.name directly, so this
	 * screen expects the bundle to carry "detail".
	 */
	private ScenicDetail detail;
	private String cityId;
	/**
	 * The adapter's data, indexed by onItemClick and sent to the map; null until the first
	 * non-empty list arrives, and kept when a later reply is empty.
	 */
	private ArrayList<Scenic> scenicList;
	private double fromLat,fromLng;
	private String cityName;
	/**
	 * Raw list from the latest reply; only decides whether the empty view shows.
	 */
	private List<Scenic> scenics;
	/**
	 * Fills the type picker after its "全部" row, so picker row i maps to scenicTypes.get(i - 1);
	 * null until the types reply arrives.
	 */
	private List<Type> scenicTypes;
	private ScenicAdapter adapter;
	//-----------bombBox相关global-----------------
	private BombBox bombBoxLeft = null;
	private BombBox bombBoxCenter = null;
	private BombBox bombBoxRight = null;
	/**
	 * Row index last chosen in each picker and handed to each new BombBox; posCenter and posRight
	 * also feed the list query.
	 */
	private int posLeft = 0,posCenter = 0,posRight = 0;
	/**
	 * Type filter sent in the query; "" asks for all types and is what the first request sends.
	 */
	private String typeid = "";
	//----------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_near);
		Bundle bundle = getIntent().getBundleExtra("content");
		if(bundle!=null){
			detail = (ScenicDetail)bundle.getSerializable("detail");
			cityId = bundle.getString("city_id");
			fromLat = bundle.getDouble("from_lat",0);
			fromLng = bundle.getDouble("from_lng",0);
			cityName = bundle.getString("city_name");
		}
		init();
		// Both requests report to the same response object, which routes each reply by URL.
		getScenicTypes();
		httpGetList(typeid,0,0,1);
	}
	
	/**
	 * The reply reaches the types branch of response, which stores it in scenicTypes for the type
	 * picker.
	 */
	private	 void getScenicTypes() {
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		requestInfo_sceniclist.url = "http://api.example/travel/scenic/types.json"+"?memberInfoid="+AppData.getUserid(this);
		requestInfo_sceniclist.useCache = true;
		RequestManager.newInstance().requestData(this, requestInfo_sceniclist,response);
	}

	private void init() {
		initBottomButton();
		((TextView)findViewById(R.id.tv_header_type)).setText(R.string.scenic_arround_scenic);
		TextView tv_header_place = (TextView)findViewById(R.id.tv_header_place);
		String name = detail.name;
		if(name!=null){
			tv_header_place.setText(name);
		}
		ImageView iv_back = (ImageView)findViewById(R.id.iv_header_back);
		iv_back.setOnClickListener(this);
		TextView tv_cancle = (TextView)findViewById(R.id.tv_header_cancle);
		tv_cancle.setOnClickListener(this);
	}

	/**
	 * The labels are set in code; taps on all three buttons go to onClick.
	 */
	private void initBottomButton() {
		View rv_type_1 = findViewById(R.id.rv_type_1);
		TextView tv_type_1 = (TextView)findViewById(R.id.type1);
		tv_type_1.setText("景区类型");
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

	/**
	 * The price and distance arguments are not read: the distance and sort filters are sent from
	 * posCenter (row 0 all, then 5, 15, 35 km) and posRight (the order code: 0 default, 1 price
	 * high-low, 2 low-high).
	 */
	private void httpGetList(String typeid,int price,int distance,int pageno) {
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		String str = "?cityid="+cityId+"&typeid="+typeid;
		//经纬度跟据城市变,重置
		double Lat = 0;
		double Lng = 0;
		if(detail!=null){
			Lat = detail.lat;
			Lng = detail.lng;
		}
		if(Lat == 0){
			Lat = AppData.lat;
		}
		if(Lng == 0){
			Lng = AppData.lng;
		}
		// Example: "?cityid=5&typeid=&lat=18.2&lng=109.5&pageno=1&memberInfoid=...&distance=&order=0"
		str +="&lat="+Lat+"&lng="+Lng+"&pageno="+pageno+"&memberInfoid="+AppData.getUserid(this);
		// Worked case: posCenter 2 and posRight 1 append "&distance=15&order=1".
		str +="&distance="+(posCenter == 0 ? "" : new int[] { 0, 5, 15, 35 }[posCenter])+"&order="+posRight;
		requestInfo_sceniclist.url = "http://api.example/travel/around/scenic.json"+str;
		Logger.i("TAG","---->bbbb----"+requestInfo_sceniclist.url);
		requestInfo_sceniclist.useCache = true;
		requestInfo_sceniclist.showDialog = true;
		RequestManager.newInstance().requestData(this, requestInfo_sceniclist,response);
		
		
	}
	private IResponse response = new IResponse(){
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			ListView list = (ListView)ScenicNearScenicActivity.this.findViewById(R.id.list);
			// Each URL contains only its own path, so each reply enters one branch.
			if(responseInfo.getUrl().contains("http://api.example/travel/around/scenic.json")){
				scenics = responseInfo.getScenicList();
				Logger.i("TAG",String.valueOf(scenics));
				View ll_empty = findViewById(R.id.ll_empty);
				// On null or empty, the old adapter and scenicList are not reset, so the previous
				// rows stay behind the tip.
				if(scenics == null || scenics.size()== 0){
					ll_empty.setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.tv_no_near_tip)).setText(R.string.near_no_scenic_tip);
				}else{
					ll_empty.setVisibility(View.GONE);
					// A new adapter per reply replaces the rows instead of appending, so every
					// reload shows page 1 only.
					adapter = new ScenicAdapter(ScenicNearScenicActivity.this, responseInfo.getScenicList());
					list.setAdapter(adapter);
					scenicList = adapter.getData();
					list.setOnItemClickListener(ScenicNearScenicActivity.this);
				}
				
			}else if(responseInfo.getUrl().contains("http://api.example/travel/scenic/types.json")){
				// A null types list leaves any earlier scenicTypes in place.
				if(responseInfo.getTypesList()!=null){
					scenicTypes = responseInfo.getTypesList();
				}
			}
			
		}
		@Override
		public void handleException() {
			
		}
		@Override
		public void actionCancel() {
			
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this,ScenicInfoActivity.class);
		if(scenicList!=null){
			// position indexes scenicList, the data of the adapter now shown. If scenicList
			// is null, the detail screen starts without a scenicId.
			Scenic scenic =scenicList.get(position);
			intent.putExtra("scenicId", scenic.id);
		}
		startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.tv_header_cancle:
			// Map type 3; scenicList is null if no non-empty list has loaded yet.
			Intent intent = new Intent(this,CommonMapActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("from_lat", fromLat);
			intent.putExtra("from_lng", fromLng);
			intent.putExtra("city_name",cityName);
			intent.putParcelableArrayListExtra("scenics", scenicList);
			startActivity(intent);
			break;
		case R.id.rv_type_1:
			// Row 0 means all types; before the types reply arrives, this is the only row.
			List<String> list = new ArrayList<String>();
			list.add("全部"); 
			if(scenicTypes!=null){
				for(int i =0;i<scenicTypes.size();i++){
					list.add(scenicTypes.get(i).name);
				}
			}
			// Closes any picker held in the three fields before opening another.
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
	 * Creates and styles a BombBox when the one passed in is null, with this activity as its
	 * listener; if it exists and is showing, the call dismisses it and returns, so a second tap
	 * toggles it closed. The result is a local, so the three fields are not assigned here.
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
			Logger.i("TAG", "-----type---ssaaasa---->");
		}else{
			if( bombBox.isShowing()){    
				bombBox.dismiss(); 
				return;
			}
		}
		// Gravity BOTTOM with y = v.getHeight() places the popup that far above the window's
		// bottom edge; TYPE 1 left, 2 centred, 3 right, any other TYPE shows nothing.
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
			posLeft = position;
			Logger.i("TAG", "-----type---left---->"+position);
			
			// Row 0 clears the filter; row 2, for example, sends scenicTypes.get(1).id.
			if(position == 0){
				typeid = "";
			}else{
				// If types never loaded, typeid keeps its previous value but the list still
				// reloads.
				if(scenicTypes!=null){
					typeid = scenicTypes.get(position-1).id;
				}
				
			}
			this.httpGetList(typeid, 0, 0,1);
			break;
		// Distance and sort choices are stored for httpGetList, which reloads page 1 with the
		// current typeid.
		case 2:
			posCenter = position;
			Logger.i("TAG", "-----type---center---->"+position);
			this.httpGetList(typeid, 0, 0,1);
			break;
		case 3:
			posRight = position;
			Logger.i("TAG", "-----type---right---->"+position);
			this.httpGetList(typeid, 0, 0,1);
			break;
		}
	}

	/**
	 * Only boxes stored in these fields are dismissed; null fields are skipped.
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

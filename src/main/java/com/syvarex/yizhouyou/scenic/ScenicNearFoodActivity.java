/*
 * Lists restaurants near a scenic spot. onCreate takes the ScenicDetail, city id, start
 * coordinates and city name from the "content" bundle, fills the header and filter row, then
 * requests page 1 of the food list. A non-empty response gets a new NearFoodAdapter; an empty one
 * shows the empty tip. Each of the three filter rows opens a BombBox popup, and a pick comes back
 * through onBottomClick, which stores the index for that row and requests again. Item taps open a
 * food by id, and the header map button passes the listed foods and the start point to
 * CommonMapActivity.
 */
package com.syvarex.yizhouyou.scenic;

import android.app.Activity;
import android.content.Intent;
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
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.entity.ScenicDetail;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.hotel.BombBox;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.scenic.adapter.NearFoodAdapter;
import com.syvarex.yizhouyou.util.Logger;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点周边餐饮列表页
 * 
 */
@ContentView(R.layout.scenic_near)
public class ScenicNearFoodActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener, BombBox.OnBottomItemClickListener {
	private static final String TAG = ScenicNearFoodActivity.class
			.getSimpleName();
	/**
	 * 餐饮列表对象定义
	 **/
	private ListView list;
	/**
	 * 底部button
	 **/
	private BombBox bombBoxLeft = null;
	private BombBox bombBoxCenter = null;
	private BombBox bombBoxRight = null;

	/**
	 * Selected option index for each filter row, 0 at start. It is handed to BombBox when the
	 * popup is built.
	 */
	private int posLeft = 0;
	private int posCenter = 0;
	private int posRight = 0;

	private Intent intent;
	private NearFoodAdapter adapter;

	// 初始获取页数
	private int pageno = 1;

	// 获取传递过来的景点详细信息
	private ScenicDetail detail;
	private String name;
	private String cityName;
	/**
	 * Boxed values from "from_lat" and "from_lng" (0 when a key is missing, null without a
	 * bundle). They are only forwarded to the map screen; the list request uses detail's
	 * coordinates.
	 */
	private Double fromLat;
	private Double fromLng;
	private String cityId;

	/**
	 * Lets the anonymous IResponse use the activity as Context and as the item click listener.
	 */
	private ScenicNearFoodActivity self = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Without the "content" bundle every field stays null, yet httpGetList reads detail.lat,
		// so callers must pass a detail.
		Bundle bundle = getIntent().getBundleExtra("content");
		if (bundle != null) {
			detail = (ScenicDetail) bundle.getSerializable("detail");
			cityId = bundle.getString("city_id");
			fromLat = bundle.getDouble("from_lat", 0);
			fromLng = bundle.getDouble("from_lng", 0);
			cityName = bundle.getString("city_name");
		}
		if(detail != null){
			this.name = detail.name;
		}

		// init runs first so the header texts and the list view exist before the request is sent.
		init();
		httpGetList();

	}

	/**
	 * 初始化布局控件
	 * */
	private void init() {
		// 底部导航条初始化
		initBottomButton();

		// 头部TEXT加载子页面名称
		TextView tv_header_type = (TextView) findViewById(R.id.tv_header_type);
		tv_header_type.setText(R.string.scenic_arround_food);
		// 头部标题加载地点名称
		TextView tv_header_place = (TextView) findViewById(R.id.tv_header_place);
		// The place title keeps its layout text when detail carried no name.
		if (name != null) {
			tv_header_place.setText(name);
		}
		// 餐饮列表
		list = (ListView) findViewById(R.id.list);

		// 头部返回按钮
		ImageView iv_back = (ImageView) findViewById(R.id.iv_header_back);
		iv_back.setOnClickListener(this);

		// 地图显示
		TextView tv_cancle = (TextView) findViewById(R.id.tv_header_cancle);
		tv_cancle.setOnClickListener(this);
	}

	/**
	 * 底部导航条按钮初始化
	 */
	private void initBottomButton() {
		// 底部筛选按钮初始化
		TextView type;
		// 分类筛选
		View rv_type_1 = findViewById(R.id.rv_type_1);
		// One TextView variable is reused for the three labels. onClick tells the rows apart by
		// view id.
		type = (TextView) findViewById(R.id.type1);
		type.setText("菜品类型");

		// 距离筛选
		View rv_type_2 = findViewById(R.id.rv_type_2);
		type = (TextView) findViewById(R.id.type2);
		type.setText("位置距离");

		// 排序
		View rv_type_3 = findViewById(R.id.rv_type_3);
		type = (TextView) findViewById(R.id.type3);
		type.setText("默认排序");

		// 菜品类型
		rv_type_1.setOnClickListener(this);

		// 位置距离
		rv_type_2.setOnClickListener(this);

		// 默认排序
		rv_type_3.setOnClickListener(this);

	}

	/**
	 * 获取显示列表变量
	 * */
	private void httpGetList() {
		double lat = detail.lat;
		double lng = detail.lng;
		// Either coordinate being 0 counts as missing, and then both are taken from AppData. So a
		// spot at lat 26.5 with lng 0 is searched around the app's stored position.
		if(lat == 0 || lng == 0){
			lat = AppData.lat;
			lng = AppData.lng;
		}
		
		// The distance row stands for 0 (all), 5, 15 or 35 km; the sort row is the order code
		// (0 default, 1 price high-low, 2 low-high).
		String str = "cityid=" + cityId + "&lat=" + lat + "&lng=" + lng
				+ "&pageno=" + pageno + "&distance=" + (posCenter == 0 ? "" : new int[] { 0, 5, 15, 35 }[posCenter])
				+ "&order=" + posRight;
		// For example, posCenter 2 and posRight 1 end the query with "&distance=15&order=1", while
		// posCenter 0 sends an empty distance.
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.url = "http://api.example/app/scenic/food.json?" + str;
		Logger.d(TAG, "---->" + requestInfo.url);
		requestInfo.showDialog = true;
		RequestManager.newInstance()
				.requestData(this, requestInfo, response);
	}

	/**
	 * 回调访问
	 */
	private IResponse response = new IResponse() {
		@Override
		public void handleException() {
		}

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Each non-empty response replaces the adapter, so results from earlier filters are
			// not kept.
			List<Food> foods = responseInfo.getNearFoodList();

			View ll_empty = self.findViewById(R.id.ll_empty);

			// A null or empty list shows the empty view with the no-food tip and leaves the list's
			// current adapter as it was.
			if (foods != null && foods.size() != 0) {
				ll_empty.setVisibility(View.GONE);
				adapter = new NearFoodAdapter(self);
				adapter.setData(foods);
				list.setAdapter(adapter);
				list.setOnItemClickListener(self);
			} else {
				ll_empty.setVisibility(View.VISIBLE);
				TextView tv_tip = (TextView) self
						.findViewById(R.id.tv_no_near_tip);
				tv_tip.setText(R.string.near_no_food_tip);
			}
		}

		@Override
		public void actionCancel() {
		}
	};

	/*************************************** 点击跳转详细页面 *******************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		intent = new Intent(this, FoodDetailActivity.class);

		// position indexes the adapter's current data, which is the list from the last non-empty
		// response.
		List<Food> food = adapter.getData();
		// 传递美食ID
		intent.putExtra("foodId", food.get(position).id);
		startActivity(intent);
	}

	/**
	 * 筛选及地图跳转
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rv_type_1:
			// 菜品类型
			List<String> list = new ArrayList<String>();
			list.add("没给分类");
			list.add("没给分类");
			list.add("没给分类");
			list.add("没给分类");
			list.add("没给分类");

			// Any stored popup is closed before this row's popup is built or toggled.
			refreshBottom();
			initBombBox(list, view,1, bombBoxLeft,posLeft);
			break;
		case R.id.rv_type_2:
			// 位置距离
			List<String> list2 = new ArrayList<String>();
			list2.add("全部");
			list2.add("5km内");
			list2.add("15km内");
			list2.add("35km内");
			
			refreshBottom();
			// These labels line up with the distance table in httpGetList: index 1 is 5 km, 2 is
			// 15 km and 3 is 35 km.
			initBombBox(list2, view,2, bombBoxCenter, posCenter);
			break;
		case R.id.rv_type_3:
			// 默认排序
			List<String> list3 = new ArrayList<String>();
			list3.add("默认排序");
			list3.add("价格降序");
			list3.add("价格升序");

			refreshBottom();
			// The indexes 0..2 go straight into the order parameter.
			initBombBox(list3, view,3, bombBoxRight, posRight);
			break;
		case R.id.iv_header_back:
			this.finish();
			break;
		case R.id.tv_header_cancle:
			// 跳转到地图父类页
			intent = new Intent(this, CommonMapActivity.class);
			// 此处type为菜肴type为1
			intent.putExtra("type", 1);
			// The start point comes from the bundle's coordinates, not from the AppData fallback
			// used for the list.
			intent.putExtra("from_lat", fromLat);
			intent.putExtra("from_lng", fromLng);
			intent.putExtra("city_name", cityName);

			ArrayList<Food> foods = null;
			if (adapter != null) {
				foods = adapter.getData();
			}

			// With no adapter yet, the map opens without a foods extra.
			if (foods != null) {
				intent.putParcelableArrayListExtra("foods", foods);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化弹出窗
	 */
	private void initBombBox(List<String> list, View selectView,int TYPE, BombBox bombBox, int pos) {
		// A null box is built with the options, row type and current index. A box that already
		// exists is toggled instead: if it is showing, this call only dismisses it.
		if(bombBox == null){
			bombBox = new BombBox(this, selectView, list,TYPE,pos);
			bombBox.setTouchable(true);
			bombBox.setOutsideTouchable(true);
			bombBox.setFocusable(true);
			// Opaque black background. PopupWindow needs a background drawable for outside touches
			// to dismiss it on older Android versions.
			ColorDrawable cd = new ColorDrawable(0xff000000);
			bombBox.setBackgroundDrawable(cd);
			// 进而可以对其做监听事件处理
			bombBox.setOnBottomItemClickListener(this);
		}else{
			if(bombBox.isShowing()){
				bombBox.dismiss();
				return;
			}
		}
		// Types 1, 2 and 3 anchor the popup left, centered and right at the bottom, offset by the
		// row's height. Any other type leaves it hidden.
		switch (TYPE) {
		case 1:
			bombBox.showAtLocation(selectView, Gravity.LEFT|Gravity.BOTTOM,0,selectView.getHeight());
			break;
		case 2:
			bombBox.showAtLocation(selectView, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM,0,selectView.getHeight());
			break;
		case 3:
			bombBox.showAtLocation(selectView, Gravity.RIGHT|Gravity.BOTTOM,0,selectView.getHeight());
			break;
		default:
			break;
		}
	}

	/**
	 * 底部筛选回调
	 */
	@Override
	public void onBottomClick(int position, int type) {
		// Stores the picked index for the row whose popup reported it, then fetches again. pageno
		// stays 1, so each filter change reloads the first page.
		switch (type) {
		case 1:
			// 第一个筛选选项筛选
			posLeft = position;
			httpGetList();
			break;
		case 2:
			// 第二个筛选选项筛选
			posCenter = position;
			httpGetList();
			break;
		case 3:
			// 第三个筛选选项筛选
			posRight = position;
			httpGetList();

			break;
		default:
			break;
		}
	}
	
	/**
	 * Dismisses each stored popup that exists and skips null fields.
	 */
	private void refreshBottom(){
		if(bombBoxLeft!=null){
			bombBoxLeft.dismiss();
		}
		if(bombBoxCenter!=null){
			bombBoxCenter.dismiss();
		}
		if(bombBoxRight!=null){
			bombBoxRight.dismiss();
		}
		
	}

}

/*
 * Shows a paged, pull-to-refresh list of food places for one city around a coordinate, with three
 * bottom-bar popups that filter by star level, distance and price order. Each filter change or
 * pull-down sets pageno to 1 and sends the reply to responseHeader, which replaces the rows and
 * sets pageno to 2. A pull-up sends the current pageno to responseMore, which appends rows and
 * advances it. The query state (cityId, level, distance, order, lat, lng, pageno) lives in fields
 * read by both request builders. Item taps, the map, search and city selection open other
 * activities, and a result with request code 0 reloads page 1.
 */
package com.syvarex.yizhouyou.quick;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.CommonMapActivity;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.LocationHelper;
import com.syvarex.yizhouyou.common.SetCity;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.food.FoodDetailActivity;
import com.syvarex.yizhouyou.food.FoodsAdapter;
import com.syvarex.yizhouyou.hotel.BombBox;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.tickets.TicketsSearchActivity;
import com.syvarex.yizhouyou.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuickFoodFragment extends Fragment implements AdapterView.OnItemClickListener
		,View.OnClickListener, BombBox.OnBottomItemClickListener {
   private ListView list;
   private PullToRefreshListView mPullRefreshListView;
   private FoodsAdapter adapter = null;
   private List<Food> foods = new ArrayList<Food>();
   // 星级筛选，空为全部
   private String level = "";
   // 距离 ，默认0全部
   private int distance = 0;
   // 排序(0:默认排序 1:价格降序 2:价格升序)
   private int order = 0;
   private BombBox bombBoxLeft = null;
   private BombBox bombBoxCenter = null;
   private BombBox bombBoxRight = null;

   /**
    * Selected row of each popup, written in onBottomClick and handed to BombBox when that popup is
    * created.
    */
   private int posLeft = 0;
   private int posCenter = 0;
   private int posRight = 0;
   /**
    * Next page to request: 1 means a fresh load, responseHeader moves it to 2, and each non-null
    * responseMore reply adds one.
    */
   private int pageno = 1;
   private String cityId;
   private TextView city;
   /**
    * Coordinates appended to every list query, taken from the "from_lat"/"from_lng" arguments or
    * else from AppData.
    */
   private double lat;
   private double lng;
   
   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.food, container, false);
        Bundle data = getArguments();
        // A missing or empty "city_id" argument falls back to AppData.getCityId(), and missing
        // coordinates fall back to AppData.lat/lng.
        if (data != null){
        	lat = data.getDouble("from_lat", AppData.lat);
			lng = data.getDouble("from_lng", AppData.lng);
			cityId = data.getString("city_id");
			if (cityId == null || "".equals(cityId)) {
				cityId = AppData.getCityId();
			}
        }else{
        	lat = AppData.lat;
			lng = AppData.lng;
        	cityId = AppData.getCityId();
        }
        init(v);
        // A failed location lookup is only printed, so the view is still built and returned.
        try {
        	LocationHelper.getLocation(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
        mPullRefreshListView = (PullToRefreshListView)v.findViewById(R.id.pull_refresh_list);
        // BOTH enables the header pull (reload page 1) and the footer pull (load the next page).
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The request is queued on the view's message queue with no delay, so it runs
				// after this refresh callback returns.
				refreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						pageno = 1;
						httpGetFoodListCondition(cityId, level, distance, order, pageno, false, false, responseHeader);
						
					}
				}, 0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshView.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Sends pageno unchanged: after the first load it is 2, and a successful
						// reply raises it to 3.
						httpGetFoodListCondition(cityId, level, distance, order, pageno, false, false, responseMore);
						
					}
				}, 0);
			}
		});
        list = mPullRefreshListView.getRefreshableView();
        if (adapter == null){
        	adapter = new FoodsAdapter(getActivity(), foods);
        	list.setAdapter(adapter);
        	list.setOnItemClickListener(this);
        }
        pageno = 1;
        // The first load may use the cache and shows a dialog. Its query carries level but not
        // distance or order.
        httpGetFoodList(responseHeader, true, true);
        return v;
    }
    
   @Override
    public void onStart() {
    	super.onStart();
    	SetCity.setCity(city,getActivity());
    }

   /**
    * Builds the unfiltered list URL. For example, cityId "12", pageno 1 and empty level give
    * "?cityid=12&pageno=1&level=&lat=…&lng=…".
    */
   private void httpGetFoodList(IResponse response,boolean useCache,boolean showDialog) {
		RequestInfo requestInfo_foodlist = new RequestInfo();
		String str = "?cityid=" + cityId + "&pageno=" + pageno + "&level="
				+ level;
		str += "&lat=" + lat + "&lng=" + lng;
		requestInfo_foodlist.url = "http://api.travel.example/trip/food/list.json"
				+ str;
		Logger.d("test", "美食详情:" + requestInfo_foodlist.url);
		requestInfo_foodlist.useCache = useCache;
		requestInfo_foodlist.showDialog = showDialog;
		RequestManager.newInstance().requestData(getActivity(),
				requestInfo_foodlist, response);
	}
	private IResponse responseHeader = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Replies are matched by URL substring, and the types.json branch does nothing.
			if (responseInfo.getUrl().contains("http://api.travel.example/trip/food/list.json")){
				List<Food> foodList = responseInfo.getFoodsList();
				if (foodList != null){
					Date date = new Date();
		            SimpleDateFormat temp = new SimpleDateFormat("最近更新:yyyy-MM-dd HH:mm:ss");
		            String lastUpdata = temp.format(date);
					// Page 1 is now shown, so the next pull-up asks for page 2.
					pageno = 2;
					foods.clear();
					foods.addAll(foodList);
					// A new adapter is bound over the shared foods list each time, and the item
					// listener is attached again with it.
					adapter = new FoodsAdapter(getActivity(), foods);
					list.setAdapter(adapter);
					list.setOnItemClickListener(QuickFoodFragment.this);
					adapter.notifyDataSetChanged();
					// A network reply stamps the header with the formatted update time, while a
					// cached reply only ends the refresh.
					if (!responseInfo.isFromCache()) {
						mPullRefreshListView.onHeaderRefreshComplete(lastUpdata);
					} else {
						mPullRefreshListView.onRefreshComplete();
					}
				}
			}else if (responseInfo.getUrl().contains("http://api.travel.example/trip/food/types.json")){
				
			}

		}

		// Failures and cancels are ignored, so these callbacks never end the refresh indicator.
		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}

	};
	private IResponse responseMore = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo.getUrl().contains("http://api.travel.example/trip/food/list.json")) {
				List<Food> foodList = responseInfo.getFoodsList();
				// A null list leaves pageno unchanged, so the next pull-up asks for the same page.
				// The refresh is completed either way.
				if (foodList != null){
					foods.addAll(foodList);
					pageno++;
					adapter.addData(foodList);
					adapter.notifyDataSetChanged();
				}
				mPullRefreshListView.onRefreshComplete();

			}

		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}

	};
	private void init(View v){
		initBottomButton(v);
		// Hides the food top bar, fills the shared common bar instead, and hides the city icon.
		v.findViewById(R.id.in_food_topbar).setVisibility(View.GONE);
		TextView tv_type = (TextView) v.findViewById(R.id.tv_common_type);
		tv_type.setText(R.string.hompage_food);
		city = (TextView) v.findViewById(R.id.tv_common_city);
		ImageView iv_city = (ImageView) v.findViewById(R.id.city_icon);
		iv_city.setVisibility(View.INVISIBLE);
		ImageView iv_back = (ImageView) v.findViewById(R.id.iv_common_back);
		iv_back.setOnClickListener(this);
		TextView tv_map = (TextView) v.findViewById(R.id.tv_common_map);
		tv_map.setOnClickListener(this);
		FrameLayout fv_search = (FrameLayout) v
				.findViewById(R.id.fv_scenic_search);
		fv_search.setOnClickListener(this);
	}
	private void httpGetFoodListCondition(String cityid, 
			String level, int distance, int order, int pageno,boolean showDialog, boolean useCache,IResponse response) {
		RequestInfo requestInfo_sceniclist = new RequestInfo();
		// A distance of 0 is sent as an empty value ("&distance="), while 5 gives "&distance=5".
		String str = "?cityid=" + cityid + "&level=" + level + "&pageno=" + pageno
				+ "&distance=" + (distance == 0 ? "" : distance) + "&order="
				+ order;
		str += "&lat=" + lat + "&lng=" + lng;
		requestInfo_sceniclist.url = "http://api.travel.example/trip/food/list.json"
				+ str;
		Logger.d("test", "根据条件美食详情:" + requestInfo_sceniclist.url);
		requestInfo_sceniclist.useCache = useCache;
		requestInfo_sceniclist.showDialog = showDialog;
		RequestManager.newInstance().requestData(getActivity(),
				requestInfo_sceniclist, response);
	}

	    
    /**
     * Labels the three bottom tabs, and all three clicks go to onClick.
     */
    private void initBottomButton(View v){
		// view
		View rv_type_1 = v.findViewById(R.id.rv_type_1);
		TextView type1 = (TextView) v.findViewById(R.id.type1);
		type1.setText("美食评分");
		View rv_type_2 = v.findViewById(R.id.rv_type_2);
		TextView type2 = (TextView) v.findViewById(R.id.type2);
		type2.setText("位置距离");
		View rv_type_3 = v.findViewById(R.id.rv_type_3);
		TextView type3 = (TextView) v.findViewById(R.id.type3);
		type3.setText("价格排序");

		// click
		rv_type_1.setOnClickListener(this);
		rv_type_2.setOnClickListener(this);
		rv_type_3.setOnClickListener(this);
	}
    @Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
		// List positions are offset by one from foods, so position 1 opens foods.get(0).
		intent.putExtra("foodId", foods.get(arg2 - 1).id);
		startActivity(intent);
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used to start CitySelectActivity in onClick. The reload uses
		// the current cityId field.
		if (requestCode == 0) {
			pageno = 1;
			httpGetFoodList(responseHeader, true, true);
		}
	}

    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_type_1: {
			MobclickAgent.onEvent(getActivity(), "list-foods-TypeSelection");
			List<String> list = new ArrayList<String>();
			list.add("全部");
			list.add("一星");
			list.add("二星");
			list.add("三星");
			list.add("四星");
			list.add("五星");
			// Any open popup is dismissed before the chosen one is shown or toggled.
			refreshBottom();
			initBombBox(list, v, 1 , bombBoxLeft , posLeft);

		}
			break;
		case R.id.rv_type_2: {
			MobclickAgent.onEvent(getActivity(), "list-foods-DistanceRank");
			List<String> list = new ArrayList<String>();
			list.add("全部");
			list.add("5km内");
			list.add("15km内");
			list.add("35km内");
			refreshBottom();
			initBombBox(list, v, 2 , bombBoxCenter , posCenter);
		}
			break;
		case R.id.rv_type_3: {
			MobclickAgent.onEvent(getActivity(), "list-foods-PriceRank");
			List<String> list = new ArrayList<String>();
			list.add("默认排序");
			list.add("价格降序");
			list.add("价格升序");
			refreshBottom();
			initBombBox(list, v, 3 , bombBoxRight , posRight);
		}
			break;

		case R.id.lv_common_city:{
			MobclickAgent.onEvent(getActivity(), "list-foods-CitySwitch");
			Intent citySelectIntent = new Intent(getActivity(),
					CitySelectActivity.class);
			citySelectIntent.putExtra("tag", "food");
			startActivityForResult(citySelectIntent, 0);
		}
			break;
			
		case R.id.tv_common_map:
		{
			MobclickAgent.onEvent(getActivity(), "list-foods-map");
			Intent intent = new Intent(getActivity(), CommonMapActivity.class);
			// The map gets type 5 and the adapter's rows, or null when there is no adapter.
			intent.putExtra("type", 5);
			ArrayList<Food> foods = null;
			if(adapter != null){
				foods = adapter.getData();
			}
			intent.putParcelableArrayListExtra("foods", foods);
			startActivity(intent);
		}
		break;
		case R.id.fv_scenic_search:
		{
			MobclickAgent.onEvent(getActivity(), "list-foods-search");
			Intent listIntent = new Intent(getActivity(), TicketsSearchActivity.class);
			listIntent.putExtra(TicketsSearchActivity.SEARCHTYPE, 2);
			startActivity(listIntent);
		}
		break;
			default:
				break;
		}
	}

	private void initBombBox(List<String> list, View v, int TYPE,
			BombBox bombBox, int pos) {
		// On creation the popup is made touchable and focusable, dismisses on outside touches,
		// gets a black background, and reports row picks to onBottomClick.
		if (bombBox == null)
		{

			bombBox = new BombBox(getActivity(), v, list, TYPE,
					pos);
			// 设置PopupWindow可触摸
			bombBox.setTouchable(true);
			// 当用户在别的地方点击屏幕时，会执行PopuWindow的dismiss
			bombBox.setOutsideTouchable(true);
			bombBox.setFocusable(true);

			ColorDrawable cd = new ColorDrawable(Color.BLACK);
			bombBox.setBackgroundDrawable(cd);
			bombBox.setOnBottomItemClickListener(this);
			Logger.i("TAG", "-----type---ssaaasa---->");
			
		}else if(bombBox.isShowing()){
			bombBox.dismiss();
			return;
		}
		// TYPE picks left, center or right bottom gravity, offset upward by the tab's height. Any
		// other TYPE shows nothing.
		switch (TYPE) {
		case 1:
			bombBox.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM, 0,
					v.getHeight());
			break;
		case 2:
			bombBox.showAtLocation(v, Gravity.CENTER | Gravity.BOTTOM, 0,
					v.getHeight());
			break;
		case 3:
			bombBox.showAtLocation(v, Gravity.RIGHT | Gravity.BOTTOM, 0,
					v.getHeight());
			break;

		default:
			break;
		}
	}

	@Override
	public void onBottomClick(int position, int type) {
		switch (type) {
		case 1:
			posLeft = position;
			Logger.i("TAG", "-----type---left---->" + position);
			// Row 0 ("全部") clears the star filter, and row n sends level "n", so "三星" at row 3
			// sends "3".
			if (position == 0) {
				level = "";
			} else {
				level = position + "";
			}
			pageno = 1;
			// Visible rows are cleared before the filtered request, so old rows are not shown
			// while it loads.
			adapter.clearData();
			adapter.notifyDataSetChanged();
			httpGetFoodListCondition(cityId, level, distance, order, pageno, true, true,
					responseHeader);

			break;

		case 2:
			posCenter = position;
			Logger.i("TAG", "-----type---center---->" + position);
			pageno = 1;
			adapter.clearData();
			adapter.notifyDataSetChanged();
			distance = 0;
			// Rows 1–3 map to 5, 15 and 35 km. Row 0, or any other row, leaves distance at 0,
			// which means no distance filter.
			switch (position) {
			case 0:
				distance = 0;
				break;
			case 1:
				distance = 5;
				break;
			case 2:
				distance = 15;
				break;
			case 3:
				distance = 35;
				break;
			}
			httpGetFoodListCondition(cityId, level, distance, order, pageno, true, true,
					responseHeader);
			break;

		case 3:
			posRight = position;
			Logger.i("TAG", "-----type---right---->" + position);
			pageno = 1;
			adapter.clearData();
			adapter.notifyDataSetChanged();
			// Rows 0–2 become order 0–2. Any other row keeps the previous order.
			switch (position) {
			case 0:
				order = 0;
				break;
			case 1:
				order = 1;
				break;
			case 2:
				order = 2;
				break;
			}
			httpGetFoodListCondition(cityId, level, distance, order, pageno, true, true,
					responseHeader);
			break;

		default:
			break;
		}

	}

	/**
	 * Dismisses whichever of the three popups has been created.
	 */
	private void refreshBottom() {
		if (bombBoxLeft != null) {
			bombBoxLeft.dismiss();
		}
		if (bombBoxCenter != null) {
			bombBoxCenter.dismiss();
		}
		if (bombBoxRight != null) {
			bombBoxRight.dismiss();
		}
	}
    
}

/*
 * Shows a pageable hotel list for the city held in `AppData`, filtered by star level, distance and
 * price order picked from three `BombBox` popups. Every fetch goes through
 * `httpGetHotelListConditon`, which joins the filter fields with `AppData` values and device
 * details into a form string, POSTs it, and sends the reply to `responseHeader` or `responseMore`.
 * `responseHeader` replaces the list and sets `pageno` to 2, while `responseMore` appends a page
 * and increments `pageno`. The fields `level`, `distance`, `order` and `pageno` are shared by the
 * pull-to-refresh callbacks, the popup callback and the city result handler. Tapping a row opens
 * its details, and the map button passes the loaded hotels on.
 */
package com.syvarex.yizhouyou.hotel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.around.CommonMapActivity;
import com.syvarex.yizhouyou.cityselect.CitySelectActivity;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.LocationHelper;
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshBase;
import com.syvarex.yizhouyou.refreshlist.PullToRefreshListView;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;
import com.syvarex.yizhouyou.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotelActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, BombBox.OnBottomItemClickListener {

	private HotelAdapter adapter;
	private List<Hotel> hotels = new ArrayList<Hotel>();
	// 反显文字
	private TextView city;
	private ListView list;
	private PullToRefreshListView mPullRefreshListView;

	/**
	 * A value of 0 for `level` or `distance` means no filter and is sent as an empty parameter;
	 * `order` is sent as is, including 0.
	 */
	private int level = 0;// 酒店等级 1=1星级 2=2星级 3=3星级 4=4星级 5=5星级
	private int distance = 0;// 距离 5=5km，15=15km，35=35km
	private int order = 0;// 排序 1=价格降序，2=价格升序

	private BombBox bombBoxLeft = null;
	private BombBox bombBoxCenter = null;
	private BombBox bombBoxRight = null;
	/**
	 * These remember the row last chosen in each popup and are passed in as `pos`, so the popup
	 * marks the current choice.
	 */
	private int posLeft = 0;
	private int posCenter = 0;
	private int posRight = 0;
	/**
	 * This is the next page that pull-up will request. A loaded first page sets it to 2, and each
	 * appended page adds one, so 2 becomes 3.
	 */
	private int pageno = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hotel);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// `BOTH` turns on pull-down, which reloads page 1 allowing cache, and pull-up, which
		// fetches `pageno` without cache.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With a delay of 0 the fetch runs on the UI thread after the current
						// refresh callback returns.
						refreshView.postDelayed(new Runnable() {
							public void run() {
								pageno = 1;
								httpGetHotelListConditon(level, distance, order,
										1, false, true, responseHeader);
							}
						}, 0);
					}

					@Override
					public void onPullUpToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						refreshView.postDelayed(new Runnable() {
							public void run() {
								httpGetHotelListConditon(level, distance, order,
										pageno, false, false, responseMore);
							}
						}, 0);
					}
				});
		list = mPullRefreshListView.getRefreshableView();

		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The city label is refreshed each time the activity becomes visible, for example on
		// returning from city selection.
		city.setText(AppData.hotelCityName);
	}

	private void httpGetHotelListConditon(int typeid, int distance, int order,
			int pageno, boolean showDialog, boolean useCache,
			IResponse response) {
		LocationHelper.getLocation(this);// 刷新经纬度
		RequestInfo requestInfo = new RequestInfo();
		// For example, `level` 3, `distance` 0 and `order` 2 give `typeid=3`, `distance=` and
		// `order=2`.
		String params = "cityid=" + AppData.hotelCityId + "&typeid="
				+ (typeid == 0 ? "" : (typeid + "")) + "&pageno" + "=" + pageno
				+ "&keyword" + "=" + AppData.hotelSearchWord + "&firstday"
				+ "=" + AppData.hotelFirstDay.getStr() + "&lastday" + "="
				+ AppData.hotelLastDay.getStr() + "&distance=" + (distance == 0 ? "" : distance)+"&order"+"="+order;
		params += "&lat=" + AppData.lat + "&lng=" + AppData.lng+"&channelId="+AppData.getChannelid()+"&deviceid="+Utility.getImei(this)+"&device=Android"+"&osVersion="+Build.VERSION.RELEASE+"&appVersion="+Utility.GetVersion(this);
		requestInfo.url = "http://api.example/yizhouyou/hotel/list.json";
		// The form-encoded string is carried in `requestInfo.json` and sent with method POST.
		requestInfo.json=params;
		Logger.d("test", "根据条件住宿详情post:" + requestInfo.url);
		Logger.d("test", "根据条件住宿详情Post json:" + requestInfo.json);
		requestInfo.method="POST";
		requestInfo.useCache = useCache;
		requestInfo.showDialog = showDialog;
		RequestManager.newInstance().requestData(this, requestInfo, response);
	}

	private IResponse responseHeader = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// An empty or null first page shows the empty view, hides the list and leaves `pageno`
			// unchanged.
			View ll_empty = findViewById(R.id.ll_empty);
			mPullRefreshListView.onRefreshComplete();
			List<Hotel> hotelsList = responseInfo.getHotelsList();
			if(hotelsList==null||hotelsList.size() == 0){
				ll_empty.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
				return;
			}
			// Page 1 is now shown, so the next pull-up asks for page 2.
			pageno=2;
			mPullRefreshListView.setVisibility(View.VISIBLE);
			ll_empty.setVisibility(View.GONE);
			Date date = new Date();
			SimpleDateFormat temp = new SimpleDateFormat("最近更新:yyyy-MM-dd HH:mm:ss");
			String lastUpdata = temp.format(date);
			// The shared `hotels` list is replaced in place, and a new adapter and click listener
			// are attached to the list.
			hotels.clear();
			hotels.addAll(hotelsList);
			adapter = new HotelAdapter(HotelActivity.this, hotels);
			list.setAdapter(adapter);
			list.setOnItemClickListener(HotelActivity.this);
			// Only a network reply stamps the header with the update time; a cached reply just
			// ends the refresh.
			if (!responseInfo.isFromCache()) {
				mPullRefreshListView.onHeaderRefreshComplete(lastUpdata);
			} else {
				mPullRefreshListView.onRefreshComplete();
			}

		}

		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();

		}

		@Override
		public void actionCancel() {

		}
	};

	private IResponse responseMore = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			List<Hotel> hotelsList = responseInfo.getHotelsList();
			// A null page leaves `pageno` and the list unchanged, while an empty non-null page
			// still advances `pageno`.
			if (hotelsList == null) {
				return;
			}
			pageno++;
			hotels.addAll(hotelsList);

			if (adapter == null) {
				adapter = new HotelAdapter(HotelActivity.this, hotels);
			} else {
				// The same `hotels` list, now longer, is handed to the existing adapter and
				// redrawn.
				adapter.setData(hotels);
				adapter.notifyDataSetChanged();
			}
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void handleException() {
			mPullRefreshListView.onRefreshComplete();

		}

		@Override
		public void actionCancel() {

		}

	};

	/**
	 * 初始化
	 */
	private void init() {

		initBottomButton();
		((TextView) findViewById(R.id.tv_common_type))
				.setText(R.string.hompage_hotel);
		city = (TextView) findViewById(R.id.tv_common_city);
		findViewById(R.id.city_icon).setVisibility(View.INVISIBLE);
		// 返回
		ImageView iv_back = (ImageView) findViewById(R.id.iv_common_back);
		iv_back.setOnClickListener(this);

		// 地图
		TextView tv_map = (TextView) findViewById(R.id.tv_common_map);
		tv_map.setOnClickListener(this);

		pageno = 1;
		level = AppData.hotelType;

		// The first load filters by AppData.hotelType, kept in level for later pages, with no
		// distance or order filter.
		httpGetHotelListConditon(AppData.hotelType, 0, 0, pageno, true, true,
				responseHeader);
	}

	/*
	 * 初始化底部按钮
	 */
	private void initBottomButton() {
		View rv_type_1 = findViewById(R.id.rv_type_1);
		TextView type1 = (TextView) findViewById(R.id.type1);
		type1.setText("客栈类型");

		View rv_type_2 = findViewById(R.id.rv_type_2);
		TextView type2 = (TextView) findViewById(R.id.type2);
		type2.setText("位置距离");

		View rv_type_3 = findViewById(R.id.rv_type_3);
		TextView type3 = (TextView) findViewById(R.id.type3);
		type3.setText("价格");

		rv_type_1.setOnClickListener(this);
		rv_type_2.setOnClickListener(this);
		rv_type_3.setOnClickListener(this);
	}

	/*
	 * 初始化下拉列表
	 */
	private void initBombBox(List<String> list, View v, int TYPE,
			BombBox bombBox, int pos) {
		// A null popup argument builds a new popup wired to this activity; a non-null one that is
		// showing is closed instead of shown again.
		if (null == bombBox) {
			bombBox = new BombBox(this, v, list, TYPE, pos);
			bombBox.setTouchable(true);
			bombBox.setOutsideTouchable(true);
			bombBox.setFocusable(true);
			ColorDrawable cd = new ColorDrawable(0xFF000000);
			bombBox.setBackgroundDrawable(cd);
			bombBox.setOnBottomItemClickListener(this);
		} else {
			if (bombBox.isShowing()) {
				bombBox.dismiss();
				return;
			}
		}
		// Types 1 to 3 anchor the popup at the bottom-left, bottom-centre or bottom-right, raised
		// by the anchor view's height.
		switch (TYPE) {
		case 1:
			bombBox.showAtLocation(v, Gravity.BOTTOM | Gravity.LEFT, 0,
					v.getHeight());
			break;
		case 2:
			bombBox.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER, 0,
					v.getHeight());
			break;
		case 3:
			bombBox.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0,
					v.getHeight());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped position is shifted down by one before indexing `hotels`, so row 1 opens
		// `hotels[0]`.
		Intent intent = new Intent(HotelActivity.this,
				HotelDetailsActivity.class);
		intent.putExtra("com.syvarex.yizhouyou.hotel.HOTELID",
				hotels.get(arg2 - 1).id);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the city selection started from `onClick`. It resets `distance` and
		// `order` to no filter, takes `level` from `AppData.hotelType` and reloads page 1.
		switch (requestCode) {
		case 0:
			pageno = 1;
			level = AppData.hotelType;
			distance = 0;
			order = 0;
			httpGetHotelListConditon(AppData.hotelType, 0, 0, pageno, true,
					true, responseHeader);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_type_1: {
			// 统计
			MobclickAgent.onEvent(HotelActivity.this, "list-hotel-TypeSelection");
			List<String> list = new ArrayList<String>();
			// The row order must match the mapping in `onBottomClick`: index 0 means no level
			// filter and indexes 1 to 5 mean star levels 1 to 5.
			list.add("不限");
			list.add("一星级");
			list.add("二星级");
			list.add("三星级");
			list.add("四星级");
			list.add("五星级");
			// Any open popup is closed before the chosen one is toggled, so at most one of the
			// three is open.
			refreshBottom();
			initBombBox(list, v, 1, bombBoxLeft, posLeft);
			break;
		}
		case R.id.rv_type_2: {
			MobclickAgent.onEvent(HotelActivity.this, "list-hotel-DistanceRank");
			List<String> list = new ArrayList<String>();
			list.add("全部");
			list.add("5km内");
			list.add("15km内");
			list.add("35km内");
			refreshBottom();
			initBombBox(list, v, 2, bombBoxCenter, posCenter);
			break;
		}
		case R.id.rv_type_3: {
			MobclickAgent.onEvent(HotelActivity.this, "list-hotel-PriceRank");
			List<String> list = new ArrayList<String>();
			list.add("默认排序");
			list.add("价格降序");
			list.add("价格升序");
			refreshBottom();
			initBombBox(list, v, 3, bombBoxRight, posRight);
			break;
		}
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.lv_common_city:
			MobclickAgent.onEvent(HotelActivity.this, "list-hotel-CitySwitch");
			Intent citySelectIntent = new Intent(this, CitySelectActivity.class);
			citySelectIntent.putExtra("tag", "hotel");
			startActivityForResult(citySelectIntent, 0);
			break;
		case R.id.tv_common_map:
			MobclickAgent.onEvent(HotelActivity.this, "list-hotel-map");
			Intent intent = new Intent(this, CommonMapActivity.class);
			intent.putExtra("type", 7);
			Bundle bundle = new Bundle();
			// The map screen receives null when no page has loaded yet, and the adapter's data
			// otherwise.
			ArrayList<Hotel> list = null;
			if(adapter!=null){
				list = adapter.getData();
			}
			bundle.putParcelableArrayList("hotels", list);
			intent.putExtra("content", bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 刷新底部内容
	 */
	private void refreshBottom() {
		if (null != bombBoxLeft) {
			bombBoxLeft.dismiss();
		}
		if (null != bombBoxCenter) {
			bombBoxCenter.dismiss();
		}
		if (null != bombBoxRight) {
			bombBoxRight.dismiss();
		}
	}

	@Override
	public void onBottomClick(int position, int type) {
		// `type` names the popup and `position` the row. For example, type 2 with position 2 sets
		// `distance` to 15, and type 3 with position 1 sets `order` to 1.
		switch (type) {
		case 1:
			posLeft = position;
			switch (position) {
			case 0:
				level = 0;
				break;
			case 1:
				level = 1;
				break;
			case 2:
				level = 2;
				break;
			case 3:
				level = 3;
				break;
			case 4:
				level = 4;
				break;
			case 5:
				level = 5;
				break;
			}
			break;
		case 2:
			posCenter = position;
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
			break;
		case 3:
			posRight = position;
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
			break;
		}
		// Any filter choice starts over from page 1, showing a dialog and allowing cache, and uses
		// all three current filters.
		pageno = 1;
		httpGetHotelListConditon(level, distance, order, 1, true, true,
				responseHeader);
	}
}

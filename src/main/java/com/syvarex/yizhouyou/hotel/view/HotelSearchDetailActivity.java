/*
 * Shows one hotel's details and its bookable rooms, then passes a chosen room on to the
 * room-detail or order screens. Startup reads the stay dates, hotel code, address and image from
 * the launching intent and parses the dates into the two static calendars. It then fires two
 * signed POST requests: one fills the header (name, stars, picture, descriptions) and one replaces
 * the room list that the inner adapter draws. The date rows open a picker, and its result updates
 * the dates and calendars and, when the stay is at least one night, runs both requests again.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.flight.view.DatePickerActivity;
import com.syvarex.yizhouyou.hotel.bean.HotelListRoomBean;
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
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店搜索详情
 */
@ContentView(R.layout.hotel_search_detail_layout)
public class HotelSearchDetailActivity extends BaseActivity{



	/**
	 * The five star images; the detail response shows the first N of them for a star value of "1"
	 * to "5".
	 */
	@ViewInject(R.id.iv_hotel_detail_star1)
	private ImageView detailStar1Iv;
	@ViewInject(R.id.iv_hotel_detail_star2)
	private ImageView detailStar2Iv;
	@ViewInject(R.id.iv_hotel_detail_star3)
	private ImageView detailStar3Iv;
	@ViewInject(R.id.iv_hotel_detail_star4)
	private ImageView detailStar4Iv;
	@ViewInject(R.id.iv_hotel_detail_star5)
	private ImageView detailStar5Iv;


	@ViewInject(R.id.iv_hotel_search_detail_image)
	private ImageView detail_imageIv;

	@ViewInject(R.id.tv_hotel_detail_address)
	private TextView hotelDetailAddressTv;
	@ViewInject(R.id.tv_hotel_detail_address_map)
	private TextView hotelDetailAddressMapTv;

	@ViewInject(R.id.tv_hotel_detail_score)
	private TextView hotelDetailScoreTv;

	@ViewInject(R.id.iv_hotel_detail_wifi)
	private ImageView hotelDetailWifiIv;
	@ViewInject(R.id.iv_hotel_detail_park)
	private ImageView hotelDetailParkIv;
	@ViewInject(R.id.iv_hotel_detail_computer)
	private ImageView hotelDetailComputerIv;
	@ViewInject(R.id.iv_hotel_detail_clock)
	private ImageView hotelDetailClockIv;
	@ViewInject(R.id.iv_hotel_detail_projection)
	private ImageView hotelDetailProjectionIv;

	@ViewInject(R.id.ll_hotel_detail_view)
	private LinearLayout hotelDetailViewLl;

	@ViewInject(R.id.lv_hotel_detail_list)
	private PullToRefreshListView refreshListView;
	/**
	 * Inner ListView of the pull-to-refresh widget, taken in initdata; onCreate attaches its click
	 * listener afterwards, so initdata must run first or this is still null.
	 */
	private ListView listView;

	/**
	 * Check-in and check-out calendars, static so they belong to the class rather than one screen;
	 * initdata sets them from the intent dates, onActivityResult replaces them with the picker's,
	 * and both date rows send them to the picker as the current choice.
	 */
	public static Calendar Calendargo;
	public static Calendar Calendarout;
	/**
	 * Stay dates as "yyyy-MM-dd" strings; they go into both queries and every outgoing intent, so
	 * a picker result changes all of them at once.
	 */
	private String godate;
	private String outdate;

	@ViewInject(R.id.rl_hotel_retain)
	private RelativeLayout hotelRetainRl;
	@ViewInject(R.id.hotel_retaingo)
	private TextView hotelretaingoTv;
	@ViewInject(R.id.hotel_retainout)
	private TextView hotelretainoutTv;

	/**
	 * Sent unchanged to the date picker as its tripType.
	 */
	private String tripType = "RT";
	public static int GOCODE = 1003;
	public static int OUTCODE = 1004;
	/**
	 * name, sellPoint, traffic, serviceDescribe and otherDescribe are filled by the detail
	 * response and stay null until it succeeds, so a click before then forwards nulls.
	 */
	private String name;
	private String hotelCode;
	private String longitude;
	private String latitude;
	private String sellPoint;
	private String price;
	private String traffic;
	private String hdesc;
	private String serviceDescribe;
	private String otherDescribe;
	private String address;
	private String image;

	/**
	 * Room rows for the adapter, empty at start so getCount returns 0; the adapter reads this
	 * field on every call, so replacing the whole list and calling notifyDataSetChanged is enough
	 * to redraw.
	 */
	private List<HotelListRoomBean> hotelListRoomBean;
	private BaseAdapter adapter;
	@ViewInject(R.id.rl_address_view)
	private RelativeLayout addressViewTv;

	@ViewInject(R.id.hotel_tv_1)
	private TextView hotel_tv_1;

	/**
	 * One request code serves both date rows, because onActivityResult reads both dates from every
	 * picker result and handles them the same way.
	 */
	public static final int REQUEST_DATE_GO = 4144;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before initGoBack and initdata, which use the injected views.
		ViewUtils.inject(this);
		initGoBack();
		initdata();


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HotelSearchDetailActivity.this,HotelRoomDetailActivity.class);
				// The list position is shifted down by one before indexing, so position 1 opens
				// the first room; the room, hotel name, dates and code travel with it.
				intent.putExtra("detail", (Serializable)hotelListRoomBean.get(position-1));
				intent.putExtra("hotelName", name);
				intent.putExtra("idate", godate);
				intent.putExtra("odate", outdate);
				intent.putExtra("code", hotelCode);
				startActivity(intent);
			}
		});

		/**
		 * 标题栏电话按钮
		 */
		enableRightImage(R.drawable.common_title_phone, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogTel();
			}

		});

	}

	private void initdata(){
		// Pulling is switched off, so the list fills only from queryRoomList's response.
		listView = refreshListView.getRefreshableView();
		refreshListView.setPullToRefreshEnabled(false); 
		// The address row starts hidden, and nothing shown here makes it visible again.
		addressViewTv.setVisibility(View.GONE);
		hotelListRoomBean = new ArrayList<HotelListRoomBean>();
		//获取到的数据
		Intent intent = getIntent();

		godate = intent.getStringExtra("godate");
		outdate = intent.getStringExtra("outdate");
		hotelCode = intent.getStringExtra("code");
		address = intent.getStringExtra("address");
		image = intent.getStringExtra("image");
		setTitle(intent.getStringExtra("name"));

		adapter = new HotelSearchDetailAdapter(this);
		listView.setAdapter(adapter);

		// Both intent dates must match this pattern; on ParseException the calendars keep the
		// current time, both labels keep their layout text, and the queries below still run with
		// the raw strings.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendargo = Calendar.getInstance();
		Calendarout = Calendar.getInstance();

		try {
			Date datego = sdf.parse(godate);
			Date dateout = sdf.parse(outdate);
			Calendargo.setTime(datego);
			Calendarout.setTime(dateout);
			hotelretaingoTv.setText(godate+"入住"+"("+PCDateUtils.getWeekString(this, Calendargo)+")");
			// The nights count in brackets comes from PCDateUtils.getDatesApartDay over the two
			// date strings.
			hotelretainoutTv.setText(outdate+"离店"+"("+PCDateUtils.getDatesApartDay(godate, outdate, "yyyy-MM-dd")+"晚)");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		//查询详情
		queryDetailContent();
		//查询详情列表
		queryDetailListContent();
	}

	/**
	 * Opens the basic-info screen with the text fields taken from the detail response.
	 */
	@OnClick({R.id.ll_hotel_detail_view})
	private void Detailoncli(View v){

		Intent intent = new Intent(HotelSearchDetailActivity.this, HotelRoomBasicDetail.class);
		intent.putExtra("hotelName", name);
		intent.putExtra("sellPoint", sellPoint);
		intent.putExtra("traffic", traffic);
		intent.putExtra("serviceDescribe", serviceDescribe);
		intent.putExtra("otherDescribe", otherDescribe);
		startActivity(intent);


	}
	@OnClick(R.id.rl_address_view)
	private void maponcli(View v){
	}

	/**
	 * Check-in row: opens the picker with dateType "depart", the current calendars and the hotel
	 * flag.
	 */
	@OnClick({R.id.rl_hotel_retaingo})
	private void hotelRetailonCl(View v){

		Intent data = new Intent(this,DatePickerActivity.class);

		data.putExtra("dateType", "depart");
		data.putExtra("tripType", tripType);
		data.putExtra("departCalendar", Calendargo);
		data.putExtra("returnCalendar", Calendarout);
		data.putExtra("shortStay", "1");
		data.putExtra("longStay", "10");
		data.putExtra("beginDate", "0");
		data.putExtra("endDate", "0");
		data.putExtra("isHotel", true);
		startActivityForResult(data, REQUEST_DATE_GO);
	}

	/**
	 * Check-out row: same extras as the check-in row except dateType "return", with the same
	 * request code.
	 */
	@OnClick(R.id.retainout_rl)
	private void hotelRetailoutonCl(View v){

		Intent data = new Intent(this,DatePickerActivity.class);

		data.putExtra("dateType", "return");
		data.putExtra("tripType", tripType);
		data.putExtra("departCalendar", Calendargo);
		data.putExtra("returnCalendar", Calendarout);
		data.putExtra("shortStay", "1");
		data.putExtra("longStay", "10");
		data.putExtra("beginDate", "0");
		data.putExtra("endDate", "0");
		data.putExtra("isHotel", true);
		startActivityForResult(data, REQUEST_DATE_GO);

	}



	/**
	 * Fetches the hotel's header details and fills the top of the screen; it shows a loading
	 * layout while running and shows a toast on failure.
	 */
	private void queryDetailContent(){

		HttpUtils_2 httpUtils_Server = new HttpUtils_2(30000);

		PCRequestParams params = new PCRequestParams(this);
		String url="http://api.travel.example/api/base/web/phone/prod/hotelNew/qry/queryHotels";

		// Fixed body parameters, plus the hotel code and the two stay dates.
		params.addBodyParameter("source", "example_source");

		params.addBodyParameter("idate", godate);
		params.addBodyParameter("odate", outdate);
		params.addBodyParameter("hotelCode", hotelCode);
		params.addBodyParameter("mapType", "baidu");
		params.addBodyParameter("roomNum", "");
		params.addBodyParameter("adultNum", "");
		params.addBodyParameter("childNum", "desc");
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("pageNum", "1");

		// The signature is computed from the parameters added so far, so it must be added last; a
		// parameter added after it would not be covered.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));

		try {
			// The query string built here only feeds the log line; the request itself goes to the
			// address passed directly to send.
			url=url+"?"+EntityUtils.toString(params.getEntity());
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogUtils.d("详情的链接是什么呢？"+url);
		httpUtils_Server.send(HttpRequest.HttpMethod.POST,
				"http://api.travel.example/api/base/web/phone/prod/hotelNew/qry/queryHotel",params, new RequestCallBack<String>() {


					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onStart() {
						// The loading layout shown here is dismissed in both onSuccess and
						// onFailure.
						showLoadingLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("----"+responseInfo.result);
						dismissLoadingLayout();

						try {
							// Each getString on a missing key throws JSONException, which is
							// caught at the end; a missing required field therefore stops all
							// filling after it, while fields already read, such as name, keep
							// their new values.
							JSONObject obj = new JSONObject(responseInfo.result);

							JSONObject resultObject = obj.getJSONObject("result");
							String dinner  =   resultObject.getString("dinner");
							String message =  resultObject.getString("message");
							String resultCode =  resultObject.getString("resultCode");
							String roomEquip  =  resultObject.getString("roomEquip");
							String version=  resultObject.getString("version");
							String entertainment=    resultObject.getString("entertainment");

							JSONObject jsonBeanObject = obj.getJSONObject("resultBean");
							String maptype = jsonBeanObject.getString("maptype");
							String cityname = jsonBeanObject.getString("cityname");
							String cityCode = jsonBeanObject.getString("cityCode");
							String idate = jsonBeanObject.getString("idate");
							String odate = jsonBeanObject.getString("odate");
							String hnaCityCode = jsonBeanObject.getString("hnaCityCode");

							JSONObject hotelObject = jsonBeanObject.getJSONObject("hotel");
							String code = hotelObject.getString("code");
							name = hotelObject.getString("name");
							String addr = hotelObject.getString("addr");
							String star = hotelObject.getString("star");

							longitude = hotelObject.getString("longitude");
							latitude = hotelObject.getString("latitude");

							sellPoint = hotelObject.getString("sellPoint");
							price = hotelObject.getString("price");

							String picpath = hotelObject.getString("picpath");

							String origin = hotelObject.getString("origin");
							traffic = hotelObject.getString("traffic");

							String signin = hotelObject.getString("signin");
							String baseInfo = hotelObject.getString("baseInfo");
							String openDate = hotelObject.getString("openDate");
							String activeDesc = hotelObject.getString("activeDesc");
							hdesc = hotelObject.getString("hdesc");
							String hotelEquip = hotelObject.getString("hotelEquip");
							String brandCode = hotelObject.getString("brandCode");
							String brandCodeDesc = hotelObject.getString("brandCodeDesc");

							// 可选字段，缺失时忽略
							try {
								serviceDescribe = hotelObject.getString("serviceDescribe");
							} catch (Exception e) {
							}

							try {
								otherDescribe = hotelObject.getString("otherDescribe");
							} catch (Exception e) {
							}

							String catCode = hotelObject.getString("cityCode");

							bitmapUtils.display(detail_imageIv, picpath);

							// Shows the first N stars for star "1" to "5"; any other value leaves
							// all five as they were.
							if ("1".equals(star)) {
								detailStar1Iv.setVisibility(View.VISIBLE);
								detailStar2Iv.setVisibility(View.GONE);
								detailStar3Iv.setVisibility(View.GONE);
								detailStar4Iv.setVisibility(View.GONE);
								detailStar5Iv.setVisibility(View.GONE);
							} else if ("2".equals(star)) {
								detailStar1Iv.setVisibility(View.VISIBLE);
								detailStar2Iv.setVisibility(View.VISIBLE);
								detailStar3Iv.setVisibility(View.GONE);
								detailStar4Iv.setVisibility(View.GONE);
								detailStar5Iv.setVisibility(View.GONE);
							} else if ("3".equals(star)) {
								detailStar1Iv.setVisibility(View.VISIBLE);
								detailStar2Iv.setVisibility(View.VISIBLE);
								detailStar3Iv.setVisibility(View.VISIBLE);
								detailStar4Iv.setVisibility(View.GONE);
								detailStar5Iv.setVisibility(View.GONE);
							} else if ("4".equals(star)) {
								detailStar1Iv.setVisibility(View.VISIBLE);
								detailStar2Iv.setVisibility(View.VISIBLE);
								detailStar3Iv.setVisibility(View.VISIBLE);
								detailStar4Iv.setVisibility(View.VISIBLE);
								detailStar5Iv.setVisibility(View.GONE);
							} else if ("5".equals(star)) {
								detailStar1Iv.setVisibility(View.VISIBLE);
								detailStar2Iv.setVisibility(View.VISIBLE);
								detailStar3Iv.setVisibility(View.VISIBLE);
								detailStar4Iv.setVisibility(View.VISIBLE);
								detailStar5Iv.setVisibility(View.VISIBLE);
							}
							// The score view is hidden on every successful response.
							hotelDetailScoreTv.setVisibility(View.GONE);

							// The address label uses the address from the launching intent, not
							// the addr field of the response.
							hotel_tv_1.setText(address);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}


					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
						toast("加载失败，请稍后重试");
					}
				});
	}


	/**
	 * Fetches the room list with the same signed parameters as the detail query; it shows no
	 * loading layout, and a failure is silent, leaving the previous list on screen.
	 */
	private void queryDetailListContent(){

		HttpUtils_2 httpUtils_Server = new HttpUtils_2(30000);

		PCRequestParams params = new PCRequestParams(this);
		String url="http://api.travel.example/api/base/web/phone/prod/hotelNew/qry/queryHotels";

		params.addBodyParameter("source", "example_source");

		params.addBodyParameter("idate", godate);
		params.addBodyParameter("odate", outdate);
		params.addBodyParameter("hotelCode", hotelCode);
		params.addBodyParameter("mapType", "baidu");
		params.addBodyParameter("roomNum", "");
		params.addBodyParameter("adultNum", "");
		params.addBodyParameter("childNum", "desc");
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("pageNum", "1");

		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));

		try {
			url=url+"?"+EntityUtils.toString(params.getEntity());
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LogUtils.d("列表---详情的链接是什么呢？"+url);
		httpUtils_Server.send(HttpRequest.HttpMethod.POST,
				"http://api.travel.example/api/base/web/phone/prod/hotelNew/qry/queryRooms",params, new RequestCallBack<String>() {


					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("列表---详情的结果----"+responseInfo.result);

						try {
							JSONObject obj = new JSONObject(responseInfo.result);

							JSONObject resultObject = obj.getJSONObject("result");
							String message =  resultObject.getString("message");
							String resultCode =  resultObject.getString("resultCode");
							String version=  resultObject.getString("version");

							JSONArray jsonBeanObject = obj.getJSONArray("resultBean");

							// The JSON array is converted through HotelJsonUtils with a TypeToken
							// for List<HotelListRoomBean>; the result replaces the field the
							// adapter reads.
							hotelListRoomBean=(List<HotelListRoomBean>) HotelJsonUtils.jsonToObject(jsonBeanObject.toString(),new TypeToken<List<HotelListRoomBean>>(){
							}.getType());

							// Must follow the assignment, because the adapter only reads
							// hotelListRoomBean when it is told to redraw.
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Takes the picker's result, updates both dates, labels and calendars, and reloads both
	 * queries only when the stay is at least one night.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//判断选择的时间是否正确
		if (requestCode == REQUEST_DATE_GO && resultCode == RESULT_OK ) {
			
			godate = data.getStringExtra("departDate");
			
			Calendar departCalendar = PCDateUtils.parseCalendar(godate, "yyyy-MM-dd");
			hotelretaingoTv.setText(godate+"入住"+"("+PCDateUtils.getWeekString(this, departCalendar)+")");
			outdate = data.getStringExtra("returnDate");
			Calendar parseCalendar = PCDateUtils.parseCalendar(outdate, "yyyy-MM-dd");
			Calendargo = departCalendar;
			Calendarout = parseCalendar;

			// When daysize is 0 or less, the new dates and labels are still stored but no query
			// runs; only the toast appears, and the user must pick again.
			int daysize = PCDateUtils.getDatesApartDay(godate, outdate, "yyyy-MM-dd");
			hotelretainoutTv.setText(outdate+"离店"+"("+daysize+"晚)");
			if (daysize>0) {
				//查询详情
				queryDetailContent();
				queryDetailListContent();
			}else {
				toast("离店时间必须晚于入住时间");
			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}


	}


	/**
	 * Draws one row per room from the activity's hotelListRoomBean and the shared dates, and each
	 * row's button opens the order form for that room.
	 */
	public class HotelSearchDetailAdapter extends BaseAdapter{

		private Context context;

		public HotelSearchDetailAdapter(Context c){

			context = c;
		}

		@Override
		public int getCount() {

			return hotelListRoomBean.size();
		}

		/**
		 * Returns null and 0, so the click handlers read hotelListRoomBean directly instead of
		 * going through the adapter.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates and finds the row's views once, then reuses them through the tag on
			// recycled rows.
			if (convertView==null) {

				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.hotel_detail_item, null);
				holder.hotelDetailTypeTv = (TextView) convertView.findViewById(R.id.tv_hotel_detail_type);
				holder.hotelRoomBreakfTv= (TextView) convertView.findViewById(R.id.tv_hotel_room_breakf);
				holder.hotelRoomPriceTv= (TextView) convertView.findViewById(R.id.tv_hotel_room_price);
				holder.hotelRoomBedSizeTv= (TextView) convertView.findViewById(R.id.hotel_room_bedSize);
				holder.hotelRoomSizeFloorTv= (TextView) convertView.findViewById(R.id.hotel_roomSize_floor);
				holder.hotelRoomImgTv= (ImageView) convertView.findViewById(R.id.hotel_room_img);

				holder.hotelDetailSchedule= (Button) convertView.findViewById(R.id.hotel_detail_schedule);



				convertView.setTag(holder);
			}else{

				holder = (ViewHolder) convertView.getTag();
			}

			holder.hotelDetailTypeTv.setText(hotelListRoomBean.get(position).name);
			// Only the first policy is shown: its breakfast text, and "￥" plus its first date
			// price; with no policy, or a policy with no date prices, those labels are set to
			// empty.
			boolean hasPolicy = !hotelListRoomBean.get(position).policyList.isEmpty();
			holder.hotelRoomBreakfTv.setText(hasPolicy ? hotelListRoomBean.get(position).policyList.get(0).breakfastDesc : "");
			holder.hotelRoomPriceTv.setText(hasPolicy && !hotelListRoomBean.get(position).policyList.get(0).dateprice.isEmpty() ? "￥"+hotelListRoomBean.get(position).policyList.get(0).dateprice.get(0).price : "");
			holder.hotelRoomBedSizeTv.setText(hotelListRoomBean.get(position).bedTypeDesc);
			// The floor value gets a "层" suffix; for example, floor 8 shows as "8层".
			holder.hotelRoomSizeFloorTv.setText(hotelListRoomBean.get(position).floor+"层");

			// The picture is loaded only when the first picList entry is non-null and non-empty;
			// otherwise the ImageView is left as it was.
			if(hotelListRoomBean.get(position).picList.length != 0 && hotelListRoomBean.get(position).picList[0] != null && !"".equals(hotelListRoomBean.get(position).picList[0])){
				bitmapUtils.display(holder.hotelRoomImgTv, hotelListRoomBean.get(position).picList[0]);
			}

			// The listener is set again on every call, so on a recycled row it captures the
			// current position rather than the one the row first showed.
			holder.hotelDetailSchedule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HotelSearchDetailActivity.this,HotelOrderFillActivity.class);
					intent.putExtra("roomData",(Serializable)hotelListRoomBean.get(position));
					intent.putExtra("hotelName", name);
					intent.putExtra("idate", godate);
					intent.putExtra("odate", outdate);
					intent.putExtra("code", hotelCode);
					startActivity(intent);
				}
			});



			return convertView;
		}

		/**
		 * Holds the row's views so getView can skip findViewById on reused rows.
		 */
		private class ViewHolder{
			TextView hotelDetailTypeTv;
			TextView hotelRoomBreakfTv;
			TextView hotelRoomPriceTv;
			TextView hotelRoomBedSizeTv;
			TextView hotelRoomSizeFloorTv;
			ImageView hotelRoomImgTv;
			Button hotelDetailSchedule;
		}
	}


	/**
	 * 打电话
	 */
	private void dialogTel(){
		// A confirm dialog; OK opens the dialer through ACTION_DIAL with the number filled in
		// rather than placing the call, and Cancel has a null listener, so it only closes the
		// dialog.
		new AlertDialog.Builder(
				HotelSearchDetailActivity.this)
				.setTitle("是否呼叫95000000")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse("tel:95000000");
								Intent it = new Intent(
										Intent.ACTION_DIAL,
										uri);
								startActivity(it);
							}
						})
						.setNegativeButton("取消", null).show();
	}

}

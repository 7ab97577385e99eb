/*
 * Collects a travel wish on a form and posts it to a remote service. Clicks on the bound views go
 * through onClick: the city rows open a chooser whose answer arrives in onActivityResult, the
 * flight-type and price rows open an action sheet, the plus and minus icons step counters mirrored
 * into text fields, and the date row opens a date picker. Selections are kept in fields shared by
 * these methods. On confirm, getFormData copies the typed counts and request text first, then
 * postWish checks login and both cities, signs the parameters and sends them. A success code
 * closes the screen with RESULT_OK.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.bbdtek.android.common.view.CommonActionSheet;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.vacation.bean.City;
import com.syvarex.yizhouyou.vacation.bean.PostResult;
import com.syvarex.yizhouyou.vacation.util.JsonUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

/**
 * 添加游旅心愿
 */
@ContentView(R.layout.vacation_wishes_add_layout)
public class VacationAddWishesActivity extends BaseActivity{


	
	/**
	 * Tapping either of these row views opens the city chooser; the TextViews below show the
	 * chosen names.
	 */
	@ViewInject(R.id.v_vacation_wishes_add_dep_city)
	private View addDepCityV;
	@ViewInject(R.id.v_vacation_wishes_add_arr_city)
	private View addArrCityV;
	@ViewInject(R.id.tv_vacation_wishes_add_dep)
	private TextView addDepCityTv;
	@ViewInject(R.id.tv_vacation_wishes_add_arr)
	private TextView addArrCityTv;

	
	@ViewInject(R.id.tv_air_type)
	private TextView tv_air_type;  //机票类型
	@ViewInject(R.id.tv_start_date)
	private TextView tv_start_date;  //时间选择
	@ViewInject(R.id.tv_hotel_level)
	private TextView tv_hotel_level;  //酒店星级
	@ViewInject(R.id.tv_price_range)
	private TextView tv_price_range;  //价格范围
	
	@ViewInject(R.id.et_people)
	private EditText et_people;   //人数
	@ViewInject(R.id.et_hotel)
	private EditText et_hotel;   //住宿天数
	@ViewInject(R.id.et_special_content)
	private EditText et_special_content;  //特别要求
	

	/**
	 * Replaced with a fresh Intent on each city-row click before it is launched.
	 */
	private Intent intent = new Intent();
	/**
	 * Request codes that let onActivityResult tell which city row started the chooser.
	 */
	private static final int REQ_SELECT_DEP_CITY = 1000;
	private static final int REQ_SELECT_ARR_CITY = 1001;
	/**
	 * Both must be non-null before postWish sends anything; departure gets a default in onCreate,
	 * while destination stays null until one is chosen.
	 */
	private String departure;
	private String destination;
	/**
	 * Written only by updateDateDisplay, as year-month-day with a two-digit month and day.
	 */
	private String departDate;
	private String productName;
	private String otherRequest;
	/**
	 * Selector kinds passed to onActionSheet; each kind picks both the button titles and how a
	 * chosen index is stored.
	 */
	private final static int TYPE_AIR = 1;
	private final static int TYPE_HOTEL_LEVEL = 2;
	private final static int TYPE_PRICE_RANGE = 3;
	/**
	 * Sent as "0" for the first entry of ariTypes and as "1" for the other.
	 */
	private String flightType;
	private String[] ariTypes = { "单程", "往返"};
	/**
	 * parsePriceRange expects each bounded entry to be a currency sign and digits, the separator,
	 * then a currency sign and digits, with the open-ended range as the last entry.
	 */
	private String[] priceRanges = { "￥199 --- ￥299", "￥300 --- ￥599", "￥600 --- ￥999", "￥1000 --- ￥1499", "￥1500 --- ￥1999", "￥2000 --- ￥2999", "￥3000 --- ￥3999", "￥4000以上"};
	private String airType;
	private String priceRange;
	/**
	 * Both start at 1, and the minus buttons never take them below 1; getFormData may overwrite
	 * them with the typed values.
	 */
	private int tripNum = 1;
	private int hotelNight = 1; 
	/**
	 * Per-person bounds derived from priceRange; a max of 0 marks the open-ended top range or a
	 * failed parse.
	 */
	private int perMinprice;
	private int perMaxprice;
	/**
	 * Lets the anonymous request callback pass the activity as a context.
	 */
	private VacationAddWishesActivity self = this;

	
	@Override
	protected void onCreate(Bundle saveInstance){
		super.onCreate(saveInstance);
		// Binds the @ViewInject fields and the @OnClick handler; this must run before initLayout
		// touches those views.
		ViewUtils.inject(this);
		initLayout();
		//默认出发地为 北京
		departure = "北京";
		addDepCityTv.setText(departure);
		setDefaultDate();
	}
	
	/**
	 * Seeds the form with the first flight type and the first price range, so valid values are
	 * sent even if the user never opens a selector.
	 */
	private void initLayout(){
		initGoBack();
		setTitle("添加旅游心愿");
		flightType = "0";
		tv_air_type.setText(ariTypes[0]);
		priceRange = priceRanges[0];
		parsePriceRange();
		tv_price_range.setText(priceRange);
	}
	
	
	public void onActionSheet(final int type){
		CommonActionSheet.Builder builder = new CommonActionSheet.Builder(this);
		builder.setCancelableOnTouchOutside(true).setCancelButtonTitle("取消");
		switch (type) {
		case TYPE_AIR:
			builder.setOtherButtonTitles(ariTypes);
			break;
		case TYPE_PRICE_RANGE:
			builder.setOtherButtonTitles(priceRanges);
			break;
		default:
			break;
		}
		// The index from the sheet points into the array chosen by type above, so both switches
		// must list the same cases.
		builder.setListener(new CommonActionSheet.CommonActionSheetListener() {

			@Override
			public void onOtherButtonClick(CommonActionSheet actionSheet,
					int index) {
				switch (type) {
				case TYPE_AIR:
					airType = ariTypes[index];
					tv_air_type.setText(airType);
					if("单程".equals(airType)){
						flightType = "0";
					}else{
						flightType = "1";
					}
					break;
				case TYPE_PRICE_RANGE:
					priceRange = priceRanges[index];
					parsePriceRange();
					tv_price_range.setText(priceRange);
					break;
				default:
					break;
				}
			
			}

			@Override
			public void onDismiss(CommonActionSheet actionSheet,
					boolean isCancel) {
			
			}
		}).show(this);
		
	}

	protected void parsePriceRange() {
		// The last range has no upper bound, so min is fixed at 4000 and max is set to 0 instead
		// of being parsed.
		if(priceRanges[priceRanges.length - 1].equals(priceRange)){
			perMinprice = 4000;
			perMaxprice = 0;
		}else{
			// Example: ￥199 --- ￥299 splits into ￥199 and ￥299 after trimming, and dropping the
			// first character yields 199 and 299.
			String[] arrs = priceRange.split("---");
			// A parse failure is logged and the bound falls back to 0, so the selection still goes
			// through.
			try{
				perMinprice = Integer.valueOf((String)arrs[0].trim().subSequence(1, arrs[0].trim().length()));
			}catch (Exception e) {
				e.printStackTrace();
				perMinprice = 0;
			}
			try{
				// The end index comes from the lower bound's trimmed length; for ￥1000 --- ￥1499
				// it is 5, which yields 1499.
				perMaxprice = Integer.valueOf((String)arrs[1].trim().subSequence(1, arrs[0].trim().length()));
			}catch (Exception e) {
				e.printStackTrace();
				perMaxprice = 0;
			}
			
		}
	}

	
	@OnClick({R.id.v_vacation_wishes_add_dep_city,R.id.v_vacation_wishes_add_arr_city,
		R.id.tv_air_type,R.id.iv_hotel_sub,R.id.iv_hotel_add,R.id.tv_start_date,R.id.tv_hotel_level,R.id.tv_price_range,R.id.iv_people_sub, R.id.iv_people_add, R.id.btn_ok
	})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.v_vacation_wishes_add_dep_city:
			intent = new Intent(this,CityChooseActivity.class);
			intent.putExtra("from", "originCitys");
			startActivityForResult(intent, REQ_SELECT_DEP_CITY);
			break;
		case R.id.v_vacation_wishes_add_arr_city:
			intent = new Intent(this,CityChooseActivity.class);
			intent.putExtra("from", "destinationCitys");
			startActivityForResult(intent, REQ_SELECT_ARR_CITY);
			break;
		// 机票类型
		case R.id.tv_air_type:
			onActionSheet(TYPE_AIR);
			break;
		// The night count stops at 1 on the way down, and the field is refreshed to match.
		case R.id.iv_hotel_sub:
			if(hotelNight>1){
				hotelNight -- ;
				et_hotel.setText(hotelNight+"");
			}
			break;
		case R.id.iv_hotel_add:
			hotelNight ++;
			et_hotel.setText(hotelNight+"");
			break;
		// 日期选择
		case R.id.tv_start_date:
			// Uses the activity's managed dialogs: onCreateDialog builds the picker once, and
			// onPrepareDialog resets it to the stored date each time it is shown.
			showDialog(DATE_DIALOG_ID);
			break;	
		// 价格选择
		case R.id.tv_price_range:
			onActionSheet(TYPE_PRICE_RANGE);
			break;
		// 人数
		case R.id.iv_people_sub:
			if(tripNum >1){
				tripNum -- ;
				et_people.setText(tripNum+"");
			}
			break;
		case R.id.iv_people_add:
			tripNum ++;
			et_people.setText(tripNum+"");
			break;
		// 确定，提交
		case R.id.btn_ok:
			// The typed values must be read first, because postWish only sends the fields.
			getFormData();
			postWish();
			break;
		default:
			break;
		}
	}


	/**
	 * 获取表单数据
	 */
	private void getFormData() {
		// The typed values replace the counters kept by the +/- buttons, so edits made by hand are
		// what get posted.
		// An empty or unreadable field keeps the counter kept by the +/- buttons.
		try{
			tripNum = Integer.valueOf(et_people.getText().toString().trim());
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try{
			hotelNight = Integer.valueOf(et_hotel.getText().toString().trim());
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}
		otherRequest = et_special_content.getText().toString().trim();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode ,Intent data) {
		// Only a successful result that carries data is handled; a cancel leaves both cities
		// unchanged.
		if(resultCode == RESULT_OK && data != null){
			switch (requestCode) {
			//城市
			case REQ_SELECT_DEP_CITY:
				City departAirportBean = (City) data.getSerializableExtra("city");
				// A null name, or one equal to the other city, is refused with the same message,
				// which keeps departure and destination different.
				if(departAirportBean.cityName!=null && !departAirportBean.cityName.equals(destination)){
					departure = departAirportBean.cityName;
					addDepCityTv.setText(departure);
				}else{
					toast("出发地和目的地不能是同一个地方");
				}
				break;
			case REQ_SELECT_ARR_CITY:
				City arrivalAirportBean = (City) data.getSerializableExtra("city");
				if(arrivalAirportBean.cityName!=null && !arrivalAirportBean.cityName.equals(departure)){
					destination = arrivalAirportBean.cityName;
					addArrCityTv.setText(destination);
				}else{
					toast("出发地和目的地不能是同一个地方");
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void postWish(){
		// Passes any earlier request handle to stopNetWorkTask before a new request is started.
		stopNetWorkTask(httpHandler);
		// Nothing is sent unless memberState exists and reports a login.
		if(memberState != null && memberState.isLogin(this) ){
			if(departure == null){
				toast("出发城市不能为空");
			}else if (destination == null) {
				toast("目的城市不能为空");
			}else{
				toast("正在添加心愿...");
				PCRequestParams params = new PCRequestParams(this);
				params.addBodyParameter("travelwish.memberId", AppData.memberId);
				params.addBodyParameter("travelwish.departure", departure);
				params.addBodyParameter("travelwish.destination", destination);
				params.addBodyParameter("travelwish.departDate", departDate);
				params.addBodyParameter("travelwish.tripNum", tripNum+"");
				params.addBodyParameter("travelwish.productName", productName);
				params.addBodyParameter("travelwish.otherRequest", otherRequest);
				params.addBodyParameter("travelwish.hotelNight", hotelNight+"");
				params.addBodyParameter("travelwish.flightType", flightType + "");
				params.addBodyParameter("travelwish.perMinprice",  perMinprice+"");
				params.addBodyParameter("travelwish.perMaxprice", perMaxprice+"");
				// Added after all the other fields, with its value computed from the params object
				// that holds them.
				params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
				String url = "http://open.example/api/travelwish/save";
				httpHandler = (HttpHandler<String>) sendHttpPost(url, params  ,new RequestCallBack<String>() {  
					@Override  
					public void onFailure(HttpException arg0, String arg1) {  
						toast("添加心愿失败");
					}  
					@Override  
					public void onSuccess(ResponseInfo<String> responseInfo) {
						PostResult response = JsonUtils.parsePostWishResponse(self,responseInfo.result);  
						// Only code 1000 counts as success; any other parsed response leaves the
						// form open with no message.
						if(response!=null && response.code!=null && "1000".equals(response.code)){
							toast("添加心愿成功");
							setResult(RESULT_OK, null);
							finish();
						}
					}  
				});
			}
		}else{
			toast("用户登录状态异常");
		}
	}
	
	
	// 日期对话框
	private int mYear;
	private int mMonth;
	private int mDay;
	private static final int DATE_DIALOG_ID = 1;

	/**
	 * The month is zero-based as in Calendar, so mMonth 2 and mDay 5 become -03-05 after the year.
	 */
	private void updateDateDisplay() {
		StringBuilder sb = new StringBuilder().append(mYear).append("-")
				.append((mMonth+1 < 10) ? "0" + (mMonth+1) : (mMonth+1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay);
		departDate = sb.toString();
		tv_start_date.setText(departDate);
	}

	/**
	 * Stores the picked date only when checkDate accepts it; otherwise the previous date and text
	 * stay as they were.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if(checkDate(year, monthOfYear, dayOfMonth)){
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDateDisplay();
			}else{
				toast("时间不能早于当前时间");
			}
		}

		private boolean checkDate(int year, int monthOfYear, int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			int mmYear = c.get(Calendar.YEAR);
			int mmMonth = c.get(Calendar.MONTH);
			int mmDay = c.get(Calendar.DAY_OF_MONTH);
			// Accepts today or later: a later year passes, in the same year the month must not be
			// earlier, and in the same year and month the day must not be earlier. With today at
			// month 5 day 10, month 5 day 9 fails and month 6 day 1 passes.
			return (year>=mmYear) && ((year!=mmYear) || (monthOfYear>=mmMonth)) && ((year!=mmYear || monthOfYear!=mmMonth) || (dayOfMonth>=mmDay));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the stored date and the shown departDate at today, so a date is sent even if the
	 * picker is never opened.
	 */
	public void setDefaultDate(){
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDateDisplay();
		
	}
}

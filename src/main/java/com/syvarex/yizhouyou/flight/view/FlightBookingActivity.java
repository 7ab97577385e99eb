/*
 * Lets the user set up a flight search (one-way or round trip, departure and arrival airports,
 * dates and cabin class) and hands it to a results screen. initData fills the form from a
 * special-fare launch intent, from tomorrow's date and from the device's located city. Clicks in
 * onClick open the city and date pickers with startActivityForResult, and onActivityResult writes
 * the picked airports and dates back into the fields and labels. The query button checks the
 * airports and copies the search into both the intent and shared fields on globalUtils. onDestroy
 * clears those shared fields again.
 */
package com.syvarex.yizhouyou.flight.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.PingYinUtil;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 航班预订
 */
@ContentView(R.layout.schedule_flight_booking_layout)
public class FlightBookingActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_one_way)
	private TextView tvOneWay;// 单程

	@ViewInject(R.id.tv_round_trip)
	private TextView tvRoundTrip;// 往返

	@ViewInject(R.id.rl_depart_city)
	private RelativeLayout rlDepartCity;// 出发城市

	@ViewInject(R.id.btn_exchange)
	private Button btnExchange;// 交换

	@ViewInject(R.id.rl_arrival_city)
	private RelativeLayout rlArrivalCity;// 到达城市

	@ViewInject(R.id.rl_depart_date)
	private RelativeLayout rlDepartDate;// 出发日期

	@ViewInject(R.id.rl_return_date_title)
	private RelativeLayout rlReturnDateTitle;// "返程日期"标题

	@ViewInject(R.id.rl_return_date)
	private RelativeLayout rlReturnDate;// 返程日期

	@ViewInject(R.id.rl_class)
	private RelativeLayout rlClass;// 舱位

	@ViewInject(R.id.ll_class)
	private LinearLayout llClass;// 舱位(包含标题及内容)

	@ViewInject(R.id.btn_query)
	private Button btnQuery;// 查询

	@ViewInject(R.id.ll_special_ticket)
	private LinearLayout llSpecialTicket;// 特价机票

	@ViewInject(R.id.ll_price_alert)
	private LinearLayout llPriceAlert;// 价格提醒

	@ViewInject(R.id.ll_flight_dynamic)
	private LinearLayout llFlightDynamic;// 动态查询

	@ViewInject(R.id.ll_annual)
	private LinearLayout llAnnual;

	@ViewInject(R.id.ll_airport_services)
	private LinearLayout llAirportServices;// 机场服务

	@ViewInject(R.id.ll_flight_seat)
	private LinearLayout llFlightSeat;

	@ViewInject(R.id.ll_award)
	private LinearLayout llAward;// 奖项

	@ViewInject(R.id.ll_margin)
	private LinearLayout llMargin;// 间隔条

	@ViewInject(R.id.tv_depart_week)
	private TextView tvDepartWeek;// 出发日期
	@ViewInject(R.id.tv_return_week)
	private TextView tvReturnWeek;// 返程日期

	@ViewInject(R.id.tv_depart_city)
	private TextView tvDepartCity;// 出发城市

	@ViewInject(R.id.tv_depart_date)
	private TextView tvDepartDate;// 出发日期

	@ViewInject(R.id.tv_class)
	private TextView tvClass;// 舱位

	@ViewInject(R.id.tv_arrival_city)
	private TextView tvArrivalCity;// 到达城市

	@ViewInject(R.id.tv_return_date)
	private TextView tvReturnDate;// 返程日期

	// 请求码
	private static final int REQ_SELECT_DEPART_CITY = 1000;// 选择出发机场的请求码
	private static final int REQ_SELECT_ARRIVAL_CITY = 1001;// 选择到达机场
	/**
	 * Each picker request code is matched again in onActivityResult; the depart and return date
	 * pickers share REQ_SELECT_DATE, and the dateType extra tells the picker which date is being
	 * chosen.
	 */
	private static final int REQ_SELECT_DATE = 1002;// 选择出发返回日期的请求码

	/**
	 * Read from the "from" extra; only the value "special" makes initData read the trip, date,
	 * stay-range and airport extras.
	 */
	private String from;// 页面跳转来源

	private String departDate;// 出发日期
	private String returnDate;// 返航日期

	/**
	 * Ends up as "OW" or "RT". initData rewrites any other non-empty value to "RT" and a null or
	 * empty value to "OW", and the two tabs switch it afterwards.
	 */
	private String tripType = "OW";// 票的种类
	private String classType = "ECONOMY";// 等级,商务舱--BUSINESS，全价经济舱--ECONOMY。
	/**
	 * classTexts and classTypes are index-aligned, so one dialog index picks the label and the
	 * code together: index 1 shows the business label and sets BUSINESS.
	 */
	private String[] classTexts;// 等级文本数组
	private String[] classTypes = new String[] { "ECONOMY", "BUSINESS" };// 等级数组
	private Calendar departCalendar; // 出发
	private Calendar returnCalendar;// 返回

	private AirportBean departAirportBean;// 出发机场
	private AirportBean arrivalAirportBean;// 到达机场

	/**
	 * Both counts stay at "1" in this class and are passed to the results screen as strings.
	 */
	private String adtNum = "1";// 成人数量
	private String chdNum = "1";// 孩子数量

	/**
	 * Kept in step with the picked airports so that onActivityResult can show the cabin row when
	 * either end is international.
	 */
	private boolean departIsInter = false;// 当前出发城市是否是国际城市
	private boolean arrivalIsInter = false;// 当前到达城市是否国际城市

	/**
	 * Today as yyyy-MM-dd, used to move a past special-fare departure date forward to today.
	 */
	private String today;

	/**
	 * Stay-range and date-window values from the special-fare launch, passed unchanged to
	 * DatePickerActivity; they are null on a normal launch.
	 */
	private String shortStay;
	private String longStay;
	private String beginDate;
	private String endDate;

	/**
	 * Airport codes from the special-fare launch, resolved with getAirportBeanByCode in initData.
	 */
	private String departureAirport;
	private String arrivalAirport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injection runs first, so the @ContentView layout and the @ViewInject fields are in place
		// before initView touches them.
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		initGoBack();
		setTitle(R.string.schedule_flight_booking);
		initData();

		tvOneWay.setOnClickListener(this);
		tvRoundTrip.setOnClickListener(this);
		rlDepartCity.setOnClickListener(this);
		btnExchange.setOnClickListener(this);
		rlArrivalCity.setOnClickListener(this);
		rlDepartDate.setOnClickListener(this);
		rlReturnDate.setOnClickListener(this);
		rlClass.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
		llAward.setOnClickListener(this);
	}

	private void initData() {
		// Built here because getString needs the activity's resources; the order must match
		// classTypes.
		classTexts = new String[] { getString(R.string.schedule_economy_class), getString(R.string.schedule_business_class) };
		today = PCDateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd");
		Intent gIntent = getIntent();
		from = gIntent.getStringExtra("from");
		if (from != null && from.equals("special")) {// 从特价机票页面跳转而来
			tripType = gIntent.getStringExtra("tripType");
			departDate = gIntent.getStringExtra("departDate");
			returnDate = gIntent.getStringExtra("returnDate");

			shortStay = gIntent.getStringExtra("shortStay");
			longStay = gIntent.getStringExtra("longStay");
			beginDate = gIntent.getStringExtra("beginDate");
			endDate = gIntent.getStringExtra("endDate");

			departureAirport = gIntent.getStringExtra("departureAirport");
			arrivalAirport = gIntent.getStringExtra("arrivalAirport");
		}

		// Any non-empty value other than "OW" counts as a round trip and is rewritten to "RT", so
		// after this block tripType holds one of the two codes.
		if (tripType != null && !tripType.equals("") && !tripType.equals("OW")) {// 往返
			tripType = "RT";
			tvOneWay.setTextColor(getResources().getColor(R.color.flight_top_tab_text_normal));
			tvOneWay.setBackgroundColor(0x0000000);
			tvRoundTrip.setTextColor(getResources().getColor(R.color.white));
			tvRoundTrip.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			rlReturnDateTitle.setVisibility(View.VISIBLE);
			llMargin.setVisibility(View.VISIBLE);
		}
		else {
			tripType = "OW";
			tvOneWay.setTextColor(getResources().getColor(R.color.white));
			tvOneWay.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			tvRoundTrip.setTextColor(getResources().getColor(R.color.flight_top_tab_text_normal));
			tvRoundTrip.setBackgroundColor(0x00000000);
			rlReturnDateTitle.setVisibility(View.GONE);
			llMargin.setVisibility(View.GONE);
		}

		// Any value other than ECONOMY shows the business label, index 1 of classTexts.
		if (classType != null && !classType.equals("") && !classType.equals("ECONOMY")) {// 商务舱
			tvClass.setText(classTexts[1]);
		}
		else {
			classType = "ECONOMY";
			tvClass.setText(classTexts[0]);
		}

		if (departDate != null) {// 从特价机票页面跳转而来
			// Strings in yyyy-MM-dd form sort the same way as the dates they hold. So a
			// special-fare date on the 9th, when today is the 10th of the same month, compares
			// below today and is replaced by today.
			if (departDate.compareTo(today) < 0) {
				departDate = today;
			}
			departCalendar = PCDateUtils.parseCalendar(departDate, "yyyy-MM-dd");
		}
		else {
			departCalendar = Calendar.getInstance();
			// Adds one day to today. Calendar's lenient default rolls the month over, so the 31st
			// becomes the 1st of the next month.
			departCalendar.set(Calendar.DAY_OF_MONTH, departCalendar.get(Calendar.DAY_OF_MONTH) + 1);
			departDate = PCDateUtils.formatCalendar(departCalendar, "yyyy-MM-dd");
		}

		// 设置返回日期
		if (returnDate != null) {// 从特价机票页面跳转而来
			returnCalendar = PCDateUtils.parseCalendar(returnDate, "yyyy-MM-dd");
		}
		else {
			// Cloned so that the +2 below does not move departCalendar. The default return is two
			// days after departure: depart on the 11th, return on the 13th.
			returnCalendar = (Calendar) departCalendar.clone();
			returnCalendar.set(Calendar.DAY_OF_MONTH, returnCalendar.get(Calendar.DAY_OF_MONTH) + 2);
			returnDate = PCDateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
		}
		// Each date is shown as a month-day label plus a year-and-weekday line.
		tvDepartWeek.setText(PCDateUtils.formatCalendar(departCalendar, "MM月dd日"));
		tvDepartDate.setText(PCDateUtils.formatCalendar(departCalendar, "yyyy年") + " " + PCDateUtils.getWeekString(this, departCalendar));
		tvReturnWeek.setText(PCDateUtils.formatCalendar(returnCalendar, "MM月dd日"));
		tvReturnDate.setText(PCDateUtils.formatCalendar(returnCalendar, "yyyy年") + " " + PCDateUtils.getWeekString(this, returnCalendar));

		// 根据定位城市设置出发城市
		String locationCityName = AppData.locationCityname;
		if (!TextUtils.isEmpty(locationCityName)) {
			// The name lookup takes the upper-case pinyin of the located city; if nothing matches,
			// the departure stays empty.
			String locationCityNamePinYin = PingYinUtil.getPingYin(locationCityName).toUpperCase();
			departAirportBean = globalUtils.getAirportBeanByName(locationCityNamePinYin);
			LogUtils.d("定位城市名：" + locationCityName);
			LogUtils.d("定位城市名拼音：" + locationCityNamePinYin);
			if (departAirportBean != null) {
				departIsInter = departAirportBean.isInter;
				if (departAirportBean.isInter) {// 国际航班，显示舱位
					llClass.setVisibility(View.VISIBLE);
				}
				tvDepartCity.setText(departAirportBean.cityName);
			}
		}
		// Runs after the location lookup, so a special-fare departure code replaces the located
		// city. The cabin row is shown when either end is international and is not hidden again
		// here.
		if (departureAirport != null) {
			departAirportBean = globalUtils.getAirportBeanByCode(departureAirport);
			if (departAirportBean != null) {
				departIsInter = departAirportBean.isInter;
				if (departAirportBean.isInter) {// 国际航班，显示舱位
					llClass.setVisibility(View.VISIBLE);
				}
				tvDepartCity.setText(departAirportBean.cityName);
			}
		}
		if (arrivalAirport != null) {
			arrivalAirportBean = globalUtils.getAirportBeanByCode(arrivalAirport);
			if (arrivalAirportBean != null) {
				arrivalIsInter = arrivalAirportBean.isInter;
				if (arrivalAirportBean.isInter) {// 国际航班，显示舱位
					llClass.setVisibility(View.VISIBLE);
				}
				tvArrivalCity.setText(arrivalAirportBean.cityName);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Each case that opens a screen builds its own intent in place of this one.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tv_one_way:// 单程
				tvOneWay.setBackgroundResource(R.drawable.common_btn_bg_green);
				tvOneWay.setTextColor(getResources().getColor(R.color.white));
				tvRoundTrip.setTextColor(getResources().getColor(R.color.common_text_color));
				tvRoundTrip.setBackgroundColor(0x00000000);
				rlReturnDateTitle.setVisibility(View.GONE);
				llMargin.setVisibility(View.GONE);
				// Hiding the return-date row does not clear returnDate; the query still sends it.
				tripType = "OW";
				break;
			case R.id.tv_round_trip:// 往返
				tvOneWay.setBackgroundColor(0x00000000);
				tvOneWay.setTextColor(getResources().getColor(R.color.common_text_color));
				tvRoundTrip.setTextColor(getResources().getColor(R.color.white));
				tvRoundTrip.setBackgroundResource(R.drawable.common_btn_bg_green);
				rlReturnDateTitle.setVisibility(View.VISIBLE);
				llMargin.setVisibility(View.VISIBLE);
				tripType = "RT";
				break;
			case R.id.btn_exchange:// 交换
				// Swaps the two beans, and gives an empty label to a side that has no airport
				// chosen.
				AirportBean temp = departAirportBean;
				departAirportBean = arrivalAirportBean;
				arrivalAirportBean = temp;
				if (departAirportBean != null) {
					tvDepartCity.setText(departAirportBean.cityName);
				}
				else {
					tvDepartCity.setText("");
				}
				if (arrivalAirportBean != null) {
					tvArrivalCity.setText(arrivalAirportBean.cityName);
				}
				else {
					tvArrivalCity.setText("");
				}
				break;
			case R.id.rl_depart_city:// 出发城市
				intent = new Intent(this, CitySelectorActivity.class);
				if (departAirportBean != null) {
					// Passes the current airport code when one is set; flag names the side being
					// picked.
					intent.putExtra("citySelected", departAirportBean.airportCode);
				}
				intent.putExtra("from", "schedule");
				intent.putExtra("flag", "depart");
				startActivityForResult(intent, REQ_SELECT_DEPART_CITY);
				break;
			case R.id.rl_arrival_city:// 到达城市
				intent = new Intent(this, CitySelectorActivity.class);
				if (arrivalAirportBean != null) {
					intent.putExtra("citySelected", arrivalAirportBean.airportCode);
				}
				intent.putExtra("from", "schedule");
				intent.putExtra("flag", "arrival");
				startActivityForResult(intent, REQ_SELECT_ARRIVAL_CITY);
				break;
			case R.id.rl_depart_date:// 出发日期
				// Both date cases send the same state and differ only in dateType.
				// onActivityResult reads departDate from the result, and reads returnDate only
				// when tripType is not OW.
				intent = new Intent(this, DatePickerActivity.class);
				intent.putExtra("dateType", "depart");
				intent.putExtra("tripType", tripType);
				intent.putExtra("departCalendar", departCalendar);
				intent.putExtra("returnCalendar", returnCalendar);
				intent.putExtra("shortStay", shortStay);
				intent.putExtra("longStay", longStay);
				intent.putExtra("beginDate", beginDate);
				intent.putExtra("endDate", endDate);
				startActivityForResult(intent, REQ_SELECT_DATE);
				break;
			case R.id.rl_return_date:// 返程日期
				intent = new Intent(this, DatePickerActivity.class);
				intent.putExtra("dateType", "return");
				intent.putExtra("tripType", tripType);
				intent.putExtra("departCalendar", departCalendar);
				intent.putExtra("returnCalendar", returnCalendar);
				intent.putExtra("shortStay", shortStay);
				intent.putExtra("longStay", longStay);
				intent.putExtra("beginDate", beginDate);
				intent.putExtra("endDate", endDate);
				startActivityForResult(intent, REQ_SELECT_DATE);
				break;
			case R.id.rl_class:// 舱位
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// which indexes both arrays, so the label and the code sent with the query change
				// together.
				builder.setItems(classTexts, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvClass.setText(classTexts[which]);
						classType = classTypes[which];
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
				break;
			case R.id.btn_query:// 查询
				// The checks run in order: departure chosen, arrival chosen, then two different
				// airport codes. The first check that fails shows its toast and returns without
				// navigating.
				if (departAirportBean == null) {
					toast(R.string.schedule_select_city_warn1);
					return;
				}
				if (arrivalAirportBean == null) {
					toast(R.string.schedule_select_city_warn2);
					return;
				}
				if (departAirportBean.airportCode.equals(arrivalAirportBean.airportCode)) {
					toast(R.string.schedule_select_city_warn3);
					return;
				}

				if (departAirportBean.isInter || arrivalAirportBean.isInter) {// 国际或港澳台

				}
				else {// 国内城市
					// Routes where both ends are domestic go to DomesticFlightListActivity.
					intent = new Intent(this, DomesticFlightListActivity.class);
				}

				intent.putExtra("departAirportBean", departAirportBean);
				intent.putExtra("arrivalAirportBean", arrivalAirportBean);
				intent.putExtra("tripType", tripType);
				intent.putExtra("classType", classType);
				intent.putExtra("departDate", departDate);
				intent.putExtra("returnDate", returnDate);
				intent.putExtra("departCalendar", departCalendar);
				intent.putExtra("returnCalendar", returnCalendar);
				intent.putExtra("adtNum", adtNum);
				intent.putExtra("chdNum", chdNum);
				intent.putExtra("selectType", "go");
				// 用于下一步查询
				globalUtils.tripType = tripType;
				globalUtils.classType = classType;

				globalUtils.departureAirport = departAirportBean.airportCode;
				globalUtils.arrivalAirport = arrivalAirportBean.airportCode;
				globalUtils.departDate = departDate;
				globalUtils.returnDate = returnDate;

				if (departAirportBean.isInter || arrivalAirportBean.isInter) {// 国际或港澳台

				}
				else {// 国内城市
					startActivity(intent);
				}
				break;
			case R.id.ll_award:// 奖项
				intent = new Intent(this, HNAAwardActivity.class);
				startActivity(intent);
				// Slides the award screen in from the bottom while this screen stays in place.
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_stay);
				break;
			case R.id.ll_special_ticket:// 特价机票
				toast("暂未开启，敬请期待");
				break;
			case R.id.ll_price_alert:// 价格提醒
				toast("暂未开启，敬请期待");
				break;
		}

	}

	/**
	 * Clears the query copy on globalUtils when this screen is destroyed, so no earlier search
	 * stays there for other screens.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 用于下一步查询
		globalUtils.tripType = null;
		globalUtils.classType = null;
		globalUtils.departureAirport = null;
		globalUtils.arrivalAirport = null;
		globalUtils.departDate = null;
		globalUtils.returnDate = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or any other result code leaves the form unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQ_SELECT_DEPART_CITY:// 选择出发城市
					// A null result bean still clears departAirportBean but leaves the label and
					// departIsInter as they were.
					departAirportBean = (AirportBean) data.getSerializableExtra("airportBean");
					if (departAirportBean != null) {
						tvDepartCity.setText(departAirportBean.cityName);
						departIsInter = departAirportBean.isInter;
						if (departAirportBean.isInter) {// 国际城市统计
							// Reports the picked city to Umeng under an international event or a
							// domestic event.
							MobclickAgent.onEvent(this, "flight-citychoice-internat", departAirportBean.cityName);
						}
						else {
							MobclickAgent.onEvent(this, "flight-citychoice-domestic", departAirportBean.cityName);
						}
					}
					// 是否展示舱位选择
					if (departIsInter || arrivalIsInter) {// 国际航班，显示舱位
						llClass.setVisibility(View.VISIBLE);
					}
					else {// 国内航班，不显示
						llClass.setVisibility(View.GONE);
					}
					break;
				case REQ_SELECT_ARRIVAL_CITY:// 选择到达城市
					arrivalAirportBean = (AirportBean) data.getSerializableExtra("airportBean");
					if (arrivalAirportBean != null) {
						tvArrivalCity.setText(arrivalAirportBean.cityName);
						arrivalIsInter = arrivalAirportBean.isInter;
					}

					// 是否展示舱位选择
					if (departIsInter || arrivalIsInter) {// 国际航班，显示舱位
						llClass.setVisibility(View.VISIBLE);
					}
					else {// 国内航班，不显示
						llClass.setVisibility(View.GONE);
					}
					break;
				case REQ_SELECT_DATE:// 选择出发返回日期
					// Parsed with the same yyyy-MM-dd pattern used everywhere in this class.
					departDate = data.getStringExtra("departDate");
					departCalendar = PCDateUtils.parseCalendar(departDate, "yyyy-MM-dd");
					tvDepartWeek.setText(PCDateUtils.formatCalendar(departCalendar, "MM月dd日"));
					tvDepartDate.setText(PCDateUtils.formatCalendar(departCalendar, "yyyy年") + " " + PCDateUtils.getWeekString(this, departCalendar));

					if (tripType.equalsIgnoreCase("OW")) {
						// 单程时，如果超过返回时间，返回日期定在出发时间两天以后
						if (departDate.compareTo(returnDate) >= 0) {// 定义为两天后
							returnCalendar = PCDateUtils.parseCalendar(departDate, "yyyy-MM-dd");
							returnCalendar.set(Calendar.DAY_OF_MONTH, returnCalendar.get(Calendar.DAY_OF_MONTH) + 2);
							returnDate = PCDateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
							tvReturnWeek.setText(PCDateUtils.formatCalendar(returnCalendar, "MM月dd日"));
							tvReturnDate.setText(PCDateUtils.formatCalendar(returnCalendar, "yyyy年") + " " + PCDateUtils.getWeekString(this, returnCalendar));
						}
						MobclickAgent.onEvent(this, "startdatechoice", departDate);
					}
					else {// 往返情况下，返回日期也会接着一起回来
						// Round trips take both dates from the picker result.
						returnDate = data.getStringExtra("returnDate");
						returnCalendar = PCDateUtils.parseCalendar(returnDate, "yyyy-MM-dd");
						tvReturnWeek.setText(PCDateUtils.formatCalendar(returnCalendar, "MM月dd日"));
						tvReturnDate.setText(PCDateUtils.formatCalendar(returnCalendar, "yyyy年") + " " + PCDateUtils.getWeekString(this, returnCalendar));
						MobclickAgent.onEvent(this, "startdatechoice", departDate);
						MobclickAgent.onEvent(this, "returndatechoice", returnDate);
					}
					break;

			}
		}
	}
}

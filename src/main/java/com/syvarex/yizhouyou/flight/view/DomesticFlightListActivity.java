/*
 * Shows the domestic flights for one leg of a trip, either the outbound leg ("go") or the return
 * leg ("return"), and handles picking one of them. onCreate builds a thread pool and a main-looper
 * Handler first, then init reads the route, dates and selected leg from the Intent and calls
 * initCalendarView, which works out the neighbouring dates and starts both the flight-list request
 * and three per-date price requests. The flight list fills two lists: fqResp keeps the full
 * unfiltered result, and flightInfos holds what the adapter shows after sorting or filtering.
 * Price results come back through mHandler and fill the previous, current and next day labels. A
 * separate request decides whether the first-order discount banner is shown.
 */
package com.syvarex.yizhouyou.flight.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbdtek.android.common.util.DateUtils;
import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.CabinInfo;
import com.syvarex.yizhouyou.flight.bean.Filter;
import com.syvarex.yizhouyou.flight.bean.FlightComparePricesResponse;
import com.syvarex.yizhouyou.flight.bean.FlightInfo;
import com.syvarex.yizhouyou.flight.bean.FlightQueryRequest;
import com.syvarex.yizhouyou.flight.bean.FlightQueryResponse;
import com.syvarex.yizhouyou.flight.bean.FlightSenic;
import com.syvarex.yizhouyou.flight.bean.LowerPriceCalendarResponse;
import com.syvarex.yizhouyou.flight.bean.WeatherBean;
import com.syvarex.yizhouyou.flight.util.JsonUtils;
import com.syvarex.yizhouyou.flight.util.SoapUtils;
import com.syvarex.yizhouyou.flight.util.XmlUtils;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DomesticFlightListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult uses to tell apart results from the date picker, the
	 * filter screen, the discount details screen and the cabin list.
	 */
	private static final int REQ_SELECT_DATE = 1000;
	private static final int REQ_FILTER = 1001;
	private static final int REQ_VIEW_FIRST_ORDER_PREFERENTIAL = 1002;// 首单优惠
	private static final int REQ_START_ACTIVITY = 1003;
	private AirportBean departAirportBean;
	private AirportBean arrivalAirportBean;
	private WeatherBean departCityWeather;
	private WeatherBean arrivalCityWeather;
	/**
	 * Trip type sent to the server; the code treats "OW" as one-way and "RT" as round trip, and
	 * init replaces it with the Intent extra.
	 */
	private String tripType = "OW";
	private String classType = "ECONOMY";
	private String departDate;
	private String returnDate;
	private Calendar departCalendar;
	private Calendar returnCalendar;
	/**
	 * Last filter returned by FlightFilterActivity; it is sent back to that screen so it opens
	 * with the previous choices.
	 */
	private Filter filter;
	private String today;
	private LinearLayout llFilter;
	private LinearLayout llTime;
	private LinearLayout llFlightTime;
	private LinearLayout llPrice;
	private ListView lvFlight;
	private MyAdapter adapter;
	private String adtNum = "1";
	private String chdNum = "1";
	/**
	 * Either "go" or "return"; it decides the route direction, which date is shown and what the
	 * item click passes on. Many methods call equals on it, so the Intent must supply it.
	 */
	private String selectType;
	private FlightInfo flightInfo;
	/**
	 * Index into flightInfo.listCabins of the outbound cabin already chosen; it is used only in
	 * return mode for the summary line and the next screen.
	 */
	private int cabinPosition;
	/**
	 * Sort direction toggles. Each tab press reads its flag, sorts the opposite way and flips the
	 * flag. timeSortDown starts true, so the first time-tab press after a load sorts descending,
	 * because the load has already sorted ascending.
	 */
	private boolean timeSortDown = true;
	private boolean priceSortDown;
	private boolean flightTimeSortDown;
	private FlightSenic flightSenic;
	/**
	 * The rows the adapter shows, after sorting or filtering. The sort helpers reassign this
	 * field, and the adapter reads the field on every call, so it always shows the latest list.
	 */
	private ArrayList<FlightInfo> flightInfos = new ArrayList<FlightInfo>();
	private RelativeLayout rlPreDay;
	private ImageView ivPreDay;
	private TextView tvPreDay;
	private TextView tvPreDayPrice;
	private RelativeLayout rlCurrentDay;
	private ImageView ivCurrentDay;
	private TextView tvCurrentDay;
	private TextView tvCurrentDayPrice;
	private RelativeLayout rlNextDay;
	private ImageView ivNextDay;
	private TextView tvNextDay;
	private TextView tvNextDayPrice;
	private LinearLayout llNearFuturePrice;
	/**
	 * Neighbouring dates worked out by initCalendarView. They must be set before queryDatePrice
	 * runs, and mHandler compares incoming prices against them to pick a label.
	 */
	private String preDate;
	private String nextDate;
	private TextView tvDepartCityWeather;
	private TextView tvDepartCityTemperature;
	private TextView tvArrivalCityWeather;
	private TextView tvArrivalCityTemperature;
	private FlightQueryRequest fqReq;
	/**
	 * Full flight list from the last successful query; filtering always starts from this list, so
	 * filters do not stack on each other.
	 */
	private FlightQueryResponse fqResp;
	/**
	 * Cached low-price calendar; once it is loaded, tapping the price strip opens the date picker
	 * straight away and does not request it again.
	 */
	private LowerPriceCalendarResponse calendarResponse;
	private LinearLayout llGoFlightInfo;
	private TextView tvGoFlightInfo;
	private RelativeLayout rlTimeHint;
	private ImageView ivTimeHintLine;
	/**
	 * Pool for the per-date price requests: 8 core and 8 maximum threads with an unbounded queue,
	 * so extra tasks wait in the queue and never get rejected.
	 */
	private BlockingQueue<Runnable> mQueryWorkQueue;
	private ThreadPoolExecutor mQueryThreadPool;
	/**
	 * Bound to the main looper, so price labels from QueryThread results are updated on the UI
	 * thread.
	 */
	private Handler mHandler;
	private static final int CORE_POOL_SIZE = 8;
	private static final int MAXIMUM_POOL_SIZE = 8;
	private static final int KEEP_ALIVE_TIME = 1;
	private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	private RelativeLayout rlFirstOrderPreferential;
	private TextView tvSubAmountStr;
	private TextView tvDismissFirstOrderPreferential;
	/**
	 * Discount amount and flag set by checkOrderSubtracting. isSubtracting is "Y" when the banner
	 * is shown and goes back to "N" after the cabin list returns RESULT_OK.
	 */
	public String subAmount;
	public String isSubtracting = "N";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initThreadPool must run before init, because init reaches queryDatePrice through
		// initCalendarView, and that uses mQueryThreadPool and mHandler.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_flight_list_layout);
		initGoBack(null);
		initThreadPool();
		init();
		checkOrderSubtracting();
	}

	/**
	 * Reads all trip state from the Intent, binds the views, wires the list click and all tab
	 * listeners, and starts the first query for the chosen leg's date.
	 */
	private void init() {
		Intent gIntent = getIntent();
		departAirportBean = (AirportBean) gIntent.getSerializableExtra("departAirportBean");
		arrivalAirportBean = (AirportBean) gIntent.getSerializableExtra("arrivalAirportBean");
		departCityWeather = (WeatherBean) gIntent.getSerializableExtra("departCityWeather");
		arrivalCityWeather = (WeatherBean) gIntent.getSerializableExtra("arrivalCityWeather");
		tripType = gIntent.getStringExtra("tripType");
		classType = gIntent.getStringExtra("classType");
		departDate = gIntent.getStringExtra("departDate");
		returnDate = gIntent.getStringExtra("returnDate");
		departCalendar = (Calendar) gIntent.getSerializableExtra("departCalendar");
		returnCalendar = (Calendar) gIntent.getSerializableExtra("returnCalendar");
		adtNum = gIntent.getStringExtra("adtNum");
		chdNum = gIntent.getStringExtra("chdNum");
		selectType = gIntent.getStringExtra("selectType");
		flightInfo = (FlightInfo) gIntent.getSerializableExtra("flightInfo");
		// cabinPosition defaults to 0 when absent, which selects the first cabin of the outbound
		// flight.
		cabinPosition = gIntent.getIntExtra("cabinPosition", 0);
		// 获取系统时间
		today = DateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd");

		// Starts with a fresh Filter each time the screen opens; only a RESULT_OK from
		// FlightFilterActivity replaces it.
		filter = new Filter();

		rlFirstOrderPreferential = (RelativeLayout) findViewById(R.id.rlFirstOrderPreferential);
		tvSubAmountStr = (TextView) findViewById(R.id.tvSubAmountStr);
		tvDismissFirstOrderPreferential = (TextView) findViewById(R.id.tvDismissFirstOrderPreferential);

		tvDepartCityWeather = (TextView) findViewById(R.id.tv_depart_city_weather);
		tvDepartCityTemperature = (TextView) findViewById(R.id.tv_depart_city_temperature);
		tvArrivalCityWeather = (TextView) findViewById(R.id.tv_arrival_city_weather);
		tvArrivalCityTemperature = (TextView) findViewById(R.id.tv_arrival_city_temperature);

		rlPreDay = (RelativeLayout) findViewById(R.id.rl_pre_day);
		ivPreDay = (ImageView) findViewById(R.id.iv_pre_day);
		tvPreDay = (TextView) findViewById(R.id.tv_pre_day);
		tvPreDayPrice = (TextView) findViewById(R.id.tv_pre_day_price);
		rlCurrentDay = (RelativeLayout) findViewById(R.id.rl_current_day);
		ivCurrentDay = (ImageView) findViewById(R.id.iv_current_day);
		tvCurrentDay = (TextView) findViewById(R.id.tv_current_day);
		tvCurrentDayPrice = (TextView) findViewById(R.id.tv_current_day_price);
		rlNextDay = (RelativeLayout) findViewById(R.id.rl_next_day);
		ivNextDay = (ImageView) findViewById(R.id.iv_next_day);
		tvNextDay = (TextView) findViewById(R.id.tv_next_day);
		tvNextDayPrice = (TextView) findViewById(R.id.tv_next_day_price);
		llNearFuturePrice = (LinearLayout) findViewById(R.id.ll_near_future_price);

		llGoFlightInfo = (LinearLayout) findViewById(R.id.llGoFlightInfo);
		tvGoFlightInfo = (TextView) findViewById(R.id.tvGoFlightInfo);

		rlTimeHint = (RelativeLayout) findViewById(R.id.rlTimeHint);
		ivTimeHintLine = (ImageView) findViewById(R.id.ivTimeHintLine);
		// 隐藏该功能
		rlTimeHint.setVisibility(View.GONE);
		ivTimeHintLine.setVisibility(View.GONE);

		llFilter = (LinearLayout) findViewById(R.id.ll_filter);
		llTime = (LinearLayout) findViewById(R.id.ll_time);
		llFlightTime = (LinearLayout) findViewById(R.id.ll_flight_time);
		llPrice = (LinearLayout) findViewById(R.id.ll_price);
		lvFlight = (ListView) findViewById(R.id.lv_flight);
		adapter = new MyAdapter();
		lvFlight.setAdapter(adapter);
		// The position indexes flightInfos directly, because the adapter's getItem returns null
		// and its ids are all 0.
		lvFlight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(DomesticFlightListActivity.this, "flightchoice-item");
				Intent intent = new Intent(DomesticFlightListActivity.this, DomesticFlightCabinListActivity.class);
				intent.putExtra("departAirportBean", departAirportBean);
				intent.putExtra("arrivalAirportBean", arrivalAirportBean);
				intent.putExtra("classType", classType);
				intent.putExtra("tripType", tripType);
				intent.putExtra("adtNum", adtNum);
				intent.putExtra("chdNum", chdNum);
				intent.putExtra("departDate", departDate);
				intent.putExtra("returnDate", returnDate);
				intent.putExtra("departCalendar", departCalendar);
				intent.putExtra("returnCalendar", returnCalendar);
				intent.putExtra("departCityWeather", departCityWeather);
				intent.putExtra("arrivalCityWeather", arrivalCityWeather);
				intent.putExtra("flightSenic", flightSenic);
				// In go mode the tapped flight becomes the outbound flight. In return mode the
				// earlier outbound flight and its cabin index travel along, and the tapped flight
				// becomes the return flight.
				if (selectType.equals("go")) {
					LogUtils.e("selectType: go");
					intent.putExtra("flightInfo", flightInfos.get(position));
				} else {
					intent.putExtra("flightInfo", flightInfo);
					intent.putExtra("returnFlightInfo", flightInfos.get(position));
					intent.putExtra("cabinPosition", cabinPosition);
				}
				intent.putExtra("selectType", selectType);
				startActivityForResult(intent, REQ_START_ACTIVITY);
			}
		});

		queryWeather();

		// Return mode swaps the city order in the title and shows the return date. Its summary
		// line reads flightInfo.listCabins.get(cabinPosition), so both must come in the Intent.
		if (selectType.equals("go")) {
			setTitle(departAirportBean.cityName + "-" + arrivalAirportBean.cityName);
			initCalendarView(departCalendar, departDate);
		} else if (selectType.equals("return")) {
			setTitle(arrivalAirportBean.cityName + "-" + departAirportBean.cityName);
			initCalendarView(returnCalendar, returnDate);
			llGoFlightInfo.setVisibility(View.VISIBLE);
			tvGoFlightInfo.setText(getString(R.string.selected) + getString(R.string.schedule_trip_go) + departDate
					+ " " + flightInfo.getOrgtime() + "-" + flightInfo.getDesttime() + " " + flightInfo.getFlightNo()
					+ " ￥" + flightInfo.listCabins.get(cabinPosition).getFprice());
		}

		rlFirstOrderPreferential.setOnClickListener(this);
		tvDismissFirstOrderPreferential.setOnClickListener(this);
		rlPreDay.setOnClickListener(this);
		rlCurrentDay.setOnClickListener(this);
		rlNextDay.setOnClickListener(this);
		llNearFuturePrice.setOnClickListener(this);
		llFilter.setOnClickListener(this);
		llTime.setOnClickListener(this);
		llFlightTime.setOnClickListener(this);
		llPrice.setOnClickListener(this);
	}

	private void queryWeather() {
	}

	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		// The three sort tabs and the filter tab do nothing until a successful query has filled
		// fqResp with at least one flight.
		switch (v.getId()) {
		case R.id.ll_price:
			// Price tab: it resets all tab backgrounds, highlights this one and sorts flightInfos
			// in place of the old order. The first press sorts ascending, because priceSortDown
			// starts false.
			if (fqResp == null || fqResp.flightInfos == null || fqResp.flightInfos.isEmpty()) {
				return;
			}
			initBottomView();
			llPrice.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			if (priceSortDown) {
				priceSortDown = false;
				flightInfos = globalUtils.sortByPriceDown(flightInfos);
			} else {
				priceSortDown = true;
				flightInfos = globalUtils.sortByPriceUp(flightInfos);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.rlFirstOrderPreferential:
			Intent intent = new Intent(this, FirstOrderPreferentialActivity.class);
			startActivityForResult(intent, REQ_VIEW_FIRST_ORDER_PREFERENTIAL);
			break;
		case R.id.tvDismissFirstOrderPreferential:
			rlFirstOrderPreferential.setVisibility(View.GONE);
			break;
		case R.id.ll_time:
			if (fqResp == null || fqResp.flightInfos == null || fqResp.flightInfos.isEmpty()) {
				return;
			}
			initBottomView();
			llTime.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			// Time tab: it follows the same toggle pattern, using globalUtils.sortByTimeDown and
			// sortByTimeUp.
			if (timeSortDown) {
				timeSortDown = false;
				flightInfos = globalUtils.sortByTimeDown(flightInfos);
			} else {
				timeSortDown = true;
				flightInfos = globalUtils.sortByTimeUp(flightInfos);
			}
			adapter.notifyDataSetChanged();
			break;
		// Arrows step one day back (-1) or forward (+1); queryPreOrNextDayFlightList decides
		// whether the move is allowed.
		case R.id.rl_pre_day:
			queryPreOrNextDayFlightList(-1);
			break;
		case R.id.rl_next_day:
			queryPreOrNextDayFlightList(1);
			break;
		// The first tap fetches the low-price calendar, and its callback opens the picker. Later
		// taps reuse the cached response.
		case R.id.ll_near_future_price:
			if (calendarResponse == null) {
				queryLowerPriceCalendar();
			} else {
				intent = new Intent(this, DatePickerActivity.class);
				intent.putExtra("calendarResponse", calendarResponse);
				startActivityForResult(intent, REQ_SELECT_DATE);
			}
			break;
		case R.id.ll_filter:
			if (fqResp == null || fqResp.flightInfos == null || fqResp.flightInfos.isEmpty()) {
				return;
			}
			initBottomView();
			llFilter.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			// The filter screen gets the full fqResp, not the already filtered rows, together with
			// the current filter.
			intent = new Intent(this, FlightFilterActivity.class);
			intent.putExtra("isInter", false);
			intent.putExtra("filter", filter);
			intent.putExtra("flightQueryResponse", fqResp);
			startActivityForResult(intent, REQ_FILTER);
			break;
		case R.id.ll_flight_time:
			if (fqResp == null || fqResp.flightInfos == null || fqResp.flightInfos.isEmpty()) {
				return;
			}
			initBottomView();
			llFlightTime.setBackgroundColor(getResources().getColor(R.color.common_text_green));
			// Flight-time tab: it passes departDate to globalUtils.sortByFlightTime with the new
			// direction; the first press uses true.
			if (flightTimeSortDown) {
				flightTimeSortDown = false;
				flightInfos = globalUtils.sortByFlightTime(departDate, flightInfos, false);
			} else {
				flightTimeSortDown = true;
				flightInfos = globalUtils.sortByFlightTime(departDate, flightInfos, true);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Resets all four bottom tabs to the plain colour, so only the tab highlighted right after it
	 * stands out.
	 */
	private void initBottomView() {
		llFilter.setBackgroundColor(getResources().getColor(R.color.light_green));
		llPrice.setBackgroundColor(getResources().getColor(R.color.light_green));
		llTime.setBackgroundColor(getResources().getColor(R.color.light_green));
		llFlightTime.setBackgroundColor(getResources().getColor(R.color.light_green));
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled picker, filter or cabin screen leaves all
	 * state unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The picker returns its choice under "departDate" in both modes. The dates are
			// "yyyy-MM-dd" strings, fixed width and zero padded, so compareTo orders them by date.
			if (requestCode == REQ_SELECT_DATE) {
				if (selectType.equals("go")) {
					String date = data.getStringExtra("departDate");
					if (tripType.equalsIgnoreCase("RT")) {// 往返程
						// For a round trip the new outbound date must be strictly before the
						// return date. Picking the return date itself gives compareTo 0, which is
						// rejected with a warning.
						if ((date.compareTo(returnDate)) >= 0) {
							toast(R.string.schedule_select_date_warn5);
						} else {
							departDate = date;
							departCalendar = DateUtils.parseCalendar(departDate, "yyyy-MM-dd");
							initCalendarView(departCalendar, departDate);
						}
					} else {// 单程
						departDate = data.getStringExtra("departDate");
						departCalendar = DateUtils.parseCalendar(departDate, "yyyy-MM-dd");
						initCalendarView(departCalendar, departDate);
					}
				} else {
					String date = data.getStringExtra("departDate");
					// In return mode the picked date must be strictly after departDate; the same
					// day is rejected.
					if ((departDate.compareTo(date)) >= 0) {
						toast(R.string.schedule_select_date_warn5);
					} else {
						returnDate = date;
						returnCalendar = DateUtils.parseCalendar(returnDate, "yyyy-MM-dd");
						initCalendarView(returnCalendar, returnDate);
					}
				}
			} else if (requestCode == REQ_FILTER) {
				// The filter screen returns the updated Filter. The result is rebuilt from
				// fqResp.flightInfos, so a looser filter can bring back flights that an earlier
				// filter removed.
				filter = (Filter) data.getSerializableExtra("filter");
				ArrayList<FlightInfo> flightInfosFilter = globalUtils.filterFqResponse(fqResp.flightInfos, filter);
				// The class step is skipped only when filter.classType is exactly "不限"; any other
				// value runs globalUtils.rebuildFlightInfos for that class.
				if (!filter.classType.equals("不限")) {
					flightInfosFilter = globalUtils.rebuildFlightInfos(flightInfosFilter, filter.classType);
				}
				// An empty result still replaces the list, so the screen shows no rows along with
				// the toast.
				if (flightInfosFilter.size() == 0) {
					toast("暂无符合条件的信息");
				}
				flightInfos.clear();
				flightInfos.addAll(flightInfosFilter);
				adapter.notifyDataSetChanged();
			} else if (requestCode == REQ_VIEW_FIRST_ORDER_PREFERENTIAL) {
				memberState = MemberState.current(getApplicationContext());
				AppData.memberId = memberState.getMemberID(this);
				checkOrderSubtracting();
			} else if (requestCode == REQ_START_ACTIVITY) {
				rlFirstOrderPreferential.setVisibility(View.GONE);
				isSubtracting = "N";
			}
		}
	}

	/**
	 * Sets the three date labels to "- -" until mHandler fills in prices, and computes preDate and
	 * nextDate before starting the queries that depend on them.
	 */
	private void initCalendarView(Calendar calendar, String date) {
		tvCurrentDay.setText(globalUtils.interceptMonth(date));
		tvCurrentDayPrice.setText("- -");
		// Clones keep the caller's calendar (departCalendar or returnCalendar) unchanged. Setting
		// DAY_OF_MONTH to day - 1 or day + 1 relies on lenient Calendar rollover: day 1 becomes
		// day 0, which resolves to the last day of the previous month.
		Calendar curCalendar = (Calendar) calendar.clone();
		curCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		preDate = DateUtils.formatCalendar(curCalendar, "yyyy-MM-dd");
		tvPreDay.setText(globalUtils.interceptMonth(preDate));
		tvPreDayPrice.setText("- -");
		Calendar nextCalendar = (Calendar) calendar.clone();
		nextCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
		nextDate = DateUtils.formatCalendar(nextCalendar, "yyyy-MM-dd");
		tvNextDay.setText(globalUtils.interceptMonth(nextDate));
		tvNextDayPrice.setText("- -");

		// It must run after preDate and nextDate are set, because queryDatePrice uses them.
		queryDomesticFlightList(date);
	}

	/**
	 * Moves the shown date by day (-1 or +1). Unlike initCalendarView, this changes departCalendar
	 * or returnCalendar itself, so the moved date stays as the new trip date.
	 */
	private void queryPreOrNextDayFlightList(int day) {
		if (selectType.equals("go")) {
			// A backward move is refused once departDate is today or earlier; forward moves are
			// always checked only by the rules below.
			if ((day <= 0) && (departDate.compareTo(today)) <= 0) {
				toast(R.string.schedule_select_date_warn);
			} else {
				if (tripType.equals("OW")) {
					departCalendar.set(Calendar.DAY_OF_MONTH, departCalendar.get(Calendar.DAY_OF_MONTH) + day);
					departDate = DateUtils.formatCalendar(departCalendar, "yyyy-MM-dd");
					initCalendarView(departCalendar, departDate);
				} else {
					// Round trip: the shift happens only if the current depart date, read before
					// the shift, is still earlier than returnDate.
					if (departDate.compareTo(returnDate) < 0) {
						departCalendar.set(Calendar.DAY_OF_MONTH, departCalendar.get(Calendar.DAY_OF_MONTH) + day);
						departDate = DateUtils.formatCalendar(departCalendar, "yyyy-MM-dd");
						initCalendarView(departCalendar, departDate);
					} else {
						toast(R.string.schedule_select_date_warn5);
					}
				}
			}
		} else if (selectType.equals("return")) {
			// The clone is a backup. The shift is applied first and then undone if the new return
			// date is before departDate, so returning on the depart day itself is allowed. For
			// example, depart on day 10, return on day 10, and a press of -1 gives day 9: the
			// backup is restored and a warning is shown.
			Calendar tempCalendar = (Calendar) returnCalendar.clone();
			returnCalendar.set(Calendar.DAY_OF_MONTH, returnCalendar.get(Calendar.DAY_OF_MONTH) + day);
			returnDate = DateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
			if (returnDate.compareTo(departDate) < 0) {//如果返回的日期早于前往的日期，则表现不改变
				returnCalendar = (Calendar) tempCalendar.clone();
				returnDate = DateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
				toast(R.string.schedule_select_date_warn2);
			} else {
				returnDate = DateUtils.formatCalendar(returnCalendar, "yyyy-MM-dd");
				LogUtils.e("returnDate= " + returnDate);
				LogUtils.e("departDate= " + departDate);
				initCalendarView(returnCalendar, returnDate);
			}
		}
	}

	/**
	 * Builds a fresh fqReq for the shown leg. Return mode swaps the airports and adds returnDate.
	 * Both the list request and the three price requests read their cities from this request.
	 */
	private void queryDomesticFlightList(String date) {
		fqReq = new FlightQueryRequest();
		if (selectType.equals("go")) {
			fqReq.setDepartureCity(departAirportBean.airportCode);
			fqReq.setArriveCity(arrivalAirportBean.airportCode);
		} else if (selectType.equals("return")) {
			fqReq.setDepartureCity(arrivalAirportBean.airportCode);
			fqReq.setArriveCity(departAirportBean.airportCode);
			fqReq.setReturnDate(returnDate);
		}
		fqReq.setDepartureDate(date);
		fqReq.setIsPolicy("0");
		fqReq.setIsShare("0");
		// Starts the full list request and the neighbouring-date price requests at the same time;
		// their results update different views.
		getDomesticFlightList();
		queryDatePrice(date);
	}

	/**
	 * 查询国内机票列表
	 */
	public void getDomesticFlightList() {
		String url = "http://open.travelapi.example/api/dflight/flightQuery1_1";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("departureCity", fqReq.getDepartureCity());
		params.addBodyParameter("arriveCity", fqReq.getArriveCity());
		params.addBodyParameter("departureDate", fqReq.getDepartureDate());
		if (selectType.equals("return")) {
			params.addBodyParameter("returnDate", fqReq.getReturnDate());
		}
		params.addBodyParameter("tripType", tripType);
		params.addBodyParameter("seatClass", "");
		params.addBodyParameter("adultNum", "");
		params.addBodyParameter("childNum", "");
		params.addBodyParameter("isShare", "");
		params.addBodyParameter("carrier", "");
		// The signature is computed over the parameters added so far, so sign has to be added
		// last; any parameter added after it would not be covered.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(url, params);
		try {
			// Rebuilds the encoded request body only to log it; a parse or IO error here is
			// printed and does not stop the request.
			String fullUrl = url + EntityUtils.toString(params.getEntity());
			LogUtils.e(">>>>>>" + fullUrl);
		} catch (ParseException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Results arrive in the callbacks. The loading layout shows in onStart and is hidden on
		// failure or, through the finally block, after any success path.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
				LogUtils.e(msg, e);
				dismissLoadingLayout();
				toast(R.string.query_flight_error);
			}

			@Override
			public void onStart() {
				showLoadingLayout();
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("responseInfo" + responseInfo.result);
				// 写入文件
				GlobalUtils.writeFile(responseInfo.result, "flightlistInfo.txt");
				try {
					JSONObject jsObject = new JSONObject(responseInfo.result);
					// A missing "result" object or an empty resultCode clears the list and counts
					// as a failed load.
					if (jsObject.opt("result") == null
							|| TextUtils.isEmpty(((JSONObject) jsObject.opt("result")).optString("resultCode"))) {
						flightInfos.clear();
						adapter.notifyDataSetChanged();
						MobclickAgent.onEvent(DomesticFlightListActivity.this, "flightchoice-lording-failed");
						toast(R.string.interface_request_error);
						return;
					}

					// resultCode "1000" means success; any other code clears the list and shows
					// the query error.
					if (((JSONObject) jsObject.opt("result")).optString("resultCode").equals("1000")) {
						JSONObject data = (JSONObject) jsObject.opt("data");
						// An empty retFltInfo means no flights for that date; the list is cleared
						// rather than keeping the previous date's rows.
						if (TextUtils.isEmpty(data.optString("retFltInfo"))) {
							flightInfos.clear();
							adapter.notifyDataSetChanged();
							toast(R.string.query_flight_cabin_null);
							return;
						}

						List<FlightInfo> flightLists = JSONUtil.jsonStr2Object(data.optString("retFltInfo"),
								new TypeToken<List<FlightInfo>>() {
								}.getType());
						flightSenic = JSONUtil.jsonStr2Object(data.optString("flightSenic"), FlightSenic.class);
						// Flights with no cabins are dropped, because the adapter always reads
						// listCabins.get(0).
						if (flightLists != null && flightLists.size() != 0) {
							List<FlightInfo> tempLists = new ArrayList<FlightInfo>(){
							};
							for (FlightInfo info : flightLists) {
								if (info.getListCabins().size() != 0) {
									tempLists.add(info);
								}
							}
							// fqResp gets its own copy of the kept flights, so later sorting or
							// filtering of flightInfos leaves the full list used by the filter
							// intact.
							fqResp = new FlightQueryResponse();
							fqResp.flightInfos = new ArrayList<FlightInfo>();
							fqResp.flightInfos.addAll(tempLists);
							flightInfos.clear();
							flightInfos.addAll(tempLists);

							// After each load the time tab is highlighted and the others are
							// cleared, to match the default order applied next.
							llTime.setBackgroundColor(getResources().getColor(R.color.common_text_green));
							llFilter.setBackgroundColor(getResources().getColor(R.color.transparent));
							llFlightTime.setBackgroundColor(getResources().getColor(R.color.transparent));
							llPrice.setBackgroundColor(getResources().getColor(R.color.transparent));
							// Sorts ascending by time first, then moves the lowest-priced flight
							// to the top. The order matters: the price step runs on the
							// time-sorted list.
							flightInfos = globalUtils.sortByTimeUp(flightInfos);// 默认按时间升序排列
							flightInfos = globalUtils.setLowestPriceFlightToTop(flightInfos);// 最低价的航班提前到第一位
							adapter.notifyDataSetChanged();

						} else {
							flightInfos.clear();
							adapter.notifyDataSetChanged();
							toast(R.string.query_flight_cabin_null);
						}
					} else {
						flightInfos.clear();
						adapter.notifyDataSetChanged();
						toast(R.string.query_flight_error);
						MobclickAgent.onEvent(DomesticFlightListActivity.this, "flightchoice-lording-failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					dismissLoadingLayout();
				}
			}

		});

	}

	/**
	 * Creates the fixed-size price pool and the main-thread Handler that turns price results into
	 * label text.
	 */
	private void initThreadPool() {
		mQueryWorkQueue = new LinkedBlockingQueue<Runnable>();
		mQueryThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
				KEEP_ALIVE_TIME_UNIT, mQueryWorkQueue);
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message inputMessage) {
				FlightComparePricesResponse resp = (FlightComparePricesResponse) inputMessage.obj;
				String date = resp.day;
				String currencyCode = resp.currencyCode;
				String amount = resp.amount;
				// A result goes to whichever of the current, previous or next labels has the same
				// date string. Results for a date no longer shown match none of them and are
				// dropped, so fast day switching does not write stale prices into the labels.
				if (date.equals(selectType.equals("return") ? returnDate : departDate)) {
					tvCurrentDayPrice.setText("￥" + amount);
				} else if (date.equals(preDate)) {
					tvPreDayPrice.setText("￥" + amount);
				} else if (date.equals(nextDate)) {
					tvNextDayPrice.setText("￥" + amount);
				}
			}
		};
	}

	/**
	 * 查询前、后、当天价格
	 * 
	 * @param date
	 */
	private void queryDatePrice(String date) {
		// Sends one price request each for the shown date and its two neighbours. The order in
		// which they finish does not matter, because each result carries its own day.
		QueryThread thread = new QueryThread(date);
		mQueryThreadPool.execute(thread);

		QueryThread threadPre = new QueryThread(preDate);
		mQueryThreadPool.execute(threadPre);

		QueryThread threadNext = new QueryThread(nextDate);
		mQueryThreadPool.execute(threadNext);
	}

	/**
	 * 查询最低价日历
	 */
	private void queryLowerPriceCalendar() {
		// Uses the airports from the current fqReq, so the calendar matches the direction of the
		// leg being shown.
		PCRequestParams param = new PCRequestParams(this);
		param.addBodyParameter("deptAirPort", fqReq.getDepartureCity());
		param.addBodyParameter("arrAirPort", fqReq.getArriveCity());
		http.send(HttpRequest.HttpMethod.POST,
				"http://open.travelapi.example/api/base/rest/lowerPriceRemind/queryLowPriceCalendar",
				param, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {

					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A failed request or an unparsable body leaves calendarResponse null, so
						// the next tap tries again. A non-"1000" code is cached but shows the
						// server message in place of the picker.
						calendarResponse = JsonUtils.parseLowerPriceCalendarResponse(responseInfo.result);
						if (null != calendarResponse) {
							if (calendarResponse.code.equals("1000")) {
								Intent intent = new Intent(DomesticFlightListActivity.this, DatePickerActivity.class);
								intent.putExtra("calendarResponse", calendarResponse);
								startActivityForResult(intent, REQ_SELECT_DATE);
							} else {
								toast(calendarResponse.message);
							}
						}
					}

				});
	}

	public void queryWoeid(final String cityName) {
	}

	private void queryWeatherByWoeid(final String cityName, String cityWoeid) {
	}

	/**
	 * Adapter over flightInfos. Each row shows the first cabin of a flight, which is why flights
	 * without cabins are removed when loading.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return flightInfos == null ? 0 : flightInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh row for every position and fills it from the flight and its first
		 * cabin.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FlightInfo flightInfo = flightInfos.get(position);
			// Index 0 is the first cabin; the price, discount, cabin text and remaining seats on
			// the row all come from it.
			CabinInfo cabinInfo = flightInfo.listCabins.get(0);
			View view = mInflater.inflate(R.layout.schedule_domestic_flight_list_item_layout, null);
			TextView tvDepartTime = (TextView) view.findViewById(R.id.tv_depart_time);
			TextView tvArrivalTime = (TextView) view.findViewById(R.id.tv_arrival_time);
			TextView tvCity = (TextView) view.findViewById(R.id.tv_airport);
			ImageView ivAirlineLogo = (ImageView) view.findViewById(R.id.iv_airline_logo);
			TextView tvFlightNo = (TextView) view.findViewById(R.id.tv_flight_no);
			TextView tvPlaneStyle = (TextView) view.findViewById(R.id.tv_plane_style);
			TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
			TextView tvTax = (TextView) view.findViewById(R.id.tv_tax);
			TextView tvCabinType = (TextView) view.findViewById(R.id.tv_cabin_type);
			TextView tvCabinNum = (TextView) view.findViewById(R.id.tv_cabin_num);
			ImageView tvPlaneHna = (ImageView) view.findViewById(R.id.tv_plane_hna);

			tvDepartTime.setText(flightInfo.getOrgtime().trim());
			tvArrivalTime.setText(flightInfo.getDesttime().trim());
			tvCity.setText(globalUtils.getAirportName(flightInfo.getOrgcity()) + "-"
					+ globalUtils.getAirportName(flightInfo.getDestcity()));
			// The first two characters of the flight number are used as the airline code. They
			// look up the airline name and the logo, and decide whether the extra "HU" icon is
			// shown.
			String airCode = flightInfo.getFlightNo().substring(0, 2);
			tvFlightNo.setText(globalUtils.queryAirlineNameByCode(DomesticFlightListActivity.this, airCode)
					+ flightInfo.getFlightNo());
			ivAirlineLogo.setBackgroundResource(globalUtils.getDrawableRes(DomesticFlightListActivity.this,
					airCode));

			// 如果是HU，就显示该图标,否则隐藏该图标
			if (airCode.equalsIgnoreCase("HU")) {
				tvPlaneHna.setVisibility(View.VISIBLE);
			} else {
				tvPlaneHna.setVisibility(View.GONE);
			}

			tvPlaneStyle.setText(flightInfo.getPlantype());
			tvPrice.setText("￥" + cabinInfo.getFinalPrice());
			// Product code "LJ" hides the discount text and shows one of two class labels:
			// cabinType "1" gives the economy label, and anything else gives the business label.
			// Any other non-empty product code shows the discount and the cabin text, and an empty
			// code leaves both views as inflated.
			if (null != cabinInfo && !TextUtils.isEmpty(cabinInfo.getProductCode())) {
				if (cabinInfo.getProductCode().equals("LJ")) {
					tvTax.setVisibility(View.INVISIBLE);
					if (cabinInfo.getCabinType().equals("1")) {
						tvCabinType.setText(getString(R.string.schedule_most_economy_class));
					} else {
						tvCabinType.setText(getString(R.string.schedule_most_business_class));
					}
				} else {
					tvTax.setVisibility(View.VISIBLE);
					tvTax.setText(cabinInfo.getDiscount());
					tvCabinType.setText(cabinInfo.getCabinText());
				}
			}
			tvCabinNum.setText(cabinInfo.getRemainingNum());

			return view;
		}
	}

	class AsyncGetDomesticFlightListTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flightInfos.clear();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = SoapUtils.sentDomentisFlightRequest("flightQuery",
					globalUtils.getChannelAuth(DomesticFlightListActivity.this),
					XmlUtils.FqRequestXml(fqReq));
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null) {
				fqResp = XmlUtils.parseFqResponse(result);
				if (null == fqResp || null == fqResp.getCode()) {
					MobclickAgent.onEvent(DomesticFlightListActivity.this, "flightchoice-lording-failed");
					toast(R.string.query_flight_error);
					return;
				}
				if (fqResp.getCode().equals("1000")) {
					if ((fqResp.flightInfos == null || fqResp.flightInfos.isEmpty())) {// 无数据
						toast(R.string.query_flight_cabin_null);
					} else {
						flightInfos.addAll(fqResp.flightInfos);
						llTime.setBackgroundColor(getResources().getColor(R.color.common_text_green));
						llFilter.setBackgroundColor(getResources().getColor(R.color.transparent));
						llFlightTime.setBackgroundColor(getResources().getColor(R.color.transparent));
						llPrice.setBackgroundColor(getResources().getColor(R.color.transparent));
						flightInfos = globalUtils.sortByTimeUp(flightInfos);// 默认按时间升序排列
						flightInfos = globalUtils.setLowestPriceFlightToTop(flightInfos);// 最低价的航班提前到第一位
						adapter.notifyDataSetChanged();
					}

					MobclickAgent.onEvent(DomesticFlightListActivity.this, "flightchoice-lording-success");
					if (tripType.equalsIgnoreCase("OW")) {
						MobclickAgent.onEvent(DomesticFlightListActivity.this, "flight-oneway-inquiry-success");
					} else if (tripType.equalsIgnoreCase("RT")) {
						MobclickAgent.onEvent(DomesticFlightListActivity.this, "flight-upanddown-inquiry-success");
					}

				} else {
					toast(R.string.query_flight_error);
					MobclickAgent.onEvent(DomesticFlightListActivity.this, "flightchoice-lording-failed");
				}
			} else {
				MobclickAgent.onEvent(DomesticFlightListActivity.this, "flightchoice-lording-failed");
				toast(R.string.interface_request_error);
			}
		}
	}

	/**
	 * 查询指定日期的价格
	 */
	class QueryThread implements Runnable {
		/**
		 * Date for this request, fixed when the task is built. The cities are read from fqReq when
		 * run executes.
		 */
		String date;

		public QueryThread(String date) {
			this.date = date;
		}

		@Override
		public void run() {
			String url = "http://open.travelapi.example/api/dflight/calendar";
			PCRequestParams params = new PCRequestParams(DomesticFlightListActivity.this);
			params.addBodyParameter("departureCity", fqReq.getDepartureCity());
			params.addBodyParameter("arriveCity", fqReq.getArriveCity());
			params.addBodyParameter("departureDate", date);
			params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String msg) {
					LogUtils.e(msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					LogUtils.e(responseInfo.result);
					try {
						JSONObject jsObject = new JSONObject(responseInfo.result);
						// The response is used only when "result" exists, its text contains "1000"
						// and "data" is not empty; otherwise it is ignored silently and the label
						// stays "- -".
						if (jsObject.opt("result") == null
								|| !jsObject.optString("result", "").contains("1000")
								|| TextUtils.isEmpty(jsObject.optString("data", "[]"))) {
							return;
						}

						List<FlightComparePricesResponse> list = JSONUtil.jsonStr2Object(
								jsObject.optString("data", "[]"),
								new TypeToken<List<FlightComparePricesResponse>>() {
								}.getType());
						// Only a list with exactly one entry and a non-empty amount is forwarded.
						// The entry's day field decides which label it updates.
						if (list != null && list.size() == 1
								&& !TextUtils.isEmpty(list.get(0).amount)) {
							Message completeMessage = mHandler.obtainMessage(0, list.get(0));
							completeMessage.sendToTarget();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Asks the server whether this member and device still qualify for the first-order discount,
	 * then shows or hides the banner. A failed request leaves the banner as it was.
	 */
	private void checkOrderSubtracting() {
		String url = "http://open.travelapi.example/api/dflight/order/checkOrderSubtracting";
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("uuid", SystemUtils.getDeviceUid(this));
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		// The signature covers memberId and uuid, which were added before it.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("查询是否有首单优惠:" + responseInfo.result);
				if (responseInfo.result != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// Only a "result" containing "1000" changes anything; other replies leave
						// isSubtracting and the banner untouched.
						if (JsonUtils.getJsonStringByKey(jsonObject, "result").contains("1000")) {
							isSubtracting = JsonUtils.getJsonStringByKey((JSONObject) jsonObject.opt("data"),
									"isSubtracting");
							// "Y" shows the banner with the server amount. Any other value sets
							// subAmount to "0" and hides the banner.
							if (isSubtracting.equals("Y")) {
								subAmount = JsonUtils.getJsonStringByKey((JSONObject) jsonObject.opt("data"),
										"subAmount");
								rlFirstOrderPreferential.setVisibility(View.VISIBLE);
								tvSubAmountStr.setText("买机票立减" + subAmount + "元，限第一单国内机票哦。");
							} else {
								subAmount = "0";
								rlFirstOrderPreferential.setVisibility(View.GONE);
								tvSubAmountStr.setText("买机票立减" + subAmount + "元，限第一单国内机票哦。");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

}

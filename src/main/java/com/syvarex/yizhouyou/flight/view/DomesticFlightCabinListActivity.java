/*
 * Shows the cabins and fares of one domestic flight leg and lets the user book one of them.
 * Everything arrives as intent extras. `selectType` picks the outbound (`flightInfo`) or return
 * (`returnFlightInfo`) leg. `onCreate` fills the header and then posts a policy query. Only when
 * that query succeeds does it post a second request for refund/change rules for the same cabins.
 * The shared `cabinInfos` list feeds both the adapter and the rule request, and `ruleResponse` is
 * matched to list rows by index. A separate request decides whether the first-order discount
 * banner is shown. Booking either moves on to return-leg selection or opens the detail screen,
 * depending on `tripType`.
 */
package com.syvarex.yizhouyou.flight.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.base.utils.SystemUtils;
import com.syvarex.yizhouyou.base.view.ProgressView;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.common.util.ServerConfig;
import com.syvarex.yizhouyou.flight.bean.AirportBean;
import com.syvarex.yizhouyou.flight.bean.CabinInfo;
import com.syvarex.yizhouyou.flight.bean.FlightInfo;
import com.syvarex.yizhouyou.flight.bean.PolicyQueryRequest;
import com.syvarex.yizhouyou.flight.bean.TicketRuleBean;
import com.syvarex.yizhouyou.flight.bean.TicketRuleRequest;
import com.syvarex.yizhouyou.flight.bean.TicketRuleResponse;
import com.syvarex.yizhouyou.flight.bean.WeatherBean;
import com.syvarex.yizhouyou.flight.util.JsonUtils;
import com.syvarex.yizhouyou.flight.util.SoapUtils;
import com.syvarex.yizhouyou.flight.util.XmlUtils;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomesticFlightCabinListActivity extends BaseActivity implements ServerConfig, View.OnClickListener {
	/**
	 * Request code for `LoginActivity`; a `RESULT_OK` reply sets `canBook`.
	 */
	private static final int REQ_LOGIN = 1002;
	private TextView tvDepartCityWeather;
	private TextView tvDepartCityTemperature;
	private TextView tvArrivalCityWeather;
	private TextView tvArrivalCityTemperature;
	private LinearLayout llGoFlightInfo;
	private TextView tvGoFlightInfo;

	/**
	 * Rule overlay built by `createRuleDialog`; it is replaced on every call and hidden by its
	 * close button.
	 */
	private ProgressView ruleProgressDialog;// 退改签dialog
	private Calendar departCalendar;// 去程日期
	private Calendar returnCalendar;// 返程日期
	private String returnDate;// 返程日期
	private String departDate;// 启程日期
	private ListView lvFlightCabin;
	private TextView tvTime;
	private TextView tvCity;
	private TextView tvFlightNo;
	private TextView tvPlaneStyle;
	private TextView tvMeal;

	/**
	 * These defaults are always overwritten in `init` by the intent's string extras.
	 */
	private String tripType = "OW";
	private String classType = "ECONOMY";
	private String adtNum = "1";
	private String chdNum = "1";

	private WeatherBean departCityWeather;
	private WeatherBean arrivalCityWeather;
	private AirportBean departAirportBean;// 出发机场
	private AirportBean arrivalAirportBean;// 到达机场
	private FlightInfo flightInfo;// 航班信息(去程信息)
	private FlightInfo returnFlightInfo;// 航班信息(返程信息)
	/**
	 * Index of the cabin already chosen on the outbound leg; it is passed through to the detail
	 * screen when booking a return cabin.
	 */
	private int cabinPosition;

	/**
	 * Shared list that `getPolicy` fills and the adapter reads; it also supplies the seat and
	 * product codes for the rule request.
	 */
	private List<CabinInfo> cabinInfos = new ArrayList<CabinInfo>();
	private String selectType;
	private MyAdapter adapter;
	/**
	 * Once true, the booking buttons skip the login check for the rest of this screen's life.
	 */
	private boolean canBook = false;
	/**
	 * Starts empty so the rule-button handler can read it before any rules arrive; `getTicketRule`
	 * replaces only its `ticketRuleBeans` list.
	 */
	private TicketRuleResponse ruleResponse = new TicketRuleResponse();
	private ProgressView noLoginProgressDialog;
	private RelativeLayout rlFirstOrderPreferential;
	private TextView tvDismissFirstOrderPreferential;
	private TextView tvSubAmountStr;
	/**
	 * Request code used when the discount explanation screen opens; on `RESULT_OK` the discount
	 * check runs again with the refreshed member id.
	 */
	private static final int REQ_VIEW_FIRST_ORDER_PREFERENTIAL = 1000;
	/**
	 * Request code for the booking screen; `RESULT_OK` hides the discount banner and marks the
	 * discount as dismissed.
	 */
	private static final int REQ_START_ACTIVITY = 1001;
	/**
	 * When true, leaving this screen reports `RESULT_OK` to the caller.
	 */
	private boolean isDismissSubtracting = false;// 是否取消首单立减
	public String isSubtracting = "N";// N默认没有，Y存在
	public String subAmount;
	/**
	 * Comma-joined seat codes built by `getTicketRule`; `initFlightView` resets it to empty before
	 * each query.
	 */
	private String bookingClass;
	private String productCode;
	private TicketRuleRequest ruleRequest;
	/**
	 * Built in `queryAllCabinPrice` and read by `getPolicy`, so `getPolicy` must not run before
	 * it.
	 */
	private PolicyQueryRequest pqReq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_flight_cabin_list_layout);
		// The title-bar back action behaves like the hardware back key in `onKeyDown`.
		initGoBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDismissSubtracting)
					setResult(RESULT_OK);
				finish();
			}
		});
		// `init` must run first: it reads the extras and wires the views that the discount
		// callback later writes to.
		init();
		initWeatherView();
		checkOrderSubtracting();
	}

	private void init() {
		// Every extra below must be supplied by the caller. `selectType` and `tripType` are
		// compared with `equals` straight away, and `flightInfo` is read for both legs.
		Intent gIntent = getIntent();
		departAirportBean = (AirportBean) gIntent.getSerializableExtra("departAirportBean");
		arrivalAirportBean = (AirportBean) gIntent.getSerializableExtra("arrivalAirportBean");
		departCityWeather = (WeatherBean) gIntent.getSerializableExtra("departCityWeather");
		arrivalCityWeather = (WeatherBean) gIntent.getSerializableExtra("arrivalCityWeather");
		flightInfo = (FlightInfo) gIntent.getSerializableExtra("flightInfo");
		returnFlightInfo = (FlightInfo) gIntent.getSerializableExtra("returnFlightInfo");
		// Defaults to 0 when absent; when showing the return leg it indexes
		// `flightInfo.listCabins` for the outbound price summary.
		cabinPosition = gIntent.getIntExtra("cabinPosition", 0);
		tripType = gIntent.getStringExtra("tripType");
		classType = gIntent.getStringExtra("classType");
		adtNum = gIntent.getStringExtra("adtNum");
		chdNum = gIntent.getStringExtra("chdNum");
		departDate = gIntent.getStringExtra("departDate");
		returnDate = gIntent.getStringExtra("returnDate");
		departCalendar = (Calendar) gIntent.getSerializableExtra("departCalendar");
		returnCalendar = (Calendar) gIntent.getSerializableExtra("returnCalendar");
		selectType = gIntent.getStringExtra("selectType");
		rlFirstOrderPreferential = (RelativeLayout) findViewById(R.id.rlFirstOrderPreferential);
		tvSubAmountStr = (TextView) findViewById(R.id.tvSubAmountStr);
		tvDismissFirstOrderPreferential = (TextView) findViewById(R.id.tvDismissFirstOrderPreferential);
		tvDepartCityWeather = (TextView) findViewById(R.id.tv_depart_city_weather);
		tvDepartCityTemperature = (TextView) findViewById(R.id.tv_depart_city_temperature);
		tvArrivalCityWeather = (TextView) findViewById(R.id.tv_arrival_city_weather);
		tvArrivalCityTemperature = (TextView) findViewById(R.id.tv_arrival_city_temperature);
		llGoFlightInfo = (LinearLayout) findViewById(R.id.llGoFlightInfo);
		tvGoFlightInfo = (TextView) findViewById(R.id.tvGoFlightInfo);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvCity = (TextView) findViewById(R.id.tv_airport);
		tvFlightNo = (TextView) findViewById(R.id.tv_flight_no);
		tvPlaneStyle = (TextView) findViewById(R.id.tv_plane_style);
		tvMeal = (TextView) findViewById(R.id.tv_meal);
		lvFlightCabin = (ListView) findViewById(R.id.lv_flight_cabin);
		// The adapter is attached before any query, so the list starts empty and is refreshed by
		// `notifyDataSetChanged` once policy data arrives.
		adapter = new MyAdapter();
		lvFlightCabin.setAdapter(adapter);

		// Any value other than "go" is treated as the return leg, and the chosen outbound flight
		// is summarised above the list.
		if (selectType.equals("go")) {
			initFlightView(flightInfo);
		} else {
			initFlightView(returnFlightInfo);
			llGoFlightInfo.setVisibility(View.VISIBLE);
			// Builds a line such as: the selected and outbound labels, then "2024-05-01
			// 08:00-10:30 CA1234 ￥890", using the price of the outbound cabin at `cabinPosition`.
			tvGoFlightInfo.setText(new StringBuilder(getString(R.string.selected))
					.append(getString(R.string.schedule_trip_go)).append(departDate).append(" ")
					.append(flightInfo.getOrgtime()).append("-").append(flightInfo.getDesttime()).append(" ")
					.append(flightInfo.getFlightNo()).append(" ￥").append(flightInfo.listCabins.get(cabinPosition).getFprice())
					.toString());
		}
		rlFirstOrderPreferential.setOnClickListener(this);
		tvDismissFirstOrderPreferential.setOnClickListener(this);
	}

	private void initFlightView(FlightInfo info) {
		setTitle(globalUtils.getCityName(info.getOrgcity()) + "-"
				+ globalUtils.getCityName(info.getDestcity()));
		// These are cleared here because `getTicketRule` appends to them; without the reset, a
		// second query would join old seat codes onto new ones.
		bookingClass = "";
		productCode = "";
		// Starts the network chain (policy, then rules) before the header text is filled; the
		// header is set synchronously below.
		queryAllCabinPrice();
		String departDate = info.getOrgdate();
		String departTime = info.getOrgtime();
		String arrivalTime = info.getDesttime();
		// The date is parsed as yyyy-MM-dd only to get the weekday label placed between the date
		// and the times.
		tvTime.setText(departDate + " "
				+ PCDateUtils.getWeek(this, PCDateUtils.parseCalendar(departDate, "yyyy-MM-dd")) + " "
				+ departTime.trim() + "-" + arrivalTime.trim());

		tvCity.setText(globalUtils.getAirportName(info.getOrgcity()) + info.getDepTerm() + "-"
				+ globalUtils.getAirportName(info.getDestcity()) + info.getArrTerm());
		// The first two characters of the flight number are used as the airline code, e.g.
		// "CA1234" gives "CA" for the airline name lookup.
		String airCode = info.getFlightNo().substring(0, 2);
		tvFlightNo.setText(globalUtils.queryAirlineNameByCode(DomesticFlightCabinListActivity.this, airCode)
				+ info.getFlightNo());
		tvPlaneStyle.setText(new StringBuilder(getString(R.string.schedule_plane_style_title)).append(info.getPlantype())
				.toString());
	}

	/**
	 * 查询政策<br>
	 * 查询退改签
	 */
	public void queryAllCabinPrice() {
		pqReq = new PolicyQueryRequest();
		// A one-way trip always queries the outbound flight, whatever `selectType` says.
		if (selectType.equals("go") || tripType.equals("OW")) {
			pqReq.setDepartureCity(departAirportBean.airportCode);
			pqReq.setArriveCity(arrivalAirportBean.airportCode);
			pqReq.setFlightNo(flightInfo.getFlightNo());
			pqReq.setSeatClass(flightInfo.getAllCabinStr());
			pqReq.setDepartureDate(departDate);
		} else if (selectType.equals("return")) {
			// For the return leg, the airports are swapped and the return date is used.
			pqReq.setDepartureCity(arrivalAirportBean.airportCode);
			pqReq.setArriveCity(departAirportBean.airportCode);
			pqReq.setFlightNo(returnFlightInfo.getFlightNo());
			pqReq.setSeatClass(returnFlightInfo.getAllCabinStr());
			pqReq.setDepartureDate(returnDate);
		}
		// Return date is never set here, so `getPolicy` sends whatever `getReturnDate` returns for
		// a new request.
		pqReq.setRouteType("1");
		getPolicy();
	}

	public void getPolicy() {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("departureCity", pqReq.getDepartureCity());
		params.addBodyParameter("arriveCity", pqReq.getArriveCity());
		params.addBodyParameter("departureDate", pqReq.getDepartureDate());
		params.addBodyParameter("routeType", pqReq.getRouteType());
		params.addBodyParameter("returnDate", pqReq.getReturnDate());
		params.addBodyParameter("flightNo", pqReq.getFlightNo());
		params.addBodyParameter("seatClass", pqReq.getSeatClass());
		// The sign is computed from the parameters added so far, so it must be added last; any
		// parameter added after it would not be covered.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://api.flights.example/api/dflight/policy", params);
		http.send(HttpRequest.HttpMethod.POST, "http://api.flights.example/api/dflight/policy", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLoadingLayout();
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				toast(R.string.interface_request_error);
				dismissLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responInfo) {
				/** 写入文件 **/
				GlobalUtils.writeFile(responInfo.result, "policy.txt");
				try {
					// Cabins are loaded only when `result.resultCode` equals "1000"
					// (case-insensitive) and `data` is a non-empty array with exactly one flight
					// entry. Any other shape shows an error toast.
					JSONObject jsObject = new JSONObject(responInfo.result);
					if ((jsObject.opt("result") != null)
							&& ((JSONObject) jsObject.opt("result")).optString("resultCode").equalsIgnoreCase("1000")) {
						if (!TextUtils.isEmpty(jsObject.optString("data"))) {
							JSONArray jsArray = new JSONArray(jsObject.optString("data"));
							if (jsArray.length() == 1) {
								List<CabinInfo> cabinList = (List<CabinInfo>) JSONUtil.jsonStr2Object(
										((JSONObject) jsArray.get(0)).optString("listCabins", ""),
										new TypeToken<List<CabinInfo>>() {
										}.getType());
								// The list is cleared and refilled in place because the adapter
								// holds this same list object.
								cabinInfos.clear();
								cabinInfos.addAll(cabinList);
								if (selectType.equals("go") || tripType.equals("OW")) {
									// The flight object now shares `cabinInfos`, so later changes
									// to the list also show through `flightInfo` or
									// `returnFlightInfo`, which are passed on when booking.
									flightInfo.setListCabins(cabinInfos);
								} else {
									returnFlightInfo.setListCabins(cabinInfos);
								}
								adapter.notifyDataSetChanged();
								// The rule query runs only after cabins are known, because its
								// seat and product codes come from `cabinInfos`.
								getTicketRule();
							} else {
								toast(R.string.interface_request_error);
							}
						} else {
							toast(R.string.interface_request_error);
						}
					} else {
						// A missing `result` or a different code is reported as "no cabins", not
						// as a request error.
						toast(R.string.query_flight_cabin_null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The loading layout is dismissed here, even though `getTicketRule` may
					// already have started its own request.
					dismissLoadingLayout();
				}
			}
		});
	}

	private void initWeatherView() {

	}

	@Override
	public void onClick(View v) {
		// The close text only hides the banner; it does not set `isDismissSubtracting`.
		switch (v.getId()) {
		case R.id.tvDismissFirstOrderPreferential:// 关闭首单立减
			rlFirstOrderPreferential.setVisibility(View.GONE);
			break;
		case R.id.rlFirstOrderPreferential:// 首单立减规则说明
			Intent intent = new Intent(this, FirstOrderPreferentialActivity.class);
			startActivityForResult(intent, REQ_VIEW_FIRST_ORDER_PREFERENTIAL);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch requires `RESULT_OK`; cancelled results change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_VIEW_FIRST_ORDER_PREFERENTIAL) {
				// The member state is reloaded because the explanation screen may have logged the
				// user in, and `checkOrderSubtracting` sends `AppData.memberId`.
				memberState = MemberState.current(getApplicationContext());
				AppData.memberId = memberState.getMemberID(this);
				checkOrderSubtracting();
			} else if (requestCode == REQ_START_ACTIVITY) {
				rlFirstOrderPreferential.setVisibility(View.GONE);
				isSubtracting = "N";
				isDismissSubtracting = true;
			} else if (requestCode == REQ_LOGIN) {
				canBook = true;
			}
		}
	}

	/**
	 * One row per entry of `cabinInfos`. `getItem` and `getItemId` are not used for lookups; rows
	 * reach their data through the position tag.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cabinInfos.size();
		}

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
			// Each row reads straight from the shared list, so it must only be asked for positions
			// below the `getCount` value.
			final CabinInfo cabinInfo = cabinInfos.get(position);
			ViewHolder viewHolder;
			// Recycled rows keep their injected holder in the view tag, so inflation and injection
			// happen only once per row view.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.schedule_flight_cabin_list_item_layout, null);
				ViewUtils.inject(viewHolder, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvRate.setText(cabinInfo.getDiscount());
			// Remaining seats are shown with a unit suffix, e.g. "5" plus the unit string; an
			// empty value clears the text so a recycled row shows nothing stale.
			if (!TextUtils.isEmpty(cabinInfo.getRemainingNum()))
				viewHolder.tvCabinNum.setText(new StringBuilder(cabinInfo.getRemainingNum()).append(getString(R.string.schedule_zhang))
						.toString());
			else
				viewHolder.tvCabinNum.setText("");
			viewHolder.tvCabinInfo.setText("无数据");
			// An empty product code leaves `tvCabin` with whatever text a recycled row last held.
			if (!TextUtils.isEmpty(cabinInfo.getProductCode()))
				if (!cabinInfo.getProductCode().equals("LJ")) {
					if (cabinInfo.getBackPrice() != null && !cabinInfo.getBackPrice().equals("")) {
						viewHolder.tvBackPrice.setVisibility(View.VISIBLE);
						viewHolder.tvBackPrice.setText("返￥" + cabinInfo.getBackPriceStr());
					}
					viewHolder.tvCabin.setText(cabinInfo.getCabinText() + cabinInfo.getSeatcode());
				} else {
					viewHolder.tvBackPrice.setVisibility(View.GONE);
					// For product code "LJ", a cabin type of "1" shows the economy label; any
					// other value shows the business label.
					if (cabinInfo.getCabinType().equals("1")) {
						viewHolder.tvCabin.setText(getString(R.string.schedule_most_economy_class));
					} else {
						viewHolder.tvCabin.setText(getString(R.string.schedule_most_business_class));
					}
				}
			viewHolder.tvBackPrice.setVisibility(View.GONE);
			viewHolder.tvPrice.setText("￥" + cabinInfo.getFinalPrice());
			// The position is stored in the tag and read back on click, so a recycled view always
			// books or shows rules for the row it is currently bound to.
			viewHolder.tvReturnRules.setTag(position);
			viewHolder.tvReturnRules.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer index = (Integer) v.getTag();
					if (ruleResponse != null) {
						// Rules are matched to rows by index, in the same order `getTicketRule`
						// sent the cabins. The size check skips rows with no rule, e.g. 3 rules
						// and row 4 shows nothing.
						if (ruleResponse.ticketRuleBeans != null && !ruleResponse.ticketRuleBeans.isEmpty()
								&& ruleResponse.ticketRuleBeans.size() > index) {
							String refundInfo = ruleResponse.ticketRuleBeans.get(index).remark;
							createRuleDialog(index, refundInfo);
						}
					}
				}
			});
			viewHolder.btnBook.setTag(position);
			viewHolder.btnBook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login is required unless `canBook` was already set by a successful login
					// result.
					if (!canBook && !memberState.isLogin(DomesticFlightCabinListActivity.this)) {
						Intent intent = new Intent(DomesticFlightCabinListActivity.this, LoginActivity.class);
						startActivityForResult(intent, REQ_LOGIN);
					} else {
						Integer position = (Integer) v.getTag();
						book(position);
					}
				}
			});
			return convertView;
		}

		/**
		 * Fields are bound by `ViewUtils.inject` from the annotated view ids in the row layout.
		 */
		class ViewHolder {
			@ViewInject(R.id.tv_return_rules)
			TextView tvReturnRules;
			@ViewInject(R.id.btn_book)
			Button btnBook;
			@ViewInject(R.id.tv_back_price)
			TextView tvBackPrice;
			@ViewInject(R.id.tv_rate)
			TextView tvRate;
			@ViewInject(R.id.tv_price)
			TextView tvPrice;
			@ViewInject(R.id.tv_cabin)
			TextView tvCabin;
			@ViewInject(R.id.tv_cabin_info)
			TextView tvCabinInfo;
			@ViewInject(R.id.tv_cabin_num)
			TextView tvCabinNum;
		}
	}

	/**
	 * 预定舱位
	 * 
	 * @param position
	 */
	private void book(int position) {
		// Logs a booking-choice analytics event before navigating.
		MobclickAgent.onEvent(this, "flightchoice-item");
		Intent intent = new Intent();
		// One-way goes straight to the detail screen with the chosen cabin index.
		if (tripType.equals("OW")) {
			intent.setClass(this, DomesticFlightDetailActivity.class);
			intent.putExtra("cabinPosition", position);
		} else if (tripType.equals("RT")) {
			// On a round trip's outbound leg, the list screen opens again for the return leg.
			// Cabin choice and `selectType` "return" are passed, and the two cities' weather is
			// swapped to match.
			if (selectType.equals("go")) {
				intent.setClass(this, DomesticFlightListActivity.class);
				intent.putExtra("returnDate", returnDate);
				intent.putExtra("departCalendar", departCalendar);
				intent.putExtra("returnCalendar", returnCalendar);
				intent.putExtra("cabinPosition", position);
				intent.putExtra("selectType", "return");
				intent.putExtra("departCityWeather", arrivalCityWeather);
				intent.putExtra("arrivalCityWeather", departCityWeather);
			} else if (selectType.equals("return")) {
				// On the return leg, the detail screen receives both indexes: the earlier outbound
				// choice as `cabinPosition` and this row as `returnCabinPosition`.
				intent.setClass(this, DomesticFlightDetailActivity.class);
				intent.putExtra("cabinPosition", cabinPosition);
				intent.putExtra("returnFlightInfo", returnFlightInfo);
				intent.putExtra("returnCabinPosition", position);
				intent.putExtra("returnDate", returnDate);
			}
		}
		// These extras are added on every path, so the next screen always has both airports, the
		// outbound flight and the passenger counts.
		intent.putExtra("departAirportBean", departAirportBean);
		intent.putExtra("arrivalAirportBean", arrivalAirportBean);
		intent.putExtra("departDate", departDate);
		intent.putExtra("flightInfo", flightInfo);
		intent.putExtra("classType", classType);
		intent.putExtra("tripType", tripType);
		intent.putExtra("adtNum", adtNum);
		intent.putExtra("chdNum", chdNum);
		// `flightSenic` is forwarded unchanged from this screen's own intent.
		intent.putExtra("flightSenic", getIntent().getSerializableExtra("flightSenic"));
		// A `RESULT_OK` reply from the opened screen clears the discount state in
		// `onActivityResult`.
		startActivityForResult(intent, REQ_START_ACTIVITY);
	}

	class GetTicketRuleTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			ruleRequest = new TicketRuleRequest();
			if (selectType.equals("go")) {
				ruleRequest.airlineCode = flightInfo.getFlightNo().substring(0, 2);
				ruleRequest.disparture = flightInfo.getOrgcity();
				ruleRequest.arrival = flightInfo.getDestcity();
				ruleRequest.dispartureDate = departDate;
			} else {
				ruleRequest.airlineCode = returnFlightInfo.getFlightNo().substring(0, 2);
				ruleRequest.disparture = returnFlightInfo.getOrgcity();
				ruleRequest.arrival = returnFlightInfo.getDestcity();
				ruleRequest.dispartureDate = returnDate;
			}

			for (int i = 0; i < cabinInfos.size(); i++) {
				CabinInfo cabinInfo = cabinInfos.get(i);
				if (i == 0) {
					bookingClass = bookingClass + cabinInfo.getSeatcode();
					productCode = productCode + cabinInfo.getProductCode();
				} else {
					bookingClass = bookingClass + "," + cabinInfo.getSeatcode();
					productCode = productCode + "," + cabinInfo.getProductCode();
				}
			}
			ruleRequest.cabinNo = bookingClass;
			ruleRequest.productCode = productCode;
			String requestXml = XmlUtils.StrRequestXml(ruleRequest);
			return SoapUtils
					.sentDomentisFlightRequest("searchNewTrcketRule ", globalUtils.getChannelAuth(DomesticFlightCabinListActivity.this),
							requestXml);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ruleResponse = XmlUtils.parseTrResponseList(result);
			dismissLoadingLayout();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingLayout();
		}
	}

	/**
	 * Posts the refund/change rule query for every cabin in `cabinInfos` and stores the result in
	 * `ruleResponse`. It is called from the policy success callback.
	 */
	public void getTicketRule() {
		ruleRequest = new TicketRuleRequest();
		// Unlike `queryAllCabinPrice`, this branches only on `selectType`. One-way trips normally
		// arrive with "go", which reads `flightInfo`.
		if (selectType.equals("go")) {
			ruleRequest.airlineCode = flightInfo.getFlightNo().substring(0, 2);
			ruleRequest.disparture = flightInfo.getOrgcity();
			ruleRequest.arrival = flightInfo.getDestcity();
			ruleRequest.dispartureDate = departDate;
		} else {
			ruleRequest.airlineCode = returnFlightInfo.getFlightNo().substring(0, 2);
			ruleRequest.disparture = returnFlightInfo.getOrgcity();
			ruleRequest.arrival = returnFlightInfo.getDestcity();
			ruleRequest.dispartureDate = returnDate;
		}

		// Joins codes in list order, e.g. seat codes Y, B, M give "Y,B,M", and product codes are
		// joined the same way. Row index i later reads rule i.
		for (int i = 0; i < cabinInfos.size(); i++) {
			CabinInfo cabinInfo = cabinInfos.get(i);
			if (i == 0) {
				bookingClass = bookingClass + cabinInfo.getSeatcode();
				productCode = productCode + cabinInfo.getProductCode();
			} else {
				bookingClass = bookingClass + "," + cabinInfo.getSeatcode();
				productCode = productCode + "," + cabinInfo.getProductCode();
			}
		}
		ruleRequest.cabinNo = bookingClass;
		ruleRequest.productCode = productCode;
		// The request carries the same fields as the rule request object, with `sign` added last.
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("airlineCode", ruleRequest.airlineCode);
		params.addBodyParameter("cabinNo", ruleRequest.cabinNo);
		params.addBodyParameter("productCode", ruleRequest.productCode);
		params.addBodyParameter("disparture", ruleRequest.disparture);
		params.addBodyParameter("dispartureDate", ruleRequest.dispartureDate);
		params.addBodyParameter("arrival", ruleRequest.arrival);
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		http.send(HttpRequest.HttpMethod.POST, "http://api.flights.example/api/dflight/searchTrcketRule", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				dismissLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsObject = new JSONObject(responseInfo.result);
					// Rules are stored only when `resultCode` equals "1000". Otherwise
					// `ruleResponse` keeps its previous list, and rule buttons show nothing if
					// that list is empty.
					if (jsObject.opt("result") != null
							&& ((JSONObject) jsObject.opt("result")).optString("resultCode", "").equalsIgnoreCase("1000")) {
						// A missing `data` defaults to "[]", which is not empty, so it parses to
						// an empty rule list.
						if (!TextUtils.isEmpty(jsObject.optString("data", "[]"))) {
							ruleResponse.ticketRuleBeans = (ArrayList<TicketRuleBean>) JSONUtil.jsonStr2Object(jsObject.optString("data", "[]"),
									new TypeToken<ArrayList<TicketRuleBean>>() {
									}.getType());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					dismissLoadingLayout();
				}
			}
		});
	}

	/**
	 * 退改签弹出框
	 * 
	 * @param refundInfo
	 */
	private void createRuleDialog(int position, String refundInfo) {
		// Builds a full-screen overlay with the cabin's price, label and rule text, plus its own
		// close and book buttons.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取一个填充器
		ruleProgressDialog = (ProgressView) inflater.inflate(R.layout.schedule_refund_info_dialog_layout, null);// 从XML获取View
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Making the overlay focusable and clickable lets it take touches and key focus rather
		// than passing them to the list underneath.
		ruleProgressDialog.setFocusable(true);
		ruleProgressDialog.setFocusableInTouchMode(true);
		ruleProgressDialog.setClickable(true);
		ImageButton btnClose = (ImageButton) ruleProgressDialog.findViewById(R.id.btnClose);
		TextView tvRule = (TextView) ruleProgressDialog.findViewById(R.id.tvRule);
		TextView tvCabinPrice = (TextView) ruleProgressDialog.findViewById(R.id.tvCabinPrice);
		TextView tvCabinInfo = (TextView) ruleProgressDialog.findViewById(R.id.tvCabinInfo);
		// The position comes from the row's tag, so it indexes the same list the adapter used.
		CabinInfo info = cabinInfos.get(position);
		tvCabinPrice.setText("￥" + info.getFprice());
		// "LJ" cabins show the economy or business label plus the discount, matching the list row.
		// Others show the cabin text, seat code and discount.
		if (!"LJ".equals(info.getProductCode())) {
			tvCabinInfo.setText(info.getCabinText() + " " + info.getSeatcode() + info.getDiscount());
		} else {
			if (info.getCabinType().equals("1")) {
				tvCabinInfo.setText(getString(R.string.schedule_most_economy_class) + " " + info.getDiscount());
			} else {
				tvCabinInfo.setText(getString(R.string.schedule_most_business_class) + " " + info.getDiscount());
			}
		}
		// The rule text marks line breaks with "@r@n", e.g. "A@r@nB" shows as two lines.
		tvRule.setText(refundInfo.replaceAll("@r@n", "\n"));
		Button btnBook = (Button) ruleProgressDialog.findViewById(R.id.btnBook);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ruleProgressDialog.setVisibility(View.GONE);
			}
		});
		// The same login check as the list button applies, and booking uses the row's position
		// from the tag.
		btnBook.setTag(position);
		btnBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!canBook && !memberState.isLogin(DomesticFlightCabinListActivity.this)) {
					Intent intent = new Intent(DomesticFlightCabinListActivity.this, LoginActivity.class);
					startActivityForResult(intent, REQ_LOGIN);
				} else {
					Integer position = (Integer) v.getTag();
					book(position);
				}
			}
		});
		// The overlay is added on top of the activity's content rather than shown as a system
		// dialog.
		addContentView(ruleProgressDialog, params);
	}

	/** 点击退回手机键 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here; other keys go to the default handling.
		boolean b = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Reports `RESULT_OK` only after a booking screen returned OK, matching the title-bar
			// back action.
			if (isDismissSubtracting)
				setResult(RESULT_OK);
			finish();
			break;
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}

	private void checkOrderSubtracting() {
		// Asks whether this member and device qualify for the first-order discount and shows or
		// hides the banner. Request failures are ignored, so the banner keeps its current
		// visibility.
		PCRequestParams params = new PCRequestParams(this);
		// `AppData.memberId` is sent as it stands; `onActivityResult` refreshes it before calling
		// this again.
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("uuid", SystemUtils.getDeviceUid(this));
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		http.send(HttpRequest.HttpMethod.POST, "http://api.flights.example/api/dflight/order/checkOrderSubtracting", params,
				new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.d("查询是否有首单优惠:" + responseInfo.result);
				if (responseInfo.result != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// The check only looks for "1000" inside the `result` string; any other
						// response leaves `isSubtracting` and the banner unchanged.
						if (JsonUtils.getJsonStringByKey(jsonObject, "result").contains("1000")) {
							isSubtracting = JsonUtils.getJsonStringByKey((JSONObject) jsonObject.opt("data"), "isSubtracting");
							// "Y" shows the banner with the amount. Any other value sets
							// `subAmount` to "0" and hides the banner, while still filling the
							// text.
							if (isSubtracting.equals("Y")) {
								subAmount = JsonUtils.getJsonStringByKey((JSONObject) jsonObject.opt("data"), "subAmount");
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

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	private void createNoLoginDialog() {
		noLoginProgressDialog = (ProgressView) mInflater.inflate(R.layout.schedule_no_login_dialog_layout, null);// 从XML获取View
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		noLoginProgressDialog.setFocusable(true);
		noLoginProgressDialog.setFocusableInTouchMode(true);
		noLoginProgressDialog.setClickable(true);
		ImageButton btnClose = (ImageButton) noLoginProgressDialog.findViewById(R.id.btnClose);
		Button btnLoginFirst = (Button) noLoginProgressDialog.findViewById(R.id.btn_login_first);
		Button btnLoginNext = (Button) noLoginProgressDialog.findViewById(R.id.btn_login_next);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noLoginProgressDialog.setVisibility(View.GONE);
			}
		});
		btnLoginFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noLoginProgressDialog.setVisibility(View.GONE);
				// 登录
				Intent intent = new Intent(DomesticFlightCabinListActivity.this, LoginActivity.class);
				startActivityForResult(intent, REQ_LOGIN);
			}
		});
		btnLoginNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noLoginProgressDialog.setVisibility(View.GONE);
				canBook = true;
			}
		});
		addContentView(noLoginProgressDialog, params);
	}
}

/*
 * Loads one flight order from the server, using the order number passed in the intent, and fills
 * the detail screen with its status, flights, passengers, contact, prices and change rules.
 * onCreate reads the intent extras first, then getInformation posts a signed request. Its callback
 * stores the order in flightOrder and picks which action controls to show from the status code.
 * The click handlers read flightOrder to start payment or to post a cancel request. A refund
 * request is posted from a dialog wired up inside the callback.
 */
package com.syvarex.yizhouyou.order.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.member.bean.MemberResponse;
import com.syvarex.yizhouyou.member.util.JsonUtil;
import com.syvarex.yizhouyou.order.bean.FlightContact;
import com.syvarex.yizhouyou.order.bean.FlightOrder;
import com.syvarex.yizhouyou.order.bean.FlightPassenger;
import com.syvarex.yizhouyou.order.bean.FlightSegment;
import com.syvarex.yizhouyou.order.bean.TktInfo;
import com.syvarex.yizhouyou.order.util.OrderUtils;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 机票订单详情
 * 
 */
@ContentView(R.layout.order_detail_layout)
public class OrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.member_orderdetail_pay)
	TextView member_orderdetail_pay;
	@ViewInject(R.id.detail_cancelpay)
	LinearLayout detail_cancelpay;
	@ViewInject(R.id.tv_orderdetail_travelairplane)
	TextView tv_orderdetail_travelairplane;
	@ViewInject(R.id.tv_orderdetail_travelseat)
	TextView tv_orderdetail_travelseat;
	@ViewInject(R.id.tv_orderdetail_flight_no)
	TextView tv_orderdetail_flight_no;

	@ViewInject(R.id.ly_flight_back)
	LinearLayout ly_flight_back;
	
	@ViewInject(R.id.tv_orderdetail_travelairplane_b)
	TextView tv_orderdetail_travelairplane_b;
	
	@ViewInject(R.id.tv_orderdetail_travelseat_b)
	TextView tv_orderdetail_travelseat_b;
	@ViewInject(R.id.tv_orderdetail_flight_no_b)
	TextView tv_orderdetail_flight_no_b;

	@ViewInject(R.id.tv_orderdetail_company_b)
	TextView tv_orderdetail_company_b;

	@ViewInject(R.id.tv_orderdetail_departtime_b)
	TextView tv_orderdetail_departtime_b;

	@ViewInject(R.id.tv_orderdetail_flightno_b)
	TextView tv_orderdetail_flightno_b;

	@ViewInject(R.id.tv_orderdetial_unsubscribe)
	TextView tv_orderdetial_unsubscribe;

	@ViewInject(R.id.passer_list)
	LinearLayout passer_list;

	@ViewInject(R.id.rl_account_serviceline)
	RelativeLayout rl_account_serviceline;

	@ViewInject(R.id.tv_orderdetail_company)
	TextView tv_orderdetail_company;

	@ViewInject(R.id.tv_orderdetail_departtime)
	TextView tv_orderdetail_departtime;

	@ViewInject(R.id.tv_orderdetail_flightno)
	TextView tv_orderdetail_flightno;

	@ViewInject(R.id.tv_orderdetail_tiacktNo)
	TextView tv_orderdetail_tiacktNo;

	@ViewInject(R.id.tv_orderdetail_state)
	TextView tv_orderdetail_state;

	@ViewInject(R.id.tv_orderdetail_name)
	TextView tv_orderdetail_name;

	@ViewInject(R.id.tv_orderdetail_no)
	TextView tv_orderdetail_no;

	@ViewInject(R.id.tv_orderdetail_time)
	TextView tv_orderdetail_time;

	@ViewInject(R.id.tv_orderdetail_senic_name)
	TextView tv_orderdetail_senic_name;

	@ViewInject(R.id.tv_orderdetail_senic_num)
	TextView tv_orderdetail_senic_num;

	@ViewInject(R.id.tv_orderdetail_senic_price)
	TextView tv_orderdetail_senic_price;

	@ViewInject(R.id.tv_orderdetail_contactname)
	TextView tv_orderdetail_contactname;

	@ViewInject(R.id.tv_orderdetail_contactphone)
	TextView tv_orderdetail_contactphone;

	@ViewInject(R.id.tv_orderdetail_pn)
	TextView tv_orderdetail_pn;

	@ViewInject(R.id.tv_orderdetail_adult)
	TextView tv_orderdetail_adult;
	@ViewInject(R.id.tv_orderdetail_child)
	TextView childCountTv;

	@ViewInject(R.id.tv_orderdetail_insure)
	TextView tv_orderdetail_insure;

	@ViewInject(R.id.member_orderdetail_tax)
	TextView member_orderdetail_tax;

	@ViewInject(R.id.tv_orderdetail_keeptime)
	TextView tv_orderdetail_keeptime;

	@ViewInject(R.id.ll_orderdetail_senic)
	LinearLayout ll_orderdetail_senic;

	@ViewInject(R.id.tv_cancel_information)
	TextView tv_cancel_information;

	@ViewInject(R.id.rl_account_cancel_information)
	RelativeLayout rl_account_cancel_information;
	/**
	 * Tracks whether the change-rule text is shown. It starts false, so the first tap on the
	 * cancel-information row makes the text visible, and each later tap flips it.
	 */
	boolean flag = false;
	
	@ViewInject(R.id.rl_child_psg)
	RelativeLayout childPsgRl;

	/**
	 * Set only when the orderInfo response is valid; the pay and cancel click handlers read its
	 * orderNum.
	 */
	private FlightOrder flightOrder;
	private String orderName ;
	/**
	 * Comes from the intent's "TYPE" extra. The back button checks it, and it is passed as the
	 * parse key to JsonUtil.json2RB for the order response.
	 */
	private String type	;
	private String orderNum ;
	String url;

	/**
	 * The order of calls matters: views are injected before any setText, and init must fill
	 * orderNum before getInformation sends it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("订单详情");
		// The back control finishes the screen only when the intent type is "FLIGHTDETAIL"; for
		// any other type this listener does nothing.
		initGoBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("FLIGHTDETAIL".equals(type)) {
					OrderDetailActivity.this.finish();
				} 
			}
		});
		init();
		getInformation();
	}

	/**
	 * Copies the three intent extras into fields; any extra that is absent is left null.
	 */
	private void init() {
		type = getIntent().getStringExtra("TYPE");
		orderName = getIntent().getStringExtra("orderName");
		orderNum = getIntent().getStringExtra("orderNum");
	}

	/**
	 * Shows the loading layout and posts the order number to the orderInfo endpoint; all rendering
	 * happens in the callback below.
	 */
	private void getInformation() {
		showLoadingLayout();
		PCRequestParams requestParams = new PCRequestParams(
				getApplicationContext());
		requestParams.addBodyParameter("orderNum", orderNum);
		// The sign value is built from the request params as they stand here, after orderNum has
		// been added, so it is added last.
		requestParams.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(requestParams));
		sendHttpPost("https://open.trip-api.example/api/dflight/orderInfo", requestParams,
				new RequestCallBack<String>() {
					// These callback fields start as empty strings, so if a parsing step below
					// throws, the views that read them later show blank text.
					private String orderState = "";//订单状态
					private String orderNum = "";//订单编号
					private String orderTime = ""; //下单时间
					private String orderCancelTime = ""; //取消时间
					private String departTime = "";// 出发日期
					private String departType = ""; //行程类型
					private String travelNum = ""; //出行人
					private String contactName = ""; //联系人姓名
					private String contactPhone = ""; //手机号
					private String TicketPriceAdult = ""; 
					private String childCount = "";
					private String InsurePrice = ""; //保险

					@Override
					public void onFailure(HttpException e, String msg) {
						// A network failure only logs and hides the loading layout; no message is
						// shown and the screen keeps its inflated defaults.
						LogUtils.e(msg, e);
						dismissLoadingLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingLayout();
						// The response is parsed with the intent's type as its key. The typed
						// lists are then read by name from the result.
						MemberResponse responseBase = JsonUtil.json2RB(
								responseInfo.result, type);
						if (responseBase.operationValid()) {
							flightOrder = (FlightOrder) responseBase
									.get("flightOrder");
							List<FlightSegment> flightSegments = (List<FlightSegment>) responseBase
									.get("flightSegments");
							List<FlightPassenger> flightPassengers = (List<FlightPassenger>) responseBase
									.get("flightPassengers");
							List<FlightContact> flightContacts = (List<FlightContact>) responseBase
									.get("flightContacts");
							List<TktInfo> tktInfos = (List<TktInfo>) responseBase
									.get("tktInfos");
							// One try covers all derived strings, so an exception part way leaves
							// every later string at its empty default.
							try {
								orderState = OrderUtils
										.orderStateN2S(flightOrder.orderStatus);
								orderNum = StringUtil
										.trimAllNull(flightOrder.orderNum);
								// Keeps only the text before the first space, so a value "day
								// time" becomes "day". The cancel time on the next line is cut the
								// same way.
								orderTime = StringUtil.trimAllNull(
										flightOrder.orderTime).split(" ")[0];
								orderCancelTime = StringUtil.trimAllNull(
										flightOrder.ticketCancelTime).split(
										" ")[0];
								// The departure date comes from the first ticket info, and only
								// when that list is non-empty.
								if (tktInfos != null && tktInfos.size() > 0)
									departTime = StringUtil
											.trimAllNull(tktInfos.get(0).departureDate);
								departType = StringUtil.trimAllNull("自由行");
								travelNum = StringUtil
										.trimAllNull(flightOrder.totalPerson
												+ "") + "成人";
								// Only the first contact is used; with no contacts both contact
								// strings stay empty.
								if (flightContacts != null
										&& flightContacts.size() > 0) {
									contactName = StringUtil
											.trimAllNull(flightContacts.get(0).contactUsername
													+ "");
									contactPhone = StringUtil
											.trimAllNull(flightContacts.get(0).mobilePhone
													+ "");
								}
								
								// Builds "price * count", e.g. totalTicketPriceAdu "800" and
								// adultNum "2" give "￥ 800 * 2". The child line below works the
								// same way.
								TicketPriceAdult = StringUtil.trimAllNull("￥ "+flightOrder.totalTicketPriceAdu+" * "+flightOrder.adultNum);//成人票价*成人数量
								childCount = StringUtil.trimAllNull("￥ "+flightOrder.totalTicketPriceChd+" * "+flightOrder.childrenNum);//儿童票价*儿童数量
								
								// The child row is made visible only when childrenNum is non-empty
								// and not "0"; otherwise it keeps whatever visibility the layout
								// gave it.
								if (!TextUtils.isEmpty(flightOrder.childrenNum)&&!flightOrder.childrenNum.equals("0")){//如果有儿童
									childPsgRl.setVisibility(View.VISIBLE);
								}

								// Shows the insurance total with a currency sign when
								// StringUtil.valid accepts it, else the literal "无".
								InsurePrice = StringUtil.trimAllNull(StringUtil
												.valid(flightOrder.totalInsure) ? "￥ "+flightOrder.totalInsure : "无");
												
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The scenic-ticket block appears only when hasTicket is exactly "1".
							// Its count is the number of passengers.
							if (flightOrder.hasTicket != null
									&& !flightOrder.hasTicket.equals("")
									&& flightOrder.hasTicket.equals("1")) {// 如果有门票
								ll_orderdetail_senic.setVisibility(View.VISIBLE);
								tv_orderdetail_senic_name
										.setText(flightOrder.scenicName);
								tv_orderdetail_senic_num.setText(""
										+ flightPassengers.size());
								tv_orderdetail_senic_price
										.setText(flightOrder.ticketPrice);
							} else {
								ll_orderdetail_senic.setVisibility(View.GONE);
							}
							tv_orderdetail_state.setText(orderState);

							// The status code picks the controls: "1" shows the cancel/pay bar,
							// "3" shows the refund button, and every other code hides both.
							if ("1".equals(flightOrder.orderStatus)) {// 显示取消/支付
								tv_orderdetial_unsubscribe
										.setVisibility(View.GONE);
								detail_cancelpay.setVisibility(View.VISIBLE);
							} else if ("6".equals(flightOrder.orderStatus)) {
								tv_orderdetial_unsubscribe
										.setVisibility(View.GONE);
								detail_cancelpay.setVisibility(View.GONE);
							} else if ("11".equals(flightOrder.orderStatus)) {
								tv_orderdetial_unsubscribe
										.setVisibility(View.GONE);
								detail_cancelpay.setVisibility(View.GONE);
							} else if ("3".equals(flightOrder.orderStatus)) {// 可申请退票
								tv_orderdetial_unsubscribe
										.setVisibility(View.VISIBLE);
								tv_orderdetial_unsubscribe.setText("申请退票");
								// Tapping the refund button asks for confirmation; only the
								// positive button sends the request.
								tv_orderdetial_unsubscribe
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												new AlertDialog.Builder(
														OrderDetailActivity.this)																
														.setTitle("提示框")
														.setMessage("确认申请退票吗？")
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		cancelOrder(""+flightOrder.orderNum);
																	}
																	// Posts the order number with orderType "1" and a
																	// sign to the order cancel endpoint. The result is
																	// reported only by a toast, and the screen is not
																	// reloaded.
																	private void cancelOrder( String orderNum) {
																		PCRequestParams requestParams = new PCRequestParams(
																				OrderDetailActivity.this);
																		requestParams
																				.addBodyParameter(
																						"orderNum",
																						orderNum);
																		requestParams
																				.addBodyParameter(
																						"orderType",
																						"1");
																		requestParams
																				.addBodyParameter(
																						"sign",
																						GlobalUtils.shareInstance().requestParams2EncryptString(requestParams));
																		globalUtils.logHttpRequest(
																				"http://open.trip-api.example/api/order/cancel",
																				requestParams);
																		http.send(
																				HttpRequest.HttpMethod.POST,
																				"http://open.trip-api.example/api/order/cancel",
																				requestParams,
																				new RequestCallBack<String>() {
																					@Override
																					public void onSuccess(
																							ResponseInfo<String> responseInfo) {

																						MemberResponse responseBase = JsonUtil
																								.json2RB(
																										responseInfo.result,
																										"TRAVELCARDCANCEL");
																						// The response is parsed with the "TRAVELCARDCANCEL"
																						// key. A valid result toasts success; otherwise the
																						// server message is toasted.
																						if (responseBase
																								.operationValid()) {
																							toast("申请退票成功");
																						} else {
																							toast(responseBase.message);
																						}
																					}

																					@Override
																					public void onFailure(
																							HttpException exception,
																							String msg) {
																						// A failed refund request is only logged, with no
																						// message to the user.
																						LogUtils.e(msg);
																					}
																				});
																	}
																})
														.setNegativeButton("取消",
																null).show();
											}
										});
								detail_cancelpay.setVisibility(View.GONE);

							} else if ("8".equals(flightOrder.orderStatus)) {
								tv_orderdetial_unsubscribe
								.setVisibility(View.GONE);
								detail_cancelpay.setVisibility(View.GONE);
							}else if ("8".equals(flightOrder.orderStatus)) {
								tv_orderdetial_unsubscribe
										.setVisibility(View.GONE);
								detail_cancelpay.setVisibility(View.GONE);
							} else {
								tv_orderdetial_unsubscribe
										.setVisibility(View.GONE);
								detail_cancelpay.setVisibility(View.GONE);
							}
							tv_orderdetail_name
									.setText(TextUtils.isEmpty(orderName) ? ""
											: orderName);
							// This orderNum is the callback's own field, filled from the response,
							// not the one taken from the intent.
							tv_orderdetail_no.setText(orderNum);
							tv_orderdetail_time.setText(orderTime);
							tv_orderdetail_keeptime.setText(orderCancelTime);
							tv_orderdetail_departtime.setText(departTime);
							// The airline name is looked up from the first segment's carrier code.
							tv_orderdetail_company
									.setText(globalUtils
											.queryAirlineNameByCode(
													getApplicationContext(),
													flightSegments.get(0).carrier));

							// The outbound airports, cabin and flight number come from the first
							// ticket info. The try keeps a missing entry from stopping the rest of
							// the rendering.
							try {
								tv_orderdetail_flightno
										.setText(globalUtils
												.getAirportName(tktInfos.get(0).disparture));// 去程起飞机场
								tv_orderdetail_travelseat
										.setText(tktInfos.get(0).cabinText);// 去舱位
								tv_orderdetail_flight_no
										.setText(tktInfos.get(0).flightNo);// 去程航班号
								tv_orderdetail_travelairplane
										.setText(globalUtils
												.getAirportName(tktInfos.get(0).arrival));
							} catch (Exception e) {
								e.printStackTrace();
							}

							// A second segment is treated as a return leg. Its fields read
							// tktInfos index 1 outside any try, so tktInfos must then hold at
							// least two entries.
							if (flightSegments.size() > 1) {// 如果是往返行程
								ly_flight_back.setVisibility(View.VISIBLE);
								tv_orderdetail_company_b
										.setText(globalUtils
												.queryAirlineNameByCode(
														getApplicationContext(),
														flightSegments.get(1).carrier));
								tv_orderdetail_flight_no_b
										.setText(tktInfos.get(1).flightNo);// 航班编号
								tv_orderdetail_departtime_b
										.setText(globalUtils
												.getAirportName(tktInfos.get(1).departureDate));// 起飞时间
								tv_orderdetail_flightno_b
										.setText(globalUtils
												.getAirportName(tktInfos.get(1).disparture));// 返程起飞机场
								tv_orderdetail_travelairplane_b
										.setText(globalUtils
												.getAirportName(tktInfos.get(1).arrival)); // 目的地
								tv_orderdetail_travelseat_b// 舱位
										.setText(tktInfos.get(1).cabinText);
							}

							// 行程人
							try {
								// Inflates one row per passenger and reads tktInfos at the same
								// index, so ticket infos are expected in passenger order. If an
								// exception is thrown, the rows already added stay and the loop
								// stops.
								for (int i = 0; i < flightPassengers.size(); i++) {
									View view = mInflater
											.inflate(
													R.layout.item_order_detail_layout2,
													null);
									TextView label = (TextView) view
											.findViewById(R.id.tv_orderdetail_pn);
									TextView content = (TextView) view
											.findViewById(R.id.tv_orderdetail_tiacktNo);
									RelativeLayout Rlcontent = (RelativeLayout) view
											.findViewById(R.id.rl_orderdetail_tickno);
									RelativeLayout passengerIdRl = (RelativeLayout) view.findViewById(R.id.rl_orderdetail_passenger_id);
									TextView passengerIdTv = (TextView) view.findViewById(R.id.tv_orderdetail_passenger_id);
									// The ID row is shown only when the ticket info has a
									// certificate number.
									if (!TextUtils.isEmpty(tktInfos.get(i).certNo)){
										passengerIdRl.setVisibility(View.VISIBLE);
										passengerIdTv.setText(tktInfos.get(i).certNo);
									}
									// The ticket-number row is hidden when the number is blank
									// after trimming, and shown with the number otherwise.
									if (!StringUtil
											.valid(StringUtil
													.trimAllNull(tktInfos.get(i).tktNumber
															+ ""))) {
										Rlcontent.setVisibility(View.GONE);
									} else {
										Rlcontent
												.setVisibility(View.VISIBLE);
										content.setText(""
												+ tktInfos.get(i).tktNumber);
									}
									label.setText(flightPassengers.get(i).passengerName
											+ "");
									passer_list.addView(view);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							tv_orderdetail_contactname.setText(contactName);
							tv_orderdetail_contactphone.setText(contactPhone);
							tv_orderdetail_adult.setText(TicketPriceAdult);
							childCountTv.setText(childCount);
							tv_orderdetail_insure.setText(InsurePrice);
							// The amount is parsed from the order's totalAmount string. If parsing
							// throws, the pay label keeps its layout text, while the tax line
							// above is already set.
							int payNum = 0;
							try {

								member_orderdetail_tax.setText("￥ "
										+ flightOrder.totalTaxes);
								payNum += Double
										.valueOf(flightOrder.totalAmount);
								member_orderdetail_pay.setText(new StringBuilder("￥ ").append(payNum)
										.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The "@r@n" markers in the first segment's change rules become
							// newlines, so "A@r@nB" shows as two lines. If there is no rule text,
							// the exception is swallowed.
							try {
								tv_cancel_information
										.setText(new StringBuilder()
												.append(flightSegments.get(0).changeRuleDesc
												.replaceAll("@r@n", "\n"))
												.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (StringUtil.valid(responseBase.message))
							toast(responseBase.message);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * A single handler serves the pay button, the change-rule row, the service-line row and the
	 * cancel button.
	 */
	@OnClick({ R.id.tv_orderdetail_pay, R.id.rl_account_cancel_information,
			R.id.rl_account_serviceline,R.id.tv_detail_cancel })
	public void onItemClick(View v) {
		switch (v.getId()) {
		case R.id.tv_orderdetail_pay:
			Intent intent = new Intent(this, OrderPayActivity.class);
			// Payment is started with the loaded order number and the type "1", and the caller is
			// marked as "MEMBERCENTER".
			OrderPayBean orderPayBean = new OrderPayBean(flightOrder.orderNum, "1");
			intent.putExtra("from", "MEMBERCENTER");
			intent.putExtra("orderPayBean", orderPayBean);
			startActivity(intent);
			break;
		case R.id.rl_account_cancel_information:
			tv_cancel_information.setVisibility(flag ? View.GONE
					: View.VISIBLE);
			flag = !flag;
			break;
		case R.id.rl_account_serviceline:
			new AlertDialog.Builder(OrderDetailActivity.this).setTitle("拨打电话")
					.setMessage("拨打客服电话\n12345678")
					.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// ACTION_CALL dials at once, without a dialer confirmation, which on
							// Android requires the CALL_PHONE permission.
							Intent intent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+"12345678"));
					        startActivity(intent);
						}
					}).setNegativeButton("取消", null).show();
			break;
		// Asks for confirmation before cancelling; only the positive button calls cancelOrder2
		// with the loaded order number.
		case R.id.tv_detail_cancel:
			new AlertDialog.Builder(OrderDetailActivity.this).setTitle("提示框")
			.setMessage("确认取消订单吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cancelOrder2(""+flightOrder.orderNum);
				}
			}).setNegativeButton("取消", null).show();
		default:
			break;
		}
	}
	/**
	 * Posts the member id, the order number under the key "orderNo" and orderType "1", then the
	 * sign computed from those, to the travel-card cancel endpoint. The outcome is shown only as a
	 * toast.
	 */
	private void cancelOrder2(String orderNum) {
		PCRequestParams requestParams = new PCRequestParams(
				this);
		requestParams
				.addBodyParameter(
						"memberId", AppData.memberId);
		requestParams
				.addBodyParameter(
						"orderNo", orderNum);
		requestParams
				.addBodyParameter(
						"orderType", "1");
		requestParams
				.addBodyParameter(
						"sign",
						GlobalUtils.shareInstance().requestParams2EncryptString(requestParams));
		GlobalUtils.shareInstance().logHttpRequest(
				"http://open.trip-api.example/api/travelCard/cancelOrder",
				requestParams);
		http.send(
				HttpRequest.HttpMethod.POST,
				"http://open.trip-api.example/api/travelCard/cancelOrder",
				requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {

						MemberResponse responseBase = JsonUtil
								.json2RB(
										responseInfo.result,
										"TRAVELCARDCANCEL");
						// Parsed with the same "TRAVELCARDCANCEL" key as the refund reply. Success
						// toasts a fixed message; otherwise the server message is toasted.
						if (responseBase
								.operationValid()) {
							toast("订单取消成功");
						} else {
							toast(responseBase.message);
						}
					}

					@Override
					public void onFailure(
							HttpException exception,
							String msg) {
						// A failed cancel request is only logged; the user sees nothing.
						LogUtils.e(msg);
					}
				});
	}
}

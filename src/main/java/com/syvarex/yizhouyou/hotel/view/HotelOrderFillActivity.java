/*
 * Fills in a hotel booking before payment. It shows the hotel, room, stay dates and price taken
 * from the launching intent, loads the member's coupons and cash and travel-card balances, and
 * lets the user choose a contact and whether an invoice is needed. Each discount toggle flips a
 * flag and hands the views, the shared orderFillBean and selectedCouponList to OrderFillCalculate,
 * which redraws the price text. Buying needs a login and a chosen contact. It then runs an
 * availability check, and a positive answer chains into the order request, whose order number
 * opens the payment screen. Results from the invoice, login and contact screens come back through
 * onActivityResult, told apart by three request codes.
 */
package com.syvarex.yizhouyou.hotel.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.common.util.PCDateUtils;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.hotel.bean.HotelListRoomBean;
import com.syvarex.yizhouyou.member.view.CommonContactorListActivity;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.hotel_order_fill_layout)
public class HotelOrderFillActivity extends BaseActivity {

	@ViewInject(R.id.tv_hotel_name)
	private TextView hotelNameTv;

	@ViewInject(R.id.rl_hotel_order_invoice)
	private RelativeLayout hotelOrderInvoiceRl;// 发票

	@ViewInject(R.id.tv_hotel_room_type)
	private TextView hotelRoomTypeTv;

	@ViewInject(R.id.tv_hotel_room_price)
	private TextView hotelRoomPriceTv;

	@ViewInject(R.id.hotel_room_time)
	private TextView hotelRoomTimeTv;

	@ViewInject(R.id.tv_hotel_order_policydes)
	private TextView hotelOrderPolicydesTv;

	@ViewInject(R.id.tv_hotel_order_invoice)
	private TextView hotelOrderInvoiceTv;

	@ViewInject(R.id.tv_hotel_order_name)
	private TextView hotelOrderNameTv;

	@ViewInject(R.id.iv_order_cash)
	private ImageView orderCashIv;

	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;

	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;

	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;

	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;

	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;

	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;

	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;

	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;

	@ViewInject(R.id.iv_order_travel_card)
	private ImageView orderCardIv;

	@ViewInject(R.id.ll_order_fill_travel_card)
	private LinearLayout orderCardLl;

	/** 旅游金显示和编辑的包裹界面 **/
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;

	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;

	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;

	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;

	@ViewInject(R.id.tv_holi_order_cash_available)
	private TextView orderCashAvailableTv;

	@ViewInject(R.id.rl_order_contact)
	private TextView orderContactTv;

	@ViewInject(R.id.tv_holi_order_travel_card_available)
	private TextView orderCardAvailableTv;

	@ViewInject(R.id.rl_order_voucher_view)
	private RelativeLayout orderVoucherViewRl;

	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;

	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;

	@ViewInject(R.id.tv_buy_now)
	private TextView buyNowTv;

	@ViewInject(R.id.rl_hotel_order_fill_price_display)
	private RelativeLayout priceDisplayRl;

	@ViewInject(R.id.tv_hotel_order_fill_price_display)
	private TextView priceDisplayTv;

	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;

	/**
	 * Room data passed in as the "roomData" extra; only the first policy and its first date price
	 * are ever read from it.
	 */
	private HotelListRoomBean hotelListRoomBean;
	private String hotelName;
	private String idate;
	private String odate;
	private String hcode;
	/**
	 * Toggle states for voucher, cash account and travel card; each click handler flips one and
	 * passes it to OrderFillCalculate, and getAccountRemain passes the current cash and card flags
	 * again when balances reload.
	 */
	private boolean isVoucher = false;
	private boolean isCash = false;
	private boolean isCard = false;
	/**
	 * Nights between check-in and check-out; stays 0 if the check-in date fails to parse, which
	 * makes every total 0.
	 */
	private int dayCount = 0;
	private String time;
	/**
	 * Set only from the contact list result; gotoPay refuses to order while it is null, and
	 * queryContent reads its name, phone and email.
	 */
	private CommonContactInfo contactInfo;
	/**
	 * Used as the price of every night, so the room total is dayCount * roomPrice; for 2 nights at
	 * 299 the room line shows "￥598.0", because the float is concatenated unformatted.
	 */
	private float roomPrice = 0;// 每间房的价格
	/**
	 * The three request codes let onActivityResult tell apart which started screen returned.
	 */
	private final static int CONTACTORCODE = 1004;// 选择常用联系人的返回码
	private final static int CONTACTORLOGINCODE = 1005;// 登录的返回码
	private final static int INVOICECODE = 1003;// 跳转开发票页面的返回码
	/**
	 * Two fixed decimals for the price dialog, e.g. 598 becomes "598.00".
	 */
	DecimalFormat decimalformat = new DecimalFormat("0.00");
	/**
	 * Grows by addAll with each loaded coupon page, so earlier pages stay in the list while later
	 * ones are appended.
	 */
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	/**
	 * Stays null until the balance request succeeds; the cash and card toggles pass whatever value
	 * it holds at click time.
	 */
	HolidayOrderAccountBean accountBean;
	/**
	 * Shared pricing state (room price, total, card remaining, cash and card used) that
	 * OrderFillCalculate reads and writes and that the order request and price dialog read back.
	 */
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(1);
	/**
	 * Overwritten by the server's pageno and pagecount after each coupon page, then handed to
	 * dealPay for paging the coupon list.
	 */
	private int couponPageno = 0;// 当前页码
	private int couponPagecount = 0;// 总页数

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Fills the ViewInject fields and sets the ContentView layout, so initdata, which touches
		// those views at once, must run after this call.
		ViewUtils.inject(this);
		super.onCreate(savedInstanceState);
		setTitle("填写订单");
		initGoBack();
		initdata();
	}

	/**
	 * Reads the intent extras, shows the stay summary and room total, starts the coupon and
	 * balance requests, and seeds orderFillBean so the price text starts from the undiscounted
	 * total.
	 */
	private void initdata() {
		Intent intent = getIntent();

		hotelListRoomBean = (HotelListRoomBean) intent
				.getSerializableExtra("roomData");

		hotelName = intent.getStringExtra("hotelName");
		idate = intent.getStringExtra("idate");
		odate = intent.getStringExtra("odate");
		hcode = intent.getStringExtra("code");
		orderCardLl.setVisibility(View.GONE);
		intent.getStringExtra("price");

		// Check-in is parsed only to get a Calendar for its weekday; if parsing fails, the name,
		// room type, times and price are all left unset because they sit inside the same try
		// block.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(idate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			hotelNameTv.setText(hotelName);
			hotelRoomTypeTv.setText(hotelListRoomBean.name);
			// Night count is the day difference between the two "yyyy-MM-dd" strings, e.g.
			// check-in on the 1st and check-out on the 3rd gives 2 nights.
			dayCount = PCDateUtils.getDatesApartDay(idate, odate, "yyyy-MM-dd");
			time = "入住时间：" + idate + "("
					+ PCDateUtils.getWeekString(HotelOrderFillActivity.this, calendar)
					+ ")|离店时间：" + odate + "(" + dayCount + "晚)";
			roomPrice = Float
					.parseFloat(hotelListRoomBean.policyList.get(0).dateprice
							.get(0).price);

			hotelRoomTimeTv.setText(time);
			hotelRoomPriceTv.setText("￥" + dayCount * roomPrice);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		hotelOrderPolicydesTv.setText("政策描述");
		orderVoucherViewRl.setVisibility(View.GONE);

		// Starts at couponPageno 0, which getCouponList turns into page 1 on the server.
		getCouponList(couponPageno);
		getAccountRemain();

		orderFillBean.flag = 1;
		orderFillBean.setRoomPrice(roomPrice);
		// The float is turned into a string and parsed back, so the total keeps the same value as
		// dayCount * roomPrice.
		orderFillBean.setTotalPrice(Float.parseFloat(dayCount * roomPrice + ""));
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
				selectedCouponList);
	}

	@OnClick(R.id.tv_buy_now)
	private void gotoPay(View v) {
		// A user who isn't logged in is sent to login without a result code, so coming back does
		// not open the contact list the way contactoncli does.
		if (memberState.isLogin(this)) {
			if (contactInfo != null) {
				// Only starts the availability check; the order itself is created from its success
				// callback.
				queryAvailContent();
			} else {
				toast("请选择联系人");
			}
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@OnClick(R.id.rl_hotel_order_invoice)
	private void gotoinvoice(View v) {
		Intent intent = new Intent(this, HotelOrderInvoiceActivity.class);
		// Tells the invoice screen the current choice as the string "true" or "false", depending
		// on whether the invoice text equals the "needed" wording; the reply is written back to
		// the same text in onActivityResult.
		intent.putExtra("need", String.valueOf("需要".equals(hotelOrderInvoiceTv.getText().toString())));
		startActivityForResult(intent, INVOICECODE);
	}

	/**
	 * 代金券
	 */
	@OnClick(R.id.rl_order_voucher_view)
	private void setOrderVoucher(View v) {
		// The flag is flipped before dealPay so the helper sees the new state together with the
		// coupons and page counts loaded so far.
		isVoucher = !isVoucher;
		OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher,
				couponListLl, couponList, selectedCouponList, couponListMoreTv,
				couponPagecount, couponPageno, priceDisplayTv, orderFillBean);
	}

	/**
	 * 现金账户
	 */

	@OnClick(R.id.rl_holi_order_cash_fill_show)
	private void setOrderCash(View v) {
		// The cash view is rebuilt from accountBean and orderFillBean with the new flag, and the
		// helper also gets priceDisplayTv and the selected coupons to redraw the price.
		isCash = !isCash;
		OrderFillCalculate.initCashView(activity, accountBean, orderFillBean,
				orderCashIv, isCash, orderCashFillLl, orderCashUsedEt,
				orderCashShowLl, orderCashUsedTv, orderCashEditBtn,
				orderCashUsedBtn, priceDisplayTv, selectedCouponList);
	}

	/**
	 * 旅游金
	 */

	@OnClick(R.id.ll_order_fill_travel_card)
	private void setOrderTravelCard(View v) {
		// The card row is hidden in initdata, so this handler has no effect while that row stays
		// GONE.
		isCard = !isCard;
		OrderFillCalculate.initTravelCardView(activity, accountBean,
				orderFillBean, orderCardIv, isCard, orderCardFillLl,
				orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
				orderCardEditBtn, orderCardUsedBtn, priceDisplayTv,
				selectedCouponList);
	}

	@OnClick(R.id.ll_order_price_tatil)
	private void showPriceDetail(View v) {
		showPriceDialog();
	}

	@OnClick(R.id.rl_order_contact)
	private void contactoncli(View v) {
		// Without a login the user goes to login with CONTACTORLOGINCODE, and onActivityResult
		// then opens the contact list on success.
		if (memberState.isLogin(this)) {
			Intent intent = new Intent(this, CommonContactorListActivity.class);
			intent.putExtra("source", "hotel");
			intent.putExtra("isMember_Source", false);
			startActivityForResult(intent, CONTACTORCODE);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, CONTACTORLOGINCODE);
		}
	}

	/**
	 * 校验剩余房间数
	 */
	private void queryAvailContent() {
		// Asks the server whether the first room plan can be booked for the stay, with one room
		// and a fixed 13:00 to 20:00 arrival window.
		HttpUtils_2 http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		String url = "http://open.travel-api.example/api/base/web/phone/prod/hotelNew/book/bookHotelAvail";
		params.addBodyParameter("source", "pengcheng");
		params.addBodyParameter("hcode", hcode);
		params.addBodyParameter("rcode", hotelListRoomBean.code);
		params.addBodyParameter("roomPlanCode",
				hotelListRoomBean.policyList.get(0).code);
		params.addBodyParameter("payType",
				hotelListRoomBean.policyList.get(0).payType);
		params.addBodyParameter("idate", idate);
		params.addBodyParameter("odate", odate);
		params.addBodyParameter("pnum", "1");
		params.addBodyParameter("firstArriveTime", "13:00");
		params.addBodyParameter("lastArriveTime", "20:00");
		// The signature is made from the parameters added so far, so any parameter added after
		// this line would not be part of it.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		try {
			// The query-string form of the parameters is only logged; the request below sends the
			// same parameters to the base URL.
			url += "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		LogUtils.d("校验-----链接是什么呢？" + url);
		http.send(HttpRequest.HttpMethod.POST,
				"http://open.travel-api.example/api/base/web/phone/prod/hotelNew/book/bookHotelAvail",
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.d("校验-----查询的结果----" + responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String bookAvail = jsonObject
									.getString("bookAvail");
							// Only the exact string "true" goes on to create the order; in that
							// case the loading layout shown in onStart stays up, because
							// queryContent's onStart does nothing and its callbacks dismiss it.
							if ("true".equals(bookAvail)) {
								queryContent();
							} else {
								// 关闭load——ui
								dismissLoadingLayout();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dismissLoadingLayout();
						}
					}

					@Override
					public void onStart() {
						showLoadingLayout();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
					}
				});
	}

	/**
	 * 生成订单
	 */
	private void queryContent() {

		// Creates the order with the displayed total after discounts, the first night's price and
		// the chosen contact; it needs contactInfo to be non-null, which gotoPay ensures.
		HttpUtils_2 http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		String url = "https://open.travel-api.example/api/base/web/phone/prod/hotelNew/book/bookHotelnew";
		params.addBodyParameter("source", "pengcheng");
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("isFirst", "0");
		// Whatever total OrderFillCalculate last computed is sent, so toggles changed after the
		// last redraw are not reflected.
		params.addBodyParameter("totalMoney", orderFillBean.getTotalDisplay()
				+ "");
		params.addBodyParameter("firstDayPrice",
				hotelListRoomBean.policyList.get(0).dateprice.get(0).price);
		params.addBodyParameter("hcode", hcode);
		params.addBodyParameter("rcode", hotelListRoomBean.code);
		params.addBodyParameter("roomPlanCode",
				hotelListRoomBean.policyList.get(0).code);
		params.addBodyParameter("payType",
				hotelListRoomBean.policyList.get(0).payType);
		params.addBodyParameter("idate", idate);
		params.addBodyParameter("odate", odate);
		params.addBodyParameter("pnum", "1");
		params.addBodyParameter("pname", "pname");
		params.addBodyParameter("adate", "13:00-20:00");
		params.addBodyParameter("contact.name", contactInfo.name);
		params.addBodyParameter("contact.mobile", contactInfo.phone);
		params.addBodyParameter("contact.email", contactInfo.email);
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		try {
			url += "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		LogUtils.d("生成订单-----链接是什么呢？" + url);
		http.send(HttpRequest.HttpMethod.POST,
				"https://open.travel-api.example/api/base/web/phone/prod/hotelNew/book/bookHotelnew",
				params, new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 关闭load —— ui
						dismissLoadingLayout();
						LogUtils.d("生成订单的-----查询的结果----"
								+ responseInfo.result);
						OrderPayBean orderPayBean = new OrderPayBean();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							JSONObject result = jsonObject
									.getJSONObject("result");
							JSONObject data = jsonObject.getJSONObject("data");
							String resultCode = result.getString("resultCode");
							// Only resultCode "1000" leads anywhere; any other code ends here with
							// no message, the loading layout already dismissed.
							if ("1000".equals(resultCode)) {
								String orderNum = data.getString("orderNum");
								orderPayBean.setOrderNum(orderNum);
								// Product type "3" is the value this screen uses for hotel orders
								// on the payment screen.
								orderPayBean.setProdType("3");
								if (!TextUtils.isEmpty(orderPayBean
										.getOrderNum())) {
									Intent intent = new Intent(HotelOrderFillActivity.this,
											OrderPayActivity.class);
									intent.putExtra("orderPayBean",
											orderPayBean);
									startActivity(intent);
								} else {
									toast("下单失败，请稍后再试");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 关闭load —— ui
						dismissLoadingLayout();
					}
				});
	}

	/**
	 * Loads the member's cash and travel-card balances; it also runs from onResume, so balances
	 * reload each time the screen comes back, such as after login or contact selection.
	 */
	private void getAccountRemain() {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.travel-api.example/api/cash/searchPersonalMoney", params);
		http.send(HttpRequest.HttpMethod.POST,
				"http://open.travel-api.example/api/cash/searchPersonalMoney", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissLoadingLayout();
						LogUtils.e(e.getLocalizedMessage());
					}

					@Override
					public void onStart() {
						showLoadingLayout();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						try {
							JSONObject jsObject = new JSONObject(
									responseInfo.result);
							// Success is detected by "1000" appearing anywhere in the result text,
							// not by exact comparison.
							if (!TextUtils.isEmpty(jsObject.optString("result"))) {
								if (jsObject.optString("result").contains(
										"1000")) {
									if (!TextUtils.isEmpty(jsObject
											.optString("data"))) {
										HolidayOrderAccountBean bean = JSONUtil
												.jsonStr2Object(
														jsObject.optString(
																"data", "{}"),
														HolidayOrderAccountBean.class);
										if (bean != null) {
											accountBean = bean;
											// The travel-card amount is parsed as a float for
											// orderFillBean; a non-numeric value would throw
											// NumberFormatException, which the JSONException catch
											// does not handle.
											float acountCard = Float
													.parseFloat(accountBean
															.getTotalTravelCardAmount()
															.toString());
											orderFillBean
													.setCardRemaining(acountCard);
											orderCashAvailableTv
													.setText(accountBean
															.getTotalCashAccountAmount());
											orderCardAvailableTv
													.setText(accountBean
															.getTotalTravelCardAmount());
											// Both helpers are called with the current isCard and
											// isCash flags, so a toggle the user already switched
											// keeps its state after a reload.
											OrderFillCalculate
													.initTravelCardView(
															activity,
															accountBean,
															orderFillBean,
															orderCardIv,
															isCard,
															orderCardFillLl,
															orderCardUsedEt,
															orderCardShowLl,
															orderCardUsedTv,
															orderCardEditBtn,
															orderCardUsedBtn,
															priceDisplayTv,
															selectedCouponList);
											OrderFillCalculate.initCashView(
													activity, accountBean,
													orderFillBean, orderCashIv,
													isCash, orderCashFillLl,
													orderCashUsedEt,
													orderCashShowLl,
													orderCashUsedTv,
													orderCashEditBtn,
													orderCashUsedBtn,
													priceDisplayTv,
													selectedCouponList);
										}
									}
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
	 * Loads one page of up to three coupons of request type "2" for the member; pageno is
	 * zero-based here and sent one-based, so 0 asks for page 1.
	 */
	public void getCouponList(int pageno) {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberInfoid", AppData.memberId);
		params.addBodyParameter("pageno", (pageno + 1) + "");
		params.addBodyParameter("type", "2");
		params.addBodyParameter("pagesize", "3");
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.travel-api.example/api/yzy/coupon/list", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.travel-api.example/api/yzy/coupon/list",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissLoadingLayout();
						LogUtils.e(e.getLocalizedMessage());
					}

					@Override
					public void onStart() {
						showLoadingLayout();
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						try {
							JSONObject jsObject = new JSONObject(
									responseInfo.result);
							if (!TextUtils.isEmpty(jsObject.optString("result"))) {
								if (jsObject.optString("result").contains(
										"1000")) {
									JSONObject dataObject = jsObject
											.getJSONObject("data");
									if (dataObject != null) {
										List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
												.jsonStr2Object(
														dataObject.optString(
																"coupons",
																"[]"),
														new TypeToken<List<HolidayOrderCouponBean>>() {
														}.getType());
										List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>() {
										};
										// Keeps only coupons whose type is "0" or "2"; a null type
										// is dropped.
										for (HolidayOrderCouponBean bean : beanList) {
											if (bean.getType() != null
													&& (bean.getType()
															.equalsIgnoreCase(
																	"0")
													|| bean.getType()
															.equalsIgnoreCase(
																	"2"))) {
												tempList.add(bean);
											}
										}
										// Missing paging fields fall back to "0", so with no
										// pagecount the helper is told there are no further pages.
										couponPageno = Integer
												.parseInt(dataObject.optString(
														"pageno", "0"));
										couponPagecount = Integer
												.parseInt(dataObject.optString(
														"pagecount", "0"));
										couponList.addAll(tempList);
										OrderFillCalculate.dealPay(activity,
												orderVoucherIv, isVoucher,
												couponListLl, couponList,
												selectedCouponList,
												couponListMoreTv,
												couponPagecount, couponPageno,
												priceDisplayTv, orderFillBean);
									}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled screen returns a result code other than RESULT_OK, so none of these branches
		// runs and earlier choices stay.
		if (requestCode == INVOICECODE && resultCode == RESULT_OK) {
			hotelOrderInvoiceTv.setText(data.getStringExtra("need"));
		}

		if (requestCode == CONTACTORCODE && resultCode == RESULT_OK) {
			// The chosen contact replaces any earlier one and is what gotoPay checks before
			// ordering.
			contactInfo = (CommonContactInfo) data
					.getSerializableExtra("commonContactInfo");
			hotelOrderNameTv.setText(contactInfo.name);
		}

		// After a successful login started from the contact row, the contact list opens right away
		// so the user can finish picking.
		if (requestCode == CONTACTORLOGINCODE && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, CommonContactorListActivity.class);
			intent.putExtra("source", "hotel");
			intent.putExtra("isMember_Source", false);
			startActivityForResult(intent, CONTACTORCODE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds a dialog with the per-night formula and the cash and card amounts taken off, read
	 * from orderFillBean when it opens; it does not update while shown.
	 */
	private void showPriceDialog() {
		final Dialog dialog = new Dialog(activity);
		View dialogView = this.getLayoutInflater().inflate(
				R.layout.hotel_price_detail_layout, null);
		dialog.setTitle("价格明细");
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView priceTotalTv = (TextView) dialogView
				.findViewById(R.id.tv_hotel_order_fill_price_detail_total);
		TextView cashUsedTv = (TextView) dialogView
				.findViewById(R.id.tv_hotel_order_fill_price_detail_cashused);
		TextView cardUsedTv = (TextView) dialogView
				.findViewById(R.id.tv_hotel_order_fill_price_detail_card_used);
		// This string is used only for its length, so the colour span covers exactly the leading
		// unit price.
		String price = String.format("￥%s", decimalformat.format(roomPrice));
		// For roomPrice 299 and dayCount 2 this gives "￥299.00/晚*2=￥598.00", and the span colours
		// the first 7 characters, "￥299.00".
		SpannableString ss = new SpannableString(String.format("￥%s/晚*%d=￥%s",
				decimalformat.format(roomPrice), dayCount,
				decimalformat.format(roomPrice * dayCount)));
		// The custom CharacterStyle draws its range in red_400, fake bold and anti-aliased.
		ss.setSpan(new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setColor(getResources().getColor(R.color.red_400));
				tp.setFakeBoldText(true);
				tp.setAntiAlias(true);
			}
		}, 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceTotalTv.setText(ss);
		// Amounts are shown as deductions with a leading minus, e.g. 50 cash used gives "-￥50.00".
		cashUsedTv.setText("-￥" + decimalformat.format(orderFillBean.getCashUsed()));
		cardUsedTv.setText("-￥" + decimalformat.format(orderFillBean.getCardUsed()));
		dialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume, and also on first launch right after onCreate, so the
		// balance request is sent from both initdata and here.
		getAccountRemain();
		super.onResume();
	}
}

/*
 * Fills in a hotel booking order and submits it. It reads the room, hotel and stay dates from the
 * launching Intent, shows the nights and price, and fetches the member's cash and travel-card
 * balances. The voucher, cash and travel-card switches pass their views and the shared
 * orderFillBean and selectedCouponList to OrderFillCalculate, which redraws the total in
 * priceDisplayTv. Submitting needs a login and a contact picked through onActivityResult. It then
 * posts the order and opens OrderPayActivity with the returned order number.
 */
package com.syvarex.yizhouyou.you.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.syvarex.yizhouyou.member.view.CommonContactorListActivity;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelBean;
import com.syvarex.yizhouyou.you.bean.LiJiangHotelRoomBean;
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
public class YouLiJiangHotelFillOrderActivity extends BaseActivity {

	/**
	 * Set from the "hotelInfo" extra. It supplies the name, hotelId and isUnbook values sent with
	 * the order.
	 */
	private LiJiangHotelBean hotelBean;
	/**
	 * Set from the "roomData" extra. The first entry of its policyList supplies suggestPrice and
	 * supplerId; an empty policyList leaves roomPrice at 0 and blocks submitting.
	 */
	private LiJiangHotelRoomBean hotelListRoomBean;
	/**
	 * Kept as "yyyy-MM-dd" strings: parsed for display and sent unchanged as beginTime and
	 * leaveTime.
	 */
	private String idate;// 入住时间
	private String odate;// 离店时间
	private String time;

	@ViewInject(R.id.hotel_room_time)
	private TextView hotelRoomTimeTv;
	@ViewInject(R.id.tv_hotel_name)
	private TextView hotelNameTv;
	@ViewInject(R.id.tv_hotel_order_name)
	private TextView hotelOrderNameTv;// 联系人
	@ViewInject(R.id.tv_hotel_room_type)
	private TextView hotelRoomTypeTv;
	@ViewInject(R.id.tv_hotel_room_price)
	private TextView hotelRoomPriceTv;
	@ViewInject(R.id.tv_hotel_order_policydes)
	private TextView hotelOrderPolicydesTv;
	@ViewInject(R.id.tv_hotel_order_fill_price_display)
	private TextView priceDisplayTv;
	@ViewInject(R.id.rl_hotel_order_fill_price_display)
	private RelativeLayout priceDisplayRl;
	@ViewInject(R.id.tv_buy_now)
	private TextView buyNowTv;

	@ViewInject(R.id.tv_hotel_order_invoice)
	private TextView hotelOrderInvoiceTv; // 发票

	@ViewInject(R.id.rl_hotel_order_invoice)
	private RelativeLayout hotelOrderInvoiceRl; // 发票-跳转整个布局

	@ViewInject(R.id.rl_order_contact)
	private TextView orderContactTv;// 联系人-跳转

	// 旅游券
	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;// 旅游券开关图标

	/**
	 * Flipped on each tap of the voucher icon and passed to OrderFillCalculate.dealPay along with
	 * the coupon lists.
	 */
	private boolean isVoucher = false;

	/**
	 * Shared price state: room price, total, card remaining and the cash and card amounts used.
	 * OrderFillCalculate updates it, and showPriceDialog and queryContent read it back.
	 */
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(2);
	/**
	 * Stays null until the contact picker returns a result; gotoPay refuses to order while it is
	 * null.
	 */
	private CommonContactInfo contactInfo;

	/**
	 * Toggled by the cash and travel-card switch icons. getAccountRemain re-renders both sections
	 * with whatever values these hold when its response arrives.
	 */
	private boolean isCash = false;
	private boolean isCard = false;
	// 现金账户
	@ViewInject(R.id.iv_order_cash)
	private ImageView orderCashIv;
	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;
	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;
	@ViewInject(R.id.tv_holi_order_cash_available)
	private TextView orderCashAvailableTv;
	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;
	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;
	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;
	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;

	// 次卡
	@ViewInject(R.id.iv_order_travel_card)
	private ImageView orderCardIv;
	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;
	@ViewInject(R.id.tv_holi_order_travel_card_available)
	private TextView orderCardAvailableTv;
	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;
	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;
	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;
	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;
	private ImageView hotelRoomTravelCardIv;
	@ViewInject(R.id.ll_order_fill_travel_card)
	private LinearLayout orderCardLl;

	// 优惠券List
	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;
	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;

	/**
	 * Assigned only when the balance request succeeds and parses to a non-null bean.
	 */
	HolidayOrderAccountBean accountBean;

	/**
	 * dayCount is the number of nights from PCDateUtils.getDatesApartDay; roomPrice is the
	 * per-night suggestPrice of the first policy. Both stay 0 if initdata cannot fill them.
	 */
	private int dayCount = 0;
	private float roomPrice = 0;
	/**
	 * Formats amounts with two decimals, e.g. 350 becomes "350.00", for the price dialog.
	 */
	DecimalFormat decimalformat = new DecimalFormat("0.00");

	/**
	 * couponList gathers coupons across every loaded page; selectedCouponList holds the chosen
	 * ones and goes into each price recalculation. The empty braces only make anonymous ArrayList
	 * subclasses.
	 */
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>() {
	};

	/**
	 * Request codes matched in onActivityResult to tell the contact picker's result from the
	 * invoice result.
	 */
	private final static int CONTACTORCODE = 1004;
	private final static int INVOICECODE = 1003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before initdata, which reads the injected views straight away.
		ViewUtils.inject(this);
		setTitle("填写订单");
		initGoBack();
		initdata();
	}

	/**
	 * Reads the Intent extras, fills the header views, computes the nights and base price, starts
	 * the balance request and draws the first total.
	 */
	private void initdata() {
		Intent intent = getIntent();
		// The travel-card row is hidden on this screen, though its switch logic still runs.
		orderCardLl.setVisibility(View.GONE);
		hotelListRoomBean = (LiJiangHotelRoomBean) intent
				.getSerializableExtra("roomData");
		idate = intent.getStringExtra("idate");
		odate = intent.getStringExtra("odate");
		hotelBean = (LiJiangHotelBean) intent.getSerializableExtra("hotelInfo");
		intent.getStringExtra("price");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// All header text is set inside this try. A ParseException on idate skips the names, price
		// and time text and leaves dayCount and roomPrice at 0.
		try {
			Date date = sdf.parse(idate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			hotelNameTv.setText(hotelBean.name);
			hotelRoomTypeTv.setText(hotelListRoomBean.name);
			dayCount = PCDateUtils.getDatesApartDay(idate, odate,
					"yyyy-MM-dd");
			// Builds e.g. "入住时间：<idate>(<weekday>)|离店时间：<odate>(2晚)", with the weekday taken from
			// idate's calendar.
			time = "入住时间：" + idate + "("
					+ PCDateUtils.getWeekString(this, calendar) + ")"
					+ "|离店时间：" + odate + "(" + dayCount + "晚)";
			// The price is read only when a policy exists, so roomPrice stays 0 otherwise.
			if (hotelListRoomBean.policyList.size() != 0) {
				roomPrice = Float.parseFloat(hotelListRoomBean.policyList.get(0).suggestPrice);
				hotelRoomPriceTv.setText("￥"+(int) roomPrice * dayCount);
			}
			hotelRoomTimeTv.setText(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		hotelOrderPolicydesTv.setText("政策描述");

		// Asynchronous: the balance views and the cash and card sections are filled later in its
		// callback.
		getAccountRemain();
		orderFillBean.flag = 2;
		orderFillBean.setRoomPrice(roomPrice);
		// The base total is nights times nightly price, e.g. 299.0 × 2 = 598.0. It passes through
		// a String and back to float.
		orderFillBean.setTotalPrice(Float.parseFloat(roomPrice * dayCount + ""));
		LogUtils.e(Float.parseFloat(roomPrice * dayCount + "") + "");
		// Draws the first total with an empty selected-coupon list.
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
				selectedCouponList, true);
	}

	@OnClick(R.id.iv_order_voucher)
	private void setOrderVoucher(View v) {
		// Flips the state first so dealPay receives the new switch position.
		isVoucher = !isVoucher;
		OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher,
				couponListLl, couponList, selectedCouponList, couponListMoreTv,
				couponPagecount, couponPageno, priceDisplayTv, orderFillBean);
	}

	@OnClick(R.id.iv_order_cash)
	private void setOrderCash(View v) {
		// Flips the state, then lets initCashView show or hide the cash entry views and recompute
		// the total.
		isCash = !isCash;
		OrderFillCalculate.initCashView(activity, accountBean, orderFillBean,
				orderCashIv, isCash, orderCashFillLl, orderCashUsedEt,
				orderCashShowLl, orderCashUsedTv, orderCashEditBtn,
				orderCashUsedBtn, priceDisplayTv, selectedCouponList);
	}

	// 点击旅游次卡支付 switch按钮
	@OnClick(R.id.iv_order_travel_card)
	private void setOrderTravelCard(View v) {
		// Same pattern for the travel card, which uses the card remaining stored from the balance
		// response.
		isCard = !isCard;
		OrderFillCalculate.initTravelCardView(activity, accountBean,
				orderFillBean, orderCardIv, isCard, orderCardFillLl,
				orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
				orderCardEditBtn, orderCardUsedBtn, priceDisplayTv,
				selectedCouponList);
	}

	@OnClick(R.id.tv_hotel_order_fill_price_display)
	private void showPriceDetail(View v) {

		// 弹出dialog 显示款项详情
		showPriceDialog();
	}

	/**
	 * 点击提交订单
	 * */
	@OnClick(R.id.tv_buy_now)
	private void gotoPay(View v) {
		// Checks run in order: login, then a chosen contact, then at least one room policy. Only
		// when all pass is the order posted.
		if (memberState.isLogin(this)) {
			if (contactInfo != null) {
				if (hotelListRoomBean.policyList.size() != 0) {
					queryContent();
				} else {
					toast("暂时无法下单");
				}
			} else {
				toast("请选择联系人");
			}
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 发票
	 * */
	@OnClick(R.id.rl_hotel_order_invoice)
	private void gotoinvoice(View v) {
	}

	/**
	 * 旅行券开关
	 * */
	private void voucheroncli(View v) {
		isVoucher = !isVoucher;
		if (isVoucher) {
			orderVoucherIv.setImageResource(R.drawable.open);
		} else {
			orderVoucherIv.setImageResource(R.drawable.close);
		}
	}

	/**
	 * 联系人
	 * */
	@OnClick(R.id.rl_order_contact)
	private void contactoncli(View v) {
		// Only a logged-in member can pick a saved contact. The result comes back under
		// CONTACTORCODE.
		if (memberState.isLogin(this)) {
			Intent intent = new Intent(this, CommonContactorListActivity.class);
			intent.putExtra("source", "hotel");
			intent.putExtra("isMember_Source", false);
			startActivityForResult(intent, CONTACTORCODE);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Posts the order built from the hotel, room, first policy, contact, dates and orderFillBean
	 * amounts. On a "1000" result code it opens the payment screen.
	 */
	private void queryContent() {

		HttpUtils_2 http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		String url = "https://open.travel.example/api/b2b/hotel/addOrder";

		params.addBodyParameter("hotelId", hotelBean.hotelId);
		params.addBodyParameter("hotelRoomId", hotelListRoomBean.roomId);
		// gotoPay has already checked that policyList is non-empty, so get(0) has an entry here.
		params.addBodyParameter("supplerId",
				hotelListRoomBean.policyList.get(0).supplerId);
		params.addBodyParameter("contactUser", contactInfo.name);
		params.addBodyParameter("contactTel", contactInfo.phone);
		params.addBodyParameter("bookNum", 1 + "");
		params.addBodyParameter("beginTime", idate);
		params.addBodyParameter("leaveTime", odate);
		// 产品名称
		params.addBodyParameter("productName", hotelBean.name);
		params.addBodyParameter("isUnbook", hotelBean.isUnbook);
		// 分钟
		params.addBodyParameter("minute", "23");
		// 小时
		params.addBodyParameter("hour", "1");
		// 合同总价格
		params.addBodyParameter("totalAmount",
				orderFillBean.getTotalPrice() + "");
		// 最终总计款项
		params.addBodyParameter("actualAmount",
				orderFillBean.getTotalDisplay() + "");
		// 旅游次卡支付
		params.addBodyParameter("tcAmount", orderFillBean.getCardUsed() + "");

		params.addBodyParameter("policyId", "0");
		params.addBodyParameter("customers[0].name", contactInfo.name);
		params.addBodyParameter("customers[0].phone", contactInfo.phone);
		params.addBodyParameter("customers[0].certNo", "223123");
		params.addBodyParameter("customers[0].sex", "1");
		params.addBodyParameter("customers[0].certType", "1");
		params.addBodyParameter("customers[0].specialType", "1");
		// The sign is computed over the parameters added so far and appended last. Any parameter
		// added after this line would not be covered by it.
		String sign = globalUtils.requestParams2EncryptString(params);
		params.addBodyParameter("sign", sign);
		// This query-string URL is only logged. The request itself goes to the fixed address with
		// the parameters in the body.
		try {
			url = url + "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		LogUtils.d("游丽江-酒店-生成订单-----链接是什么呢？" + url);
		http.send(HttpRequest.HttpMethod.POST,
				"https://open.travel.example/api/b2b/hotel/addOrder", params,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Hides the loading layout before parsing, so every outcome below leaves
						// it hidden.
						dismissLoadingLayout();
						OrderPayBean orderPayBean = new OrderPayBean();

						LogUtils.d("生成订单的-----查询的结果----"
								+ responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// Success needs result.resultCode equal to "1000". A missing object or
							// key throws JSONException, which ends in the same failure toast.
							String resultCode = jsonObject.getJSONObject(
									"result").getString("resultCode");
							if ("1000".equals(resultCode)) {
								JSONObject dataObject = jsonObject
										.getJSONObject("data");
								String orderNum = dataObject
										.getString("orderNum");
								dataObject.getString("payAmount");

								orderPayBean.setOrderNum(orderNum);
								// Marks the payment as product type "3" with the destination flag
								// set, for OrderPayActivity.
								orderPayBean.setProdType("3");
								orderPayBean.setDestination(true);

								// An empty order number is treated as a failed order even when the
								// result code was "1000".
								if (!TextUtils.isEmpty(orderPayBean
										.getOrderNum())) {
									Intent intent = new Intent(YouLiJiangHotelFillOrderActivity.this,
											OrderPayActivity.class);
									intent.putExtra("orderPayBean",
											orderPayBean);
									startActivity(intent);
								} else {
									toast("下单失败");
								}

							} else {
								toast("下单失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toast("下单失败");
						}
					}

					@Override
					public void onStart() {
						showLoadingLayout();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure also hides the loading layout, so the screen is not
						// left blocked.
						dismissLoadingLayout();
						toast("下单失败");
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only shows the "need" extra from the invoice screen; nothing else here reads it.
		if (requestCode == INVOICECODE && resultCode == RESULT_OK) {
			hotelOrderInvoiceTv.setText(data.getStringExtra("need"));
		}
		if (requestCode == CONTACTORCODE && resultCode == RESULT_OK) {
			// Storing the contact makes gotoPay's contact check pass; the name is shown in the
			// contact field.
			contactInfo = (CommonContactInfo) data
					.getSerializableExtra("commonContactInfo");
			hotelOrderNameTv.setText(contactInfo.name);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the member's cash and travel-card balances, stores them in accountBean and
	 * orderFillBean, then re-renders both payment sections.
	 */
	private void getAccountRemain() {

		PCRequestParams params = new PCRequestParams(this);

		params.addBodyParameter("memberInfoid", AppData.memberId);

		// The sign covers memberInfoid only and is appended after it.
		String sign = globalUtils.requestParams2EncryptString(params);
		params.addBodyParameter("sign", sign);
		String url = "http://open.travel.example/api/cash/searchPersonalMoney";
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST,
				url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
						LogUtils.e(error.getLocalizedMessage());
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
							JSONObject jsObject = new JSONObject(responseInfo.result);
							// The check looks for "1000" anywhere in the "result" text, so a
							// nested object such as {"resultCode":"1000"} passes.
							if (!TextUtils.isEmpty(jsObject.optString("result"))
									&& jsObject.optString("result").contains(
											"1000")) {
								if (!TextUtils.isEmpty(jsObject
										.optString("data"))) {
									// An absent "data" falls back to "{}" in the parse, but the
									// isEmpty check above already skips that case.
									HolidayOrderAccountBean bean = JSONUtil
											.jsonStr2Object(
													jsObject.optString("data",
															"{}"),
													HolidayOrderAccountBean.class);
									if (bean != null) {
										accountBean = bean;
										// The card balance string is parsed to a float, e.g.
										// "120.50" becomes 120.5f, and becomes the card amount
										// OrderFillCalculate can deduct.
										float acountCard = Float
												.parseFloat(accountBean
														.getTotalTravelCardAmount()
														.toString());
										orderFillBean
												.setCardRemaining(acountCard);
										orderCashAvailableTv.setText(accountBean
												.getTotalCashAccountAmount());
										orderCardAvailableTv.setText(accountBean
												.getTotalTravelCardAmount());

										// Both sections are redrawn with the current isCard and
										// isCash values, so the available amounts and total match
										// the new balances.
										OrderFillCalculate
												.initTravelCardView(activity,
														accountBean,
														orderFillBean,
														orderCardIv, isCard,
														orderCardFillLl,
														orderCardUsedEt,
														orderCardShowLl,
														orderCardUsedTv,
														orderCardEditBtn,
														orderCardUsedBtn,
														priceDisplayTv,
														selectedCouponList);
										OrderFillCalculate
												.initCashView(activity,
														accountBean,
														orderFillBean,
														orderCashIv, isCash,
														orderCashFillLl,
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
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							// The finally block hides the loading layout even when parsing throws.
							dismissLoadingLayout();
						}
					}
				});
	}

	/**
	 * Updated from each coupon response and passed to dealPay, which uses them with
	 * couponListMoreTv.
	 */
	private int couponPageno = 0, couponPagecount = 0;

	/***
	 * 获取优惠券信息列表
	 *
	 * @param pageno
	 */
	public void getCouponList(final int pageno) {
		// 获取优惠券列表
		PCRequestParams params = new PCRequestParams(this);
		// Requests one page of coupons of type "2", three per page, and appends the kept ones to
		// couponList.
		String url = "http://open.travel.example/api/yzy/coupon/list";
		params.addBodyParameter("memberId", AppData.memberId);
		// The int addition runs before the string concatenation, so pageno 0 sends "1".
		params.addBodyParameter("pageno", pageno + 1 + "");
		params.addBodyParameter("type", "2");
		params.addBodyParameter("pagesize", "3");
		String craneSign = globalUtils.requestParams2EncryptString(params);
		params.addBodyParameter("sign", craneSign);
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST,
				url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoadingLayout();
						LogUtils.e(error.getLocalizedMessage());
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
							JSONObject jsObject = new JSONObject(responseInfo.result);
							if (!TextUtils.isEmpty(jsObject.optString("result"))
									&& jsObject.optString("result").contains(
											"1000")) {
								// getJSONObject throws when "data" is missing, so the
								// JSONException catch handles that case.
								JSONObject dataObject = jsObject
										.getJSONObject("data");
								if (dataObject != null) {
									List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
											.jsonStr2Object(
													dataObject.optString(
															"coupons", "[]"),
													new TypeToken<List<HolidayOrderCouponBean>>() {
													}.getType());
									// 只保留类型为0或2的优惠券
									List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>() {
									};
									// Keeps only coupons whose type is "0" or "2", ignoring case.
									// Coupons with a null type are dropped.
									for (HolidayOrderCouponBean bean : beanList) {
										if (bean.getType() != null
												&& (bean.getType()
														.equalsIgnoreCase("0") || bean
														.getType()
														.equalsIgnoreCase("2")))
											tempList.add(bean);
									}
									// Missing page fields default to "0"; a non-numeric value
									// throws NumberFormatException, which the JSONException catch
									// does not handle.
									couponPageno = Integer.parseInt(dataObject
											.optString("pageno", "0"));
									couponPagecount = Integer
											.parseInt(dataObject.optString(
													"pagecount", "0"));
									// Appends rather than replaces, so later pages add to earlier
									// ones before dealPay redraws the list and total.
									couponList.addAll(tempList);
									OrderFillCalculate.dealPay(activity,
											orderVoucherIv, isVoucher,
											couponListLl, couponList,
											selectedCouponList,
											couponListMoreTv, couponPagecount,
											couponPageno, priceDisplayTv,
											orderFillBean);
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
	 * 显示价格信息
	 */
	private void showPriceDialog() {
		// Builds a cancelable price-breakdown dialog each time it is shown. It reads roomPrice,
		// dayCount and the used amounts from orderFillBean.
		final Dialog dialog = new Dialog(activity);
		View dialogView = getLayoutInflater().inflate(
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
		// Used only for its length. The red bold span covers the leading unit price, e.g.
		// roomPrice 299 and dayCount 2 give "￥299.00/晚*2=￥598.00" with "￥299.00" highlighted.
		String price = String
				.format("￥%s", decimalformat.format(roomPrice));
		SpannableString ss = new SpannableString(String.format(
				"￥%s/晚*%d=￥%s", decimalformat.format(roomPrice), dayCount,
				decimalformat.format(roomPrice * dayCount)));
		ss.setSpan(new CharacterStyle() {
			@Override
			public void updateDrawState(TextPaint tp) {
				tp.setColor(getResources().getColor(R.color.red_400));
				tp.setFakeBoldText(true);
				tp.setAntiAlias(true);
			}
		}, 0, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceTotalTv.setText(ss);
		// Cash and card are shown as deductions, e.g. 50 becomes "-￥50.00".
		cashUsedTv.setText("-￥" + decimalformat.format(orderFillBean.getCashUsed()));
		cardUsedTv.setText("-￥" + decimalformat.format(orderFillBean.getCardUsed()));
		// dialog.findViewById finds the button because setContentView has already attached
		// dialogView.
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
		// The balances are requested again each time the screen resumes, e.g. after returning from
		// the login screen or the contact picker.
		getAccountRemain();
		super.onResume();
	}
}

/*
 * Ticket order-fill screen: it takes the chosen ticket type from the launching intent, loads
 * bookable dates, the member's coupons and account balances, lets the user pick a date and a
 * quantity from 1 to 50, and submits a signed reservation request. Price state lives in
 * orderFillBean, which is handed to the OrderFillCalculate helpers together with
 * selectedCouponList and priceDisplayTv whenever the quantity, date, coupon, cash or travel-card
 * choice changes. Startup runs onCreate (view injection, ticket bean, init with the first coupon
 * page, date fetch) and then onResume, which re-queries balances on every resume. Each request
 * adds its sign parameter last, computed over the parameters already added. A successful order
 * opens the payment page, or the payment-success page for a zero total.
 */
package com.syvarex.yizhouyou.piao.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.syvarex.yizhouyou.base.utils.GlobalUtils;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.util.JSONUtil;
import com.syvarex.yizhouyou.common.util.StringUtil;
import com.syvarex.yizhouyou.flight.bean.NewAddPassengerBean;
import com.syvarex.yizhouyou.hotel.util.HotelJsonUtils;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.pay.OrderPaySucActivity;
import com.syvarex.yizhouyou.piao.bean.TicketOrderDate;
import com.syvarex.yizhouyou.piao.bean.TicketOrderResponseBean;
import com.syvarex.yizhouyou.piao.bean.TicketTypeBean;
import com.syvarex.yizhouyou.piao.util.MJsonUtils;
import com.syvarex.yizhouyou.piao.view.DateSelectActivity;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;
import com.syvarex.yizhouyou.vacation.util.ToastUtil;
import com.syvarex.yizhouyou.you.bean.YouResponse;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单页
 * 
 */
@ContentView(R.layout.ticket_order_layout)
public class TicketOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = TicketOrderActivity.class.getSimpleName();

	/**
	 * Request codes for startActivityForResult; onActivityResult acts on REQUEST_SELECT_DATE and
	 * TRAVELERCODE, accepts TICKETORDERCODE with no action, and has no branch for REQUEST_LOGIN.
	 */
	private static final int REQUEST_SELECT_DATE = 10013;
	public static final int TRAVELERCODE = 10097;
	private static final int REQUEST_LOGIN = 10096;
	private static final int TICKETORDERCODE = 10099;

	/** 出行日期 */
	private TicketOrderDate date;
	/**
	 * Booking-notice page address from the launching intent's "reserveurl" extra; the notice row
	 * opens only when it is non-null and non-empty.
	 */
	private String reserveurl;
	/**
	 * Set true once a date comes back from the date picker; the buy button refuses to order while
	 * it is false.
	 */
	private boolean flag;
	@ViewInject(R.id.et_ticket_order_name)
	private EditText et_ticket_order_name;
	@ViewInject(R.id.et_ticket_order_phone)
	private EditText et_ticket_order_phone;
	@ViewInject(R.id.et_ticket_order_idcard)
	private EditText et_ticket_order_idcard;
	@ViewInject(R.id.tv_ticket_order_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_ticket_order_date_txt)
	private TextView tv_date_txt;
	@ViewInject(R.id.tv_ticket_order_buynum)
	private TextView tv_buynum;
	@ViewInject(R.id.tv_ticket_order_fill_price_display)
	private TextView tv_totalprice;// 总价
	@ViewInject(R.id.rl_ticket_order_date)
	private RelativeLayout rl_date;// 选日期
	@ViewInject(R.id.rl_ticket_order_needknow)
	private RelativeLayout rl_needknow;// 预定须知说明
	@ViewInject(R.id.rl_ticket_order_contects)
	private RelativeLayout rl_ticket_order_contects;// 联系人选择
	@ViewInject(R.id.rl_ticket_order_tourists)
	private RelativeLayout rl_ticket_order_tourists;// 游客信息
	@ViewInject(R.id.iv_tickets_detial_item_minus)
	private ImageView iv_minus;// 门票数量减
	@ViewInject(R.id.iv_tickets_detial_item_plus)
	private ImageView iv_plus;// 门票数量加
	@ViewInject(R.id.tv_tickets_detial_item_size)
	private TextView tv_num;
	@ViewInject(R.id.tv_buy_now)
	private TextView tv_buy_now;
	@ViewInject(R.id.iv_common_back)
	private ImageView iv_common_back;
	@ViewInject(R.id.tv_common_head)
	private TextView tv_common_head;// 填写订单
	@ViewInject(R.id.tv_common_btn)
	private TextView tv_common_btn;
	@ViewInject(R.id.ll_ticket_order_contects_)
	private LinearLayout ll_ticket_order_contects_;
	@ViewInject(R.id.tv_place_name)
	private TextView placeNameTv;
	@ViewInject(R.id.tv_ticket_type)
	private TextView ticketTypeTv;
	private LinearLayout ll_ticket_order_senicname;
	/***************** 优惠券 ***********************/

	/** 优惠券选择切换按钮 */
	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;
	/** 优惠券背景切换开关 */
	private boolean isVoucher = false;
	/** 优惠券列表加载布局 */
	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;
	/** 优惠券显示更多按钮 */
	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;
	@ViewInject(R.id.rl_order_voucher_view)
	private RelativeLayout couponRl;
	/** 优惠券数量 */
	@ViewInject(R.id.tv_holi_order_coupon_count)
	private TextView couponCountTv;

	/** 账户支付按钮 */
	@ViewInject(R.id.iv_order_cash)
	private ImageView orderCashIv;
	/** 账户支付背景切换开关 */
	private boolean isCash = false;
	/** 账户余额 */
	@ViewInject(R.id.tv_holi_order_cash_available)
	private TextView orderCashAvailableTv;
	/** 账户支付按钮布局 */
	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;
	/** 账户支付金额输入框 */
	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;
	/** 账户支付确认输入显示布局 */
	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;
	/** 账户支付确认输入显示数量 */
	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;
	/** 账户支付修改按钮 */
	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;
	/** 账户支付确认输入按钮 */
	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;

	/** 旅游卡抵扣按钮 */
	@ViewInject(R.id.iv_order_travel_card)
	private ImageView orderCardIv;
	/** 旅游卡抵扣背景切换开关 */
	private boolean isCard = false;
	/** 旅游卡余额 */
	@ViewInject(R.id.tv_holi_order_travel_card_available)
	private TextView orderCardAvailableTv;
	/** 旅游卡按钮布局 */
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;
	/** 旅游卡抵扣金额输入框 */
	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;
	/** 旅游卡确认输入显示布局 */
	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;
	/** 旅游卡抵扣显示数量 */
	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;
	/** 旅游卡抵扣修改按钮 */
	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;
	/** 旅游卡确认输入按钮 */
	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;
	/** 支付金额显示 */
	@ViewInject(R.id.tv_ticket_order_fill_price_display)
	private TextView priceDisplayTv;
	/** 附加服务开关 */
	@ViewInject(R.id.iv_order_additional)
	private ImageView orderAdditionalIv;
	/** 免赔服务开关 */
	@ViewInject(R.id.iv_order_insurance)
	private ImageView orderInsuranceIv;
	/** 积分开关 */
	@ViewInject(R.id.iv_order_integral)
	private ImageView orderIntegralIv;

	@ViewInject(R.id.ll_order_insure_list)
	private LinearLayout insuranceListLl;

	@ViewInject(R.id.rl_ticket_order_fill_price_display)
	private RelativeLayout priceDisplayRl;

	private int position;

	/**
	 * Ticket type passed as the serializable "ticketorder" extra; its buynum field holds the
	 * quantity that the plus and minus buttons change and that reloadOrderPrice copies into
	 * orderFillBean.
	 */
	private TicketTypeBean ticketBean;

	/**
	 * Sets up the header and click listeners, prices the current quantity and requests a coupon
	 * page; onNewIntent calls it again after resetting state, so every step here runs more than
	 * once in that case.
	 */
	private void init() {
		iv_common_back.setVisibility(View.VISIBLE);
		tv_common_head.setVisibility(View.VISIBLE);
		couponRl.setVisibility(View.VISIBLE);
		tv_common_head.setText("填写订单");
		tv_common_btn.setVisibility(View.GONE);
		iv_common_back.setOnClickListener(this);
		tv_date_txt.setText("请选择出行日期");
		reloadOrderPrice();
		// tv_totalprice and priceDisplayTv are bound to the same view id, so this replaces the
		// amount reloadOrderPrice just wrote with the ticket's lowest price until the next
		// recalculation.
		tv_totalprice.setText("￥" + ticketBean.getLowestprice());
		rl_date.setOnClickListener(this);
		iv_minus.setOnClickListener(this);
		iv_plus.setOnClickListener(this);
		tv_buy_now.setOnClickListener(this);
		rl_ticket_order_contects.setOnClickListener(this);
		rl_ticket_order_tourists.setOnClickListener(this);
		rl_needknow.setVisibility(View.VISIBLE);
		rl_needknow.setOnClickListener(this);
		// Sets the bean's flag to 3, the same value passed to its constructor, so a bean rebuilt
		// in onNewIntent carries it as well.
		orderFillBean.flag = 3;
		// couponPageno starts at 0, so the first call asks the server for page 1; later calls
		// reuse whatever page number the last response stored.
		getCouponList(couponPageno);

	}

	/**
	 * 优惠券按钮弹出选项或者删除优惠券
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_order_voucher)
	private void setOrderVoucher(View view) {
		// Each click flips the coupon toggle and hands the new state, the loaded and selected
		// coupons, the paging counters, priceDisplayTv and orderFillBean to dealPay.
		isVoucher = !isVoucher;
		OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher,
				couponListLl, couponList, selectedCouponList, couponListMoreTv,
				couponPagecount, couponPageno, priceDisplayTv, orderFillBean);

	}

	/**
	 * 账户支付
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_order_cash)
	private void setOrderCash(View view) {
		// Same pattern for account cash: flip the toggle, then pass it with accountBean, the cash
		// views and the selected coupons to initCashView. accountBean stays null until
		// getAccountRemain succeeds.
		isCash = !isCash;
		OrderFillCalculate.initCashView(activity, accountBean, orderFillBean,
				orderCashIv, isCash, orderCashFillLl, orderCashUsedEt,
				orderCashShowLl, orderCashUsedTv, orderCashEditBtn,
				orderCashUsedBtn, priceDisplayTv, selectedCouponList);
	}

	/**
	 * 旅游卡抵扣
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_order_travel_card)
	private void setOrderTravelCard(View view) {
		// Travel-card toggle, following the cash pattern: flip, then pass the state with
		// accountBean and the card views to initTravelCardView.
		isCard = !isCard;
		OrderFillCalculate.initTravelCardView(activity, accountBean,
				orderFillBean, orderCardIv, isCard, orderCardFillLl,
				orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
				orderCardEditBtn, orderCardUsedBtn, priceDisplayTv,
				selectedCouponList);

	}

	/**
	 * 查看价格明细
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_ticket_order_fill_price_display)
	private void showPriceDetail(View view) {
		showPriceDialog();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled picker leaves the previous date and unit
		// price in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SELECT_DATE) {
				// The picker returns a parcelable TicketOrderDate; its date text is shown and its
				// price becomes the per-ticket price.
				date = data.getParcelableExtra("ticketOrderDate");
				tv_date.setText(date.date);
				tv_date_txt.setText("出行日期");
				// date.price must be plain integer text: "120" gives 120, while "120.5" or an
				// empty string makes parseInt throw NumberFormatException.
				orderFillBean.ticketPrice = Integer.parseInt(date.price);
				// Marking the date chosen unlocks ordering, and reloadOrderPrice then reprices
				// with the new unit price.
				flag = true;
				reloadOrderPrice();
			} else if (requestCode == TICKETORDERCODE) {

			} else if (requestCode == TRAVELERCODE) {
				// The traveler screen returns its passengers as a serializable ArrayList; here
				// each name is only written to the log.
				ArrayList<NewAddPassengerBean> passengerInfosTemp = (ArrayList<NewAddPassengerBean>) data
						.getSerializableExtra("passengers");
				for (NewAddPassengerBean b : passengerInfosTemp) {
					Log.e(TAG, "b.name  " + b.name);
				}
			}
		}
	}

	/**
	 * Shared price state for this order, holding ticket count, unit price, the cash and
	 * travel-card amounts and the card balance; onNewIntent replaces it with a fresh instance.
	 */
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(3);
	/** 用户账户余额数据 */
	HolidayOrderAccountBean accountBean;
	/** 优惠券列表 */
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>() {
		private static final long serialVersionUID = 1L;
	};
	/** 已选择的优惠券列表 */
	List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>() {
		private static final long serialVersionUID = 1L;
	};
	/** 优惠券列表页数 */
	private int couponPageno = 0;
	/** 优惠券总页数 */
	private int couponPagecount = 0;
	/**
	 * Formats every amount in the price dialog with exactly two decimals, for example 7.5 as
	 * "7.50" and 90 as "90.00".
	 */
	DecimalFormat decimalformat = new DecimalFormat("0.00");

	/**
	 * 获取用户优惠券列表
	 * 
	 * @param pageno
	 */
	public void getCouponList(final int pageno) {
		// pageno is zero-based here and sent one-based, so 0 asks for page 1; each page holds
		// three coupons.
		PCRequestParams params = new PCRequestParams(TicketOrderActivity.this);
		params.addBodyParameter("memberInfoid", AppData.memberId);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("pageno", (pageno + 1) + "");
		params.addBodyParameter("pagesize", "3");
		params.addBodyParameter("usetype", "0");
		// The sign is computed from the parameters already present, so it must stay the last one
		// added.
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils
				.logHttpRequest("http://open.example/api/yzy/coupon/list", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.example/api/yzy/coupon/list", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String arg1) {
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
							// Only a result containing "1000" counts as success; anything else is
							// dropped without a message, and the finally block still hides the
							// loading layout.
							if (!TextUtils.isEmpty(jsObject
									.optString("result"))
									&& jsObject.optString("result")
											.contains("1000")) {
								JSONObject dataObject = jsObject
										.getJSONObject("data");
								if (dataObject != null) {
									// A missing "coupons" key parses as an empty array, so the
									// filter loop below runs zero times.
									List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
											.jsonStr2Object(
													dataObject.optString(
															"coupons", "[]"),
													new TypeToken<List<HolidayOrderCouponBean>>() {
													}.getType());
									String couponCount = dataObject.optString(
											"count", "0");
									List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>() {
										private static final long serialVersionUID = 1L;
									};
									// Keeps only coupons whose type text contains "0" or "1";
									// coupons with a null type are skipped.
									for (HolidayOrderCouponBean bean : beanList) {
										if (bean.getType() != null
												&& (bean.getType().contains(
														"0") || bean.getType()
														.contains("1"))) {
											tempList.add(bean);
										}
									}
									// Stores the server's page number and page count; a later
									// getCouponList(couponPageno) therefore requests the page
									// after the one just received.
									couponPageno = Integer
											.parseInt(dataObject.optString(
													"pageno", "0"));
									couponPagecount = Integer
											.parseInt(dataObject.optString(
													"pagecount", "0"));
									// Appends rather than replaces, so couponList grows with each
									// page loaded; the count view shows the server's "count"
									// value, not the list size.
									couponList.addAll(tempList);
									couponCountTv.setText(couponCount);
									// Passes the enlarged list and updated paging counters to
									// dealPay with the current toggle state.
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
	 * 余额查询
	 * 
	 */
	private void getAccountRemain() {
		// Fetches the member's cash and travel-card balances; runs on every onResume, so the
		// values refresh after returning from any other screen.
		PCRequestParams params = new PCRequestParams(TicketOrderActivity.this);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("sign",
				globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(
				"http://open.example/api/cash/searchPersonalMoney", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.example/api/cash/searchPersonalMoney", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String arg1) {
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
							// Success needs a result containing "1000" and a non-empty "data"
							// string.
							if (!TextUtils.isEmpty(jsObject
									.optString("result"))
									&& jsObject.optString("result").contains(
											"1000")
									&& !TextUtils.isEmpty(jsObject
											.optString("data"))) {
								HolidayOrderAccountBean bean = JSONUtil
										.jsonStr2Object(
												jsObject.optString("data", "{}"),
												HolidayOrderAccountBean.class);
								if (bean != null) {
									accountBean = bean;
									// getTotalTravelCardAmount must be numeric text, e.g. "200.50"
									// becomes 200.5f, which is stored as the card balance and
									// later shown in the price dialog.
									float acountCard = Float
											.parseFloat(accountBean
													.getTotalTravelCardAmount()
													.toString());
									orderFillBean.setCardRemaining(acountCard);
									orderCashAvailableTv.setText(accountBean
											.getTotalCashAccountAmount());
									orderCardAvailableTv.setText(accountBean
											.getTotalTravelCardAmount());
									// Both helpers get the fresh accountBean together with the
									// current toggle states.
									OrderFillCalculate.initTravelCardView(
											activity, accountBean,
											orderFillBean, orderCardIv, isCard,
											orderCardFillLl, orderCardUsedEt,
											orderCardShowLl, orderCardUsedTv,
											orderCardEditBtn, orderCardUsedBtn,
											priceDisplayTv, selectedCouponList);
									OrderFillCalculate.initCashView(activity,
											accountBean, orderFillBean,
											orderCashIv, isCash,
											orderCashFillLl, orderCashUsedEt,
											orderCashShowLl, orderCashUsedTv,
											orderCashEditBtn, orderCashUsedBtn,
											priceDisplayTv, selectedCouponList);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy_now:
			// Ordering first needs a chosen date, then a login; a user who is not logged in is
			// sent to LoginActivity instead of ordering.
			if (!flag)
				toast("请选择出行日期");
			else if (!MemberState.current(this).isLogin(this))
				startActivityForResult(new Intent(this, LoginActivity.class),
						REQUEST_LOGIN);
			else
				requestOrder();

			break;
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.rl_ticket_order_needknow:
			if (reserveurl != null && !"".equals(reserveurl)) {
				Intent bookinfo = new Intent(this,
						TicketOrderNoticeActivity.class);
				bookinfo.putExtra("title", "预定须知");
				bookinfo.putExtra("weburl", reserveurl);
				startActivity(bookinfo);
			}
			break;
		case R.id.rl_ticket_order_date:
			// Passes the dates loaded by getDates; if that request has not finished or failed, the
			// list is empty.
			Intent intent = new Intent(this, DateSelectActivity.class);
			intent.putParcelableArrayListExtra("ticketOrderDates",
					ticketOrderDates);
			startActivityForResult(intent, REQUEST_SELECT_DATE);

			break;
		case R.id.iv_tickets_detial_item_minus:
			// Quantity is kept within 1 to 50: minus stops at 1, plus stops at 50, and the price
			// is recalculated either way.
			if (ticketBean.buynum > 1) {
				ticketBean.buynum--;
			}

			reloadOrderPrice();
			break;
		case R.id.iv_tickets_detial_item_plus:
			if (ticketBean.buynum < 50) {
				ticketBean.buynum++;
			}

			reloadOrderPrice();
			break;

		case R.id.rl_ticket_order_tourists:
			// The traveler result is handled under TRAVELERCODE in onActivityResult.
			Intent intent2 = new Intent(this, TicketOrderTraveler.class);
			startActivityForResult(intent2, TicketOrderActivity.TRAVELERCODE);

			break;
		default:
			break;
		}
	}

	/**
	 * Shows the quantity in both count views, copies it into orderFillBean and calls
	 * calculateTotalPrice with priceDisplayTv and the selected coupons; for buynum 3 the summary
	 * reads "3张".
	 */
	private void reloadOrderPrice() {
		tv_buynum.setText(ticketBean.getBuynum() + "张");
		tv_num.setText(ticketBean.getBuynum() + "");
		orderFillBean.ticketCount = ticketBean.buynum;
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
				selectedCouponList);

	}

	/**
	 * 显示价格明细
	 */
	private void showPriceDialog() {
		// Builds the price-detail dialog from the current orderFillBean; values are read once, so
		// an open dialog does not follow later changes.
		final Dialog dialog = new Dialog(activity);
		View dialogView = getLayoutInflater().inflate(
				R.layout.holiday_contacts_dialog, null);
		dialog.setTitle("价格明细");
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView adultCountTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_adult_count);
		TextView childCountTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_child_count);
		TextView adultPriceTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_adult_total);
		TextView childPriceTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_child_total);
		TextView couponTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_coupon);
		TextView cashTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_cash);
		TextView cardRemainingTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_card_remaining);

		int adtSize = orderFillBean.getAdtsize();
		int chdSize = orderFillBean.getChdsize();
		float adultPrice = orderFillBean.getAdultPrice();
		float childPrice = orderFillBean.getChildPrice();
		adultCountTv.setText(adtSize + "");
		childCountTv.setText(chdSize + "");
		// Each line is unit price, count and product: adultPrice 45 and adtSize 2 give
		// "￥45.00/人*2=￥90.00".
		adultPriceTv.setText(String.format("￥%s/人*%d=￥%s",
				decimalformat.format(adultPrice), adtSize,
				decimalformat.format(adtSize * adultPrice)));
		childPriceTv.setText(String.format("￥%s/人*%d=￥%s",
				decimalformat.format(childPrice), chdSize,
				decimalformat.format(chdSize * childPrice)));
		// Coupon and cash deductions carry a minus sign, while the travel-card line shows the
		// stored card balance rather than an amount used.
		couponTv.setText("-￥"
				+ decimalformat.format(OrderFillCalculate
						.getSelectedCouponPrice(selectedCouponList)));
		cashTv.setText("-￥" + decimalformat.format(orderFillBean.getCashUsed()));
		cardRemainingTv.setText("￥"
				+ decimalformat.format(orderFillBean.getCardRemaining()));
		// findViewById on the dialog finds the button because setContentView has already attached
		// dialogView.
		dialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	};

	/**
	 * 门票下单
	 */
	private void requestOrder() {
		// date is rechecked even though flag guards the buy button, because onNewIntent clears
		// date to null without changing flag.
		if (date == null) {
			toast("请选择出行日期");
			return;
		}
		if (ticketBean == null) {
			toast("门票信息错误");
			return;
		}
		// Checks run in order: date, ticket, contact name, then phone format via
		// validMobileNumber; the ID card field is sent as typed, even when empty.
		String name = et_ticket_order_name.getText().toString();
		if (name == null || "".equals(name)) {
			toast("请输入正确的联系人姓名");
			return;
		}
		String phone = et_ticket_order_phone.getText().toString();
		if (phone == null || "".equals(phone) || !StringUtil.validMobileNumber(phone)) {
			toast("请输入正确的联系人电话");
			return;
		}
		String idcard = et_ticket_order_idcard.getText().toString();
		// The loading layout is shown directly here rather than in an onStart callback, and both
		// callbacks hide it.
		showLoadingLayout();
		PCRequestParams params = new PCRequestParams(TicketOrderActivity.this);
		params.addBodyParameter("userid", AppData.memberId);
		params.addBodyParameter("ticketid", ticketBean.getId());
		params.addBodyParameter("policyid", ticketBean.getPolicyid());
		params.addBodyParameter("day", date.date);
		params.addBodyParameter("count", ticketBean.buynum + "");
		params.addBodyParameter("contact", name);
		params.addBodyParameter("tel", phone);
		params.addBodyParameter("cardid", idcard);
		params.addBodyParameter("source", "");
		params.addBodyParameter("supplierCode", ticketBean.getSupplierCode());
		// tcAmount is the travel-card amount held in orderFillBean.
		params.addBodyParameter("tcAmount",
				orderFillBean.getCardUsed() + "");
		// Each selected coupon whose type contains "1" adds its code, product type and discount;
		// with two such coupons the same keys are added twice.
		for (int i = 0; i < selectedCouponList.size(); i++) {
			if (selectedCouponList.get(i).getType().contains("1")) {
				params.addBodyParameter("couponCode", selectedCouponList.get(i)
						.getCardid());
				params.addBodyParameter("couponProductType", "1");
				params.addBodyParameter("couponMoney", selectedCouponList
						.get(i).getDiscount());
			}
		}
		// Added after every other parameter, since the sign is computed from those already in
		// params.
		params.addBodyParameter("sign",
				new GlobalUtils().requestParams2EncryptString(params));

		globalUtils
				.logHttpRequest("https://open.example/api/yzy/ticket/reserve",
						params);
		// A separate client built with a 30000 timeout value sends this request instead of the
		// shared http field.
		HttpUtils_2 httpUtils = new HttpUtils_2(30000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://open.example/api/yzy/ticket/reserve",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissLoadingLayout();
						LogUtils.e(e.getLocalizedMessage());
						toast("下单失败，请检查网络后重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> respInfo) {
						dismissLoadingLayout();

						YouResponse yr = MJsonUtils.getOrderResponse(respInfo.result);
						
						// Only resultCode "1000" means the order was created; any other code shows
						// the server's message.
						if("1000".equals(yr.getmResult().getResultCode())){
							Intent intent = null;
							TicketOrderResponseBean torb = (TicketOrderResponseBean)yr.getObj();
							toast("门票下单成功");
							
							Log.e(TAG, "torb.toString()  "+torb.toString());
							// torb.getTotal() must be numeric text; "0" and "0.00" both give 0.0f
							// and take the zero-amount branch.
							float total = Float.parseFloat(torb.getTotal());
							OrderPayBean orderPayBean = new OrderPayBean(torb.getCode(), "2");
							
							// 金额为 0 时无需支付，直接进入支付成功页
							if(0.0f == total){
								intent = new Intent(TicketOrderActivity.this,OrderPaySucActivity.class);
								intent.putExtra("orderPayBean", orderPayBean);
							}else{
								intent = new Intent(TicketOrderActivity.this,OrderPayActivity.class);
								intent.putExtra("orderPayBean", orderPayBean);
								// Only the payment page also receives the full order response
								// bean.
								intent.putExtra("torb", torb);
							}
							
							startActivity(intent);
							
						}else{
							toast(yr.getmResult().getMessage());
						}
						
						
					}

				});
	}

	/**
	 * Filled by getDates and replaced as a whole on each successful response.
	 */
	private ArrayList<TicketOrderDate> ticketOrderDates = new ArrayList<TicketOrderDate>();

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Views must be injected before anything below touches the annotated fields.
		ViewUtils.inject(activity);
		// The launch intent must carry the "ticketorder" extra; ticketBean is dereferenced right
		// away, so a missing extra fails here.
		ticketBean = (TicketTypeBean) getIntent()
				.getSerializableExtra("ticketorder");
		reserveurl = getIntent().getStringExtra("reserveurl");
		placeNameTv.setText(ticketBean.getName());
		ticketTypeTv.setText(getType(ticketBean.getType()));
		init();
		// Dates are requested after init, so the first coupon request goes through the http client
		// that existed before getDates replaces it.
		getDates(ticketBean.getPolicyid());
	}

	/**
	 * Maps ticket type codes "1" to "8" to labels; any other code yields "成人", and a null type
	 * throws NullPointerException because a switch on a String dereferences it.
	 */
	private String getType(String type) {
		switch (type) {
		case "1":
			return "成人票";
		case "2":
			return "儿童票";
		case "3":
			return "学生票";
		case "4":
			return "情侣票";
		case "5":
			return "老年票";
		case "6":
			return "套票票";
		case "7":
			return "联票票";
		case "8":
			return "特价票";
		default:
			break;
		}
		return "成人";
	}

	private void getDates(String policyid) {
		// Replaces the shared http client; getAccountRemain, run from onResume afterwards, and any
		// later coupon page use this instance.
		http = new HttpUtils_2(30000);
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("policyid", policyid);
		params.addBodyParameter("sign",
				new GlobalUtils().requestParams2EncryptString(params));
		globalUtils.logHttpRequest(
				"http://open.example/api/yzy/ticket/price", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.example/api/yzy/ticket/price", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						ToastUtil.showToast(TicketOrderActivity.this, "获取失败");
						dismissLoadingLayout();
					}

					@Override
					public void onSuccess(ResponseInfo<String> respInfo) {
						dismissLoadingLayout();
						try {
							JSONObject root = new JSONObject(respInfo.result);
							// A missing or non-array "data" becomes "[]" and so an empty date
							// list; the response's result code is not checked here.
							JSONArray rows = root.optJSONArray("data");
							ticketOrderDates = (ArrayList<TicketOrderDate>) HotelJsonUtils
									.jsonToObject(
											rows == null ? "[]" : rows.toString(),
											new TypeToken<List<TicketOrderDate>>() {
											}.getType());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Resets the form for a new order: a fresh price bean, quantity 1, no date and empty
		// contact fields. ticketBean and reserveurl still come from the first intent, and
		// couponList keeps its loaded pages, so init's coupon call appends the next page.
		orderFillBean = new OrderFillDataTransferBean(3);
		ticketBean.buynum = 1;
		orderFillBean.ticketPrice = 0;
		date = null;
		tv_date.setText("");
		tv_date_txt.setText("请选择出行日期");
		et_ticket_order_name.setText("");
		et_ticket_order_phone.setText("");
		et_ticket_order_idcard.setText("");
		init();
	}

	@Override
	protected void onResume() {
		// Balances reload on every resume, including the first one right after onCreate.
		getAccountRemain();
		super.onResume();
	}
}

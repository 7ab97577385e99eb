/*
 * Drives a golf order-filling screen that combines coupon, cash-account and travel-card deductions
 * against a fixed total price. On creation it injects views, asks the server for a first page of
 * coupons and for the member's balances, and sets a total of 1000 on the shared
 * OrderFillDataTransferBean. The three toggle handlers flip a flag and pass it, with the views,
 * that bean and the coupon lists, to OrderFillCalculate, which redraws the section and the price.
 * The buy button posts an order-creation request and opens the response screen on a matching
 * reply; onResume fetches the balances again each time.
 */
package com.syvarex.yizhouyou.golf.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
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
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高尔夫填写订单
 */
public class GolfWriteOrderActivity extends BaseActivity {
	/**
	 * Holds only the order-creation request, so it can be cancelled before a resend and in
	 * onDestroy; the coupon and balance requests are not kept here.
	 */
	private HttpHandler<String> httphandler;
	// 抵用券是否选中
	private boolean isVoucher = false;
	// 通宝是否选中
	private boolean isCash = false;
	// 旅游卡是否选中
	private boolean isCard = false;
	// 可用优惠券列表
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	// 已选优惠券列表
	List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	// 高尔夫
	@ViewInject(R.id.select_edit)
	private EditText select_edit;
	@ViewInject(R.id.tv_buy_now)
	private TextView tv_buy_now;
	// 抵用券展示图片
	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;
	// 旅游卡展示图片
	@ViewInject(R.id.iv_order_travel_card)
	private ImageView orderCardIv;
	// 通宝展示图片
	@ViewInject(R.id.iv_order_cash)
	private ImageView orderCashIv;
	// 抵用券列表布局
	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;
	// 显示更多优惠券
	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;
	// 可用旅游卡余额
	@ViewInject(R.id.tv_holi_order_travel_card_available)
	private TextView orderCardAvailableTv;
	// 旅游卡输入框布局
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;
	// 旅游卡展示布局
	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;
	// 旅游卡输入框
	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;
	// 旅游卡展示框
	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;
	// 旅游卡编辑按钮
	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;
	// 旅游卡确定按钮
	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;
	// 可用通宝余额
	@ViewInject(R.id.tv_holi_order_cash_available)
	private TextView orderCashAvailableTv;
	// 通宝输入框布局
	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;
	// 通宝输入框
	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;
	// 通宝展示布局
	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;
	// 通宝展示文本框
	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;
	// 通宝确定按钮
	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;
	// 通宝编辑按钮
	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;
	// 价格明细框布局
	@ViewInject(R.id.rl_order_fill_price_display)
	private RelativeLayout priceDisplayRl;
	// 总价格
	@ViewInject(R.id.tv_order_fill_price_display)
	private TextView priceDisplayTv;
	// 账户余额数据
	HolidayOrderAccountBean accountBean;
	/**
	 * Two fixed decimals for every amount in the price dialog, e.g. 1000f prints as "1000.00" and
	 * 12.5f as "12.50".
	 */
	DecimalFormat decimalformat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.golf_fill_order);
		ViewUtils.inject(this);
		initdatas();
		initview();
	}

	/**
	 * The request sends this value plus one, so the starting 0 asks for page 1; after a reply it
	 * holds whatever the server put in "pageno", and couponPagecount holds "pagecount".
	 */
	private int couponPageno = 0;// 当前页码
	private int couponPagecount = 0;// 总页数

	/**
	 * Both requests are sent here and return later, so the total price below is set before either
	 * callback uses orderFillBean.
	 */
	private void initdatas() {

		// 获取抵用券
		getCouponList(couponPageno);
		// 获取账户余额
		getAccountRemain();

		// Every later price calculation starts from this total.
		orderFillBean.setTotalPrice(1000f);
	}

	/**
	 * Shared price state: each OrderFillCalculate call gets this instance, the balance callback
	 * writes the card remainder into it, and the price dialog reads counts, unit prices, cash used
	 * and card remainder from it.
	 */
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(4);

	private void initview() {
		// With no input type, tapping this field raises no keyboard.
		select_edit.setInputType(InputType.TYPE_NULL);
		setTitle("填写订单");
		initGoBack();

		tv_buy_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These body fields are fixed values, not taken from AppData or from what the user
				// entered on this screen.
				PCRequestParams params = new PCRequestParams(GolfWriteOrderActivity.this);
				params.addBodyParameter("memberId", "1403201215350004708");
				params.addBodyParameter("upgradeId", "adadadadaadadadad124");
				params.addBodyParameter("orderType", "5");
				params.addBodyParameter("orderNum", "1");
				params.addBodyParameter("contact", "张三");
				params.addBodyParameter("contactTel", "13500000000");
				// The sign is built from the parameters added so far, so it goes in last.
				params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
				// Cancelling the earlier request keeps repeated taps from leaving two order
				// requests running at once.
				if (httphandler != null)
					httphandler.cancel();
				httphandler = http.send(HttpRequest.HttpMethod.POST,
						"https://api.golfbooking.example/api/yzy/upgrade/createOrder", params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception, String msg) {
								System.out.println(msg);

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								try {
									// optString gives an empty string when "result" is absent, so
									// the response screen opens only when the field contains
									// "1000"; any other reply, or one that is not JSON, leaves the
									// user here with nothing shown.
									if (new JSONObject(result).optString("result").contains("1000")) {
										Intent intent = new Intent(GolfWriteOrderActivity.this,
												GolfWriteOrderResponseActivity.class);
										startActivity(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

			}
		});
	}

	/**
	 * 抵用券选择
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_holi_order_fill_voucher)
	private void setOrderVoucher(View view) {
		// The flag flips before the call so dealPay draws the new state; a second tap turns it
		// back off.
		isVoucher = !isVoucher;
		// Passes the current paging values, which stay 0 until the first coupon reply sets them.
		OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher, couponListLl, couponList,
				selectedCouponList, couponListMoreTv, couponPagecount, couponPageno, priceDisplayTv,
				orderFillBean);
		return;
	}

	/**
	 * 通宝选择
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_holi_order_fill_cash)
	private void setOrderCash(View view) {
		// accountBean is still null here until the balance reply has arrived.
		isCash = !isCash;
		OrderFillCalculate.initCashView(activity, accountBean, orderFillBean, orderCashIv, isCash,
				orderCashFillLl, orderCashUsedEt, orderCashShowLl, orderCashUsedTv, orderCashEditBtn,
				orderCashUsedBtn, priceDisplayTv, selectedCouponList);
		return;
	}

	/**
	 * 旅游卡选择
	 * 
	 * @param view
	 */
	@OnClick(R.id.ll_holi_order_fill_travel_card)
	private void setOrderTravelCard(View view) {
		// Same pattern as the cash toggle, using the travel-card views and the current selected
		// coupons.
		isCard = !isCard;
		OrderFillCalculate.initTravelCardView(activity, accountBean, orderFillBean, orderCardIv,
				isCard, orderCardFillLl, orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
				orderCardEditBtn, orderCardUsedBtn, priceDisplayTv, selectedCouponList);
		return;
	}

	/**
	 * 显示详细价格明细
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_order_fill_price_display)
	private void showPriceDetail(View view) {
		// The dialog reads orderFillBean at the moment of the tap, so it shows whatever the last
		// toggle or callback left there.
		showPriceDialog();
	}

	/**
	 * 通用优惠券列表
	 * 
	 * @param pageno1
	 */
	public void getCouponList(int pageno1) {
		// Asks for coupons of type 7 in pages of three; pageno1 is zero-based and becomes
		// one-based in the request.
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberInfoid", AppData.memberId);
		params.addBodyParameter("type", "7");
		params.addBodyParameter("pageno", String.valueOf(pageno1 + 1));
		params.addBodyParameter("pagesize", "3");
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		// The request is logged before sending; the same path is used for the send.
		globalUtils.logHttpRequest("https://api.golfbooking.example/api/yzy/coupon/list", params);
		http.send(HttpRequest.HttpMethod.POST, "https://api.golfbooking.example/api/yzy/coupon/list", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						dismissLoadingLayout();
						LogUtils.e(exception.getLocalizedMessage());
					}

					@Override
					public void onStart() {
						showLoadingLayout();
						super.onStart();
					}

					// New coupons are appended to couponList, then dealPay redraws the coupon
					// section with the new list and paging.
					@SuppressWarnings({ "serial", "unchecked" })
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.e(responseInfo.result);
						try {
							JSONObject jsObject = new JSONObject(responseInfo.result);
							if (!TextUtils.isEmpty(jsObject.optString("result"))
									&& jsObject.optString("result").contains("1000")) {
								// getJSONObject throws when "data" is missing or not an object,
								// which lands in the catch below, so nothing is added in that
								// case.
								JSONObject dataObject = jsObject.getJSONObject("data");
								if (dataObject != null) {
									List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
											.jsonStr2Object(dataObject.optString("coupons", "[]"),
													new TypeToken<List<HolidayOrderCouponBean>>() {
													}.getType());
									// Only coupons of type "0" or "7" are kept,
									// case-insensitively; a bean with a null type is dropped.
									List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>() {
									};
									// 只接受TYPE=0和TYPE=7的优惠券
									for (HolidayOrderCouponBean bean : beanList) {
										if (bean.getType() != null
												&& (bean.getType().equalsIgnoreCase("0") || bean
														.getType().equalsIgnoreCase("7"))) {
											tempList.add(bean);
										}
									}
									couponPageno = Integer.parseInt(dataObject.optString("pageno",
											"0"));
									couponPagecount = Integer.parseInt(dataObject.optString(
											"pagecount", "0"));
									// Pages are appended, not replaced, so the list grows with
									// each page fetched; nothing here removes duplicates.
									couponList.addAll(tempList);
									OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher,
											couponListLl, couponList, selectedCouponList,
											couponListMoreTv, couponPagecount, couponPageno,
											priceDisplayTv, orderFillBean);
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						} finally {
							// The loading layout is dismissed whether parsing succeeded or threw.
							dismissLoadingLayout();
						}

					}
				});

	}

	/**
	 * 账户余额信息
	 */
	private void getAccountRemain() {
		// Fetches the member's cash-account and travel-card balances; it runs from initdatas and
		// again from every onResume, so it is sent twice when the screen first opens.
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("https://api.golfbooking.example/api/cash/searchPersonalMoney", params);
		http.send(HttpRequest.HttpMethod.POST, "https://api.golfbooking.example/api/cash/searchPersonalMoney",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						dismissLoadingLayout();
						LogUtils.e(exception.getLocalizedMessage());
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
							// The reply is used only when "result" contains "1000" and "data" is
							// non-empty.
							if (!TextUtils.isEmpty(jsObject.optString("result"))
									&& jsObject.optString("result").contains("1000")
									&& !TextUtils.isEmpty(jsObject.optString("data"))) {
								HolidayOrderAccountBean bean = JSONUtil.jsonStr2Object(
										jsObject.optString("data", "{}"),
										HolidayOrderAccountBean.class);
								if (bean != null) {
									accountBean = bean;
									// The card total is read as text and parsed, e.g. "250.5"
									// gives 250.5f, which becomes the card remainder shown in the
									// price dialog.
									float acountCard = Float.parseFloat(accountBean
											.getTotalTravelCardAmount().toString());
									orderFillBean.setCardRemaining(acountCard);
									orderCashAvailableTv.setText(accountBean
											.getTotalCashAccountAmount());
									orderCardAvailableTv.setText(accountBean
											.getTotalTravelCardAmount());
									// Both sections are redrawn with the current toggle flags so
									// an already-open card or cash section reflects the fresh
									// balances.
									OrderFillCalculate.initTravelCardView(activity, accountBean,
											orderFillBean, orderCardIv, isCard, orderCardFillLl,
											orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
											orderCardEditBtn, orderCardUsedBtn, priceDisplayTv,
											selectedCouponList);
									OrderFillCalculate.initCashView(activity, accountBean,
											orderFillBean, orderCashIv, isCash, orderCashFillLl,
											orderCashUsedEt, orderCashShowLl, orderCashUsedTv,
											orderCashEditBtn, orderCashUsedBtn, priceDisplayTv,
											selectedCouponList);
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
	protected void onDestroy() {
		// Only the order request is cancelled; coupon and balance callbacks may still arrive after
		// this.
		if (httphandler != null) {
			httphandler.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 显示总价格明细dialog
	 */
	private void showPriceDialog() {
		// Builds a new dialog on each tap; it can be closed by back, by an outside touch or by its
		// confirm button.
		final Dialog dialog = new Dialog(activity);
		View view = getLayoutInflater().inflate(R.layout.holiday_contacts_dialog, null);
		dialog.setTitle("价格明细");
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		TextView adultCountTv = (TextView) view
				.findViewById(R.id.tv_holi_order_fill_price_detail_adult_count);
		TextView childCountTv = (TextView) view
				.findViewById(R.id.tv_holi_order_fill_price_detail_child_count);
		TextView adultPriceTv = (TextView) view
				.findViewById(R.id.tv_holi_order_fill_price_detail_adult_total);
		TextView childPriceTv = (TextView) view
				.findViewById(R.id.tv_holi_order_fill_price_detail_child_total);
		TextView couponTv = (TextView) view
				.findViewById(R.id.tv_holi_order_fill_price_detail_coupon);
		TextView cashTv = (TextView) view.findViewById(R.id.tv_holi_order_fill_price_detail_cash);
		TextView cardRemainingTv = (TextView) view
				.findViewById(R.id.tv_holi_order_fill_price_detail_card_remaining);
		// Each line is unit price, count and product, e.g. adultPrice 120 and adtSize 2 give
		// "￥120.00/人*2=￥240.00".
		int adtSize = orderFillBean.getAdtsize();
		int chdSize = orderFillBean.getChdsize();
		float adultPrice = orderFillBean.getAdultPrice();
		float childPrice = orderFillBean.getChildPrice();
		adultCountTv.setText(String.valueOf(adtSize));
		childCountTv.setText(String.valueOf(chdSize));
		adultPriceTv.setText(String.format("￥%s/人*%d=￥%s",
				decimalformat.format(adultPrice), adtSize, decimalformat.format(adtSize
						* adultPrice)));
		childPriceTv.setText(String.format("￥%s/人*%d=￥%s",
				decimalformat.format(childPrice), chdSize, decimalformat.format(chdSize
						* childPrice)));
		// Coupon and cash values are shown as deductions with a leading minus; the card value
		// below is a remaining balance and has no minus.
		couponTv.setText("-￥"+decimalformat.format(OrderFillCalculate.getSelectedCouponPrice(selectedCouponList)));
		cashTv.setText("-￥"+decimalformat.format(orderFillBean.getCashUsed()));
		cardRemainingTv.setText("￥"+decimalformat.format(orderFillBean.getCardRemaining()));
		// findViewById on the dialog works here because setContentView ran above.
		dialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onResume() {
		// Balances are fetched each time the screen returns to the front, so spending on another
		// screen shows up here; it also runs right after onCreate.
		getAccountRemain();
		super.onResume();
	}
}

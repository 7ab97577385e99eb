/*
 * Runs the ticket order form: it takes a ticket product and scenic id from the launching intent,
 * lets the user pick a travel date from the product's policies, sets a ticket count between 1 and
 * 50 and keeps a running total. Coupons are fetched page by page, and cash and travel-card
 * balances are fetched on every resume. Toggling the voucher, cash or card icon flips a flag and
 * passes the matching views, the shared orderFillBean and selectedCouponList to
 * OrderFillCalculate, which applies them to the shown price. Booking needs a chosen date and a
 * logged-in member, then checks the contact fields, posts a signed order and opens the payment or
 * payment-success screen depending on the amount due.
 */
package com.syvarex.yizhouyou.you.view;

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
import com.syvarex.yizhouyou.common.view.CommonWebviewActivity;
import com.syvarex.yizhouyou.flight.bean.NewAddPassengerBean;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.pay.OrderPaySucActivity;
import com.syvarex.yizhouyou.piao.view.DateSelectActivity;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderAccountBean;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.util.OrderFillCalculate;
import com.syvarex.yizhouyou.you.bean.Policy;
import com.syvarex.yizhouyou.you.bean.Product;
import com.syvarex.yizhouyou.you.bean.YouResponse;
import com.syvarex.yizhouyou.you.util.JsonUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门票订单
 */
@ContentView(R.layout.ticket_order_layout)
public class YouTicketOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = YouTicketOrderActivity.class
			.getSimpleName();

	// 登录请求码
	private static final int REQUEST_LOGIN = 0x2770;
	// 触发日期选择的请求码
	private static final int REQUEST_SELECT_DATE = 0x271D;
	/**
	 * Handled in onActivityResult as a branch that does nothing.
	 */
	private static final int TICKETORDERCODE = 0x2773;

	// 开启选择乘游人的请求码
	public static final int TRAVELERCODE = 0x2771;
	// 返回上一级页面按钮,门票名称
	@ViewInject(R.id.iv_common_back)
	private ImageView iv_common_back;
	@ViewInject(R.id.tv_place_name)
	private TextView placeNameTv;
	// 门票类型
	@ViewInject(R.id.tv_ticket_type)
	private TextView ticketTypeTv;
	// 出行时间文字
	@ViewInject(R.id.tv_ticket_order_date_txt)
	private TextView tv_date_txt;
	// 出行时间文字选择
	@ViewInject(R.id.rl_ticket_order_date)
	private RelativeLayout rl_date;
	// 副标题
	@ViewInject(R.id.tv_common_head)
	private TextView tv_common_head;
	// 立即预订
	@ViewInject(R.id.tv_buy_now)
	private TextView tv_buy_now;
	// 显示日期
	@ViewInject(R.id.tv_ticket_order_date)
	private TextView tv_date;
	// 减一门票
	@ViewInject(R.id.iv_tickets_detial_item_minus)
	private ImageView iv_minus;
	// 门票数量显示
	@ViewInject(R.id.tv_tickets_detial_item_size)
	private TextView tv_num;
	// 加一门票
	@ViewInject(R.id.iv_tickets_detial_item_plus)
	private ImageView iv_plus;
	// 门票购买数量
	@ViewInject(R.id.tv_ticket_order_buynum)
	private TextView tv_buynum;

	@ViewInject(R.id.tv_common_btn)
	private TextView tv_common_btn;

	// 预定须知
	@ViewInject(R.id.rl_ticket_order_needknow)
	private RelativeLayout rl_needknow;

	// 乘游人信息
	@ViewInject(R.id.rl_ticket_order_tourists)
	private RelativeLayout rl_ticket_order_tourists;
	private LinearLayout ll_ticket_order_senicname;
	@ViewInject(R.id.et_ticket_order_name)
	private EditText et_ticket_order_name;
	@ViewInject(R.id.et_ticket_order_idcard)
	private EditText et_ticket_order_idcard;
	@ViewInject(R.id.ll_ticket_order_contects_)
	private LinearLayout ll_ticket_order_contects_;
	@ViewInject(R.id.et_ticket_order_phone)
	private EditText et_ticket_order_phone;
	
	@ViewInject(R.id.rl_ticket_order_fill_price_display)
	private RelativeLayout priceDisplayRl;
	@ViewInject(R.id.tv_ticket_order_fill_price_display)
	private TextView priceDisplayTv;
	@ViewInject(R.id.tv_ticket_order_fill_price_display)
	private TextView tv_totalprice;
	
	// 联系人
	@ViewInject(R.id.rl_ticket_order_contects)
	private RelativeLayout rl_ticket_order_contects;
	
	// 代金券,保险,积分,旅游卡,现金账户
	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;
	@ViewInject(R.id.iv_order_insurance)
	private ImageView orderInsuranceIv;
	@ViewInject(R.id.iv_order_integral) 
	private ImageView orderIntegralIv;
	@ViewInject(R.id.iv_order_travel_card) 
	private ImageView orderCardIv;
	@ViewInject(R.id.iv_order_cash) 
	private ImageView orderCashIv;
	
	// 代金券列表view
	@ViewInject(R.id.rl_order_voucher_view)
	private RelativeLayout couponRl;
	@ViewInject(R.id.tv_holi_order_coupon_count)
	private TextView couponCountTv;
	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;
	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;
	
	// 保险列表view
	@ViewInject(R.id.ll_order_insure_list)
	private LinearLayout insuranceListLl;
	
	// 旅游卡账户view
	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;
	@ViewInject(R.id.tv_holi_order_travel_card_available) 
	private TextView orderCardAvailableTv;
	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;
	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;
	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;
	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;
	
	// 订单附加view
	@ViewInject(R.id.iv_order_additional)
	private ImageView orderAdditionalIv;
	
	// 现金账户view
	@ViewInject(R.id.tv_holi_order_cash_available) 
	private TextView orderCashAvailableTv;
	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;
	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;
	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;
	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;
	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;
	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;
	
	/**
	 * Toggle states for the voucher, cash and travel-card icons; each click handler flips its flag
	 * before redrawing through OrderFillCalculate.
	 */
	private boolean isVoucher=false;
	private boolean isCash = false;
	private boolean isCard = false;
	
	/**
	 * Unit price cut to an int times the count; it is recomputed by reloadOrderPrice and sent as
	 * the order's price.
	 */
	private int totalPrice;// 门票总价
	private Product ticketBean;// 门票model
	/**
	 * Starts empty and is replaced by the product's policy list in onCreate; it is passed to the
	 * date picker and used as the fallback policy source in requestOrder.
	 */
	private ArrayList<Policy> ticketOrderDates = new ArrayList<Policy>();// 政策,日期
	/**
	 * Policy chosen in the date picker; while null, pricing and ordering use the first policy of
	 * the product.
	 */
	private Policy date;
	private int scenicId;
	private int position;
	/**
	 * Becomes true once a date has been returned by the picker; the buy button refuses to order
	 * until then.
	 */
	private boolean flag;
	HolidayOrderAccountBean accountBean;
	DecimalFormat decimalformat = new DecimalFormat("0.00");
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>();
	List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>();
	/**
	 * Shared with OrderFillCalculate, which reads and updates its ticket, coupon, cash and card
	 * figures; onNewIntent replaces it with a fresh instance.
	 */
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(3);
	
	/**
	 * Zero-based page index kept locally; getCouponList sends it plus one and then overwrites it
	 * with the page number the server returns.
	 */
	private int couponPageno = 0;
	private int couponPagecount = 0;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection must come before anything below, because init and the text setters use the
		// @ViewInject fields, which are still null until this call.
		ViewUtils.inject(activity);
		ticketBean = (Product) getIntent().getSerializableExtra("ticketorder");
		scenicId = getIntent().getIntExtra("scenicId", 0);
		// With no product extra, ticketOrderDates keeps its empty list.
		if (ticketBean != null)
			ticketOrderDates = (ArrayList) ticketBean.getPolicyList(); // 政策,日期
		init();
		placeNameTv.setText(ticketBean.getName());
		ticketTypeTv.setText(getType(ticketBean.getPayType()));
	}

	/**
	 * Turns the product's pay-type code into a ticket-type label: "1" to "8" each map to a fixed
	 * label, and any other code falls back to the adult label.
	 */
	private String getType(String payType) {
		switch (payType) {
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
		}
		return "成人";
	}

	/**
	 * Shared by onCreate and onNewIntent, so every step here must be safe to repeat: it shows the
	 * header, registers click listeners, prices the order and asks for a coupon page.
	 */
	private void init() {
		// 开启头视图显示
		iv_common_back.setVisibility(View.VISIBLE);
		tv_common_head.setVisibility(View.VISIBLE);
		
		couponRl.setVisibility(View.VISIBLE);
		
		tv_common_head.setText("填写订单");
		tv_common_btn.setVisibility(View.GONE);

		iv_common_back.setOnClickListener(this);

		tv_date_txt.setText("请选择出行日期");
		// No date is chosen yet at this point, so the price comes from the first policy of the
		// product.
		reloadOrderPrice();
		// 选择出行日期
		rl_date.setOnClickListener(this);

		// 加减门票数
		iv_minus.setOnClickListener(this);
		iv_plus.setOnClickListener(this);

		rl_needknow.setVisibility(View.VISIBLE);
		// 预定须知注册事件
		rl_needknow.setOnClickListener(this);
		
		// 立即预定注册事件
		tv_buy_now.setOnClickListener(this);

		// 联系人注册事件
		rl_ticket_order_contects.setOnClickListener(this);
		// 乘游人 ，点击事件
		rl_ticket_order_tourists.setOnClickListener(this);
		
		// 填写类型
		orderFillBean.flag = 3;
		// Called with couponPageno as it currently stands, so the request after onNewIntent asks
		// for the page after the last one loaded.
		getCouponList(couponPageno);
	}
	
	@OnClick(R.id.iv_order_voucher)
	private void setOrderVoucher(View v){
		LogUtils.e("查看更多代金券-----------------");
		// The flag is flipped first, so dealPay gets the new state along with the coupons loaded
		// so far and the paging counters.
		isVoucher =! isVoucher;
		OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher, couponListLl, couponList, selectedCouponList, couponListMoreTv, couponPagecount, couponPageno, priceDisplayTv, orderFillBean,true);
	}
	
	@OnClick(R.id.iv_order_cash)
	private void setOrderCash(View v){
		isCash =! isCash;
		// Redraws the cash section for the new toggle state using the balances from the last
		// getAccountRemain response.
		OrderFillCalculate.initCashView(activity, accountBean, orderFillBean, orderCashIv, isCash, orderCashFillLl, orderCashUsedEt, orderCashShowLl, orderCashUsedTv, orderCashEditBtn, orderCashUsedBtn, priceDisplayTv, selectedCouponList);
	}
	
	@OnClick(R.id.iv_order_travel_card)
	private void setOrderTravelCard(View v){
		isCard =! isCard;
		OrderFillCalculate.initTravelCardView(activity, accountBean, orderFillBean, orderCardIv, isCard, orderCardFillLl, orderCardUsedEt, orderCardShowLl, orderCardUsedTv, orderCardEditBtn, orderCardUsedBtn, priceDisplayTv, selectedCouponList);
	}
	
	@OnClick(R.id.rl_ticket_order_fill_price_display)
	private void showPriceDetail(View v){
		showPriceDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled date picker leaves the earlier date and flag
	 * as they were.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 日期返回
			if (requestCode == REQUEST_SELECT_DATE) {
				date = data.getParcelableExtra("ticketOrderDate");
				tv_date.setText(date.getTdate());// 设置显示时间
				tv_date_txt.setText("出行日期");
				// The string price is parsed as a float and cut to an int, e.g. "45.8" becomes 45;
				// reloadOrderPrice sets the same value again right after.
				orderFillBean.ticketPrice = (int)Float.parseFloat(date.getSuggestPrice());
				reloadOrderPrice();
				// Set last so buying is unlocked only after a valid date has been stored and
				// priced.
				flag = true;
			} else if (requestCode == TICKETORDERCODE) {

			} else if (requestCode == TRAVELERCODE) {
				// 返回的乘游人数据信息
				ArrayList<NewAddPassengerBean> passengerInfosTemp = (ArrayList<NewAddPassengerBean>) data
						.getSerializableExtra("passengers");
				for (NewAddPassengerBean b : passengerInfosTemp) {
					Log.e(TAG, "b.name  " + b.name);
				}
			}
		}
	}
	/**
	 * Fetches one page of three coupons for the current member, keeps only those whose type
	 * contains "0" or "1", and appends them to couponList, so successive calls build up the list
	 * instead of replacing it.
	 */
	public void getCouponList(int pageno ){

		PCRequestParams params = new PCRequestParams(this);

		params.addBodyParameter("memberInfoid", AppData.memberId);
		params.addBodyParameter("type","1");	
		// The server counts pages from 1, so local page 0 is sent as 1.
		params.addBodyParameter("pageno",String.valueOf(pageno + 1));
		params.addBodyParameter("pagesize","3");
		params.addBodyParameter("usetype", "0");
		// The signature is made from the parameters already added, so it has to stay after the
		// last addBodyParameter.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));

		globalUtils.logHttpRequest("http://open.booking.example/api/yzy/coupon/list", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.booking.example/api/yzy/coupon/list", params, new RequestCallBack<String>() {
			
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
					JSONObject jsObject = new JSONObject(responseInfo.result);
					// Any reply whose result field is empty or does not contain "1000" is dropped
					// without a message; the finally block still hides the loading layout.
					if (TextUtils.isEmpty(jsObject.optString("result")) || !(jsObject.optString("result").contains("1000")))
						return;
					JSONObject dataObject = jsObject.getJSONObject("data");
					
					if (dataObject == null)
						return;
					// A missing coupons field becomes "[]", which gives an empty list instead of a
					// parse failure.
					List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
							.jsonStr2Object(
									dataObject.optString("coupons", "[]"),
									new TypeToken<List<HolidayOrderCouponBean>>() {
									}.getType());
					
					String couponCount = dataObject.optString("count", "0");
					List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>();
					for(HolidayOrderCouponBean bean : beanList){
						// A coupon with a null type is skipped; e.g. types "0" and "1" are kept,
						// "2" is dropped.
						if(bean.getType() != null && (bean.getType().contains("0") || bean.getType().contains("1")))
							tempList.add(bean);
					}
					// The paging values come back as strings and are parsed here; dealPay uses
					// them to decide whether more coupons can be loaded.
					couponPageno = Integer.parseInt(dataObject.optString("pageno", "0"));
					couponPagecount = Integer.parseInt(dataObject.optString("pagecount","0"));
					couponList.addAll(tempList);
					couponCountTv.setText(couponCount);
					
					// Redraws the voucher section with the grown list, keeping the current
					// isVoucher state.
					OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher, couponListLl, couponList, selectedCouponList, couponListMoreTv, couponPagecount, couponPageno, priceDisplayTv, orderFillBean,true);
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					dismissLoadingLayout();
				}
			}
		});
		
	}
	
	/**
	 * Loads the member's cash and travel-card balances and redraws both sections; since onResume
	 * calls it, the figures refresh every time the screen comes back to the front.
	 */
	private void getAccountRemain() {
		PCRequestParams params = new PCRequestParams(this);

		params.addBodyParameter("type", "2");
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));

		globalUtils.logHttpRequest("http://open.booking.example/api/cash/searchPersonalMoney", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.booking.example/api/cash/searchPersonalMoney", params, new RequestCallBack<String>() {
			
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
					JSONObject jsObject = new JSONObject(responseInfo.result);
					if (TextUtils.isEmpty(jsObject.optString("result")) || !(jsObject.optString("result").contains("1000")))
						return;
					// An empty data field ends processing here, so accountBean keeps its earlier
					// value, or null if nothing has loaded yet.
					if(TextUtils.isEmpty(jsObject.optString("data"))) return;
					HolidayOrderAccountBean bean = JSONUtil.jsonStr2Object(
							jsObject.optString("data", "{}"),
							HolidayOrderAccountBean.class);
					if (bean == null)
						return;
					accountBean = bean;
					// The card balance is stored in orderFillBean as a float so OrderFillCalculate
					// can take card use from it and the price dialog can show what is left.
					float acountCard = Float.parseFloat(accountBean.getTotalTravelCardAmount().toString());
					orderFillBean.setCardRemaining(acountCard);
					orderCashAvailableTv.setText(accountBean.getTotalCashAccountAmount());
					orderCardAvailableTv.setText(accountBean.getTotalTravelCardAmount());
					
					//初始化卡和现金账户
					OrderFillCalculate.initTravelCardView(activity, accountBean, orderFillBean, orderCardIv, isCard, orderCardFillLl, orderCardUsedEt, orderCardShowLl, orderCardUsedTv, orderCardEditBtn, orderCardUsedBtn, priceDisplayTv, selectedCouponList);
					OrderFillCalculate.initCashView(activity, accountBean, orderFillBean, orderCashIv, isCash, orderCashFillLl, orderCashUsedEt, orderCashShowLl, orderCashUsedTv, orderCashEditBtn, orderCashUsedBtn, priceDisplayTv, selectedCouponList);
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
		// Checks run in order: a date must be chosen, then the member must be logged in, and only
		// then is the order posted.
		case R.id.tv_buy_now:// 立即预定,不用填写乘游人也不用填写政策里面的姓名
			if (!flag) {
				toast("请选择出行日期");
			} else if (!MemberState.current(this).isLogin(this)) {// 未登陆状态，请求登陆
				// Starts the login screen with REQUEST_LOGIN; onActivityResult has no branch for
				// that code.
				startActivityForResult(new Intent(this, LoginActivity.class),
						REQUEST_LOGIN);
			} else {
				requestOrder();// 判断执行请求接口
			}

			break;
		case R.id.iv_common_back:// 退出
			this.finish();
			break;
		case R.id.rl_ticket_order_needknow:// 预定须知
			// With no booking-notes text the tap does nothing; otherwise a web page is opened for
			// this ticket id.
			if (ticketBean.getBookinfoDsc() == null
					|| "".equals(ticketBean.getBookinfoDsc())) {
				break;
			}
			Intent bookinfo = new Intent(this, CommonWebviewActivity.class);
			bookinfo.putExtra("title", "预定须知");
			String weburl = "http://b2b.booking.example/common/scenic/json/showTicketbookinfoHtml.htm?ticketProductId="
					+ ticketBean.getId();
			bookinfo.putExtra("weburl", weburl);
			startActivity(bookinfo);
			break;
		case R.id.rl_ticket_order_date:// 选择出行日期
			Intent intent = new Intent(this, DateSelectActivity.class);
			// The picker gets every policy so it can offer their dates; its choice comes back
			// under REQUEST_SELECT_DATE.
			intent.putParcelableArrayListExtra("policys", ticketOrderDates);
			startActivityForResult(intent, REQUEST_SELECT_DATE);
			break;
		case R.id.iv_tickets_detial_item_minus:// 减一门票
			// The count never drops below 1; the price is recalculated even when the count stays
			// the same.
			if (ticketBean.buynum > 1) {
				ticketBean.buynum--;
			}
			reloadOrderPrice();// 计算价格
			break;
		case R.id.iv_tickets_detial_item_plus:// 加一门票
			// The count is capped at 50 per order.
			if (ticketBean.buynum < 50) {
				ticketBean.buynum++;
			}
			reloadOrderPrice();// 计算价格
			break;
		}
	}

	/**
	 * 计算价格
	 */
	private void reloadOrderPrice() {
		// Any failure, such as an empty policy list or a price that cannot be parsed, is caught
		// and only logged, so the shown values stay as they were.
		try {
			tv_buynum.setText(ticketBean.getBuynum() + "张");// 设置门票数量
			tv_num.setText(String.valueOf(ticketBean.getBuynum()));// 设置数量
			
			orderFillBean.ticketCount = ticketBean.buynum;// 设置购票数量
			// Uses the chosen policy, or else the first policy of the product, for the unit price.
			float price = Float.parseFloat((date != null ? date : ticketBean.getPolicyList().get(0))
					.getSuggestPrice());// 获取门票单价
			orderFillBean.ticketPrice = (int)price;
			// This logs the total from before the new value below is computed.
			LogUtils.e("totalPrice----------"+totalPrice);
			// The product is computed as a float and then cut to an int, e.g. 3 tickets at 45.5
			// give 136.5, stored as 136.
			totalPrice = (int) (ticketBean.getBuynum() * price);// 总价
			priceDisplayTv.setText("￥" + totalPrice);// 设置总价格
			// The raw total is written first, then the same text view, orderFillBean and selected
			// coupons go to calculateTotalPrice.
			OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean, selectedCouponList);
		} catch (Exception e) {
			LogUtils.e("计算价格出错");
		}	
	}

	/**
	 * 价格明细
	 */
	private void showPriceDialog() {
		// Builds a dialog of price lines from orderFillBean: adult and child counts times their
		// prices, the coupon reduction, cash used and card balance left.
		final Dialog dialog = new Dialog(activity);
		final View dialogView = this.getLayoutInflater().inflate(
				R.layout.holiday_contacts_dialog,
				null);
		
		dialog.setTitle("价格明细");//手动设置标题文字
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true); // 设置窗口外可点击取消

		TextView adultCountTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_adult_count);
		TextView childCountTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_child_count);
		TextView adultPriceTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_adult_total);
		TextView childPriceTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_child_total);
		TextView couponTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_coupon);
		TextView cashTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_cash);
		TextView cardRemainingTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_card_remaining);
		int adtSize = orderFillBean.getAdtsize();
		int chdSize = orderFillBean.getChdsize();
		float adultPrice = orderFillBean.getAdultPrice();
		float childPrice = orderFillBean.getChildPrice();
		adultCountTv.setText(String.valueOf(adtSize));
		childCountTv.setText(String.valueOf(chdSize));
		// The money figures use the "0.00" pattern, e.g. price 45 and count 2 give
		// "￥45.00/人*2=￥90.00".
		adultPriceTv.setText(String.format("￥%s/人*%d=￥%s", decimalformat.format(adultPrice), adtSize , decimalformat.format(adultPrice*adtSize)));
		childPriceTv.setText(String.format("￥%s/人*%d=￥%s", decimalformat.format(childPrice), chdSize ,decimalformat.format(childPrice*chdSize)));
		// The coupon reduction is the sum OrderFillCalculate works out from the selected coupons,
		// shown with a minus sign.
		couponTv.setText("-￥"+decimalformat.format(OrderFillCalculate.getSelectedCouponPrice(selectedCouponList)));
		cashTv.setText("-￥"+decimalformat.format(orderFillBean.getCashUsed()));
		cardRemainingTv.setText("￥"+decimalformat.format(orderFillBean.getCardRemaining()));

		// 设置按钮监听
		dialog.findViewById(R.id.dialog_confirm_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 下单
	 */
	private void requestOrder() {
		HttpUtils_2 httpUtils;
		if (ticketBean == null) {
			toast("门票信息错误");// 门票数据为空时提示
			return;
		}
		// Contact name must not be empty and the phone must pass StringUtil.validMobileNumber; the
		// id card number is sent as typed, without a check.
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

		// Shown before the request is built; both callbacks below hide it again.
		showLoadingLayout();//显示加载对话框
		// 下单参数
		PCRequestParams params1 = new PCRequestParams(this);

		String url = "https://open.booking.example/api/b2b/ticket/createOrder";
		params1.addBodyParameter("userid", AppData.memberId);
		params1.addBodyParameter("ticketid", ticketBean.getId() + "");
		// As in the price calculation, the first policy stands in when no date was chosen.
		params1.addBodyParameter("policyid", (date != null ? date : ticketOrderDates.get(0)).getId());
		params1.addBodyParameter("day", (date != null ? date : ticketOrderDates.get(0)).getTdate());
		params1.addBodyParameter("count", ticketBean.buynum + "");
		params1.addBodyParameter("contact", name);
		params1.addBodyParameter("tel", phone);
		params1.addBodyParameter("cardid", idcard);
		params1.addBodyParameter("productName", ticketBean.getName());
		params1.addBodyParameter("attractionsId", scenicId + "");
		params1.addBodyParameter("supplierCode", ticketBean.getSupplerId());
		LogUtils.e("totalPrice-----1--------"+totalPrice);
		// Sends the int total from reloadOrderPrice, before coupon, cash or card reductions.
		params1.addBodyParameter("price", totalPrice +"");// 订单总价
		params1.addBodyParameter("istest", "1");
		// The travel-card amount used is taken from orderFillBean, where the card section records
		// it.
		params1.addBodyParameter("tcAmount", String.valueOf(orderFillBean.getCardUsed()));
		
		// Every selected coupon whose type contains "1" adds its own couponCode, couponProductType
		// and couponMoney, so picking two such coupons adds each parameter twice.
		for (int i = 0; i < selectedCouponList.size(); i++) {
			if (selectedCouponList.get(i).getType().contains("1")) {
				params1.addBodyParameter("couponCode", selectedCouponList.get(i).getCardid());// 代金券编号,选择的代金券id
				params1.addBodyParameter("couponProductType", "1");// 代金券类
				params1.addBodyParameter("couponMoney", selectedCouponList.get(i).getDiscount());// 代金券金额
			}
		}

		// Signed last, over all parameters including the coupon ones; any parameter added after
		// this line would not be covered by the signature.
		params1.addBodyParameter("sign", new GlobalUtils().requestParams2EncryptString(params1));// 签名

		globalUtils.logHttpRequest(url, params1);

		// 请求策略
		httpUtils = new HttpUtils_2(30 * 1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params1,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String msg) {
						dismissLoadingLayout();
						LogUtils.e(e.getLocalizedMessage());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLoadingLayout();// 任务结束后关闭掉加载对话框
						YouResponse yr = JsonUtils.getOrderResponse(responseInfo.result);
						
						// "1000" means the order was created; any other code shows the server's
						// message as a toast.
						if("1000".equals(yr.getmResult().getResultCode())){
							YouTicketOrderResponseBean ytorb = (YouTicketOrderResponseBean) yr.getObj();
							Intent intent ;
							toast("门票下单成功");
							Log.e(TAG, "torb.toString()  " + ytorb.toString());
							OrderPayBean orderPayBean = new OrderPayBean(ytorb.getOrderNum(), "2");
							orderPayBean.setDestination(true);
							// 应付金额为0时直接进入支付成功页
							if(0 == Float.parseFloat(ytorb.getPayAmout())){
								intent =new Intent(YouTicketOrderActivity.this, OrderPaySucActivity.class);
								intent.putExtra("orderPayBean", orderPayBean);
							}else{
								intent =new Intent(YouTicketOrderActivity.this, OrderPayActivity.class);
								intent.putExtra("orderPayBean", orderPayBean);
								intent.putExtra("ytorb", ytorb);
							}
							startActivity(intent);
						}else{
							toast(yr.getmResult().getMessage());
						}
					}
				});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		orderFillBean = new OrderFillDataTransferBean(3);
		// flag is not cleared here, so the buy button still passes the date check although date is
		// null, and requestOrder then falls back to the first policy.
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
		// The balance request is sent before super.onResume, each time the screen resumes.
		getAccountRemain();
		super.onResume();
	}
}

/*
 * Shows the detail page for one travel card: it loads the card's detail and purchase statistics,
 * lets the user pick a quantity and an invoice address, and submits the order. onCreate reads the
 * card parameters from the launching Intent and starts two VacationApi requests whose listeners
 * fill the views and give each of the three tab fragments its own text. The quantity buttons and
 * the detail's per-card price together set totalPrice. Buying requires login: after a successful
 * login, or directly when already logged in, submitOrder posts a signed request and opens the
 * payment page with the returned order number.
 */
package com.syvarex.yizhouyou.travel.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.InvoiceAddressBean;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.common.view.CommonInvoiceActivity;
import com.syvarex.yizhouyou.member.util.MemberState;
import com.syvarex.yizhouyou.member.view.LoginActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.travel.bean.CardDetail;
import com.syvarex.yizhouyou.travel.bean.TravelCardBean;
import com.syvarex.yizhouyou.travel.fragment.DetailFragment;
import com.syvarex.yizhouyou.travel.fragment.NoteFragment;
import com.syvarex.yizhouyou.travel.fragment.UseFragment;
import com.syvarex.yizhouyou.vacation.api.ErrorCode;
import com.syvarex.yizhouyou.vacation.api.VacationApi;
import com.syvarex.yizhouyou.vacation.bean.RecommendCount;
import com.syvarex.yizhouyou.vacation.listener.OnDataListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旅游卡 套餐详情页面
 * 
 */
public class TravelCardDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// Views.
	private TextView tv_common_head;
	private TextView invoiceTv;
	ImageView indictorIv;
	private TextView tv_pack_select_packdetial_txt;
	private TextView tv_pack_select_howtouse_txt;
	private TextView tv_pack_select_needknow_txt;
	private TextView pack_detial_oldmoney;
	private TextView pack_detial_ordermoney;
	private TextView tv_pack_disconut;
	private TextView pack_detial_order_number;
	private TextView tv_vacation_appraisalNum;
	private TextView pack_detial_bonus_points;
	private TextView tv_sale_state;
	private TextView tv_vacation_buyNum;
	private TextView pack_detial_realmoney;
	private TextView pack_detial_old_money;
	private TextView cardVersionTv;
	private TextView tv_pack_detail;
	private RelativeLayout rl_buy_now;
	private ImageView iv_pack_detial_jia;
	private ImageView iv_pack_detial_jian;
	private TextView tv_pack_detial_num;

	private FragmentManager fragManager;
	/**
	 * The three tab fragments are built once in the constructor and reused; each tab tap replaces
	 * the shared container with one of these same instances.
	 */
	private Fragment fragmentDetail;
	private Fragment fragmentUse;
	private Fragment fragmentNote;

	/** 顶部选择项 */
	RelativeLayout rl_pack_select_packdetial;
	RelativeLayout rl_pack_select_howtouse;
	RelativeLayout rl_pack_select_needknow;
	// A total price.
	private int totalPrice;
	// A selected card count.
	private int selectedCardCount = 1;
	// Card detail info.
	private CardDetail detail;
	// An invoice bean.
	private InvoiceAddressBean invoiceBean = new InvoiceAddressBean();
	// A invoice Activity request code.
	private static final int REQUEST_FILL_INVOICE = 1000;
	// A login Activity request code.
	private static final int REQUEST_LOGIN = 2000;
	// A bean of card.
	private TravelCardBean cardBean;
	/**
	 * Card artwork, set once the detail arrives, according to the card's version name.
	 */
	private ImageView img;

	/**
	 * Instantiates a new travel card detail activity.
	 *
	 */
	public TravelCardDetailActivity() {
		// Fragments exist before onCreate, so the detail callback can attach arguments to all
		// three even if the user never opens their tabs.
		fragmentDetail = new DetailFragment();
		fragmentUse = new UseFragment();
		fragmentNote = new NoteFragment();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_card_detail);
		// Must be assigned before the detail callback commits the first fragment transaction.
		fragManager = getSupportFragmentManager();
		init();

		// Obtain params from previous page.
		Intent intent = getIntent();
		String version = intent.getStringExtra("version");
		// Missing int extras fall back to 0, so the request then receives the text "0" rather than
		// null.
		String value = String.valueOf(intent.getIntExtra("value", 0));
		String price = String.valueOf(intent.getIntExtra("price", 0));
		// The whole card bean is also needed later: its id for the recommend-count request and its
		// code as the order's batchCode.
		cardBean = (TravelCardBean) getIntent()
				.getSerializableExtra("cardBean");
		// Go card detail task.
		VacationApi api = new VacationApi();
		api.getCardDetail(this, value, price, version);
		api.setmOnCardDetailOnDataListener(new OnDataListener<CardDetail>() {
			@Override
			public void onData(boolean isSuccess, CardDetail data, int code,
					String msg) {
				// Dismiss a loading layout.
				dismissLoadingLayout();
				// On failure only the loading layout is dismissed, so the page keeps its empty
				// views and detail stays null, which blocks ordering.
				if (isSuccess) {
					detail = data;
					// Display data.
					if(!TextUtils.isEmpty(cardBean.version)){
						if(cardBean.version.equals("精品卡")){
							img.setImageResource(R.drawable.card_detail_green);
						}else if(cardBean.version.equals("白银卡")){
							img.setImageResource(R.drawable.card_detail_silver);
						}else if(cardBean.version.equals("黄金卡")){
							img.setImageResource(R.drawable.card_detail_gold);
						}
					}
					tv_sale_state.setText(data.advertisement);
					cardVersionTv.setText(String.format("面值%s元的旅游卡",detail.perValue));
					pack_detial_oldmoney
							.setText("\u00A5" + data.perValue);
					pack_detial_old_money
							.setText("\u00A5" + data.perValue);
					pack_detial_realmoney
							.setText("\u00A5" + data.perPrice);
					// The discount is a fraction scaled by ten, so "0.85" becomes 8.5 and is shown
					// as "8.5折". The ".#" pattern drops a zero fraction (9.0 shows as "9") and has
					// no minimum integer digit, so 0.5 would show as ".5".
					DecimalFormat df = new DecimalFormat(".#");
					tv_pack_disconut.setText(String.valueOf(df
							.format(Float.parseFloat(data.discount) * 10))
							+ "折");
					// This is the first point where detail is non-null, so the total (per-card
					// price times the current count) appears here for the first time.
					calculateTotalPriceAndDisplay();
					// Create bundle.
					Bundle bundleSummary = new Bundle();
					// Each fragment gets its own Bundle under its own key, and the arguments are
					// set before the first transaction attaches the detail fragment to the
					// container.
					bundleSummary.putSerializable("summary", detail.summary);
					Bundle bundleUse = new Bundle();
					bundleUse.putSerializable("howtouse", detail.howtouse);
					Bundle bundleNote = new Bundle();
					bundleNote.putSerializable("attention", detail.attention);
					// Attach arguments to fragments.
					fragmentDetail.setArguments(bundleSummary);
					fragmentNote.setArguments(bundleNote);
					fragmentUse.setArguments(bundleUse);
					// Display fragment.
					fragManager
							.beginTransaction()
							.replace(R.id.ll_pack_detial_container,
									fragmentDetail).commit();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// Errors only clear the loading layout; no message is shown and nothing is
				// retried.
				dismissLoadingLayout();
			}
		});

		// Go recommend count task.
		api.setRecommendCountOnDataListener(new OnDataListener<RecommendCount>() {
			@Override
			public void onData(boolean isSuccess, RecommendCount data, int code,
					String msg) {
				// Purchase statistics are independent of the card detail and may arrive in either
				// order; failures leave the views unchanged.
				if (isSuccess) {
					// Update data of detail buy info.
					pack_detial_order_number.setText("已有" + data.personNum + "人购买");
					tv_vacation_buyNum.setText(data.personNum);
					tv_vacation_appraisalNum.setText(data.recommendPercent
							+ "%");
				}
			}

			@Override
			public void onError(ErrorCode code) {
			}
		});
		// Its listener is registered above, before this request is started.
		api.getRecommendCount(this, String.valueOf(cardBean.id));
	}

	/**
	 * Binds views and click listeners, sizes the tab indicator and highlights the first tab. It
	 * runs from onCreate right after the content view is set, and must finish before any callback
	 * touches these fields.
	 */
	private void init() {
		this.setTitle("旅游卡详情");

		// The loading layout stays until the card detail callback calls dismissLoadingLayout, on
		// success or error.
		showLoadingLayout();
		// Get views.
		ImageView iv_common_back = (ImageView) findViewById(R.id.iv_common_back);
		tv_common_head = (TextView) findViewById(R.id.tv_common_head);
		TextView tv_common_btn = (TextView) findViewById(R.id.tv_common_btn);
		invoiceTv = (TextView) findViewById(R.id.tv_pack_detial_invoice);
		img = (ImageView) findViewById(R.id.img);
		iv_common_back.setVisibility(View.VISIBLE);
		tv_common_head.setVisibility(View.VISIBLE);
		tv_common_btn.setVisibility(View.GONE);
		iv_common_back.setOnClickListener(this);
		rl_pack_select_packdetial = (RelativeLayout) findViewById(R.id.rl_pack_select_packdetial);
		rl_pack_select_howtouse = (RelativeLayout) findViewById(R.id.rl_pack_select_howtouse);
		rl_pack_select_needknow = (RelativeLayout) findViewById(R.id.rl_pack_select_needknow);
		indictorIv = (ImageView) findViewById(R.id.travelcard_tab_indictor_iv);
		cardVersionTv = (TextView) findViewById(R.id.tv_travel_version);
		tv_pack_select_packdetial_txt = (TextView) findViewById(R.id.tv_pack_select_packdetial_txt);
		tv_pack_select_howtouse_txt = (TextView) findViewById(R.id.tv_pack_select_howtouse_txt);
		tv_pack_select_needknow_txt = (TextView) findViewById(R.id.tv_pack_select_needknow_txt);
		pack_detial_oldmoney = (TextView) findViewById(R.id.pack_detial_oldmoney);
		pack_detial_ordermoney = (TextView) findViewById(R.id.pack_detial_ordermoney);
		pack_detial_order_number = (TextView) findViewById(R.id.pack_detial_order_number);
		tv_vacation_appraisalNum = (TextView) findViewById(R.id.tv_vacation_appraisalNum);
		pack_detial_bonus_points = (TextView) findViewById(R.id.pack_detial_bonus_points);
		tv_vacation_buyNum = (TextView) findViewById(R.id.tv_vacation_buyNum);
		tv_sale_state = (TextView) findViewById(R.id.tv_sale_state);
		pack_detial_realmoney = (TextView) findViewById(R.id.pack_detial_realmoney);
		tv_pack_disconut = (TextView) findViewById(R.id.tv_pack_disconut);
		pack_detial_old_money = (TextView) findViewById(R.id.pack_detial_old_money);
		tv_pack_detail = (TextView) findViewById(R.id.tv_pack_detail);
		rl_buy_now = (RelativeLayout) findViewById(R.id.rl_buy_now);
		tv_pack_detial_num = (TextView) findViewById(R.id.tv_pack_detial_ordering_num);
		// Strikes through the face value so that it reads as the original price next to the
		// selling price.
		pack_detial_oldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		iv_pack_detial_jia = (ImageView) findViewById(R.id.iv_pack_detial_jia);
		iv_pack_detial_jian = (ImageView) findViewById(R.id.iv_pack_detial_jian);

		rl_pack_select_packdetial.setOnClickListener(this);
		rl_pack_select_howtouse.setOnClickListener(this);
		rl_pack_select_needknow.setOnClickListener(this);
		iv_pack_detial_jia.setOnClickListener(this);
		iv_pack_detial_jian.setOnClickListener(this);
		rl_buy_now.setOnClickListener(this);
		invoiceTv.setOnClickListener(this);

		// Reset indicator view layout.
		ViewGroup.LayoutParams ivLayoutParams = indictorIv.getLayoutParams();
		// The indicator is one third of the screen wide, matching the three tabs; for example, on
		// a 1080-pixel screen it is 360 pixels wide. New params are created only when the view has
		// none.
		if (ivLayoutParams == null) {
			ivLayoutParams = new ViewGroup.LayoutParams(
					screenMetrics.widthPixels / 3,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			ivLayoutParams.width = screenMetrics.widthPixels / 3;
		}
		indictorIv.setLayoutParams(ivLayoutParams);

		// This reproduces the tab-0 state of setItem without the indicator scroll, because the
		// indicator already starts at x = 0.
		rl_pack_select_packdetial
				.setBackgroundResource(R.color.color_text_green);
		tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(
				R.color.color_white));
	}

	/**
	 * Calculates and display total price.
	 */
	private void calculateTotalPriceAndDisplay() {
		if (detail != null) {
			// Example: perPrice 500 with three cards gives totalPrice 1500, shown as "¥1500".
			// Before the detail loads, totalPrice stays 0 and the label is left unchanged.
			totalPrice = detail.perPrice * selectedCardCount;
			pack_detial_ordermoney.setText("\u00A5" + totalPrice);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pack_detial_jian:
			selectedCardCount--;
			// The count is kept between 1 and 20. Pressing minus at 1 yields 0, which is clamped
			// back to 1.
			if (selectedCardCount <= 1) {
				tv_pack_detial_num.setText(String.valueOf(1));
				selectedCardCount = 1;
			} else {
				tv_pack_detial_num.setText(String.valueOf(selectedCardCount));
			}
			calculateTotalPriceAndDisplay();
			break;
		case R.id.iv_pack_detial_jia:
			selectedCardCount++;
			// Pressing plus at 20 yields 21, which is clamped back to 20, so the displayed total
			// never exceeds twenty cards.
			if (selectedCardCount >= 20) {
				tv_pack_detial_num.setText(String.valueOf(20));
				selectedCardCount = 20;
			} else {
				tv_pack_detial_num.setText(String.valueOf(selectedCardCount));
			}
			calculateTotalPriceAndDisplay();
			break;
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.rl_pack_select_packdetial:
			// Each tab highlights itself, moves the indicator and swaps the container content.
			// commitAllowingStateLoss keeps a tap from failing if the state has already been
			// saved.
			setItem(0);
			fragManager
					.beginTransaction()
					.replace(R.id.ll_pack_detial_container, fragmentDetail)
					.commitAllowingStateLoss();
			break;
		case R.id.rl_pack_select_howtouse:
			setItem(1);
			fragManager
					.beginTransaction()
					.replace(R.id.ll_pack_detial_container, fragmentUse)
					.commitAllowingStateLoss();
			break;
		case R.id.rl_pack_select_needknow:
			setItem(2);
			fragManager
					.beginTransaction()
					.replace(R.id.ll_pack_detial_container, fragmentNote)
					.commitAllowingStateLoss();
			break;
		case R.id.tv_pack_detial_invoice:
			// Go fill in a invoice info page.
			Intent invoiceAddressIntent = new Intent(this,
					CommonInvoiceActivity.class);
			// The result arrives in onActivityResult, which stores the returned invoice address
			// for the next order.
			startActivityForResult(invoiceAddressIntent, REQUEST_FILL_INVOICE);
			break;
		case R.id.rl_buy_now:
			// Must Log on before submitting order.
			if (MemberState.current(this).isLogin(this)) {
				// Both the card detail and the launching card bean must be present, because the
				// request reads price, value and batch code from them.
				if (detail != null && cardBean != null) {
					submitOrder();
				}
			} else {
				// Go log on page.
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Sets the item.
	 *
	 * @param index
	 *            the new item
	 */
	public void setItem(int index) {
		// Resets all three tabs to white with gray text, then recolors only the chosen one. Index
		// values outside 0 to 2 leave every tab unhighlighted, but the indicator still moves.
		rl_pack_select_packdetial
				.setBackgroundResource(R.color.color_white);
		rl_pack_select_howtouse.setBackgroundResource(R.color.color_white);
		rl_pack_select_needknow.setBackgroundResource(R.color.color_white);
		tv_pack_select_packdetial_txt.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		tv_pack_select_howtouse_txt.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		tv_pack_select_needknow_txt.setTextColor(getResources().getColor(
				R.color.color_text_gray));
		// The indicator's target x is one tab width times the index; for example, index 2 on a
		// 1080-pixel screen is 720.
		smoothScrollToX(indictorIv,
				(screenMetrics.widthPixels / 3) * index);
		switch (index) {
		case 0:
			rl_pack_select_packdetial
					.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_packdetial_txt.setTextColor(getResources()
					.getColor(R.color.color_white));
			break;
		case 1:
			rl_pack_select_howtouse
					.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_howtouse_txt.setTextColor(getResources().getColor(
					R.color.color_white));
			break;
		case 2:
			rl_pack_select_needknow
					.setBackgroundResource(R.color.color_text_green);
			tv_pack_select_needknow_txt.setTextColor(getResources().getColor(
					R.color.color_white));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int reqCode, int ResultCode, Intent data) {
		// Cancelled or failed results are ignored, so the previous invoice address and login state
		// stay as they were.
		if (ResultCode == RESULT_OK) {
			switch (reqCode) {
			// Obtained invoice info.
			case REQUEST_FILL_INVOICE:
				// The stored invoice bean is replaced wholesale by the one returned from the
				// invoice page.
				invoiceBean = (InvoiceAddressBean)data.getSerializableExtra("invoiceAddressBean");
				break;
			case REQUEST_LOGIN:
				// Resumes the purchase that was interrupted by the login redirect.
				if (detail != null && cardBean != null) {
					submitOrder();
				}
			}
		}
		super.onActivityResult(reqCode, ResultCode, data);
	}

	/**
	 * Builds and posts the order request, then routes the response to the payment page or to an
	 * error toast. The order-number response, the per-card price and the selected count are passed
	 * on together to OrderPayActivity.
	 */
	private void submitOrder() {
		// Send request.
		if(httpHandler==null || httpHandler.isCancelled()){
			// A new request is sent only when no handler exists or the previous one was cancelled,
			// which stops repeated taps from posting duplicate orders while one is pending.
			PCRequestParams params = new PCRequestParams(TravelCardDetailActivity.this);
			params.addBodyParameter("memberId", AppData.memberId);
			params.addBodyParameter("cardNum", String.valueOf(selectedCardCount));
			params.addBodyParameter("batchCode", cardBean.code);
			params.addBodyParameter("value", detail.perValue);
			// payMoney is the total last shown to the user, computed by
			// calculateTotalPriceAndDisplay from the same count.
			params.addBodyParameter("payMoney", String.valueOf(totalPrice));
			// The invoice address filled in on CommonInvoiceActivity goes with the order.
			if (!TextUtils.isEmpty(invoiceBean.name)) {
				// The invoice fields are sent only when a name was filled in; otherwise the order
				// carries no invoice address.
				params.addBodyParameter("invoiceAddress.contractUser", invoiceBean.name);
				params.addBodyParameter("invoiceAddress.contractMobile", invoiceBean.phone);
				params.addBodyParameter("invoiceAddress.area", invoiceBean.area);
				params.addBodyParameter("invoiceAddress.detailedAddress", invoiceBean.address);
			}
			// The signature is computed from the parameters present at this point, so it must stay
			// after every other body parameter, including the optional invoice fields.
			params.addBodyParameter("sign",globalUtils.requestParams2EncryptString(params));
			globalUtils.logHttpRequest("http://open.travelapp.example/api/travelCard/saveOrder", params);
			httpHandler = http.send(HttpRequest.HttpMethod.POST,"http://open.travelapp.example/api/travelCard/saveOrder", params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					showLoadingLayout();
					super.onStart();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Network failures are only logged; the handler is passed to stopNetWorkTask
					// and the loading layout is cleared, with no message to the user.
					LogUtils.e(error.getLocalizedMessage());
					stopNetWorkTask(httpHandler);
					dismissLoadingLayout();
				}

				@Override
				public void onSuccess(ResponseInfo<String> respInfo) {
					LogUtils.e(respInfo.result);
					try {
						JSONObject jsObject = new JSONObject(respInfo.result);
						// An empty or missing result field is reported as a server error, distinct
						// from a rejected order.
						if(jsObject != null && !TextUtils.isEmpty(jsObject.optString("result"))){
							// Success requires the result text to contain "1000"; any other result
							// shows the order-failure toast.
							if(jsObject.optString("result").contains("1000")){
								String orderNum = jsObject.optString("data");
								if(!TextUtils.isEmpty(orderNum)){
									// The data field carries the order number; an empty value is
									// treated as a failed order.
									OrderPayBean orderPayBean = new OrderPayBean(orderNum, "9");
									// Go the order pay page.
									Intent payIntent = new Intent(TravelCardDetailActivity.this,
											OrderPayActivity.class);
									// The payment page receives the per-card price as value and
									// recomputes payMoney from the current count; for example, 500
									// and 2 give "1000".
									com.syvarex.yizhouyou.order.bean.TravelCardBean cardOrderBean = new com.syvarex.yizhouyou.order.bean.TravelCardBean();
									cardOrderBean.cardNum = String.valueOf(selectedCardCount);
									cardOrderBean.value = String.valueOf(detail.perPrice);
									cardOrderBean.payMoney = String.valueOf(detail.perPrice*selectedCardCount);
									payIntent.putExtra("travelCardBean", cardOrderBean);
									payIntent.putExtra("orderPayBean", orderPayBean);
									startActivity(payIntent);
								}else{
									toast("生成订单失败，请稍后重试");
								}
							}else{
								toast("生成订单失败，请稍后重试");
							}
						}else{
							toast(R.string.server_error);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Runs after success, rejection or JSON parse errors alike, so the loading
						// layout is always cleared once a response arrives.
						stopNetWorkTask(httpHandler);
						dismissLoadingLayout();
					}
				}});
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-delivering the Activity resets only the quantity and total; the loaded detail,
		// invoice address and tab selection are kept.
		selectedCardCount = 1;
		tv_pack_detial_num.setText(String.valueOf(selectedCardCount));
		calculateTotalPriceAndDisplay();
	}

}

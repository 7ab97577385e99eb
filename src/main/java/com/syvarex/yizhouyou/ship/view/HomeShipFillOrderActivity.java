/*
 * Lets the user fill in a ship order. It reads a ShipDetail from the launching Intent and lists
 * each room with minus and plus steppers that change a per-room head count and the running total
 * in orderFillBean. It also loads the member's coupons and account balances into the discount
 * sections. orderFillBean, selectedCouponList and the three toggle flags are the shared state that
 * every stepper, toggle and network callback passes to OrderFillCalculate to redraw the price.
 * Tapping pay checks the contact fields, then posts a signed order for one room and, on result
 * code "1000", opens HomeShipPayActivity with orderFillBean.
 */
package com.syvarex.yizhouyou.ship.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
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
import com.syvarex.yizhouyou.ship.bean.RoomInfo;
import com.syvarex.yizhouyou.ship.bean.ShipDetail;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 邮轮填写订单
 * 
 * @className HomeShipFillOrderActivity
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.home_ship_fill_order_layout)
public class HomeShipFillOrderActivity extends BaseActivity {

	@ViewInject(R.id.ll_ship_room)
	private LinearLayout shipRoomLl;
	@ViewInject(R.id.rl_more_room)
	private LinearLayout rl_more_room;

	@ViewInject(R.id.tv_ship_title)
	private TextView shipTitleTv;
	@ViewInject(R.id.tv_ship_booktime)
	private TextView shipBookTimeTv;

	@ViewInject(R.id.et_con_name)
	private EditText conNameEd;
	@ViewInject(R.id.ed_con_phone)
	private EditText conPhoneEd;
	@ViewInject(R.id.ed_con_mail)
	private EditText conMailEd;

	@ViewInject(R.id.iv_order_voucher)
	private ImageView orderVoucherIv;
	@ViewInject(R.id.ll_order_coupon_list)
	private LinearLayout couponListLl;
	@ViewInject(R.id.ll_order_coupon_list_more)
	private TextView couponListMoreTv;

	@ViewInject(R.id.iv_order_cash)
	private ImageView orderCashIv;
	@ViewInject(R.id.tv_holi_order_cash_available)
	private TextView orderCashAvailableTv;
	@ViewInject(R.id.ll_holi_order_cash_fill)
	private LinearLayout orderCashFillLl;
	@ViewInject(R.id.et_holi_order_fill_cash_use)
	private EditText orderCashUsedEt;
	@ViewInject(R.id.Ll_holi_order_card_fill_show)
	private LinearLayout orderCardShowLl;
	@ViewInject(R.id.btn_holi_order_fill_cash_edit)
	private Button orderCashEditBtn;
	@ViewInject(R.id.btn_holi_order_fill_cash_use)
	private Button orderCashUsedBtn;
	@ViewInject(R.id.tv_holi_order_fill_cash_use)
	private TextView orderCashUsedTv;

	@ViewInject(R.id.iv_order_travel_card)
	private ImageView orderCardIv;
	@ViewInject(R.id.tv_holi_order_travel_card_available)
	private TextView orderCardAvailableTv;
	@ViewInject(R.id.ll_holi_order_card_fill)
	private LinearLayout orderCardFillLl;
	@ViewInject(R.id.et_holi_order_fill_card_use)
	private EditText orderCardUsedEt;
	@ViewInject(R.id.rl_holi_order_cash_fill_show)
	private LinearLayout orderCashShowLl;
	@ViewInject(R.id.btn_holi_order_fill_card_edit)
	private Button orderCardEditBtn;
	@ViewInject(R.id.btn_holi_order_fill_card_use)
	private Button orderCardUsedBtn;
	@ViewInject(R.id.tv_holi_order_fill_card_use)
	private TextView orderCardUsedTv;

	@ViewInject(R.id.tv_order_fill_price_display)
	private TextView priceDisplayTv;
	@ViewInject(R.id.rl_order_fill_price_display)
	private RelativeLayout priceDisplayRl;
	@ViewInject(R.id.tv_ship_pay)
	private TextView tv_ship_pay;

	/**
	 * Toggle state for the coupon, cash and travel-card sections. Each click flips one flag, and
	 * the current value is passed to OrderFillCalculate whenever that section is redrawn,
	 * including after account data arrives.
	 */
	private boolean isVoucher = false;
	private boolean isCash = false;
	private boolean isCard = false;
	DecimalFormat decimalformat = new DecimalFormat("0.00");

	/**
	 * Coupons accumulated across pages. Each successful coupon response appends its filtered items
	 * without clearing, so pages stack up in the order responses arrive.
	 */
	List<HolidayOrderCouponBean> couponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	/**
	 * Coupons the user has chosen. Every price recalculation and the price dialog read this list,
	 * so the displayed figures account for it.
	 */
	List<HolidayOrderCouponBean> selectedCouponList = new ArrayList<HolidayOrderCouponBean>() {
	};
	/**
	 * Running order state shared by all price updates. The room steppers add or subtract
	 * settlement prices from its total, the account callback sets the card remaining, and the same
	 * object is handed to the pay screen.
	 */
	OrderFillDataTransferBean orderFillBean = new OrderFillDataTransferBean(5);
	HolidayOrderAccountBean accountBean;
	/**
	 * Page number and page count as last reported by the coupon service, both 0 before the first
	 * response. getCouponList sends pageNo + 1, so the first call asks for page 1.
	 */
	private int couponPageno = 0;
	private int couponPagecount = 0;
	/**
	 * Read once from the Intent in initdata. The selectPNum values of its rooms are the mutable
	 * per-room head counts that the steppers edit and that the order request sends.
	 */
	private ShipDetail shipDetail;
	@SuppressWarnings("unused")
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection must come before initdata, because initdata writes straight into the injected
		// TextViews and the room container.
		ViewUtils.inject(this);
		setTitle("填写订单");
		initGoBack();
		// initdata builds the room rows from the Intent, and initData starts the coupon and
		// account requests. onResume, which follows onCreate, also requests the account, so the
		// account callback can run more than once on first display.
		initdata();
		initData();
	}

	/**
	 * Gives each room flagged isSelected one person and adds one settlement price per such room to
	 * the total. For example, two selected rooms at 1200 and 800 raise the total by 2000 before
	 * the price is redrawn. getShipRoom() is used without a null check, so the extra must carry a
	 * room list.
	 */
	private void initdata() {
		shipDetail = (ShipDetail) getIntent().getSerializableExtra("ship_detail");
		shipTitleTv.setText(shipDetail.getShipImportInfo().getProductName());
		shipBookTimeTv.setText(shipDetail.getShipImportInfo().getBookTime());
		// Draws the price from the starting total before any room is counted, then again after the
		// loop has added the selected rooms.
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean, selectedCouponList);
		if (shipDetail.getShipRoom().size() != 0) {
			for (int i = 0; i < shipDetail.getShipRoom().size(); i++) {
				if (shipDetail.getShipRoom().get(i).isSelected) {
					shipDetail.getShipRoom().get(i).selectPNum = 1;
					orderFillBean.setTotalPrice(orderFillBean.getTotalPrice()
							+ shipDetail.getShipRoom().get(i).getSettlementPrice());
				}
			}
		}
		OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean, selectedCouponList);
		upDateView();
	}

	/**
	 * Appends one row per room to shipRoomLl without removing existing children. Each row keeps
	 * its ViewHolder as its tag, and moreRoomClick later reveals every child of this container.
	 */
	private void upDateView() {
		if (shipDetail.getShipRoom() != null && shipDetail.getShipRoom().size() > 0) {
			for (int i = 0; i < shipDetail.getShipRoom().size(); i++) {
				final RoomInfo shipRoom = shipDetail.getShipRoom().get(i);
				ViewHolder viewHolder = new ViewHolder();
				LinearLayout orderRoomLayout = (LinearLayout) LayoutInflater.from(HomeShipFillOrderActivity.this)
						.inflate(R.layout.home_ship_order_detail_item, null);
				ViewUtils.inject(viewHolder, orderRoomLayout);
				orderRoomLayout.setTag(viewHolder);

				if (shipDetail.getShipRoom().size() != 0) {
					viewHolder.shipRoomNameTv.setText(shipRoom.getRoomTypeName());
					viewHolder.shipRoomPriceTv
							.setText(new StringBuilder().append(shipRoom.getSettlementPrice()).append("/人").toString());
				}
				// only the first room is shown until "more rooms" is clicked
				if (i == 0) {
					orderRoomLayout.setVisibility(View.VISIBLE);
				} else {
					orderRoomLayout.setVisibility(View.GONE);
				}
				// The count TextView carries the room index, and each stepper icon carries that
				// TextView as its tag. The click handler can therefore recover both the row's
				// count view and which room in shipDetail it edits.
				viewHolder.shipRoomSizeTv.setTag(i);
				viewHolder.roomMinIv.setTag(viewHolder.shipRoomSizeTv);
				viewHolder.shipRoomSizeTv
						.setText(String.valueOf(shipDetail.getShipRoom().get(i).selectPNum));
				viewHolder.roomMinIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						TextView tx = (TextView) arg0.getTag();
						int position = (Integer) tx.getTag();
						LogUtils.e("position" + position);
						// Decrement stops at 0, and each step removes exactly one settlement
						// price. This mirrors the increment, so the total moves by price times the
						// change in count.
						if (shipDetail.getShipRoom().get(position).selectPNum > 0) {
							shipDetail.getShipRoom().get(position).selectPNum--;
							orderFillBean.setTotalPrice(orderFillBean.getTotalPrice()
									- shipDetail.getShipRoom().get(position).getSettlementPrice());
							OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
									selectedCouponList);
							tx.setText(String.valueOf(shipDetail.getShipRoom().get(
									position).selectPNum));
						}
					}
				});
				viewHolder.shipRoomSizeTv.setTag(i);
				viewHolder.roomPlusTv.setTag(viewHolder.shipRoomSizeTv);
				viewHolder.roomPlusTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						TextView tx = (TextView) arg0.getTag();
						int position = (Integer) tx.getTag();
						// Increment is capped by getPepolesnum(). With a limit of 2 and a count of
						// 2, a tap is ignored. At a count of 1, it becomes 2 and adds one more
						// settlement price, say 1200, to the total before the price is redrawn.
						if (shipDetail.getShipRoom().get(position).selectPNum < shipDetail
								.getShipRoom().get(position).getPepolesnum()) {
							shipDetail.getShipRoom().get(position).selectPNum++;
							orderFillBean.setTotalPrice(orderFillBean.getTotalPrice()
									+ shipDetail.getShipRoom().get(position).getSettlementPrice());
							OrderFillCalculate.calculateTotalPrice(priceDisplayTv, orderFillBean,
									selectedCouponList);
							tx.setText(String.valueOf(shipDetail.getShipRoom().get(
									position).selectPNum));
						}
					}
				});
				shipRoomLl.addView(orderRoomLayout);
			}
		}
	}

	/**
	 * Builds and posts the order request. Only one room's id and head count are sent, and
	 * totalMoney is taken from getTotalDisplay() rather than the raw total that the steppers
	 * change.
	 */
	private void queryContent() {
		HttpUtils_2 http = new HttpUtils_2(30 * 1000);
		PCRequestParams params = new PCRequestParams(this);
		String url = "http://open.tripservice.example/api/b2b/tourShip/createShipOrder";
		// the order is of one room: the first one the user books people in
		RoomInfo room = shipDetail.getShipRoom().get(0);
		for (RoomInfo r : shipDetail.getShipRoom()) {
			if (r.selectPNum > 0) {
				room = r;
				break;
			}
		}
		params.addBodyParameter("name", shipDetail.getShipImportInfo().getProductName());
		params.addBodyParameter("productId", shipDetail.getShipImportInfo().getProductId());
		params.addBodyParameter("shipRoomId", room.getShipRoomId());
		params.addBodyParameter("totalMoney", "" + orderFillBean.getTotalDisplay());// 结算价格
		params.addBodyParameter("contact", conNameEd.getText().toString().trim());
		params.addBodyParameter("contactTel", conPhoneEd.getText().toString().trim());
		params.addBodyParameter("email", conMailEd.getText().toString().trim());
		params.addBodyParameter("orderNum", "" + room.selectPNum);
		// The sign is computed from the parameters already added, so it must be added after all
		// the others; a parameter added later would not be part of its input.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		try {
			// The query-string form of url is used only in the log lines below. The POST itself
			// goes to the fixed address with params as the body. If toString throws, url is logged
			// without the query.
			url = url + "?" + EntityUtils.toString(params.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtils.d("邮轮生成订单-----链接是什么呢？" + url);
		globalUtils.logHttpRequest(url, params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.tripservice.example/api/b2b/tourShip/createShipOrder", params,
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissLoadingLayout();
						LogUtils.d("邮轮生成订单的结果是什么呢？---" + arg0.result);
						try {
							// A missing result or data key, or any missing data field, throws
							// JSONException and leads to the same failure toast, even though only
							// resultCode decides the branch.
							JSONObject jsonObject = new JSONObject(arg0.result);
							JSONObject result = jsonObject.getJSONObject("result");
							final String resultCode = result.getString("resultCode");
							JSONObject data = jsonObject.getJSONObject("data");
							final String id = data.getString("id");
							final String name = data.getString("name");
							final String productId = data.getString("productId");
							final String shipRoomId = data.getString("shipRoomId");
							final String code = data.getString("code");
							final String memberId = data.getString("memberId");
							final String createDate = data.getString("createDate");
							final String totalMoney = data.getString("totalMoney");
							final String status = data.getString("status");
							final String tobeMoney = data.getString("tobeMoney");
							final String orderNum = data.getString("orderNum");
							final String orderSource = data.getString("orderSource");
							final String contact = data.getString("contact");
							final String contactTel = data.getString("contactTel");
							final String email = data.getString("email");

							// Only result code "1000" opens the pay screen, passing the same
							// orderFillBean. Any other code shows a failure toast.
							if ("1000".equals(resultCode)) {
								Intent intent = new Intent(HomeShipFillOrderActivity.this, HomeShipPayActivity.class);
								intent.putExtra("orderFillBean", orderFillBean);
								startActivity(intent);
							} else {
								toast("订单提交失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							toast("订单提交失败");
						}
					}

					@Override
					public void onStart() {
						showLoadingLayout();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissLoadingLayout();
						toast("订单提交失败，请重试");
					}
				});
	}

	/**
	 * Both requests run asynchronously, and each callback redraws its own section, so they may
	 * complete in either order.
	 */
	private void initData() {
		// 券列表
		getCouponList(couponPageno);
		// 账户信息
		getAccountRemain();
	}

	@OnClick(R.id.rl_more_room)
	private void moreRoomClick(View v) {
		// Makes every room row visible, including the ones upDateView hid.
		for (int i = 0; i < shipRoomLl.getChildCount(); i++) {
			shipRoomLl.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.tv_ship_pay)
	private void goShipPay(View v) {
		// Checks name, then phone, then email, and reports only the first empty one. Input is
		// trimmed, so a field holding only spaces counts as empty. The order is posted only when
		// all three are filled.
		if (TextUtils.isEmpty(conNameEd.getText().toString().trim())) {
			toast("请输入联系人姓名");
		} else if (TextUtils.isEmpty(conPhoneEd.getText().toString().trim())) {
			toast("请输入联系人号码");
		} else if (TextUtils.isEmpty(conMailEd.getText().toString().trim())) {
			toast("请输入联系人邮箱");
		} else {
			queryContent();
		}

	}

	@OnClick(R.id.iv_order_voucher)
	private void setOrderVoucher(View v) {
		// Flips the coupon toggle, then lets OrderFillCalculate redraw the coupon section from the
		// coupons loaded so far, the selection, the current page state and orderFillBean.
		isVoucher = !isVoucher;
		OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher, couponListLl, couponList, selectedCouponList,
				couponListMoreTv, couponPagecount, couponPageno, priceDisplayTv, orderFillBean);
	}

	@OnClick(R.id.iv_order_cash)
	private void setOrderCash(View v) {
		// Flips the cash toggle and redraws the cash section from the current accountBean.
		// accountBean stays null until an account response has been parsed.
		isCash = !isCash;
		OrderFillCalculate.initCashView(activity, accountBean, orderFillBean, orderCashIv, isCash, orderCashFillLl,
				orderCashUsedEt, orderCashShowLl, orderCashUsedTv, orderCashEditBtn, orderCashUsedBtn, priceDisplayTv,
				selectedCouponList);
	}

	@OnClick(R.id.iv_order_travel_card)
	private void setOrderTravelCard(View v) {
		// Same pattern as cash, for the travel-card section and its own views.
		isCard = !isCard;
		OrderFillCalculate.initTravelCardView(activity, accountBean, orderFillBean, orderCardIv, isCard, orderCardFillLl,
				orderCardUsedEt, orderCardShowLl, orderCardUsedTv, orderCardEditBtn, orderCardUsedBtn, priceDisplayTv,
				selectedCouponList);
	}

	@OnClick(R.id.rl_order_fill_price_display)
	private void showPriceDetail(View v) {
		showPriceDialog();
	}

	/**
	 * 获取优惠券列表
	 * 
	 * @param pageNo
	 */
	@SuppressWarnings("unchecked")
	public void getCouponList(int pageNo) {
		// Requests one page of coupons. pageNo is counted from 0 here and sent as pageNo + 1, with
		// three items per page.
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberInfoid", AppData.memberId);
		params.addBodyParameter("pageno", pageNo + 1 + "");
		params.addBodyParameter("type", "4");
		params.addBodyParameter("pagesize", "3");

		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.tripservice.example/api/yzy/coupon/list", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.tripservice.example/api/yzy/coupon/list", params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingLayout();
				LogUtils.e(arg0.getLocalizedMessage());
			}

			@Override
			public void onStart() {
				showLoadingLayout();
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.e(arg0.result);

				try {
					JSONObject jsObject = new JSONObject(arg0.result);
					// The result value is checked as text containing "1000", not parsed into a
					// code field.
					if (!TextUtils.isEmpty(jsObject.optString("result"))
							&& jsObject.optString("result").contains("1000")) {
						JSONObject dataObject = jsObject.getJSONObject("data");
						if (dataObject != null) {

							List<HolidayOrderCouponBean> beanList = (List<HolidayOrderCouponBean>) JSONUtil
									.jsonStr2Object(dataObject.optString("coupons", "[]"),
											new TypeToken<List<HolidayOrderCouponBean>>() {
											}.getType());

							List<HolidayOrderCouponBean> tempList = new ArrayList<HolidayOrderCouponBean>() {
							};

							// Keeps only coupons whose type is "0" or "4", ignoring case, and
							// skips a null type. A page of three may therefore add fewer than
							// three coupons.
							for (HolidayOrderCouponBean bean : beanList) {
								if (bean.getType() != null
										&& (bean.getType().equalsIgnoreCase("0") || bean.getType().equalsIgnoreCase(
												"4"))) {
									tempList.add(bean);
								}
							}
							// Page state comes from the response, defaulting to "0" when a key is
							// absent, and is passed along with the grown list to dealPay.
							couponPageno = Integer.parseInt(dataObject.optString("pageno", "0"));
							couponPagecount = Integer.parseInt(dataObject.optString("pagecount", "0"));
							couponList.addAll(tempList);
							OrderFillCalculate.dealPay(activity, orderVoucherIv, isVoucher, couponListLl, couponList,
									selectedCouponList, couponListMoreTv, couponPagecount, couponPageno, priceDisplayTv,
									orderFillBean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Closing the loading layout in finally covers both a parse failure and a
					// result that does not match.
					dismissLoadingLayout();
				}
			}
		});
	}

	/**
	 * 获取用户账户信息
	 */
	private void getAccountRemain() {
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest("http://open.tripservice.example/api/cash/searchPersonalMoney", params);
		http.send(HttpRequest.HttpMethod.POST, "http://open.tripservice.example/api/cash/searchPersonalMoney", params,
				new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLoadingLayout();
				LogUtils.e(arg0.getLocalizedMessage());
			}

			@Override
			public void onStart() {
				showLoadingLayout();
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				LogUtils.e(arg0.result);

				try {
					JSONObject jsObject = new JSONObject(arg0.result);
					// Requires the result to contain "1000" and a non-empty data value before
					// parsing it into HolidayOrderAccountBean.
					if (!TextUtils.isEmpty(jsObject.optString("result"))
							&& jsObject.optString("result").contains("1000")
							&& !TextUtils.isEmpty(jsObject.optString("data"))) {
						HolidayOrderAccountBean bean = JSONUtil.jsonStr2Object(jsObject
								.optString("data", "{}"), HolidayOrderAccountBean.class);
						if (bean != null) {
							accountBean = bean;
							// The travel-card total is converted to a float for orderFillBean. The
							// cash and card totals are shown as the server returned them.
							float acountCard = Float.parseFloat(accountBean.getTotalTravelCardAmount().toString());
							orderFillBean.setCardRemaining(acountCard);
							orderCashAvailableTv.setText(accountBean.getTotalCashAccountAmount());
							orderCardAvailableTv.setText(accountBean.getTotalTravelCardAmount());
							// Both sections are redrawn with their current toggle flags, so a
							// section the user switched on reflects the new balance.
							OrderFillCalculate.initTravelCardView(activity, accountBean, orderFillBean, orderCardIv,
									isCard, orderCardFillLl, orderCardUsedEt, orderCardShowLl, orderCardUsedTv,
									orderCardEditBtn, orderCardUsedBtn, priceDisplayTv, selectedCouponList);
							OrderFillCalculate.initCashView(activity, accountBean, orderFillBean, orderCashIv, isCash,
									orderCashFillLl, orderCashUsedEt, orderCashShowLl, orderCashUsedTv,
									orderCashEditBtn, orderCashUsedBtn, priceDisplayTv, selectedCouponList);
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
	 * Builds a new dialog on each tap from orderFillBean's current values. For example, an adult
	 * price of 1200 with 2 adults shows "￥1200.00/人*2=￥2400.00", formatted with two decimals.
	 */
	private void showPriceDialog() {
		final Dialog dialog = new Dialog(activity);
		View dialogView = getLayoutInflater().inflate(R.layout.holiday_contacts_dialog, null);
		dialog.setTitle("价格明细");
		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		TextView adultCountTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_adult_count);
		TextView childCountTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_child_count);
		TextView adultPriceTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_adult_total);
		TextView childPriceTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_child_total);
		TextView couponTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_coupon);
		TextView cashTv = (TextView) dialogView.findViewById(R.id.tv_holi_order_fill_price_detail_cash);
		TextView cardRemainingTv = (TextView) dialogView
				.findViewById(R.id.tv_holi_order_fill_price_detail_card_remaining);

		// Counts and unit prices are read from orderFillBean. The room steppers in this activity
		// change only its total, not these fields.
		int adtSize = orderFillBean.getAdtsize();
		int chdSize = orderFillBean.getChdsize();
		float adultPrice = orderFillBean.getAdultPrice();
		float childPrice = orderFillBean.getChildPrice();

		adultCountTv.setText(new StringBuilder().append(adtSize).toString());
		childCountTv.setText(new StringBuilder().append(chdSize).toString());
		adultPriceTv.setText(String.format("￥%s/人*%d=￥%s", decimalformat.format(adultPrice), adtSize,
				decimalformat.format(adtSize * adultPrice)));
		childPriceTv.setText(String.format("￥%s/人*%d=￥%s", decimalformat.format(childPrice), chdSize,
				decimalformat.format(chdSize * childPrice)));
		// Coupons and cash are shown as deductions with a leading minus. The card remaining is
		// shown as a plain amount.
		couponTv.setText("-￥" + decimalformat.format(OrderFillCalculate.getSelectedCouponPrice(selectedCouponList)));
		cashTv.setText("-￥" + decimalformat.format(orderFillBean.getCashUsed()));
		cardRemainingTv.setText("￥" + decimalformat.format(orderFillBean.getCardRemaining()));

		// The confirm button is looked up through the dialog, which searches the content view set
		// above.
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
		// The account refresh is issued before super.onResume().
		getAccountRemain();
		super.onResume();
	}

	/**
	 * Holds the views of one inflated room row. ViewUtils.inject(viewHolder, row) fills it, and
	 * the row stores it as its tag. roomMinIv and roomPlusTv are the stepper icons whose tags
	 * point back at shipRoomSizeTv.
	 */
	public class ViewHolder {
		@ViewInject(R.id.lv_detail_view)
		LinearLayout detailViewLv;
		@ViewInject(R.id.rl_more_room)
		RelativeLayout moreRoomRl;
		@ViewInject(R.id.tv_ship_room_name)
		TextView shipRoomNameTv;
		@ViewInject(R.id.tv_ship_room_size)
		TextView shipRoomSizeTv;
		@ViewInject(R.id.tv_ship_room_price)
		TextView shipRoomPriceTv;
		@ViewInject(R.id.iv_room_min)
		ImageView roomMinIv;
		@ViewInject(R.id.iv_room_plus)
		ImageView roomPlusTv;
	}
}

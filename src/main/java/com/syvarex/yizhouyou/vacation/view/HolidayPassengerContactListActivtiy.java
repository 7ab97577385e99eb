/*
 * Collects the travellers and contact for an order and submits it. onCreate reads the order data
 * from the starting intent, treats a missing vacationDetail as a helicopter order, and shows the
 * expected counts and total. Two picker screens return the travellers and the contact through
 * onActivityResult, which replaces the held values and redraws them. submit checks the picked
 * adults and children against orderFillBean's counts, and checks the contact, before order builds
 * the signed form, posts it and, when the reply carries an order number, opens the payment screen.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.common.bean.AppData;
import com.syvarex.yizhouyou.common.bean.PCRequestParams;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.member.view.CommonContactorListActivity;
import com.syvarex.yizhouyou.member.view.CommonPassengerListActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.syvarex.yizhouyou.spsale.bean.GroupStage;
import com.syvarex.yizhouyou.vacation.bean.HolidayOrderCouponBean;
import com.syvarex.yizhouyou.vacation.bean.OrderFillDataTransferBean;
import com.syvarex.yizhouyou.vacation.bean.VacationDetail;
import com.syvarex.yizhouyou.vacation.bean.VacationTourPolicy;
import com.syvarex.yizhouyou.you.util.YouServerConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 度假/直升机下单：选择出行人和联系人，提交订单后进入支付页。
 * Started by HolidayOrderFillActivity with orderFillBean and either vacationDetail, policyBean,
 * childPolicyId (度假) or prodId, helicopterBean (直升机).
 */
@ContentView(R.layout.subscribe_order_layout)
public class HolidayPassengerContactListActivtiy extends BaseActivity {
	/**
	 * Request codes that route onActivityResult to the traveller or contact branch; they must stay
	 * distinct.
	 */
	private static final int ADD_PASSENGER = 1000;
	private static final int ADD_CONTACT = 1001;

	@ViewInject(R.id.tv_subscribe_title)
	private TextView tv_subscribe_title;
	@ViewInject(R.id.tv_subscribe_info)
	private TextView tv_subscribe_info;
	@ViewInject(R.id.tv_subscribe_add_person)
	private TextView tv_subscribe_add_person;
	@ViewInject(R.id.llPassengerDetail)
	private LinearLayout llPassengerDetail;
	@ViewInject(R.id.ivPassengerLine)
	private ImageView ivPassengerLine;
	@ViewInject(R.id.llContactDetail)
	private LinearLayout llContactDetail;
	@ViewInject(R.id.tvContactName)
	private TextView tvContactName;
	@ViewInject(R.id.tvContactPhone)
	private TextView tvContactPhone;
	@ViewInject(R.id.tvContactEmail)
	private TextView tvContactEmail;
	@ViewInject(R.id.tv_buy_now)
	private TextView tv_buy_now;
	@ViewInject(R.id.tv_prouduct_sale_price)
	private TextView priceDisplayTv;

	private OrderFillDataTransferBean orderFillBean;
	private VacationDetail vacationDetail;
	private VacationTourPolicy policyBean;
	private String childPolicyId;
	private String prodId;
	private GroupStage helicopterBean;
	/**
	 * True when no vacationDetail extra arrived; it picks the endpoint, the body fields and the
	 * order type given to payment.
	 */
	private boolean helicopter;

	/**
	 * Starts empty so submit's checks can run before any pick, and each picker result replaces it
	 * whole, never merged.
	 */
	private ArrayList<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();
	private CommonContactInfo contactInfo;
	/**
	 * Two fixed decimals, so 1234.5 formats as "1234.50".
	 */
	private DecimalFormat decimalformat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection has to come first because the view fields below are null until then.
		ViewUtils.inject(this);
		initGoBack();
		setTitle("选择出行人");
		Intent intent = getIntent();
		orderFillBean = (OrderFillDataTransferBean) intent.getSerializableExtra("orderFillBean");
		vacationDetail = (VacationDetail) intent.getSerializableExtra("vacationDetail");
		policyBean = (VacationTourPolicy) intent.getSerializableExtra("policyBean");
		childPolicyId = intent.getStringExtra("childPolicyId");
		prodId = intent.getStringExtra("prodId");
		helicopterBean = intent.getParcelableExtra("helicopterBean");
		// Every later vacationDetail access sits behind !helicopter and relies on this assignment.
		helicopter = vacationDetail == null;
		if (orderFillBean == null) {
			// Without an orderFillBean, an empty one built from 0 is used so the counts and totals
			// below can be read.
			orderFillBean = new OrderFillDataTransferBean(0);
		}
		if (!helicopter && vacationDetail.getTourBase() != null) {
			tv_subscribe_title.setText(vacationDetail.getTourBase().getProductName());
		}
		// With 2 adults and 1 child this reads "2名成人·1名儿童", and the line below asks for 3
		// travellers; a negative total shows as 0.00.
		tv_subscribe_info.setText(orderFillBean.getAdtsize() + "名成人·" + orderFillBean.getChdsize() + "名儿童");
		tv_subscribe_add_person.setText("点击添加" + getNum() + "名旅客");
		priceDisplayTv.setText("￥" + decimalformat.format(Math.max(orderFillBean.getTotalDisplay(), 0f)));
		tv_buy_now.setText("提交订单");
	}

	private int getNum() {
		return orderFillBean.getAdtsize() + orderFillBean.getChdsize();
	}

	/* 添加旅客 */
	@OnClick(R.id.rl_subscribe_add_person)
	private void addPerson(View v) {
		Intent intent = new Intent(this, CommonPassengerListActivity.class);
		intent.putExtra("Source", "member");
		intent.putExtra("reserveTravel", "reserveTravel");
		intent.putExtra("SourceN", "Domestic");
		// The current selection is handed to the picker, which returns its list under the same
		// key.
		intent.putExtra("passengerInfosSelected", passengerInfos);
		startActivityForResult(intent, ADD_PASSENGER);
	}

	/* 添加联系人 */
	@OnClick(R.id.rl_subscribe_contact)
	private void addContact(View v) {
		Intent intent = new Intent(this, CommonContactorListActivity.class);
		// The current contact, possibly null, goes along; the picker returns its choice under the
		// same key.
		intent.putExtra("commonContactInfo", contactInfo);
		intent.putExtra("isMember_Source", false);
		intent.putExtra("source", "flightTicket");
		intent.putExtra("isInter", false);
		intent.putExtra("from", "book");
		startActivityForResult(intent, ADD_CONTACT);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without data changes nothing.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == ADD_PASSENGER) {
			ArrayList<PassengerInfo> selected = (ArrayList<PassengerInfo>) data
					.getSerializableExtra("passengerInfosSelected");
			// A result without a list keeps the previous travellers but still redraws them.
			if (selected != null) {
				passengerInfos = selected;
			}
			initPassengerView();
		} else if (requestCode == ADD_CONTACT) {
			contactInfo = (CommonContactInfo) data.getSerializableExtra("commonContactInfo");
			if (contactInfo != null) {
				llContactDetail.setVisibility(View.VISIBLE);
				tvContactName.setText(contactInfo.name);
				tvContactPhone.setText(contactInfo.phone);
				tvContactEmail.setText(contactInfo.email);
			}
		}
	}

	private void initPassengerView() {
		ivPassengerLine.setVisibility(View.VISIBLE);
		// The rows are rebuilt from scratch so travellers dropped in the picker disappear.
		llPassengerDetail.removeAllViews();
		for (PassengerInfo p : passengerInfos) {
			View view = mInflater.inflate(R.layout.schedule_passenger_list_item_layout, null);
			TextView tvPassengerName = (TextView) view.findViewById(R.id.tvPassengerName);
			TextView tvCertType = (TextView) view.findViewById(R.id.tvCertType);
			TextView tvCertNum = (TextView) view.findViewById(R.id.tvCertNum);
			tvPassengerName.setText(p.passengerName);
			tvCertType.setText(p.certName + "：");
			tvCertNum.setText(p.certNo);
			llPassengerDetail.addView(view);
		}
	}

	/* 提交订单 */
	@OnClick(R.id.tv_buy_now)
	private void submit(View v) {
		int adult = 0, child = 0;
		for (PassengerInfo p : passengerInfos) {
			// A passagerType of "1" counts as a child, and anything else, null included, as an
			// adult; order sends type codes by the same rule.
			if ("1".equals(p.passagerType)) {
				child++;
			} else {
				adult++;
			}
		}
		// Checks run in this order and stop at the first miss: with 2 adults and 1 child picked
		// against 2 and 0 expected, the adult check passes and the child message asks for 0
		// children.
		if (passengerInfos.isEmpty()) {
			toast("请选择旅客");
		} else if (adult != orderFillBean.getAdtsize()) {
			toast("请添加" + orderFillBean.getAdtsize() + "名成人");
		} else if (child != orderFillBean.getChdsize()) {
			toast("请添加" + orderFillBean.getChdsize() + "名儿童");
		} else if (contactInfo == null) {
			toast(R.string.schedule_plz_select_contact);
		} else {
			order();
		}
	}

	private void order() {
		// Helicopter orders go to their own endpoint and send prodId and the group time instead of
		// the policy ids and product name.
		String url = helicopter ? YouServerConfig.HOLIDAY_ORDER_HELICOPTER : YouServerConfig.HOLIDAY_ORDER;
		PCRequestParams params = new PCRequestParams(this);
		params.addBodyParameter("memberId", AppData.memberId);
		if (helicopter) {
			params.addBodyParameter("prodId", prodId);
			if (helicopterBean != null) {
				params.addBodyParameter("groupTime", helicopterBean.groupTime);
			}
		} else {
			// Missing policy values are sent as empty strings rather than left out.
			params.addBodyParameter("policyId", policyBean == null ? "" : policyBean.policyId);
			params.addBodyParameter("childPolicyId", childPolicyId == null ? "" : childPolicyId);
			if (vacationDetail.getTourBase() != null) {
				params.addBodyParameter("productName", vacationDetail.getTourBase().getProductName());
			}
		}
		params.addBodyParameter("adultNum", orderFillBean.getAdtsize() + "");
		params.addBodyParameter("childNum", orderFillBean.getChdsize() + "");
		// Unit prices go as the plain string of their value, while totals and amounts use the
		// two-decimal format.
		params.addBodyParameter("adultPrice", orderFillBean.getAdultPrice() + "");
		params.addBodyParameter("childPrice", orderFillBean.getChildPrice() + "");
		params.addBodyParameter("totalAmount", decimalformat.format(orderFillBean.getTotalPrice()));
		StringBuilder coupons = new StringBuilder();
		float couponMoney = 0;
		for (HolidayOrderCouponBean c : orderFillBean.couponUsedList) {
			if (coupons.length() > 0) {
				coupons.append(",");
			}
			coupons.append(c.getCardid());
			// Coupon ids are joined with commas and their discounts summed: coupons a and b worth
			// "10" and "5.5" send "a,b" and "15.50"; a discount that isn't a number throws out of
			// order.
			couponMoney += Float.parseFloat(c.getDiscount());
		}
		// Both coupon fields are left out when no coupon was used.
		if (coupons.length() > 0) {
			params.addBodyParameter("couponCode", coupons.toString());
			params.addBodyParameter("couponMoney", decimalformat.format(couponMoney));
		}
		params.addBodyParameter("cashAmount", decimalformat.format(orderFillBean.getCashUsed()));
		params.addBodyParameter("tcAmount", decimalformat.format(orderFillBean.getCardUsed()));
		// contactInfo can't be null here because submit only calls order after checking it.
		params.addBodyParameter("contact.name", contactInfo.name);
		params.addBodyParameter("contact.mobile", contactInfo.phone);
		params.addBodyParameter("contact.email", contactInfo.email == null ? "" : contactInfo.email);
		// Travellers go as indexed fields passengers[0].name, passengers[1].name and so on, after
		// their count in passengers.num.
		params.addBodyParameter("passengers.num", passengerInfos.size() + "");
		for (int i = 0; i < passengerInfos.size(); i++) {
			PassengerInfo p = passengerInfos.get(i);
			params.addBodyParameter("passengers[" + i + "].name", p.passengerName);
			params.addBodyParameter("passengers[" + i + "].certType", p.certType);
			params.addBodyParameter("passengers[" + i + "].certNo", p.certNo);
			params.addBodyParameter("passengers[" + i + "].type", "1".equals(p.passagerType) ? "02" : "01");
		}
		// The signature is computed from params once every other field is in, and it is then added
		// as one more field.
		params.addBodyParameter("sign", globalUtils.requestParams2EncryptString(params));
		globalUtils.logHttpRequest(url, params);

		sendHttpPost(url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingLayout();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLoadingLayout();
				String orderNum = null;
				String message = "下单失败";
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					JSONObject result = json.optJSONObject("result");
					// Success needs result.resultCode equal to "1000" and a data.orderNum;
					// otherwise the server's message is shown when it has one, and the default
					// text when it doesn't.
					if (result != null && "1000".equals(result.optString("resultCode"))) {
						JSONObject data = json.optJSONObject("data");
						orderNum = data == null ? null : data.optString("orderNum", null);
					} else if (result != null && result.optString("message").length() > 0) {
						message = result.optString("message");
					}
				} catch (Exception e) {
					// A reply that isn't JSON is logged and ends with the default failure text.
					LogUtils.e(e.getMessage(), e);
				}
				if (orderNum == null) {
					toast(message);
					return;
				}
				toast("下单成功");
				// The order type handed to payment is "9" for helicopter orders and "6" otherwise;
				// this screen stays open beneath it.
				OrderPayBean orderPayBean = new OrderPayBean(orderNum, helicopter ? "9" : "6");
				Intent intent = new Intent(HolidayPassengerContactListActivtiy.this, OrderPayActivity.class);
				intent.putExtra("orderPayBean", orderPayBean);
				startActivity(intent);
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				// Network failures show only the fixed failure text, never a server message.
				dismissLoadingLayout();
				toast("下单失败");
			}
		});
	}
}

/*
 * Shows a summary of a domestic flight order that has just been placed and sends the user on to
 * payment or to the order details. init reads the flights, passengers, contact and prices from the
 * launching intent, inflates one row per flight and per passenger, and fills in the contact and
 * price fields. A totalPrice of exactly "0" marks an order already settled from the account
 * balance: the button then opens OrderDetailActivity, and going back leaves at once. Otherwise the
 * button starts OrderPayActivity, and both the title-bar back and the hardware back key ask for
 * confirmation before leaving.
 */
package com.syvarex.yizhouyou.flight.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.flight.bean.CommonContactInfo;
import com.syvarex.yizhouyou.flight.bean.FlightInfo;
import com.syvarex.yizhouyou.flight.bean.FlightOrderPayBean;
import com.syvarex.yizhouyou.flight.bean.PassengerInfo;
import com.syvarex.yizhouyou.order.view.OrderDetailActivity;
import com.syvarex.yizhouyou.pay.OrderPayActivity;
import com.syvarex.yizhouyou.pay.OrderPayBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * <p>
 * Function: 国内订单确认页面
 * </p>
 */
public class DomesticOrderConfirmActivity extends BaseActivity {

	@ViewInject(R.id.tvOrderNum)
	private TextView tvOrderNum;

	@ViewInject(R.id.tvOrderLimitTime)
	private TextView tvOrderLimitTime;

	@ViewInject(R.id.llFlightInfo)
	private LinearLayout llFlightInfo;

	@ViewInject(R.id.llPassengerInfo)
	private LinearLayout llPassengerInfo;

	@ViewInject(R.id.tvContactName)
	private TextView tvContactName;

	@ViewInject(R.id.tvContactPhone)
	private TextView tvContactPhone;

	@ViewInject(R.id.tvContactEmail)
	private TextView tvContactEmail;

	@ViewInject(R.id.tvTotalPrice)
	private TextView tvTotalPrice;

	@ViewInject(R.id.llContactEmail)
	private LinearLayout llContactEmail;

	@ViewInject(R.id.btnPay)
	private Button btnPay;

	private ArrayList<FlightInfo> flightInfos;
	private CommonContactInfo contactInfo;
	private ArrayList<PassengerInfo> passengerInfos;
	/**
	 * String extras from the intent. totalPrice comes from "totalPrice1" and must be non-null,
	 * because it is compared with "0" in several places; oldTotalPrice is shown only when
	 * totalPrice is "0".
	 */
	private String orderNum, currencyCode, totalPrice, tripType, payUrl, oldTotalPrice;
	/**
	 * Only decides whether each passenger row shows the insurance label.
	 */
	private boolean isSelectInsurance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_order_confirm_layout);
		ViewUtils.inject(this);
		setTitle(R.string.schedule_order_confirm_title);
		initGoBack(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is plain string equality, so "0.00" or "0.0" still counts as unpaid and
				// shows the leave dialog.
				if (totalPrice.equals("0")) {
					finish();
				} else if (!totalPrice.equals("0")){
					AlertDialog.Builder builder=new AlertDialog.Builder(DomesticOrderConfirmActivity.this);
					builder.setTitle(getString(R.string.warn));
					builder.setMessage(getString(R.string.schedule_warn_oder_leave));
					builder.setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					// The null listener just dismisses the dialog, so the user stays on the page.
					builder.setNegativeButton(getString(R.string.cancel), null);
					builder.create().show();
				}
				
			}
		});
		// init writes into the injected views, so it must run after ViewUtils.inject.
		init();
	}

	private void init() {
		Intent gIntent = getIntent();
		// flightInfos and passengerInfos must be present. The pay button also reads
		// flightInfos.get(0), so an unpaid order needs at least one flight.
		flightInfos = (ArrayList<FlightInfo>) gIntent
				.getSerializableExtra("flightInfos");
		contactInfo = (CommonContactInfo) gIntent
				.getSerializableExtra("contactInfo");
		passengerInfos = (ArrayList<PassengerInfo>) gIntent
				.getSerializableExtra("passengerInfos");
		orderNum = gIntent.getStringExtra("order_num");
		currencyCode = gIntent.getStringExtra("currencyCode");
		totalPrice = gIntent.getStringExtra("totalPrice1");
		oldTotalPrice = gIntent.getStringExtra("oldTotalPrice");
		tripType = gIntent.getStringExtra("flight_type");
		payUrl = gIntent.getStringExtra("pay_url");
		isSelectInsurance = gIntent.getBooleanExtra("isSelectInsurance", false);
		tvOrderNum.setText(orderNum);
		tvOrderLimitTime.setVisibility(View.GONE);
		initFlightView();
		initPassengerView();
		tvContactName.setText(contactInfo.name);
		// When transferAreaCode returns an empty value, only the phone number is shown. Otherwise
		// the result is joined as code, hyphen and phone, for example "86-555".
		if (TextUtils.isEmpty(globalUtils.transferAreaCode(contactInfo.areaCode))) {
			tvContactPhone.setText(contactInfo.phone);
		} else {
			tvContactPhone.setText(globalUtils
					.transferAreaCode(contactInfo.areaCode)
					+ "-"
					+ contactInfo.phone);
		}
		tvContactEmail.setText(contactInfo.email);
		llContactEmail.setVisibility(View.GONE);
		// For a zero total the button switches to viewing the order, and the price line shows
		// oldTotalPrice inside a completed-order message; otherwise it shows totalPrice after a
		// yuan sign.
		if (totalPrice.equals("0")) {
			btnPay.setText(R.string.schedule_view_order);
			tvTotalPrice.setText("共计" + oldTotalPrice + "元，订单已完成（您已使用账户余额支付完毕，无需支付额外金额）。");
		} else {
			tvTotalPrice.setText("￥" + totalPrice);
		}

		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (totalPrice.equals("0")) {
					Intent intent = new Intent(
							DomesticOrderConfirmActivity.this,
							OrderDetailActivity.class);
					intent.putExtra("orderNum", orderNum);
					intent.putExtra("TYPE", "FLIGHTDETAIL");
					startActivity(intent);
				} else {
					// Only the first flight's origin and destination go into the payment bean,
					// even when several flights are listed.
					FlightOrderPayBean flightOrderDetail = new FlightOrderPayBean();
					flightOrderDetail.setOrderNum(orderNum);
					flightOrderDetail.setPrice(totalPrice);
					flightOrderDetail.setTripType(tripType);
					flightOrderDetail.setDep(flightInfos.get(0).getOrgcity());
					flightOrderDetail
							.setArr(flightInfos.get(0).getDestcity());
					Intent intent = new Intent(
							DomesticOrderConfirmActivity.this,
							OrderPayActivity.class);
					OrderPayBean orderPayBean = new OrderPayBean();
					orderPayBean.setOrderNum(orderNum);
					orderPayBean.setProdType("1");//1机票
					intent.putExtra("orderPayBean", orderPayBean);
					intent.putExtra("flightOrderDetail", flightOrderDetail);
					LogUtils.e(orderPayBean.toString());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 填充航班信息
	 */
	private void initFlightView() {
		// Appends one row per flight in list order. The airport names are looked up by globalUtils
		// from the values of getOrgcity and getDestcity.
		for (int i = 0; i < flightInfos.size(); i++) {
			View view = mInflater.inflate(
					R.layout.schedule_order_confirm_flight_item_layout, null);
			TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
			TextView tvFlightNo = (TextView) view.findViewById(R.id.tvFlightNo);
			TextView tvDepartTime = (TextView) view
					.findViewById(R.id.tvDepartTime);
			TextView tvDepartAirport = (TextView) view
					.findViewById(R.id.tvDepartAirport);
			TextView tvArrivalTime = (TextView) view
					.findViewById(R.id.tvArrivalTime);
			TextView tvArrivalAirport = (TextView) view
					.findViewById(R.id.tvArrivalAirport);
			FlightInfo flightInfo = flightInfos.get(i);
			tvDate.setText(flightInfo.getOrgdate());
			tvFlightNo.setText(flightInfo.getFlightNo());
			tvDepartTime.setText(flightInfo.getOrgtime());
			tvDepartAirport
					.setText(globalUtils.getAirportName(flightInfo.getOrgcity()));
			tvArrivalTime.setText(flightInfo.getDesttime());
			tvArrivalAirport.setText(globalUtils.getAirportName(flightInfo
					.getDestcity()));
			llFlightInfo.addView(view);
		}
	}

	/**
	 * 填充乘机人信息
	 */
	private void initPassengerView() {
		// One row per passenger. The numbering is i + 1 + "", which evaluates left to right, so
		// index 0 shows "1".
		for (int i = 0; i < passengerInfos.size(); i++) {
			View view = mInflater.inflate(
					R.layout.schedule_order_confirm_passenger_item_layout, null);
			TextView tvNo = (TextView) view.findViewById(R.id.tvNo);
			TextView tvPassengerName = (TextView) view
					.findViewById(R.id.tvPassengerName);
			TextView tvCertType = (TextView) view.findViewById(R.id.tvCertType);
			TextView tvCertNum = (TextView) view.findViewById(R.id.tvCertNum);
			TextView tvInsurance = (TextView) view
					.findViewById(R.id.tvInsurance);
			TextView tvPassengerType = (TextView) view
					.findViewById(R.id.tvPassengerType);
			PassengerInfo passengerInfo = passengerInfos.get(i);
			tvNo.setText(i + 1 + "");
			tvPassengerName.setText(passengerInfo.passengerName);
			tvCertType.setText(passengerInfo.certName + "：");
			tvCertNum.setText(passengerInfo.certNo);
			if (isSelectInsurance) {
				tvInsurance.setText("航意险1份");
			}
			tvPassengerType.setText(globalUtils.transferPassengerType(this,
					passengerInfo.passagerType));
			llPassengerInfo.addView(view);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back handler. Returning true consumes the key, so the activity
		// stays open until Leave is pressed in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (totalPrice.equals("0")) {
				return super.onKeyDown(keyCode, event);
			} else {
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.warn));
				builder.setMessage(getString(R.string.schedule_warn_oder_leave));
				builder.setPositiveButton(getString(R.string.leave), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), null);
				builder.create().show();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}

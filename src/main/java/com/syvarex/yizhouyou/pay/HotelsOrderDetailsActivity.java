/*
 * Loads one hotel order, shows its details, and lets the user pay for it or cancel it. onCreate
 * reads the order id and the dontback flag from the launching intent, then fetches the order
 * through RequestManager, and the shared response callback fills the detail views when the reply
 * arrives. Cancel sends a second request through the same callback, and after a successful cancel
 * the order is fetched again so the status and pay bar refresh. Pay passes the order id to
 * HotelsPayActivity, and dontBack decides whether leaving returns to MainActivity or just
 * finishes.
 */
package com.syvarex.yizhouyou.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.common.CommonToastDialog;
import com.syvarex.yizhouyou.entity.HotelOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;

import org.json.JSONObject;

/**
 * 酒店订单详情
 */
public class HotelsOrderDetailsActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = HotelsOrderDetailsActivity.class.getSimpleName();
	/**
	 * Highest status code that has a label; index 0 of statusText is never shown because
	 * handleMessage only accepts statuses 1 to statusMax.
	 */
	private static final int statusMax = 5;
	// 订单状态说明
	private static final String[] statusText = { "0", "待确认", "待支付", "已支付",
			"满房", "已取消" }; // 订单状态
	/**
	 * When true, both the system back key and the header back button go to MainActivity with
	 * CLEAR_TOP instead of simply finishing; it defaults to true when the launching intent has no
	 * "dontback" extra.
	 */
	private boolean dontBack;
	private String orderID;
	/**
	 * Reused for every order-info fetch, so its url is assigned in full before the query is
	 * appended each time.
	 */
	private RequestInfo requestInfo = new RequestInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		orderID = intent.getStringExtra("orderid");
		dontBack = intent.getBooleanExtra("dontback", true);

		setContentView(R.layout.pay_hotels_order_details);
		initHeader();

		requestInfo.url = "http://travel.example/app/hotel/orderinfo.json";
		requestInfo.showDialog = true;
		requestInfo.method = "GET";
		User user = AppData.getUser(this);
		// Without a logged-in user no request is sent, and the detail views stay as the layout
		// left them.
		if (user != null) {
			requestInfo.url += "?userid=" + user.userid + "&id=" + orderID;
			RequestManager rm = RequestManager.newInstance();
			rm.requestData(this, requestInfo, response);
		}
	}

	private void initHeader() {
		View v;
		v = findViewById(R.id.home);
		v.setOnClickListener(this);
		v.setVisibility(View.INVISIBLE);

		v = findViewById(R.id.btn_pay);
		v.setOnClickListener(this);
		
		v = findViewById(R.id.btn_cancel);
		v.setOnClickListener(this);

		v = findViewById(R.id.header_back);
		v.setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.header_name);
		tv.setText(R.string.order_details);
		tv = (TextView) findViewById(R.id.header_title);
		tv.setText(R.string.order_center);
	}

	@Override
	public void onBackPressed() {
		if (dontBack) {
			Intent intent = new Intent(HotelsOrderDetailsActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			Intent intent = new Intent(HotelsOrderDetailsActivity.this,
					MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.header_back:
			if (dontBack) {
				intent = new Intent(HotelsOrderDetailsActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				this.finish();
			}
			break;
		case R.id.btn_cancel:
			// Built as a separate RequestInfo so the order-info request keeps its own url; its
			// reply comes back through the same response callback.
			RequestInfo ri = new RequestInfo();
			ri.url = "http://travel.example/web/phone/prod/hotelNew/order/cancelOrder.jsp";
			ri.showErrInfo = false;
			ri.showDialog = true;
			ri.method = "GET";
			User user = AppData.getUser(this);
			if (user != null) {
				ri.url += "?memberId=" + user.userid + "&code=" + orderID;
				RequestManager rm = RequestManager.newInstance();
				rm.requestData(this, ri, response);
			}
			break;
		case R.id.btn_pay:
			// Only the order id is passed on, under the extra key "id".
			Intent payIntent = new Intent(HotelsOrderDetailsActivity.this,
					HotelsPayActivity.class);
			payIntent.putExtra("id", orderID);
			startActivity(payIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles replies to both the order-info request and the cancel request; because one callback
	 * serves both, the branch is picked by which URL the reply came from.
	 */
	IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo ri) {
			if (ri.getUrl().contains("http://travel.example/app/hotel/orderinfo.json")) {
				Logger.d(TAG, ri.getResult());
				HotelOrder hotelOrder = ri.getHotelOrder();
				TextView tv;
				tv = (TextView) findViewById(R.id.createdate);
				tv.setText(hotelOrder.getCreatedate());

				tv = (TextView) findViewById(R.id.order_id);
				tv.setText(hotelOrder.getId());

				tv = (TextView) findViewById(R.id.status);
				// Status codes outside 1 to 5 leave the status text unchanged, which also keeps
				// the statusText lookup inside the array.
				if (hotelOrder.getStatus() > 0 && hotelOrder.getStatus() <= statusMax) {
					tv.setText(statusText[hotelOrder.getStatus()]);
				}

				tv = (TextView) findViewById(R.id.hotel_name);
				tv.setText(hotelOrder.name);

				tv = (TextView) findViewById(R.id.checkindate);
				tv.setText(hotelOrder.checkin);

				tv = (TextView) findViewById(R.id.customername);
				tv.setText(hotelOrder.custumername);

				tv = (TextView) findViewById(R.id.roomtype);
				tv.setText(hotelOrder.roomtype);

				tv = (TextView) findViewById(R.id.num);
				tv.setText(hotelOrder.count + "间");

				tv = (TextView) findViewById(R.id.contact);
				tv.setText(hotelOrder.getContact() + "  "
						+ hotelOrder.getPhone());

				tv = (TextView) findViewById(R.id.order_charge);
				tv.setText(hotelOrder.getCharge());

				tv = (TextView) findViewById(R.id.order_use);
				tv.setText(hotelOrder.use);

				tv = (TextView) findViewById(R.id.order_total);
				tv.setText(getString(R.string.cny) + hotelOrder.getTotal());

				tv = (TextView) findViewById(R.id.needs);
				tv.setText(hotelOrder.needs);

				tv = (TextView) findViewById(R.id.note);
				tv.setText(hotelOrder.note);

				TextView order_pay_sum = (TextView) findViewById(R.id.order_pay_sum);
				order_pay_sum.setText(HotelsOrderDetailsActivity.this
						.getString(R.string.cny)
						+ hotelOrder.getTotal());

				// 立即支付金额
				TextView tv_now_pay_price = (TextView) findViewById(R.id.tv_now_pay_price);
				// The amount due now is total minus the pay-at-hotel part, floored at zero: a
				// total of 500 with actualprice 200 shows 300, while actualprice 600 shows 0.
				if (hotelOrder.getTotal() - hotelOrder.getActualprice() > 0) {
					tv_now_pay_price.setText(""
							+ (hotelOrder.getTotal() - hotelOrder.getActualprice()));
				} else {
					tv_now_pay_price.setText("0");
				}

				// 到店支付金额
				TextView tv_to_pay_price = (TextView) findViewById(R.id.tv_to_pay_price);
				// Shown unchanged, so the two figures add up to the total only while actualprice
				// does not exceed it.
				tv_to_pay_price.setText("" + hotelOrder.getActualprice());

				View payView = findViewById(R.id.bottom);
				// 待支付状态时显示支付按钮
				if (hotelOrder.getStatus() == 2) {
					payView.setVisibility(View.VISIBLE);
				} else {
					payView.setVisibility(View.GONE);
				}
			} else if (ri.getUrl().contains("http://travel.example/web/phone/prod/hotelNew/order/cancelOrder.jsp")) {
				String res = ri.getResult();
				try {
					JSONObject mJson = new JSONObject(res);  
					JSONObject result = mJson.getJSONObject("result");
					String resultCode = result.getString("resultCode");
					// Any non-empty resultCode inside the result object counts as failure; an
					// empty one counts as success and triggers a refetch of the order.
					if (resultCode!=null&&!resultCode.isEmpty()) {
						CommonToastDialog.makeAndShow(HotelsOrderDetailsActivity.this, "取消订单失败");
					}else {
						CommonToastDialog.makeAndShow(HotelsOrderDetailsActivity.this, "取消订单成功");
						
				        // The url is reset before the query is appended because requestInfo still
				        // holds the query from the first fetch, and appending again would double
				        // it.
				        requestInfo.url = "http://travel.example/app/hotel/orderinfo.json";
				        requestInfo.showDialog = true;
				        requestInfo.method = "GET";
				        User user = AppData.getUser(HotelsOrderDetailsActivity.this);
				        if (user != null) {
								requestInfo.url += "?userid=" + user.userid + "&id=" + orderID;
								RequestManager rm = RequestManager.newInstance();
								rm.requestData(HotelsOrderDetailsActivity.this, requestInfo, response);
				          }
					}
				} catch (Exception e) {
					// Malformed JSON or a missing result or resultCode key ends up here, and no
					// toast is shown.
					e.printStackTrace();
				}
				
				
			}

		}

		@Override
		public void actionCancel() {
		}

		@Override
		public void handleException() {
		}
	};
}

/*
 * Loads one ticket order from the server by id, fills the details screen with its amounts, dates,
 * contact, status and payment kind, and lets the user cancel it or go on to payment. onCreate
 * reads the order id, the back behaviour and the isafterpay flag from the intent, then sends the
 * order-info request. A single IResponse handles both that request and the cancel request, telling
 * them apart by URL. After a successful cancel, the same handler requests the order info again, so
 * the screen refreshes itself.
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
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Utility;

import org.json.JSONObject;

public class TicketsOrderDetailsActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Labels indexed by the order's status code: only codes 0 to 4 are ever looked up, and codes 1
	 * to 4 also pick a background drawable in handleMessage.
	 */
	private static final String[] statusText = new String[] { "0", "待支付",
			"已支付", "已取消", "待确认", "5", "6" };
	private String orderID;
	private boolean dontBack;
	/**
	 * Shared by the first load and the reload after a cancel; the cancel request builds its own
	 * RequestInfo, so this one keeps the order-info settings.
	 */
	private RequestInfo requestInfo = new RequestInfo();
	private int isafterpay = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderID = getIntent().getStringExtra("orderid");
		// Defaults to true, so unless the caller passes false, going back opens MainActivity
		// instead of returning to the previous screen.
		dontBack = getIntent().getBooleanExtra("dontback", true);
		isafterpay = getIntent().getIntExtra("isafterpay", 0);

		setContentView(R.layout.pay_tickets_order_details);

		initHeader();

		requestInfo.url = "http://trip.example/tour/ticket/orderinfo.json";
		requestInfo.showDialog = true;
		requestInfo.method = "GET";
		User user = AppData.getUser(this);
		// Without a logged-in user no request is sent and the views keep their layout defaults.
		if (user != null) {
			// For example, isafterpay 1, member 42 and order 7 give the query
			// ?isafterpay=1&memberid=42&id=7.
			requestInfo.url = requestInfo.url + "?isafterpay="+isafterpay+"&memberid="+user.userid+"&id="+orderID;
			RequestManager rm = RequestManager.newInstance();
			rm.requestData(this, requestInfo, response);
		}
	}

	private void initHeader() {
		View v = findViewById(R.id.home);
		v.setOnClickListener(this);
		v.setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_tktorderdetail_pay).setOnClickListener(this);
		findViewById(R.id.btn_tktorderdetail_cancel).setOnClickListener(this);
		findViewById(R.id.header_back).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.header_name);
		tv.setText(R.string.order_details);
		TextView return_btn_title = (TextView) findViewById(R.id.header_title);
		return_btn_title.setText(R.string.order_center);
	}

	private IResponse response = new IResponse() {

		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Responses are routed by request URL, because this one callback serves both the
			// order-info and the cancel requests.
			if (responseInfo.getUrl().contains(
					"http://trip.example/tour/ticket/orderinfo.json")) {
				TicketOrder ticketOrder = responseInfo.getTicketOrder();
				TextView tv_tktorderdetail_accountmoney = (TextView) findViewById(R.id.tv_tktorderdetail_accountmoney);
				tv_tktorderdetail_accountmoney.setText(getString(R.string.cny)
						+ Utility.getTwoPoint(ticketOrder.getAccountmoney()+""));
				TextView tv_tktorderdetail_discountmoney = (TextView) findViewById(R.id.tv_tktorderdetail_discountmoney);
				tv_tktorderdetail_discountmoney
						.setText(getString(R.string.cny) + Utility.getTwoPoint(ticketOrder.getDiscountmoney() + ""));
				TextView tv_tktorderdetail_typediscript = (TextView) findViewById(R.id.tv_tktorderdetail_typediscript);
				Utility.setColoredText(tv_tktorderdetail_typediscript, ticketOrder.getTypediscript());
				TextView tv_tktorderdetail_createdate = (TextView) findViewById(R.id.tv_tktorderdetail_createdate);
				tv_tktorderdetail_createdate.setText(ticketOrder.getCreatedate());
				TextView tv_tktorderdetail_order_id = (TextView) findViewById(R.id.tv_tktorderdetail_order_id);
				tv_tktorderdetail_order_id.setText(ticketOrder.getId());
				TextView tv_tktorderdetail_scenic_name = (TextView) findViewById(R.id.tv_tktorderdetail_scenic_name);
				tv_tktorderdetail_scenic_name.setText(ticketOrder.getName());
				TextView tv_tktorderdetail_order_type = (TextView) findViewById(R.id.tv_tktorderdetail_order_type);
                tv_tktorderdetail_order_type.setText(ticketOrder.getType());
                TextView tv_tktorderdetail_order_charge = (TextView) findViewById(R.id.tv_tktorderdetail_order_charge);
                TextView tv_tktorderdetail_ticket_num = (TextView) findViewById(R.id.tv_tktorderdetail_ticket_num);
				tv_tktorderdetail_ticket_num
						.setText(ticketOrder.getCount() + "张");
				TextView tv_tktorderdetail_order_take = (TextView) findViewById(R.id.tv_tktorderdetail_order_take);
				tv_tktorderdetail_order_take.setText(ticketOrder.getTake());
				TextView tv_tktorderdetail_order_use = (TextView) findViewById(R.id.tv_tktorderdetail_order_use);
				tv_tktorderdetail_order_use.setText(ticketOrder.getUse());
				TextView tv_tktorderdetail_order_total = (TextView) findViewById(R.id.tv_tktorderdetail_order_total);
				String total = getString(R.string.cny) + Utility.getTwoPoint(ticketOrder.getTotal()+"");
				// A positive cashback is appended after the formatted total, e.g. a cashback of 5
				// adds the cashback label followed by 5; with zero or less, the total is shown
				// alone.
				if (ticketOrder.getCashback() > 0) {
					total += "返现" + ticketOrder.getCashback();
				}
				tv_tktorderdetail_order_total.setText(total);
				TextView tv_tktorderdetail_order_date = (TextView) findViewById(R.id.tv_tktorderdetail_order_date);
				tv_tktorderdetail_order_date.setText(ticketOrder.getDate());
				TextView tv_tktorderdetail_order_contact = (TextView) findViewById(R.id.tv_tktorderdetail_order_contact);
				tv_tktorderdetail_order_contact.setText(ticketOrder
						.getContact()
						+ " "
						+ ticketOrder.getPhone());
				TextView tv_tktorderdetail_order_state = (TextView) findViewById(R.id.tv_tktorderdetail_order_state);
				// The range check keeps the array index valid; for any other code the state text
				// and background stay as the layout defines them.
				if (ticketOrder.getStatus() >= 0 && ticketOrder.getStatus() < 5) {
				    tv_tktorderdetail_order_state.setText(statusText[ticketOrder.getStatus()]);
				    // The labels are distinct, so comparing them is the same as comparing the
				    // status with 1, 2, 3 and 4; status 0 gets its label but no background change.
				    if(statusText[1].equals(statusText[ticketOrder.getStatus()])){
				        tv_tktorderdetail_order_state.setBackgroundResource(R.drawable.order_status_pay);
                    } else if(statusText[2].equals(statusText[ticketOrder.getStatus()])){
                        tv_tktorderdetail_order_state.setBackgroundResource(R.drawable.order_status_complet);
                    } else if(statusText[3].equals(statusText[ticketOrder.getStatus()])) {
                        tv_tktorderdetail_order_state.setBackgroundResource(R.drawable.order_status_cancel);
                    } else if(statusText[4].equals(statusText[ticketOrder.getStatus()])) {
                        tv_tktorderdetail_order_state.setBackgroundResource(R.drawable.order_status_wait_rc);
                    }
				}
				// Orders paid at the scenic spot are shown as already paid
                if(ticketOrder.getOnlinePay() == 2){
                    tv_tktorderdetail_order_state.setText(statusText[2]);
                    tv_tktorderdetail_order_charge.setText("景区支付");
                }else {
                    tv_tktorderdetail_order_charge.setText("在线支付");
                }
				TextView tv_tktorderdetail_pay_sum = (TextView) findViewById(R.id.tv_tktorderdetail_pay_sum);
				// This field and the next show the actual price as returned, without the
				// Utility.getTwoPoint step used for the fields further down.
				tv_tktorderdetail_pay_sum
						.setText(getString(R.string.cny)
								+ ticketOrder.getActualprice());
				TextView tv_tktorderdetail_actualprice = (TextView) findViewById(R.id.tv_tktorderdetail_actualprice);
				tv_tktorderdetail_actualprice
						.setText(getString(R.string.cny)
								+ ticketOrder.getActualprice());
                TextView tv_tktorderdetail_now_pay_price = (TextView) findViewById(R.id.tv_tktorderdetail_now_pay_price);
				tv_tktorderdetail_now_pay_price.setText(Utility.getTwoPoint(""+ticketOrder.getTruemoney()));
				TextView tv_tktorderdetail_to_pay_price = (TextView) findViewById(R.id.tv_tktorderdetail_to_pay_price);
				tv_tktorderdetail_to_pay_price.setText(Utility.getTwoPoint(""+ticketOrder.getActualprice()));
				View payView = findViewById(R.id.rl_tktorderdetail_bottom);
				// The pay bar is shown only for status 1 together with onlinePay 1; every other
				// combination hides it.
				if(ticketOrder.getStatus() ==1 && ticketOrder.getOnlinePay() == 1 ){
					payView.setVisibility(View.VISIBLE);
				} else {
					payView.setVisibility(View.GONE);
				}
				if(ticketOrder.getStatus() == 2){
				    payView.setVisibility(View.GONE);
				}
			} else if (responseInfo.getUrl().contains(
					"http://trip.example/cancel/order.json")) {
				String res = responseInfo.getResult();
				try {
					// The body must hold a result object with a resultCode string; if either is
					// missing, getJSONObject or getString throws, the catch prints the trace, and
					// no toast appears.
					JSONObject mJson = new JSONObject(res);
					JSONObject result = mJson.getJSONObject("result");
					String resultCode = result.getString("resultCode");
					// A non-empty result code means the cancellation failed
					if (resultCode != null && !resultCode.isEmpty()) {
						CommonToastDialog.makeAndShow(
								TicketsOrderDetailsActivity.this, "取消订单失败");
					} else {
						CommonToastDialog.makeAndShow(
								TicketsOrderDetailsActivity.this, "取消订单成功");
						// The URL is reset before the query is appended again; without this, the
						// new parameters would follow the query string left from the first load.
						requestInfo.url = "http://trip.example/tour/ticket/orderinfo.json";
						requestInfo.showDialog = true;
						requestInfo.method = "GET";
						User user = AppData
								.getUser(TicketsOrderDetailsActivity.this);
						if (user != null) {
							// The reload always sends isafterpay=0, even when the screen was
							// opened with another value.
							requestInfo.url = requestInfo.url + "?isafterpay=0"+"&memberid="+user.userid+"&id="+orderID;
							RequestManager rm = RequestManager.newInstance();
							rm.requestData(TicketsOrderDetailsActivity.this,
									requestInfo, response);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// Failed and cancelled requests are ignored, so the screen keeps whatever it showed
		// before.
		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}
	};

	@Override
	public void onBackPressed() {
		// With dontBack set, back brings MainActivity forward with FLAG_ACTIVITY_CLEAR_TOP, which
		// removes activities above an existing instance, instead of just popping this screen.
		if (dontBack) {
			Intent myIntent = new Intent(this, MainActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home:
			Intent myIntent = new Intent(this, MainActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;

		case R.id.header_back:
			// The header back button follows the same rule as onBackPressed.
			if (dontBack) {
				Intent myIntent1 = new Intent(this, MainActivity.class);
				myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent1);
			} else {
				finish();
			}
			break;
		case R.id.btn_tktorderdetail_cancel:
			// showErrInfo is off for cancellation; the handler reports failure with its own toast
			// when the server returns a non-empty resultCode.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.url = "http://trip.example/cancel/order.json";
			requestInfo.showDialog = true;
			requestInfo.method = "GET";
			requestInfo.showErrInfo = false;
			User user = AppData.getUser(TicketsOrderDetailsActivity.this);
			if (user != null) {
				requestInfo.url += "?prodType=AT" + "&memberId=" + user.userid
						+ "&orderId=" + orderID;
				RequestManager rm = RequestManager.newInstance();
				rm.requestData(this, requestInfo, response);
			}
			break;
		case R.id.btn_tktorderdetail_pay:
			Intent payIntent = new Intent(this, TicketsPayActivity.class);
			// The order id is passed under the key "id", not under "orderid", the key this screen
			// reads.
			payIntent.putExtra("id", orderID);
			startActivity(payIntent);
			break;
		default:
			break;
		}
	}
}

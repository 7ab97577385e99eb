/*
 * Shows a short confirmation for a ticket order: it fetches the order by the id from the intent
 * and fills in scenic name, ticket count, visit date and total. The fetch runs once from onCreate
 * through RequestManager and the IResponse field, which only acts on the order-info URL. A button
 * opens TicketsOrderDetailsActivity for the same order, and both back paths follow the dontBack
 * flag.
 */
package com.syvarex.yizhouyou.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;
import com.syvarex.yizhouyou.util.Logger;

public class TicketsOrderSecnicPayCompleteActivity extends Activity implements
		View.OnClickListener {
	protected static final String TAG = TicketsOrderSecnicPayCompleteActivity.class.getSimpleName();
	private String orderID;
	private boolean dontBack;
	private RequestInfo requestInfo = new RequestInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderID = getIntent().getStringExtra("orderid");
		// Defaults to true, so back goes to MainActivity unless the caller passes false.
		dontBack = getIntent().getBooleanExtra("dontback", true);
		setContentView(R.layout.pay_tickets_order_secnic_pay_complete);
		initHeader();
		requestInfo.url = "http://trip.example/tour/ticket/orderinfo.json";
		requestInfo.showDialog = true;
		requestInfo.method = "GET";
		User user = AppData.getUser(this);
		// With no user, no request is sent and the views keep their layout text.
		if (user != null) {
			// isafterpay is always 0 here, unlike the details screen, which takes it from its
			// intent.
			requestInfo.url = requestInfo.url + "?isafterpay=0"
					+ "&memberid=" + user.userid + "&id=" + orderID;
			RequestManager rm = RequestManager.newInstance();
			rm.requestData(this, requestInfo, response);
		}
	}

	private void initHeader() {
		View v = findViewById(R.id.home);
		v.setOnClickListener(this);
		v.setVisibility(View.GONE);
		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.btn_order_detail).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.header_name);
		tv.setText(R.string.order_complete);
	}

	IResponse response = new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			if (responseInfo.getUrl().contains(
					"http://trip.example/tour/ticket/orderinfo.json")) {
				// Logs the raw response body before it is read into fields.
				Logger.d(TAG, responseInfo.getResult());
				TicketOrder ticketOrder = responseInfo.getTicketOrder();
				TextView scenic_name = (TextView) findViewById(R.id.scenic_name);
				scenic_name.setText(ticketOrder.getName());
				TextView ticket_num = (TextView) findViewById(R.id.ticket_num);
				ticket_num.setText(ticketOrder.getCount()+"张");
				TextView order_date = (TextView) findViewById(R.id.order_date);
				order_date.setText(ticketOrder.getDate());
				TextView order_total = (TextView) findViewById(R.id.order_total);
				// The total is shown as returned, without the Utility.getTwoPoint step the details
				// screen applies.
				order_total.setText(getString(R.string.cny) + ticketOrder.getTotal());
			}
		}

		@Override
		public void handleException() {

		}

		@Override
		public void actionCancel() {

		}
	};

	@Override
	public void onBackPressed() {
		// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity, so with
		// dontBack set the order flow is left at once rather than unwound step by step.
		if(dontBack){
			Intent myIntent = new Intent(this, MainActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		} else{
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
			if(dontBack){
				Intent myIntent1 = new Intent(this, MainActivity.class);
				myIntent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent1);
			} else{
				finish();
			}
			break;
		case R.id.btn_order_detail:
			Intent intent = new Intent(this, TicketsOrderDetailsActivity.class);
			// Only orderid is passed, so the details screen uses its defaults of true for dontBack
			// and 0 for isafterpay.
			intent.putExtra("orderid", orderID);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

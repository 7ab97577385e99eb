/*
 * Shows the details of one package-ticket order and lets the user go on to pay for it if it is
 * still unpaid. onCreate reads the order ID and the back-behaviour flag from the Intent, builds a
 * GET request and sends it through RequestManager. The anonymous IResponse then fills the layout's
 * text fields from the returned PackageOrder. The header buttons and the back key either finish
 * the screen or jump to MainActivity, depending on dontBack.
 */
package com.syvarex.yizhouyou.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.common.AppData;
import com.syvarex.yizhouyou.entity.PackageOrder;
import com.syvarex.yizhouyou.entity.User;
import com.syvarex.yizhouyou.home.activities.MainActivity;
import com.syvarex.yizhouyou.request.IResponse;
import com.syvarex.yizhouyou.request.RequestInfo;
import com.syvarex.yizhouyou.request.RequestManager;
import com.syvarex.yizhouyou.request.ResponseInfo;

/**
 * 套票订单详情页
 *
 */
public class TicketsPackageOrderDetailsActivity extends Activity implements View.OnClickListener{

	/**
	 * Status labels indexed by PackageOrder.sts; handleMessage only reads indices 0 to 4.
	 */
	private static final String statusText[]=new String[]{"待支付","已支付","2","已取消","待确认","5","6"};
	/**
	 * 订单id
	 */
	private String orderID;
	/**
	 * One request object per screen; its url gets the query string appended once, in onCreate.
	 */
	private RequestInfo requestInfo=new RequestInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same order ID is used as orderCode in the query and is later passed to the pay
		// screen under "id".
		orderID=getIntent().getStringExtra("orderid");
		// Defaults to true when the extra is absent, so back goes to MainActivity unless the
		// caller passes false.
		dontBack=getIntent().getBooleanExtra("dontback", true);
		setContentView(R.layout.pay_tickets_package_order_details);
		initHeader();
		requestInfo.url="http://travel.example/app/packageorder/detail.json";
		requestInfo.showDialog=true;
		requestInfo.method="GET";
		User user=AppData.getUser(this);
		// With no logged-in user no request is sent and the layout keeps its default text.
		if (user!=null) {
			requestInfo.url+="?userId="+user.userid+"&orderCode="+orderID;
			RequestManager rm=RequestManager.newInstance();
			rm.requestData(this, requestInfo, response);
		}
	}//end oncreate
	private void initHeader() {
		View v=findViewById(R.id.home);
		v.setOnClickListener(this);
		// The home button gets a listener but is hidden, so it only responds if something makes it
		// visible.
		v.setVisibility(View.INVISIBLE);
		findViewById(R.id.header_back).setOnClickListener(this);
		findViewById(R.id.btn_pay).setOnClickListener(this);
		((TextView)findViewById(R.id.header_name)).setText(R.string.order_details);
		((TextView)findViewById(R.id.header_title)).setText(R.string.order_center);
	}
	/**
	 * The field initialiser runs before onCreate, so this false is always replaced by the Intent
	 * value.
	 */
	private boolean dontBack=false;
	@Override
	public void onBackPressed() {
		// When set, back clears everything above MainActivity instead of returning to the previous
		// screen.
		if (dontBack) {
			Intent intent=	new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else
			super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.home:
			intent = new Intent(this, MainActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.header_back:
			if (dontBack) {
				intent = new Intent(this, MainActivity.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else
				finish();
			break;
		// The pay button lives in the bottom bar, which handleMessage shows only for unpaid
		// orders.
		case R.id.btn_pay:
			Intent payIntent=new Intent(TicketsPackageOrderDetailsActivity.this, PackageTicketsPayActivity.class);
			payIntent.putExtra("id", orderID);
			startActivity(payIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Callback for the detail request; it looks views up by ID on each call, so it must run after
	 * setContentView.
	 */
	IResponse response=new IResponse() {
		@Override
		public void handleMessage(ResponseInfo responseInfo) {
			// Responses for any other URL are ignored.
			if (responseInfo.getUrl().contains("http://travel.example/app/packageorder/detail.json")) {
				PackageOrder packageOrder=responseInfo.getPackageOrder();
				TextView order_id=(TextView) findViewById(R.id.order_id);
				order_id.setText(packageOrder.orderCode);
				TextView createdate=(TextView) findViewById(R.id.createdate);
				createdate.setText(packageOrder.createTime);
				TextView order_state=(TextView) findViewById(R.id.order_state);
				// Example: sts=0 shows "待支付" and sts=3 shows "已取消"; a value such as 7 leaves the
				// field's existing text unchanged.
				if (packageOrder.sts>=0&&packageOrder.sts<5) {
					order_state.setText(statusText[packageOrder.sts]);
				}
				View payView=findViewById(R.id.bottom);
				// Only unpaid orders (sts 0) show the bottom pay bar; every other status hides it.
				if (packageOrder.sts==0) {//status=0
					payView.setVisibility(View.VISIBLE);
				}else {
					payView.setVisibility(View.GONE);
				}
				TextView order_pay_sum=(TextView) findViewById(R.id.order_pay_sum);
				// The pay sum and the charge field both show totalMoney.
				order_pay_sum.setText("￥"+packageOrder.totalMoney);
				TextView package_name=(TextView) findViewById(R.id.package_name);
				package_name.setText(packageOrder.packageName);
				TextView package_num=(TextView) findViewById(R.id.package_num);
				// Concatenating with "" makes setText take a CharSequence; passing the int
				// directly would select the resource-ID overload.
				package_num.setText(""+packageOrder.num);
				TextView order_charge=(TextView) findViewById(R.id.order_charge);
				order_charge.setText("￥"+packageOrder.totalMoney);
				TextView order_use=(TextView) findViewById(R.id.order_use);
				order_use.setText(packageOrder.useTime);
				TextView scenic_name=(TextView) findViewById(R.id.scenic_name);
				scenic_name.setText(packageOrder.attractionName);
				TextView scenic_time=(TextView) findViewById(R.id.ticket_time);
				scenic_time.setText(packageOrder.attractionTime);
				TextView ticket_type=(TextView) findViewById(R.id.ticket_type);
				ticket_type.setText(packageOrder.attractionType);
				TextView ticket_num=(TextView) findViewById(R.id.ticket_num);
				ticket_num.setText(""+packageOrder.attractionAcount);
				TextView hotel_name=(TextView) findViewById(R.id.hotel_name);
				hotel_name.setText(packageOrder.hotelName);
				TextView hotel_time=(TextView) findViewById(R.id.hotel_time);
				hotel_time.setText(packageOrder.hotelTime);
				TextView room_num=(TextView) findViewById(R.id.room_num);
				room_num.setText(""+packageOrder.hotelAcount);
				TextView room_type=(TextView) findViewById(R.id.room_type);
				room_type.setText(packageOrder.hotelType);
				TextView contact=(TextView) findViewById(R.id.contact);
				contact.setText(packageOrder.passengerName);
				TextView phone=(TextView) findViewById(R.id.phone);
				phone.setText(packageOrder.mobile);
			}
		}
		// Failures and cancellations are ignored, so the page keeps its default text.
		@Override
		public void handleException() {
			
		}
		@Override
		public void actionCancel() {
		}

	};

}//end class

/*
 * Shows the result of a flight order. The order number passed in the Intent is displayed at once,
 * then a background SOAP request fetches the order and payment status. The parsed response fills
 * in the amount with its currency and the payment and ticketing status texts, or a toast appears
 * on failure. The back button's clickable flag doubles as state for onKeyDown.
 */
package com.syvarex.yizhouyou.flight.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.flight.bean.OrderAndPayResponse;
import com.syvarex.yizhouyou.flight.util.SoapUtils;
import com.syvarex.yizhouyou.flight.util.XmlUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 支付页面
 */
@ContentView(R.layout.flight_order_detail)
public class OrderInfoActivity extends BaseActivity {

	private String order_num = "";
	private String flight_type;
	private String shareStr;
	private Button order_button_back;
	private RelativeLayout order_tip_layout;

	/** 取支付信息记录 */
	private OrderAndPayResponse oap_resp = new OrderAndPayResponse();
	/**
	 * Set to true only when the payment status is 1 and the order status is 02.
	 */
	private boolean order_valid = false;

	@ViewInject(R.id.order_no_textView)
	private TextView order_no_textView;
	
	@ViewInject(R.id.total_amount_textView)
	private TextView total_amount_textView;
	
	@ViewInject(R.id.schedule_pay_result_value)
	private TextView schedule_pay_result_value;
	
	@ViewInject(R.id.schedule_order_result_value)
	private TextView schedule_order_result_value;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(activity);
		setTitle(R.string.schedule_order_pay_ok);
		getIntentInfo();
		initButton();
		initLayoutView();
		
		//请求后台，获取订单及支付状态
		new AsyncOAPTask().execute();
	}

	private void initLayoutView() {
		order_no_textView.setText(order_num);
	}

	private void getIntentInfo() {
		// 获取意图
		Intent gIntent = getIntent();
		flight_type = gIntent.getStringExtra("flight_type");
		order_num = gIntent.getStringExtra("order_num");
	}

	private void initButton() {
		/** 确认按钮 */
		order_button_back = (Button) findViewById(R.id.order_button_back);
		order_button_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		order_tip_layout = (RelativeLayout) findViewById(R.id.order_tip_layout);
		order_tip_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * The back key is consumed while the back button can be tapped; after a failed query, which
	 * disables that button, it leaves the page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && order_button_back.isClickable()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Runs the order-and-payment query off the main thread; the loading layout is shown before it
	 * starts and dismissed in both result branches.
	 */
	class AsyncOAPTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {
			// The request XML is built from order_num alone, which getIntentInfo has already read
			// before the task is started.
			String oap_req_str = XmlUtils.OAPRequest2Xml(order_num);
			return SoapUtils.sentOrRequest("findTripOrderAndPay", oap_req_str, null ,null);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty reply skips parsing, so the OrderAndPayResponse created when the
			// field was initialised is checked instead.
			if (result != null && !result.equals("")) {
				oap_resp = XmlUtils.parseOAPResponse(result);
			}
			
			//请求oap，状态时，更新页面
			if (oap_resp != null && oap_resp.code != null && oap_resp.code.equalsIgnoreCase("SOP_1001")
					&& oap_resp.MPayStatus != null && oap_resp.MTotalMoney != null) {
				// Only a reply with code SOP_1001 and both pay status and total money present
				// reaches this branch; any other reply goes to the failure branch.
				total_amount_textView.setText(oap_resp.MTotalMoney);
				
				//金额前加上币种
				total_amount_textView.setText(globalUtils.transferCurrencyCode(oap_resp.MCurrencyType) + oap_resp.MTotalMoney);
				
				// Pay status 1 shows the paid text; any other value shows both the payment and the
				// order as failed.
				if (oap_resp.MPayStatus.equals("1")) {
					schedule_pay_result_value.setText(R.string.schedule_order_pay_ok);
					// Within a paid order, 00 shows the ticketing text and 02 the ticketed text;
					// other order statuses leave that view as it was.
					if (oap_resp.MOrderStatus.equals("00")) {
						schedule_order_result_value.setText(R.string.schedule_order_result_ticketing);
					}else if (oap_resp.MOrderStatus.equals("02")) {
						schedule_order_result_value.setText(R.string.schedule_order_result_ticketed);
						order_valid = true;
					}
				}else {
					schedule_pay_result_value.setText(R.string.schedule_order_pay_fail);
					schedule_order_result_value.setText(R.string.schedule_order_result_fail);
				}
				
				// The share text pairs the departure and arrival city names with the
				// currency-prefixed total.
				shareStr = "实惠机票哪家强，侠客行带你去飞翔！"+globalUtils.getCityName(oap_resp.departureAriPort)+"-"+globalUtils.getCityName(oap_resp.arrivalAirPort);
                shareStr += "，仅售" + globalUtils.transferCurrencyCode(oap_resp.MCurrencyType) + oap_resp.MTotalMoney + "，细节请点击http://app.travel.example/";
				
				dismissLoadingLayout();
			}else{
				Toast.makeText(OrderInfoActivity.this, R.string.schedule_search_orderinfo_failed, Toast.LENGTH_SHORT).show();
				order_button_back.setClickable(false);
				dismissLoadingLayout();
			}
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingLayout();
		}
		
	}
	
}

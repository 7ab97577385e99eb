/*
 * Shows the hotel order payment-method screen. onCreate inflates the layout, then sends clicks
 * from the back button and the pay button to this activity's onClick, hides the header's home icon
 * and sets the header title. Pressing pay opens HotelsOrderDetailsActivity with no extras, and
 * back finishes this screen.
 */
package com.syvarex.yizhouyou.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.home.activities.MainActivity;

/**
 * 酒店订单支付方式选择页面
 * 
 */

public class HotelsChangeOtherCardActivity extends Activity implements
		View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_tools_hotels_change_card);
		initHeader();
		View v = findViewById(R.id.btn_pay);
		v.setOnClickListener(this);
	}

	private void initHeader() {
		View v;
		v = findViewById(R.id.back);
		v.setOnClickListener(this);

		v = findViewById(R.id.home);
		v.setVisibility(View.INVISIBLE);

		TextView tv = (TextView) findViewById(R.id.header_name);
		tv.setText(R.string.pay_orderpay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			Intent intent = new Intent(HotelsChangeOtherCardActivity.this,
					MainActivity.class);
			// CLEAR_TOP brings an existing MainActivity in the task to the front and finishes the
			// activities stacked above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.back:
			this.finish();
			break;
		case R.id.btn_pay:
			intent = new Intent(HotelsChangeOtherCardActivity.this,
					HotelsOrderDetailsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}

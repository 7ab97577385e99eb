/*
 * Shows a ticket-order payment screen with the scenic name, ticket count and total of a
 * TicketOrder received under the intent extra "ticketOrder". The activity is its own click
 * listener: back closes the screen, and pay opens TicketsOrderDetailsActivity with the order's id.
 */
package com.syvarex.yizhouyou.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.TicketOrder;
import com.syvarex.yizhouyou.home.activities.MainActivity;

public class TicketsChangeOtherCardActivity extends Activity implements
		View.OnClickListener {
    /**
     * Set in onCreate before any listener is attached, so onClick's pay case can read its id.
     */
    private TicketOrder ticketOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the caller to put a serializable TicketOrder under the key "ticketOrder".
		ticketOrder = (TicketOrder) getIntent().getSerializableExtra("ticketOrder");
		setContentView(R.layout.pay_tools_tickets_change_card);
		initHeader();
		View v = findViewById(R.id.btn_pay);
		v.setOnClickListener(this);
		TextView scenic_name = (TextView) findViewById(R.id.scenic_name);
		scenic_name.setText(ticketOrder.getName());
		TextView ticket_num = (TextView) findViewById(R.id.ticket_num);
		TextView pay_price = (TextView) findViewById(R.id.pay_price);
		// Concatenating with an empty string turns the values into text, so setText shows the
		// characters rather than looking up a resource id.
		pay_price.setText(""+ticketOrder.getTotal());
		ticket_num.setText(""+ticketOrder.getCount());
	}

	/**
	 * Routes back taps to onClick, hides the home button, and titles the header with the order-pay
	 * string.
	 */
	private void initHeader() {
		View v = findViewById(R.id.back);
		v.setOnClickListener(this);
		v = findViewById(R.id.home);
		v.setVisibility(View.INVISIBLE);
		TextView tv = (TextView) findViewById(R.id.header_name);
		tv.setText(R.string.pay_orderpay);
	}

	@Override
	public void onClick(View v) {
		// Only back and btn_pay have this listener registered in onCreate and initHeader.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.home:
			Intent myIntent = new Intent(this, MainActivity.class);
			// CLEAR_TOP removes the activities above an existing MainActivity in the task instead
			// of stacking another copy.
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(myIntent);
			break;
		case R.id.btn_pay:
			Intent intent = new Intent(this,
					TicketsOrderDetailsActivity.class);
			// Only the order id is passed, under the key "orderid", and this screen stays on the
			// back stack.
			intent.putExtra("orderid", ticketOrder.getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

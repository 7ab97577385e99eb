/*
 * Shows a plain list of bookable dates with prices and returns the tapped entry to the caller.
 * onCreate merges both extras into one list, with Policy entries first and then TicketOrderDate
 * entries. It builds one text label per entry, and the click handler sends back the Parcelable at
 * the tapped position with RESULT_OK.
 */
package com.syvarex.yizhouyou.piao.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvarex.yizhouyou.piao.bean.TicketOrderDate;
import com.syvarex.yizhouyou.you.bean.Policy;

import java.util.ArrayList;
import java.util.List;

/**
 * 出行日期选择：列出可订日期及价格（extra "policys" 的 Policy 或 "ticketOrderDates" 的 TicketOrderDate），
 * 选中的一项以 "ticketOrderDate" 返回。
 */
public class DateSelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择出行日期");
		// Final so the click listener can read it. Its order must match the label order, because a
		// tapped position indexes straight into this list.
		final List<Parcelable> dates = new ArrayList<Parcelable>();
		ArrayList<Parcelable> policys = getIntent().getParcelableArrayListExtra("policys");
		ArrayList<Parcelable> ticketDates = getIntent().getParcelableArrayListExtra("ticketOrderDates");
		// Either extra may be absent; a missing one adds nothing, and with both missing the list
		// is empty.
		if (policys != null) {
			dates.addAll(policys);
		}
		if (ticketDates != null) {
			dates.addAll(ticketDates);
		}
		List<String> labels = new ArrayList<String>();
		// Each entry must be a Policy or a TicketOrderDate so that label i describes dates.get(i).
		for (Parcelable p : dates) {
			if (p instanceof Policy) {
				// The label is the date, two spaces, then the yen sign and price, e.g. "<tdate>
				// ￥120" for a price of 120.
				labels.add(((Policy) p).getTdate() + "  ￥" + ((Policy) p).getSuggestPrice());
			} else if (p instanceof TicketOrderDate) {
				labels.add(((TicketOrderDate) p).date + "  ￥" + ((TicketOrderDate) p).price);
			}
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("ticketOrderDate", dates.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(list);
	}
}

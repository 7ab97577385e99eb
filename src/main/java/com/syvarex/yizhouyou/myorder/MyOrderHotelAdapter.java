/*
 * Binds hotel orders to rows of myorder_hotel_item, reusing row views through a Holder kept as the
 * view tag. Each row shows the creation date, id, a status label with a coloured background, name,
 * room count, a currency-prefixed total and the check-in value. A pay button appears only for
 * unpaid orders and opens HotelsPayActivity with the order id. The list is kept by reference, so
 * changes made through addData or by the caller show after notifyDataSetChanged.
 */
package com.syvarex.yizhouyou.myorder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.HotelOrder;
import com.syvarex.yizhouyou.pay.HotelsPayActivity;
import com.syvarex.yizhouyou.util.Utility;

import java.util.List;

public class MyOrderHotelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HotelOrder> list;
	/**
	 * The highest valid index into statusText. Codes 1 to 5 are real labels; index 0 is a
	 * placeholder.
	 */
	private static final int statusMax = 5;
	private static final String statusText[] = { "0", "待确认", "待支付", "已支付", "满房",
			"已取消" };

	public MyOrderHotelAdapter(Context context, List<HotelOrder> hotels) {
		inflater = LayoutInflater.from(context);
		// Stored by reference, not copied; the fragment relies on sharing this list.
		list = hotels;
		this.context = context;
	}

	/**
	 * A null argument is ignored. The caller must still call notifyDataSetChanged for the rows to
	 * update.
	 */
	public void addData(List<HotelOrder> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final HotelOrder order = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.myorder_hotel_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.orderid = (TextView) convertView.findViewById(R.id.orderid);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.checkin = (TextView) convertView.findViewById(R.id.checkin);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		HotelOrder hotel = list.get(position);

		holder.time.setText(hotel.getCreatedate());
		holder.orderid.setText(hotel.getId());
		// Codes above statusMax show the error text instead of indexing the array. For example,
		// status 3 shows 已支付 with the complet background, while status 7 shows 错误.
		if (hotel.getStatus() <= statusMax) {
			holder.status.setText(statusText[hotel.getStatus()]);

			// Compares labels rather than codes. The labels are distinct, so this amounts to
			// checking status 1 to 5; status 0 matches no branch and sets no background.
			if (statusText[1].equals(statusText[order.getStatus()])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_wait_rc);
			} else if (statusText[2].equals(statusText[order.getStatus()])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_pay);
			} else if (statusText[3].equals(statusText[order.getStatus()])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_complet);
			} else if (statusText[4].equals(statusText[order.getStatus()])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_full);
			} else if (statusText[5].equals(statusText[order.getStatus()])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_cancel);
			}
		} else {
			holder.status.setText("错误");
		}
		holder.name.setText(hotel.name);
		holder.count.setText(hotel.count + "间");
		holder.total.setText(context.getString(R.string.cny)
				+ Utility.getTwoPoint(hotel.getTotal() + ""));
		holder.checkin.setText(hotel.checkin);

		// Status 2 (待支付) is the only state that shows the pay button. Visibility is set in both
		// branches because recycled rows carry the previous state.
		if (order.getStatus() == 2) {
			holder.btn_pay.setVisibility(View.VISIBLE);
		} else {
			holder.btn_pay.setVisibility(View.GONE);
		}
		// The order id travels on the button tag, and the listener reads it back from the clicked
		// view. A fresh listener is attached on each bind.
		holder.btn_pay.setTag(order.getId());
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = (String) v.getTag();
				Intent intent = new Intent(context, HotelsPayActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class Holder {
		TextView time, orderid, status, name, count, total, checkin;
		Button btn_pay;
	}
}

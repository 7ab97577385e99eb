/*
 * Binds package orders to rows of myorder_package_item, reusing rows through a Holder kept as the
 * view tag. The status code sts indexes statusText directly: 0 is pending payment, 1 paid, 3
 * cancelled and 4 awaiting confirmation. Codes 2, 5 and 6 display as their digit. A pay button
 * appears only for sts 0 and opens PackageTicketsPayActivity with the order code. The list is kept
 * by reference.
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
import com.syvarex.yizhouyou.entity.PackageOrderItem;
import com.syvarex.yizhouyou.pay.PackageTicketsPayActivity;

import java.util.List;

public class MyOrderPackageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PackageOrderItem> list;
	/**
	 * The last index of the seven-entry statusText array.
	 */
	private static final int statusMax = 6;
	private static final String statusText[] = { "待支付", "已支付", "2", "已取消",
			"待确认", "5", "6" };

	public MyOrderPackageAdapter(Context context, List<PackageOrderItem> orders) {
		inflater = LayoutInflater.from(context);
		list = orders;
		this.context = context;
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

	/**
	 * A null argument is ignored. The caller must still call notifyDataSetChanged.
	 */
	public void addData(List<PackageOrderItem> list) {
		if (list != null) {
			this.list.addAll(list);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PackageOrderItem order = list.get(position);
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.myorder_package_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.orderid = (TextView) convertView.findViewById(R.id.orderid);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.use = (TextView) convertView.findViewById(R.id.use);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.time.setText(order.createTime);
		holder.orderid.setText(order.code);
		// For example, sts 4 shows 待确认 with the wait_rc background, while sts 7 shows 错误.
		if (order.sts <= statusMax) {
			holder.status.setText(statusText[order.sts]);

			// Codes 2, 5 and 6 match no branch and get no background set.
			if (statusText[0].equals(statusText[order.sts])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_pay);
			} else if (statusText[1].equals(statusText[order.sts])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_done);
			} else if (statusText[3].equals(statusText[order.sts])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_cancel);
			} else if (statusText[4].equals(statusText[order.sts])) {
				holder.status
						.setBackgroundResource(R.drawable.order_status_wait_rc);
			}
		} else {
			holder.status.setText("错误");
		}

		holder.name.setText(order.packageName);
		holder.count.setText(order.num + "张");
		// totalMoney is appended as-is, without the getTwoPoint formatting the hotel adapter uses.
		holder.total.setText(context.getString(R.string.cny) + order.totalMoney);
		holder.use.setText(order.useTime);
		// sts 0 is the only payable state. Visibility is set in both branches because recycled
		// rows keep the previous state.
		if (order.sts == 0) {
			holder.btn_pay.setVisibility(View.VISIBLE);
		} else {
			holder.btn_pay.setVisibility(View.GONE);
		}
		// The pay screen receives the order code under the "id" extra.
		holder.btn_pay.setTag(order.code);
		holder.btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = (String) v.getTag();
				Intent intent = new Intent(context,
						PackageTicketsPayActivity.class);
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class Holder {
		TextView time, orderid, status, name, count, total, use;
		Button btn_pay;
	}
}

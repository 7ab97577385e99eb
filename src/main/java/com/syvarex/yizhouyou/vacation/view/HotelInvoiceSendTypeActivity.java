/*
 * Shows a list of delivery fee options that cannot be pulled to refresh, and opens a detail screen
 * when an option is tapped. onCreate injects the views first. initdata then fills the shared data
 * list with two fixed entries and attaches the inner adapter, which reads that same list for its
 * row count and row text. The title-bar "完成" button only closes the screen.
 */
package com.syvarex.yizhouyou.vacation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bbdtek.android.common.view.pulltorefresh.PullToRefreshListView;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.hotel.view.HotelInvoiceSendTypeDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.hotel_invoice_send_layout)
public class HotelInvoiceSendTypeActivity extends BaseActivity {

	@ViewInject(R.id.lv_hotel_send_type)
	private PullToRefreshListView refreshListView;
	/**
	 * Backing list shared with HotelSearchAdapter; it is filled before the adapter is set, so
	 * getCount sees both entries.
	 */
	private List<String> data;
	private ListView listView;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection has to run before initdata, which dereferences refreshListView.
		ViewUtils.inject(this);
		setTitle("配送方式");
		initGoBack();
		initdata();
		enableRightButton("完成", new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initdata() {
		data = new ArrayList<String>();
		listView = refreshListView.getRefreshableView();
		// Pull-to-refresh is turned off; only the wrapped ListView is used.
		refreshListView.setPullToRefreshEnabled(false);
		data.add("￥10");
		data.add("￥20");
		adapter = new HotelSearchAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long arg3) {
				// The tapped position is not passed on, so every row opens the same detail screen.
				Intent intent = new Intent(HotelInvoiceSendTypeActivity.this,
						HotelInvoiceSendTypeDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	public class HotelSearchAdapter extends BaseAdapter {
		private Context context;

		public HotelSearchAdapter(Context ctx) {
			this.context = ctx;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			ViewHolder holder;

			// Rows are inflated once and then recycled; the holder kept in the view tag avoids
			// calling findViewById again.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.hotel_send_type_item, null);
				holder.sendCashTv = (TextView) view
						.findViewById(R.id.tv_send_cash);

				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();

			}

			// The position indexes straight into data, so rows keep the order of the list entries.
			holder.sendCashTv.setText(data.get(pos));

			return view;
		}

		private class ViewHolder {

			TextView sendCashTv;
		}
	}
}

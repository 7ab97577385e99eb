/*
 * Binds a list of RoomInfo cabins to list rows and lets the user toggle which cabins are selected.
 * Rows are recycled, with their TextViews cached in a ViewHolder kept in the row's tag. Tapping a
 * row's state label flips that cabin's isSelected flag and refreshes the list. It then writes the
 * sum of the selected settlement prices into the price field of the hosting
 * HomeShipDetailActivity. The detail link opens a dialog with the cabin's area, capacity, deck and
 * facilities.
 */
package com.syvarex.yizhouyou.ship.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.ship.bean.RoomInfo;
import com.syvarex.yizhouyou.ship.view.HomeShipDetailActivity;

import java.util.List;

public class RoomInfoAdapter extends BaseAdapter {
	/**
	 * The adapter keeps the caller's list and changes isSelected on its items in place, so the
	 * caller sees every selection change.
	 */
	private List<RoomInfo> mList;
	private Activity mContext;

	public RoomInfoAdapter(Activity context, List<RoomInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	public List<RoomInfo> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of throwing.
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public RoomInfo getItem(int position) {
		// No bounds check is made here; the list view only asks for positions below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflating and finding views only for new rows keeps scrolling cheap; recycled rows reuse
		// the cached holder.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.common_room_info_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			viewHolder.tv_room_area = (TextView) convertView
					.findViewById(R.id.tv_room_area);
			viewHolder.tv_room_price = (TextView) convertView
					.findViewById(R.id.tv_room_price);
			viewHolder.tv_room_people_number = (TextView) convertView
					.findViewById(R.id.tv_room_people_number);
			viewHolder.tv_room_state = (TextView) convertView
					.findViewById(R.id.tv_room_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final RoomInfo item = getItem(position);
		if (item != null) {

			// Both listeners are attached again on every bind because a recycled row would
			// otherwise keep listeners that capture the previous item.
			viewHolder.tv_detail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showRoomDetailDialog(item);
				}
			});
			viewHolder.tv_name.setText(item.getRoomTypeName());
			viewHolder.tv_room_area.setText("房间面积:" + item.getArea() + "m2");
			viewHolder.tv_room_price.setText("￥" + item.getSettlementPrice()
					+ "起");
			viewHolder.tv_room_people_number.setText("最多入住:"
					+ item.getPepolesnum() + "人");
			// After the flag changes, notifyDataSetChanged rebinds every row, so the background
			// and state text follow the new isSelected value.
			viewHolder.tv_room_state.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!item.isSelected) {
						item.isSelected = true;
						((TextView) v).setText("已选择");
						notifyDataSetChanged();
					} else {
						item.isSelected = false;
						((TextView) v).setText("请选择");
						notifyDataSetChanged();
					}

					// The cast only works when the adapter was built with a
					// HomeShipDetailActivity. Any other context throws; the exception is caught
					// and printed, so the selection still toggles but no total is shown.
					try {
						((HomeShipDetailActivity) mContext).tv_prouduct_sale_price
								.setText("￥" + calculateTotalPrice(mList));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// A recycled row may still be clickable or tinted from its last item, so both are
			// reset here, and only the branches below turn clicking back on.
			viewHolder.tv_room_state.setClickable(false);
			convertView.setBackgroundColor(Color.TRANSPARENT);

			if (item.isSelected) {
				convertView.setBackgroundColor(Color.parseColor("#E3E7F3"));
				viewHolder.tv_room_state.setText("已选择");
				viewHolder.tv_room_state.setClickable(true);
			} else {
				// The stock check only applies to unselected cabins. With a stock of 0 the row
				// reads "sold out" and stays unclickable, while an already selected cabin stays
				// clickable whatever its stock.
				if (item.getStockNum() < 1) {
					viewHolder.tv_room_state.setText("已售完");
				} else {
					viewHolder.tv_room_state.setText("请选择");
					viewHolder.tv_room_state.setClickable(true);
				}
			} 
		}
		return convertView;
	}

	/**
	 * Builds a new dialog on every tap and fills it from the given item; nothing about it is kept
	 * in the adapter.
	 */
	private void showRoomDetailDialog(RoomInfo item) {
		final Dialog dialog = new Dialog(mContext, R.style.BaseCommonDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = View.inflate(mContext, R.layout.room_info_dialog,
				null);

		TextView tv_room_area = (TextView) dialogView
				.findViewById(R.id.tv_room_area);
		TextView tv_room_people_number = (TextView) dialogView
				.findViewById(R.id.tv_room_people_number);
		TextView tv_room_location = (TextView) dialogView
				.findViewById(R.id.tv_room_location);
		TextView tv_room_device = (TextView) dialogView
				.findViewById(R.id.tv_room_device);

		tv_room_area.setText("房间面积:" + item.getArea() + "m2");
		tv_room_people_number.setText("最多入住:" + item.getPepolesnum() + "人");
		tv_room_location.setText("房屋位置:甲板" + item.getFloor() + "层");
		tv_room_device.setText("房屋设施:" + item.getInstallationDsc());

		dialog.setContentView(dialogView);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// The close button is looked up on the dialog after setContentView, so it must exist in
		// room_info_dialog.
		dialog.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_detail;
		TextView tv_room_area;
		TextView tv_room_price;
		TextView tv_room_people_number;
		TextView tv_room_state;
	}
	
	/**
	 * Adds the settlement price of each selected cabin. For example, selected cabins at 2999 and
	 * 1999 and an unselected one at 3999 give 4998. No selection gives 0. The list must not be
	 * null.
	 */
	public int calculateTotalPrice(List<RoomInfo> list) {
		int total = 0;
		for (RoomInfo ri : list){
			if (ri.isSelected){
				total += ri.getSettlementPrice();
			}
		}
		return total;
	}
}

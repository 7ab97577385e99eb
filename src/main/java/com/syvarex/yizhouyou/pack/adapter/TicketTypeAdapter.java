/*
 * Feeds a list widget with rows for a mixed list of menu, label, area, level and type items.
 * getView inflates a row, or reuses a recycled one through its ViewHolder tag. It then checks the
 * item's class and puts that item's name in the text view. The check image shows only when the
 * item's isSelected flag is set. The list is held by reference, so a caller that changes it must
 * notify the adapter before the rows update.
 */
package com.syvarex.yizhouyou.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.piao.bean.CityArea;
import com.syvarex.yizhouyou.piao.bean.LabelMenu;
import com.syvarex.yizhouyou.piao.bean.Level;
import com.syvarex.yizhouyou.piao.bean.TypeMenu;
import com.syvarex.yizhouyou.you.bean.YouTypes;

import java.util.List;

public class TicketTypeAdapter extends BaseAdapter {

	/**
	 * Raw list so one adapter can serve any of the five item classes handled in getView; it is the
	 * caller's list, not a copy.
	 */
	private List mList;
	private Context mContext;

	public TicketTypeAdapter(Context context, List list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {

		// A null list reports zero rows, so an adapter built before the data arrives shows
		// nothing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an id follows the row slot rather than the item in
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.common_pull_item, null);
			viewHolder = new ViewHolder();
			viewHolder.textName = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.iv_selected);
			// Storing the holder as the tag lets recycled rows skip both findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each branch differs only in the getter used for the label. An item of any other class
		// leaves the text and image as the recycled row last had them.
		if (mList.get(position) instanceof TypeMenu) {
			TypeMenu typeMenu = (TypeMenu) getItem(position);
			viewHolder.textName.setText(typeMenu.getTypeName());
			if (typeMenu.isSelected) {
				viewHolder.image.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the image's space, so names line up whether a
				// row is checked or not.
				viewHolder.image.setVisibility(View.INVISIBLE);
			}
		} else if (mList.get(position) instanceof LabelMenu) {

			LabelMenu labelMenu = (LabelMenu) getItem(position);
			// Label items show their alias id as the row text.
			viewHolder.textName.setText(labelMenu.getAliasId());
			if (labelMenu.isSelected) {
				viewHolder.image.setVisibility(View.VISIBLE);
			} else {
				viewHolder.image.setVisibility(View.INVISIBLE);
			}
		} else if (mList.get(position) instanceof CityArea) {

			CityArea area = (CityArea) getItem(position);
			viewHolder.textName.setText(area.getAreanamecn());
			if (area.isSelected) {
				viewHolder.image.setVisibility(View.VISIBLE);
			} else {
				viewHolder.image.setVisibility(View.INVISIBLE);
			}
		} else if (mList.get(position) instanceof Level) {

			Level level = (Level) getItem(position);
			viewHolder.textName.setText(level.getLevelName());
			if (level.isSelected) {
				viewHolder.image.setVisibility(View.VISIBLE);
			} else {
				viewHolder.image.setVisibility(View.INVISIBLE);
			}
		} else if (mList.get(position) instanceof YouTypes) {

			YouTypes youTypes = (YouTypes) getItem(position);
			viewHolder.textName.setText(youTypes.getName());
			if (youTypes.isSelected) {
				viewHolder.image.setVisibility(View.VISIBLE);
			} else {
				viewHolder.image.setVisibility(View.INVISIBLE);
			}
		}
		
		
		return convertView;
	}

	class ViewHolder {
		TextView textName;
		ImageView image;
	}

}

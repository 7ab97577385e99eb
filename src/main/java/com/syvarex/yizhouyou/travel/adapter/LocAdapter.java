/*
 * Turns a list of Location objects into plain text rows, one TextView per place, built in code
 * rather than from a layout. The list is held by reference, so changes the caller makes to it show
 * on the next redraw.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.travel.bean.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the place suggestions for a picture: the place's name and, below it, its address.
 */
public class LocAdapter extends BaseAdapter {
	private final Context mContext;
	private List<Location> mLocations;

	public LocAdapter(Context context, List<Location> locations) {
		mContext = context;
		setmLocations(locations);
	}

	/**
	 * Swaps in a new list, and null becomes empty so getCount never fails. It does not notify the
	 * view, so the rows change only after notifyDataSetChanged.
	 */
	public void setmLocations(List<Location> locations) {
		mLocations = locations != null ? locations : new ArrayList<Location>();
	}

	@Override
	public int getCount() {
		return mLocations.size();
	}

	@Override
	public Location getItem(int position) {
		return mLocations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever returns TextViews as rows.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			// Turns 12 dp into pixels: at density 2.0 the padding is 24 px.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextColor(0xff333333);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		Location loc = mLocations.get(position);
		String text = loc.getName();
		// For example, name "A" and address "B" give the two-line text "A\nB"; an empty or null
		// address leaves only the name.
		if (!TextUtils.isEmpty(loc.getAddress())) {
			text += "\n" + loc.getAddress();
		}
		tv.setText(text);
		return tv;
	}
}

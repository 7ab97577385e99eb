/*
 * Shows a list of history strings as one TextView row each, built in code. The list passed in is
 * kept by reference, and a null list becomes empty.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the search history: one line of text each (R.id.tv_search_history_name), which the
 * screens read back on a tap.
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private final Context mContext;
	private List<String> mList;

	public SearchHistoryAdapter(Context context, List<String> list) {
		mContext = context;
		mList = list != null ? list : new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every row this adapter returns is a TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			// The row itself carries this id, so findViewById(R.id.tv_search_history_name) on a
			// row returns the row's own TextView.
			tv.setId(R.id.tv_search_history_name);
			// 12 dp in pixels, e.g. 36 px at density 3.0.
			int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setTextColor(0xff333333);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		tv.setText(mList.get(position));
		return tv;
	}
}

/*
 * Fills a grid with one centered TextView per topic showing its type name, reusing a recycled
 * TextView when the grid passes one.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.entity.TopicMode;

import java.util.List;

/**
 * 全部主题的网格：每格显示一个主题名。
 */
public class TopicAdapter extends BaseAdapter {
	private Context mContext;
	private List<TopicMode> mList;

	public TopicAdapter(Context context, List<TopicMode> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public TopicMode getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			tv.setGravity(Gravity.CENTER);
			// A minimum height of 40dp keeps short names from shrinking the cell, e.g. 80px at
			// density 2.
			tv.setMinHeight((int) (40 * mContext.getResources().getDisplayMetrics().density));
		}
		tv.setText(getItem(position).getTypeName());
		return tv;
	}
}

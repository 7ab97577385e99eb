package com.velsalin.tour.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velsalin.tour.beans.PointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a guide's spot list: the spot's name, and its distance where one is known.
 */
public class PointAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<PointBean> mList;

	public PointAdapter(Context context, List<PointBean> list) {
		mContext = context;
		mList = list != null ? list : new ArrayList<PointBean>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PointBean getItem(int position) {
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
			int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setTextColor(0xff333333);
			tv.setTextSize(16);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		PointBean point = mList.get(position);
		String text = point.getPoint_name();
		if (point.getPointDistance() != null) {
			text += "  " + point.getPointDistance() + "米";
		}
		tv.setText(text);
		return tv;
	}
}

package com.syvarex.yizhouyou.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.member.bean.ReviewSummaryBean;

import java.util.List;

/**
 * Rows of the review lists of MyReviewActivity: the product name of each entry.
 */
public class ReviewSummaryAdapter extends BaseAdapter {
	private Context context;
	private List<ReviewSummaryBean> list;

	public ReviewSummaryAdapter(Context context, List<ReviewSummaryBean> list) {
		this.context = context;
		this.list = list;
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
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
		}
		tv.setText(list.get(position).getProductName());
		return tv;
	}
}

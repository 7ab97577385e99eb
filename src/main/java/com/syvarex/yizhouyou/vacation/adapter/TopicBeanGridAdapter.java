package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.vacation.bean.TopicBean;

import java.util.List;

/**
 * 主题筛选网格。 One cell per item showing its name; a selected item is highlighted.
 */
public class TopicBeanGridAdapter extends BaseAdapter {
	private Context context;
	private List<TopicBean> data;

	public TopicBeanGridAdapter(Context context, List<TopicBean> data) {
		this.context = context;
		this.data = data;
	}

	public List<TopicBean> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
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
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
		}
		TopicBean item = data.get(position);
		tv.setText(item.getName());
		tv.setSelected(item.isSelected);
		tv.setTextColor(item.isSelected ? Color.WHITE : Color.DKGRAY);
		tv.setBackgroundColor(item.isSelected ? 0xFF1E88E5 : 0xFFEEEEEE);
		return tv;
	}
}

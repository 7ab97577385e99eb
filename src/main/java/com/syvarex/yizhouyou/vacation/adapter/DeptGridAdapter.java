package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.vacation.bean.DeptCity;

import java.util.List;

/**
 * 预约旅游出发地网格。 One cell per item showing its name; a selected item is highlighted.
 */
public class DeptGridAdapter extends BaseAdapter {
	private Context context;
	private List<DeptCity> data;

	public DeptGridAdapter(Context context, List<DeptCity> data) {
		this.context = context;
		this.data = data;
	}

	public List<DeptCity> getData() {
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
		DeptCity item = data.get(position);
		tv.setText(item.getDeptPlace());
		tv.setSelected(item.isSelected);
		tv.setTextColor(item.isSelected ? Color.WHITE : Color.DKGRAY);
		tv.setBackgroundColor(item.isSelected ? 0xFF1E88E5 : 0xFFEEEEEE);
		return tv;
	}
}

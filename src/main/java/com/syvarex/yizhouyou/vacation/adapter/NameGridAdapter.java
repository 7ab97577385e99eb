/*
 * Backs a grid of text labels. Subclasses only say how to read an item's name and selected flag,
 * and getView builds or reuses a centered single-line TextView and colors it by that flag on every
 * bind. The list is kept by reference, so selection changes go onto the items themselves and
 * notifyDataSetChanged redraws them.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A grid of names: one cell per item showing its name; a selected item is highlighted.
 */
public abstract class NameGridAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> data;

	protected NameGridAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	public List<T> getData() {
		return data;
	}

	protected abstract String nameOf(T item);

	protected abstract boolean isSelected(T item);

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
			// 8 dp in pixels, so 16 at density 2; it is applied only when a cell is first created.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
		}
		T item = data.get(position);
		boolean selected = isSelected(item);
		tv.setText(nameOf(item));
		tv.setSelected(selected);
		tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
		tv.setBackgroundColor(selected ? 0xFF1E88E5 : 0xFFEEEEEE);
		return tv;
	}
}

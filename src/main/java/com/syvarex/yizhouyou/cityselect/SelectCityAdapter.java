/*
 * Backs a grid of city names with one centered TextView per cell, built in code. setData replaces
 * the list, treats null as empty and refreshes the grid at once.
 */
package com.syvarex.yizhouyou.cityselect;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门城市网格：每格显示一个城市名
 */
public class SelectCityAdapter extends BaseAdapter {

	/**
	 * Public, so other code may read or replace the list directly; replacing it directly does not
	 * refresh the grid.
	 */
	public List<City> citys = new ArrayList<City>();
	private Activity activity;

	public SelectCityAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(List<City> citys) {
		this.citys = citys != null ? citys : new ArrayList<City>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(activity);
			tv.setGravity(Gravity.CENTER);
			// Padding of 10 dp is scaled to pixels by screen density; only new views get it, and
			// recycled views keep theirs.
			int pad = (int) (10 * activity.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
		}
		tv.setText(citys.get(position).name);
		return tv;
	}
}

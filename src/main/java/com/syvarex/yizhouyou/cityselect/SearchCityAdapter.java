/*
 * Lists search results, one city name per row, in the platform's simple list item layout; setData
 * swaps in a new list and turns null into an empty one.
 */
package com.syvarex.yizhouyou.cityselect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索结果列表：每行显示一个城市名
 */
public class SearchCityAdapter extends BaseAdapter {

	private List<City> citys = new ArrayList<City>();
	private Activity activity;

	public SearchCityAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(List<City> citys) {
		// Does not call notifyDataSetChanged, so the caller must call it after setting data for
		// the list to refresh.
		this.citys = citys != null ? citys : new ArrayList<City>();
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
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(citys.get(position).name);
		return convertView;
	}
}

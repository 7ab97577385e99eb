/*
 * Feeds a grid of hot cities. Each cell is a LinearLayout holding a hidden TextView with the city
 * id and a visible one with the name. Cells are built once in code and then reused, with both
 * texts filled in again for every position.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.TravelHotCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the hot-city grid: the city's name (R.id.btn_hot_city_name) and its hidden id
 * (R.id.tv_hot_city_id), which TravelSearchActivity reads back on a tap.
 */
public class TravelHotCityAdapter extends BaseAdapter {
	private final Context mContext;
	private List<TravelHotCity> mList = new ArrayList<TravelHotCity>();

	public TravelHotCityAdapter(Context context, List<TravelHotCity> list) {
		mContext = context;
		setData(list);
	}

	/**
	 * Replaces the list reference without notifying the grid; null becomes an empty list.
	 */
	public void setData(List<TravelHotCity> list) {
		mList = list != null ? list : new ArrayList<TravelHotCity>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TravelHotCity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(mContext);
			TextView id = new TextView(mContext);
			id.setId(R.id.tv_hot_city_id);
			// GONE takes no space, so the name fills the cell while the id stays readable through
			// findViewById.
			id.setVisibility(View.GONE);
			TextView name = new TextView(mContext);
			name.setId(R.id.btn_hot_city_name);
			name.setGravity(Gravity.CENTER);
			// 8 dp in pixels, e.g. 16 px at density 2.0.
			int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			name.setPadding(pad, pad, pad, pad);
			name.setTextColor(0xff333333);
			name.setBackgroundColor(0xfff0f0f0);
			cell.addView(id);
			cell.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		TravelHotCity city = mList.get(position);
		((TextView) cell.findViewById(R.id.tv_hot_city_id)).setText(city.getId());
		((TextView) cell.findViewById(R.id.btn_hot_city_name)).setText(city.getName());
		return cell;
	}
}

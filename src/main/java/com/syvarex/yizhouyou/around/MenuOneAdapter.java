/*
 * Feeds a list view with first-level menu entries. Each row shows the entry's id and name, an
 * arrow when the entry has second-level children, and a grey background if it is the selected row.
 * setSelectItem and setData only change fields, so the caller refreshes the list for changes to
 * appear.
 */
package com.syvarex.yizhouyou.around;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.MenuNumOne;
import com.syvarex.yizhouyou.entity.MenuNumTwo;

import java.util.List;

public class MenuOneAdapter extends BaseAdapter {
	private List<MenuNumOne> list;
	private Context mContext;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	public MenuOneAdapter(Context context, List<MenuNumOne> list) {
		this.mContext = context;
		this.list = list;
	}
	
	public void setData(List<MenuNumOne> list) {
		this.list = list;
	}
	
	public void setSelectItem(int pos){
		selectItem = pos;
	}
	
	public int getSelectItem(){
		return selectItem;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are not asked for any position.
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
		// Rows are recycled through convertView, so both the arrow check and the background check
		// set their state in every case. Otherwise a reused row would keep the previous row's
		// arrow or highlight.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_one_list, parent, false);
		}

		TextView tv_id = (TextView) convertView.findViewById(R.id.menu_one_id);
		TextView tv = (TextView) convertView.findViewById(R.id.menu_one_name);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow_imv);
		tv_id.setText(list.get(position).getId());
		tv.setText(list.get(position).getName());
		
		List<MenuNumTwo> tmp = list.get(position).getSecondtype();
		if(tmp == null || tmp.size() <=0){
			arrow.setVisibility(View.INVISIBLE);
		}else{
			arrow.setVisibility(View.VISIBLE);
		}

		if (position == getSelectItem()) {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		
		return convertView;
	}
}

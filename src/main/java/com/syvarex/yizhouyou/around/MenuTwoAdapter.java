/*
 * Feeds a list view with second-level menu entries, showing each entry's name, id and parent id
 * and drawing the selected row's name in fake bold. Like the data, the selection in selectItem
 * takes effect only when the caller refreshes the list.
 */
package com.syvarex.yizhouyou.around;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.MenuNumTwo;

import java.util.List;

public class MenuTwoAdapter extends BaseAdapter {
	private List<MenuNumTwo> list;
	private Context mContext;
	/**
	 * -1 matches no position, so no row is bold at first.
	 */
	private int selectItem = -1;
	public MenuTwoAdapter(Context context, List<MenuNumTwo> list) {
		this.mContext = context;
		this.list = list;
	}
	
	public void setData(List<MenuNumTwo> list) {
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
		// A null list reports zero rows, so no row is requested.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_menu_two_list, parent, false);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.menu_two_name);
		TextView tv_id = (TextView) convertView.findViewById(R.id.menu_two_id);
		TextView tv_parentid = (TextView) convertView.findViewById(R.id.menu_two_parentid);
		
		// The paint belongs to the recycled text view, so bold must be cleared for unselected
		// rows, or a reused row would stay bold.
		TextPaint tp = tv.getPaint(); 
		if (position == getSelectItem()) {
			tp.setFakeBoldText(true);
		} else {
			tp.setFakeBoldText(false);
		}
		
		tv.setText(list.get(position).getName());
		tv_id.setText(list.get(position).getId());
		tv_parentid.setText(list.get(position).getParentId());
		
		return convertView;
	}
	
}

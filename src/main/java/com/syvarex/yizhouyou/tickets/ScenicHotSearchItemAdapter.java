/*
 * Builds each grid cell in code as a horizontal LinearLayout with two TextViews: a visible name
 * and a hidden one that carries the item id. A recycled cell keeps both children and only has its
 * texts replaced.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.ScenicHotSearchItem;

import java.util.List;

/**
 * 热门景点搜索词：每格显示景点名，隐藏的 tv_hot_scenic_id 保存景点 id（点击时读取）。
 */
public class ScenicHotSearchItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<ScenicHotSearchItem> mList;

	public ScenicHotSearchItemAdapter(Context context, List<ScenicHotSearchItem> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ScenicHotSearchItem getItem(int position) {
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
			TextView name = new TextView(mContext);
			name.setGravity(Gravity.CENTER);
			// At least 36dp tall, e.g. 108px at density 3.
			name.setMinHeight((int) (36 * mContext.getResources().getDisplayMetrics().density));
			cell.addView(name, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView id = new TextView(mContext);
			id.setId(R.id.tv_hot_scenic_id);
			// GONE takes no space, but the text can still be read through the view's id, e.g. from
			// a click handler.
			id.setVisibility(View.GONE);
			cell.addView(id);
		}
		// Children are found by index, not id, so the name view must stay at 0 and the id view at
		// 1.
		ScenicHotSearchItem item = getItem(position);
		((TextView) cell.getChildAt(0)).setText(item.getName());
		((TextView) cell.getChildAt(1)).setText(item.getId());
		return cell;
	}
}

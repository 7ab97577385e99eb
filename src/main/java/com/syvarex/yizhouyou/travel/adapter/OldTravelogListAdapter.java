/*
 * Binds a list of Travel records to rows inflated from travelogue_old_tobe_edit_item, each an
 * OldTravelogueProfileItemView. On every bind the row receives its travel and the click listener.
 * A recycled view is reused only when it is of that class. setTravels replaces the list without
 * notifying, so a redraw needs a separate notifyDataSetChanged call.
 */
package com.syvarex.yizhouyou.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.travel.bean.Travel;
import com.syvarex.yizhouyou.travel.view.OldTravelogueProfileItemView;

import java.util.List;

/**
 * 旧游记的Adapter
 * 
 */
public class OldTravelogListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Travel> travels;
	private OldTravelogueProfileItemView.OnclickOldItemViewListener oldItemViewListener;
	private LayoutInflater mInflater;

	public OldTravelogListAdapter(Context context, List<Travel> travels,OldTravelogueProfileItemView.OnclickOldItemViewListener oldItemViewListener) {
		super();
		mContext = context;
		this.travels = travels;
		this.oldItemViewListener = oldItemViewListener;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setTravels(List<Travel> travels){
		this.travels = travels;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show until one is set.
		return travels == null ? 0 : travels.size();
	}

	@Override
	public Object getItem(int position) {
		return travels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Travel travel = travels.get(position);
		View v = null;
		OldTravelogueProfileItemView oldItemView = null;
		if(convertView != null && convertView instanceof OldTravelogueProfileItemView)
			v = convertView;
		else
			v = mInflater.inflate(R.layout.travelogue_old_tobe_edit_item, parent, false);
		oldItemView = (OldTravelogueProfileItemView) v;
		oldItemView.initView(travel,oldItemViewListener);
		return v;
	}
}

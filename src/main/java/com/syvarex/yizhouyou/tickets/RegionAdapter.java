/*
 * Backs a list of Region rows. getView reuses recycled row views through a Holder cached in the
 * view tag and fills in the name and id text. It shows the check icon only on the row whose index
 * matches the position given to setCheckedPosition.
 */
package com.syvarex.yizhouyou.tickets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Region;

import java.util.List;

public class RegionAdapter extends BaseAdapter {

	private Context mContext;
	private List<Region> mList;
	private LayoutInflater inflater;
	/**
	 * The value -1 matches no row, so no check icon shows until setCheckedPosition is called. The
	 * setter does not redraw the list, so visible rows change only when the list next asks for
	 * views.
	 */
	private int checkedPosition = -1;

	public RegionAdapter(Context context, List<Region> list) {
		this.mContext = context;
		this.mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Region getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCheckedPosition(int pos) {
		this.checkedPosition = pos;
	}
	private class Holder {
		protected TextView nameTv;
		protected TextView idTv;
		protected ImageView checkedIv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		Region region = getItem(position);
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_region, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_region_name);
			holder.idTv = (TextView) convertView.findViewById(R.id.tv_region_id);
			holder.checkedIv = (ImageView) convertView.findViewById(R.id.iv_region_checked);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still show the icon from the
		// position it held before.
		if (checkedPosition == position) {
			holder.checkedIv.setVisibility(View.VISIBLE);
		} else {
			holder.checkedIv.setVisibility(View.INVISIBLE);
		}
		if (region != null) {
			holder.nameTv.setText(region.getAreanamecn());
			holder.idTv.setText(region.getAreaid());
		}
		return convertView;
	}

}

/*
 * Binds each TravelItem to one row of common_travel_info_item: a day number, the trip text, and
 * four labeled lines for transport and the three meals. Rows are recycled through a ViewHolder
 * stored as the view's tag, and setLine hides any line whose text is empty.
 */
package com.syvarex.yizhouyou.ship.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.ship.bean.TravelItem;

import java.util.List;

/**
 * 邮轮参考行程：每天一行，显示行程、交通和三餐说明
 */
public class TravelInfoAdapter extends BaseAdapter {
	private List<TravelItem> mList;
	private Activity mContext;

	public TravelInfoAdapter(Activity context, List<TravelItem> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows. getItem has no such check, but the list only asks for
		// positions below this count.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public TravelItem getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row looks up its six views once and keeps them in the holder; a recycled row takes
		// them back from its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.common_travel_info_item, null);
			holder = new ViewHolder();
			holder.dayTv = (TextView) convertView.findViewById(R.id.tv_travel_day);
			holder.tripTv = (TextView) convertView.findViewById(R.id.tv_travel_day_title);
			holder.traffTv = (TextView) convertView.findViewById(R.id.tv_travel_traffDsc);
			holder.breakfastTv = (TextView) convertView.findViewById(R.id.tv_travel_breakfastDsc);
			holder.funchTv = (TextView) convertView.findViewById(R.id.tv_travel_funchDsc);
			holder.dinnerTv = (TextView) convertView.findViewById(R.id.tv_travel_dinnerDsc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TravelItem item = getItem(position);
		// Day 3 shows as "第3天".
		holder.dayTv.setText("第" + item.getDayNo() + "天");
		holder.tripTv.setText(item.getTripDsc());
		setLine(holder.traffTv, "交通说明   ", item.getTraffDsc());
		setLine(holder.breakfastTv, "早餐说明   ", item.getBreakfastDsc());
		setLine(holder.funchTv, "午餐说明   ", item.getFunchDsc());
		setLine(holder.dinnerTv, "晚餐说明   ", item.getDinnerDsc());
		return convertView;
	}

	/** 没有说明的行不显示 */
	private void setLine(TextView tv, String label, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			// Needed because a recycled row may have been hidden for an earlier item with no text.
			tv.setVisibility(View.VISIBLE);
			// The label ends in three spaces as a gap, e.g. "早餐说明   " followed by the description.
			tv.setText(label + text);
		}
	}

	class ViewHolder {
		TextView dayTv;
		TextView tripTv;
		TextView traffTv;
		TextView breakfastTv;
		TextView funchTv;
		TextView dinnerTv;
	}
}

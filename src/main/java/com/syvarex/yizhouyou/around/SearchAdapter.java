/*
 * Renders search results as rows showing name and address. Each place's latitude and longitude are
 * also written as text into two extra views, which SearchActivity reads back when a row is tapped.
 */
package com.syvarex.yizhouyou.around;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.Food;
import com.syvarex.yizhouyou.entity.Hotel;
import com.syvarex.yizhouyou.entity.MapItem;
import com.syvarex.yizhouyou.entity.Scenic;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private Context mContext;
	private List<MapItem> list;

	public SearchAdapter(Context context, List<MapItem> list) {
		this.mContext = context;
		this.list = list;

	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, as
	 * SearchActivity does.
	 */
	public void setData(List<MapItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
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
			// Inflates only when no recycled row is offered; recycled rows are refilled below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
		}
		TextView name_tv = (TextView) convertView.findViewById(R.id.name_tv);
		TextView address_tv = (TextView) convertView.findViewById(R.id.address_tv);
		TextView lat_tv = (TextView) convertView.findViewById(R.id.lat_tv);
		TextView lng_tv = (TextView) convertView.findViewById(R.id.lng_tv);

		MapItem mm = list.get(position);
		String category = mm.getCategory();
		// The category string picks which nested entity supplies the fields. For any other
		// category the text views are not set here, so a recycled row keeps its earlier text.
		if ("attraction".equals(category)) {
			Scenic sc = mm.getScenic();
			name_tv.setText(sc.name);
			address_tv.setText(sc.address);
			// Concatenation turns the double into its decimal text, e.g. 26.5 becomes "26.5",
			// which Double.valueOf parses back.
			lat_tv.setText("" + sc.lat);
			lng_tv.setText("" + sc.lng);
		} else if ("food".equals(category)) {
			Food fd = mm.getFood();
			name_tv.setText(fd.name);
			address_tv.setText(fd.address);
			lat_tv.setText("" + fd.lat);
			lng_tv.setText("" + fd.lng);
		} else if ("hotel".equals(category)) {
			Hotel hl = mm.getHotel();
			name_tv.setText(hl.name);
			address_tv.setText(hl.address);
			lat_tv.setText("" + hl.lat);
			lng_tv.setText("" + hl.lng);
		}
		
		
		return convertView;
	}
}

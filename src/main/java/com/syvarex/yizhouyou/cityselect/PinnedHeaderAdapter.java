/*
 * Adapter for a city list in which some rows are section headers, and also the scroll listener
 * that keeps the pinned header current. The same sectionPos list decides each row's view type,
 * whether the row can be clicked, and the pinned-header state. On every scroll, onScroll hands the
 * first visible row to PinnedHeaderListView.configureHeaderView, which calls back into
 * getPinnedHeaderState and configurePinnedHeader.
 */
package com.syvarex.yizhouyou.cityselect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.entity.City;

import java.util.ArrayList;

/**
 * 分段城市列表：sectionPos中的行是段头（section_row_view，显示firstchar），其余行显示城市名。
 * 也是列表的滚动监听，滚动时让PinnedHeaderListView更新顶部固定的段头。
 */
public class PinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, IPinnedHeader {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;

	private Activity activity;
	private ArrayList<City> items;
	private ArrayList<Integer> sectionPos;

	public PinnedHeaderAdapter(Activity activity, ArrayList<City> items, ArrayList<Integer> sectionPos) {
		this.activity = activity;
		this.items = items;
		this.sectionPos = sectionPos;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types make the list recycle header rows only into header rows and city rows
		// only into city rows, which lets getView reuse convertView without checking its layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return sectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		// Section header rows cannot be clicked or selected.
		return !sectionPos.contains(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City city = items.get(position);
		if (getItemViewType(position) == TYPE_SECTION) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.section_row_view, parent, false);
			}
			((TextView) convertView.findViewById(R.id.section)).setText(city.firstchar);
		} else {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			((TextView) convertView.findViewById(android.R.id.text1)).setText(city.name);
		}
		return convertView;
	}

	/**
	 * The header is pushed up on the row just before the next section starts, hidden when there
	 * are no rows, and shown otherwise.
	 */
	@Override
	public int getPinnedHeaderState(int position) {
		if (position < 0 || getCount() == 0) {
			return PINNED_HEADER_GONE;
		}
		// Example: with sections starting at rows 0 and 5, position 4 is the last row before the
		// next header, so the pinned header is pushed up; position 2 keeps it visible.
		if (sectionPos.contains(position + 1)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		TextView section = (TextView) header.findViewById(R.id.section);
		if (section != null) {
			// Uses the firstchar of the first visible row itself, whether that row is a header or
			// a city.
			section.setText(items.get(position).firstchar);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}

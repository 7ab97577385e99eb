/*
 * Binds DestinationCity items to the shared name grid, labelling each cell with getDesination()
 * and highlighting it while isSelected is true; the flag is read again on every redraw.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;

import com.syvarex.yizhouyou.vacation.bean.DestinationCity;

import java.util.List;

/**
 * 预约旅游目的地网格。
 */
public class DestinationGridAdapter extends NameGridAdapter<DestinationCity> {

	public DestinationGridAdapter(Context context, List<DestinationCity> data) {
		super(context, data);
	}

	@Override
	protected String nameOf(DestinationCity item) {
		return item.getDesination();
	}

	@Override
	protected boolean isSelected(DestinationCity item) {
		return item.isSelected;
	}
}

/*
 * Binds Departures filter options to the shared name grid, labelling each cell with the name field
 * and highlighting it while isSelected is true.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;

import com.syvarex.yizhouyou.vacation.bean.Departures;

import java.util.List;

/**
 * 出发地/目的地筛选网格。
 */
public class ProductGridAdapter extends NameGridAdapter<Departures> {

	public ProductGridAdapter(Context context, List<Departures> data) {
		super(context, data);
	}

	@Override
	protected String nameOf(Departures item) {
		return item.name;
	}

	@Override
	protected boolean isSelected(Departures item) {
		return item.isSelected;
	}
}

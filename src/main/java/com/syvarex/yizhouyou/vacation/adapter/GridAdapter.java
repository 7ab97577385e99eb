/*
 * Binds City items to the shared name grid, labelling each cell with the public cityName field and
 * highlighting it by isSelected.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;

import com.syvarex.yizhouyou.vacation.bean.City;

import java.util.List;

/**
 * 城市网格。
 */
public class GridAdapter extends NameGridAdapter<City> {

	public GridAdapter(Context context, List<City> data) {
		super(context, data);
	}

	@Override
	protected String nameOf(City item) {
		return item.cityName;
	}

	@Override
	protected boolean isSelected(City item) {
		return item.isSelected;
	}
}

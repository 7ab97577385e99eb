/*
 * Binds DeptCity items to the shared name grid: each cell shows getDeptPlace() and is highlighted
 * while the item's isSelected flag is true.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;

import com.syvarex.yizhouyou.vacation.bean.DeptCity;

import java.util.List;

/**
 * 预约旅游出发地网格。
 */
public class DeptGridAdapter extends NameGridAdapter<DeptCity> {

	public DeptGridAdapter(Context context, List<DeptCity> data) {
		super(context, data);
	}

	@Override
	protected String nameOf(DeptCity item) {
		return item.getDeptPlace();
	}

	@Override
	protected boolean isSelected(DeptCity item) {
		return item.isSelected;
	}
}

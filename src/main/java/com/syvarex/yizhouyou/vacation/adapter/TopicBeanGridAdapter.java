/*
 * Binds TopicBean filter options to the shared name grid, labelling each cell with getName() and
 * highlighting it while isSelected is true.
 */
package com.syvarex.yizhouyou.vacation.adapter;

import android.content.Context;

import com.syvarex.yizhouyou.vacation.bean.TopicBean;

import java.util.List;

/**
 * 主题筛选网格。
 */
public class TopicBeanGridAdapter extends NameGridAdapter<TopicBean> {

	public TopicBeanGridAdapter(Context context, List<TopicBean> data) {
		super(context, data);
	}

	@Override
	protected String nameOf(TopicBean item) {
		return item.getName();
	}

	@Override
	protected boolean isSelected(TopicBean item) {
		return item.isSelected;
	}
}

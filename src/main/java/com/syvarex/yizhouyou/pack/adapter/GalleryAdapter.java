/*
 * Gallery adapter whose items are prebuilt gift-pack page Views. Each is returned as-is for its
 * position instead of recycling convertView.
 */
package com.syvarex.yizhouyou.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 画廊的适配器：每一项就是已经填好的礼包页面
 */
public class GalleryAdapter extends BaseAdapter {

	private Context mContext;
	private List<View> mViews;

	public GalleryAdapter(Context context, List<View> views) {
		this.mContext = context;
		this.mViews = views;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mViews == null ? 0 : mViews.size();
	}

	@Override
	public View getItem(int position) {
		return mViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each position always returns its own prebuilt page, so a page keeps its state while
		// scrolling. A View can have only one parent, so a page still held elsewhere must be
		// detached before the gallery adds it.
		View view = mViews.get(position);
		// 同一个页面换到新的画廊时先从旧的父控件里取下
		if (view.getParent() instanceof ViewGroup && view.getParent() != parent) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

}

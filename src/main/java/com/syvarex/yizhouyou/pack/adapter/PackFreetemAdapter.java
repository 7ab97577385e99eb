/*
 * Lists a pack's items by name and brief. The public constructor uses the free row layout. The
 * package-private one lets the fee subclass give its own layout while keeping the same binding.
 */
package com.syvarex.yizhouyou.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.pack.bean.Upgradeinfo;

import java.util.List;

/**
 * 免费礼包页面里的券列表：券名和简介
 */
public class PackFreetemAdapter extends BaseAdapter {

	private List<Upgradeinfo> mList;
	private Context mContext;

	/**
	 * Row layout inflated for new rows. It must contain tv_name and tv_detail.
	 */
	private int mLayout;

	public PackFreetemAdapter(List<Upgradeinfo> list, Context context) {
		this(list, context, R.layout.pack_free_item_layout);
	}

	/**
	 * Package-private, so only classes in this package, such as the fee adapter, can choose the
	 * layout.
	 */
	PackFreetemAdapter(List<Upgradeinfo> list, Context context, int layout) {
		this.mList = list;
		this.mContext = context;
		this.mLayout = layout;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Upgradeinfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, mLayout, null);
		}
		Upgradeinfo info = getItem(position);
		TextView nameTv = (TextView) convertView.findViewById(R.id.tv_name);
		TextView detailTv = (TextView) convertView.findViewById(R.id.tv_detail);
		// 优惠券(serveType 6)以券名显示
		if ("6".equals(info.getServeType()) || info.getServeTitle() == null) {
			nameTv.setText(info.getTicketName());
		} else {
			nameTv.setText(info.getServeTitle());
		}
		// Set on every bind so a recycled row never shows an old brief.
		detailTv.setText(info.getServeBrief());
		return convertView;
	}

}

/*
 * Paid-pack item list. It reuses the free list's name and brief binding with the fee row layout,
 * then fills in the price.
 */
package com.syvarex.yizhouyou.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.pack.bean.Upgradeinfo;

import java.util.List;

/**
 * 收费礼包页面里的服务列表：服务名、简介和价格（免费礼包的列表加上价格）
 */
public class PackFeetemAdapter extends PackFreetemAdapter {

	public PackFeetemAdapter(List<Upgradeinfo> list, Context context) {
		// The fee layout must contain tv_name and tv_detail for the parent's binding, plus
		// tv_price for this class.
		super(list, context, R.layout.pack_fee_item_layout);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent inflates or reuses the row and sets name and detail first, so only the price
		// is left to set here.
		convertView = super.getView(position, convertView, parent);
		TextView priceTv = (TextView) convertView.findViewById(R.id.tv_price);
		priceTv.setText("￥" + getItem(position).getServePrice());
		return convertView;
	}
}

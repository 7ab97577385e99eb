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
 * 收费礼包页面里的服务列表：服务名、简介和价格
 */
public class PackFeetemAdapter extends BaseAdapter {

	private List<Upgradeinfo> mList;
	private Context mContext;

	public PackFeetemAdapter(List<Upgradeinfo> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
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
			convertView = View.inflate(mContext, R.layout.pack_fee_item_layout, null);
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
		detailTv.setText(info.getServeBrief());
		TextView priceTv = (TextView) convertView.findViewById(R.id.tv_price);
		priceTv.setText("￥" + info.getServePrice());
		return convertView;
	}

}

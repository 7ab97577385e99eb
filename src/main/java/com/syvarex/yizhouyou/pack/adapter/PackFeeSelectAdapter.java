/*
 * Lists the paid pack's other packages with title and price. The package whose show flag is set is
 * marked selected and given a green title, and the rest are gray.
 */
package com.syvarex.yizhouyou.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.pack.bean.Upgrad;

import java.util.List;

/**
 * 收费礼包"更多套餐"的选择列表，当前显示的套餐标为选中
 */
public class PackFeeSelectAdapter extends BaseAdapter {

	private List<Upgrad> mList;
	private Context mContext;

	public PackFeeSelectAdapter(List<Upgrad> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Returns Upgrad, so getView and callers get the bean without casting.
	 */
	@Override
	public Upgrad getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.pack_fee_select_item_layout, null);
		}
		Upgrad bean = getItem(position);
		TextView titleTv = (TextView) convertView.findViewById(R.id.tv_title);
		TextView priceTv = (TextView) convertView.findViewById(R.id.tv_price);
		titleTv.setText(bean.getTitle());
		// The price is a double printed with Java's default formatting, so 99 shows as "￥99.0".
		priceTv.setText("￥" + bean.getPrice());
		// Selection and color are both set on every bind. Otherwise a recycled row would keep the
		// previous row's highlight.
		convertView.setSelected(bean.isShow());
		titleTv.setTextColor(mContext.getResources().getColor(
				bean.isShow() ? R.color.color_text_green : R.color.color_text_gray));
		return convertView;
	}

}

/*
 * Expandable-list adapter for cash and travel-card detail, built from string maps keyed by the
 * constants below. Each group view is inflated from a layout that shows GROUP_NAME, GROUP_MONEY
 * with a yen prefix, and an up or down arrow that matches its expanded state. Each child view
 * shows NAME, DATE, MONEY and MARK. A null or empty child map is drawn instead as a fixed note on
 * where the balance comes from. Child counts come from the superclass, so a group with no entries
 * needs one empty placeholder map in its list to show the note.
 */
package com.syvarex.yizhouyou.member.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * @描述：用于显示现金和旅游卡明细的自定义适配器
 */
public class MyMoneyAdapter extends SimpleExpandableListAdapter {

	/**
	 * Group map keys for the title and the yen-prefixed total.
	 */
	public static final String GROUP_NAME = "GROUP_NAME";
	public static final String GROUP_MONEY = "GROUP_MONEY";

	/**
	 * Child map keys for the row label, amount, date and remark.
	 */
	public static final String NAME = "NAME";
	public static final String MONEY = "MONEY";
	public static final String DATE = "DATE";
	public static final String MARK = "MARK";
	List<Map<String, String>> groupData;
	List<List<Map<String, String>>> childData;
	private LayoutInflater inflater;
	Context context;

	public MyMoneyAdapter(Context context,
			List<Map<String, String>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<List<Map<String, String>>> childData, int childLayout,
			String[] childFrom, int[] childTo) {

		super(context, groupData, groupLayout, groupFrom, groupTo, childData,
				childLayout, childFrom, childTo);
		this.groupData = groupData;
		this.childData = childData;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LogUtils.v("groupPosition=" + groupPosition + "\n" + "childPosition="
				+ childPosition);

		// 当前子列表
		List<Map<String, String>> list = childData.get(groupPosition);
		// size() is called before any check, so every group must have a non-null child list.
		LogUtils.v("listsize" + list.size());
		Map<String, String> map = list.get(childPosition);
		View view = null;
		// An empty map acts as a placeholder, and the row becomes black padded note text instead
		// of an entry.
		if (map == null || map.size() == 0) {
			TextView tv = new TextView(context);
			tv.setTextColor(Color.BLACK);
			tv.setPadding(10, 20, 10, 20);
			String msg;
			// Group 0 gets the cash balance note; every other group index gets the travel-card
			// note.
			if (groupPosition == 0) {
				msg = "账户余额来源：购买度假、机票类产品，在出行成功时将会获得返现。现金账户余额不能提现，使用现金余额可用来支付机票、酒店、度假类产品订单。";
			} else {
				msg = "旅游卡余额来源：购买旅游卡后即可在此看到旅游卡余额，旅游卡余额不能提现，可用来支付机票、酒店、度假类产品订单。";
			}
			tv.setText(msg);
			view = tv;
		} else {
			view = inflater.inflate(R.layout.mymoney_child_item, null);
			View tv_mymoney_arrowup = view
					.findViewById(R.id.tv_mymoney_arrowup);
			View tv_mymoney_arrowdown = view
					.findViewById(R.id.tv_mymoney_arrowdown);
			TextView tv_mymoney_label = (TextView) view
					.findViewById(R.id.tv_mymoney_label);

			TextView tv_mymoney_date = (TextView) view
					.findViewById(R.id.tv_mymoney_date);

			TextView tv_mymoney_money = (TextView) view
					.findViewById(R.id.tv_mymoney_money);

			TextView tv_mymoney_remark = (TextView) view
					.findViewById(R.id.tv_mymoney_remark);

			// 更新信息
			tv_mymoney_remark.setText("" + map.get(MARK));
			// Values are appended to strings, so a missing key shows as null instead of throwing;
			// for example, MONEY 12.50 shows as ￥ 12.50.
			tv_mymoney_money.setText("￥ " + map.get(MONEY));
			tv_mymoney_label.setText("" + map.get(NAME));
			tv_mymoney_date.setText("" + map.get(DATE));

			// The first row hides its up arrow and the last row hides its down arrow, so a single
			// row hides both. In three rows, row 0 hides up, row 2 hides down, and row 1 keeps
			// both.
			if (childPosition == 0) {
				tv_mymoney_arrowup.setVisibility(View.INVISIBLE);
			}
			if (childPosition == list.size() - 1) {
				tv_mymoney_arrowdown.setVisibility(View.INVISIBLE);

			}

		}
		return view;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new view is inflated on every call, and convertView is not reused.
		View view = inflater.inflate(R.layout.mymoney_group_item, null);
		TextView tv_mymoney_label = (TextView) view
				.findViewById(R.id.tv_mymoney_label);

		ImageView iv_mymoney_arrow = (ImageView) view
				.findViewById(R.id.iv_mymoney_arrow);

		TextView tv_mymoney_money = (TextView) view
				.findViewById(R.id.tv_mymoney_money);

		// 这个是修改分组信息时候对控件进行赋值时的map
		Map<String, String> map = groupData.get(groupPosition);
		// 更新信息
		tv_mymoney_label.setText("" + map.get(GROUP_NAME));
		tv_mymoney_money.setText("￥ " + map.get(GROUP_MONEY));

		// 处理箭头
		int resid = -1;
		// Expanded groups get the up arrow drawable and collapsed ones get the down arrow.
		if (isExpanded) {
			resid = R.drawable.pack_mypack_arrow_up_green;
		} else {
			resid = R.drawable.pack_mypack_arrow_down_green;

		}
		iv_mymoney_arrow.setBackgroundResource(resid);
		return view;
	}

}

/*
 * Expandable-list adapter for coupons that overrides group and child views while still passing the
 * same data to SimpleExpandableListAdapter. Each group shows its NAME entry as plain text on gray,
 * and each child map carries a CouponBean under INFOIRMAION. getChildrenCount reports one child
 * for a null or empty group list, and getChildView fills that slot with a fixed note. The note
 * depends on whether the group is the first (cash balance) or any other (travel card). Views are
 * built anew on each call, and convertView is not reused.
 */
package com.syvarex.yizhouyou.member.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

import java.util.List;
import java.util.Map;

/**
 * @描述：用于显示我的卡券的适配
 */
public class MyCouponAdapter extends SimpleExpandableListAdapter {
	/**
	 * Group map key for the title text read in getGroupView.
	 */
	public static final String NAME = "NAME";
	/**
	 * Child map key holding a CouponBean; the value is cast to CouponBean, so any other type
	 * stored there throws ClassCastException.
	 */
	public static final String INFOIRMAION = "INFOIRMAION";
	List<Map<String, String>> groupData;
	List<List<Map<String, Object>>> childData;
	private LayoutInflater inflater;
	Context context;

	public MyCouponAdapter(Context context,
			List<Map<String, String>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<List<Map<String, Object>>> childData, int childLayout,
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

		List<Map<String, Object>> list = childData.get(groupPosition);
		View view = null;
		// This branch pairs with getChildrenCount returning 1, so childPosition is 0 here and no
		// list element is read.
		if (list == null || list.size() <= 0) {
			TextView tv = new TextView(context);
			String msg;
			// Group 0 gets the cash balance note; every other group index gets the travel-card
			// note.
			if (groupPosition == 0) {
				msg = "账户余额来源：购买度假、机票类产品，在出行成功时将会获得返现。现金账户余额不能提现，使用现金余额可用来支付机票、酒店、度假类产品订单。";
			} else {
				msg = "旅游卡余额来源：购买旅游卡后即可在此看到旅游卡余额，旅游卡余额不能提现，可用来支付机票、酒店、度假类产品订单。";
			}
			tv.setText(msg);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			view = tv;
		} else {
			CouponBean couponBean = (CouponBean) list.get(childPosition).get(
					INFOIRMAION);
			// Inflated with a null parent, so the layout params declared on the XML root are not
			// applied.
			view = inflater.inflate(R.layout.mymoney_child_item, null);
			TextView tv_mymoney_money = (TextView) view
					.findViewById(R.id.tv_mymoney_money);

			TextView tv_mymoney_label = (TextView) view
					.findViewById(R.id.tv_mymoney_label);

			TextView tv_mymoney_enddate = (TextView) view
					.findViewById(R.id.tv_mymoney_enddate);

			tv_mymoney_money.setText(couponBean.moneyhightline);
			tv_mymoney_label.setText(couponBean.ticketmaintitle);
			tv_mymoney_enddate.setText(couponBean.endefffecttime);

		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Map<String, Object>> list = childData.get(groupPosition);
		// Returns 1 rather than 0 so the group still expands to show its note; for example, child
		// lists of sizes 0 and 3 give counts 1 and 3.
		if (list == null || list.size() <= 0) {
			return 1;
		}
		return list.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView textView = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		Map<String, String> groupMap = groupData.get(groupPosition);

		// Appending to an empty string turns a missing NAME into the text null instead of
		// throwing.
		textView.setText("" + groupMap.get(NAME));
		textView.setBackgroundColor(Color.GRAY);
		return textView;
	}

}

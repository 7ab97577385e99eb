/*
 * Popup window holding the travel menu: a search row and four menu entries. All five report to one
 * click listener supplied by the caller, who tells them apart by view id. Only the two-argument
 * constructor builds content and sets size, focus, animation and background.
 */
package com.syvarex.yizhouyou.travel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.util.CommonUtil;

/**
 * 旅行菜单弹窗
 */
public class TravelMenuPopupWindow extends PopupWindow {

	private Context mContext;

	/**
	 * Keeps only the context; no content view or size is set.
	 */
	public TravelMenuPopupWindow(Context context) {
		super();
		mContext = context;
	}

	public TravelMenuPopupWindow(Context context, View.OnClickListener listener) {
		super(context);

		mContext = context;

		/** 加载菜单的布局文件 */
		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with a null parent, so the root's layout params from the XML are not applied.
		// Width and height are set on the window below.
		View mMenuView = layoutInflater.inflate(R.layout.layout_travel_menu,
				null);

		// 找到单独的控件并且设置监听事件

		mMenuView.findViewById(R.id.rl_search_travel).setOnClickListener(
				listener);
		mMenuView.findViewById(R.id.tv_travel_menu_all).setOnClickListener(
				listener);
		mMenuView.findViewById(R.id.tv_travel_menu_around).setOnClickListener(
				listener);
		mMenuView.findViewById(R.id.tv_travel_menu_mine).setOnClickListener(
				listener);
		mMenuView.findViewById(R.id.tv_travel_menu_switch_city)
				.setOnClickListener(listener);

		// 设置布局为contentview
		this.setContentView(mMenuView);

		// 设置宽度

		int width = CommonUtil.getScreenWH(context)[0];
		// The first value from getScreenWH is used as the screen width. Multiplying before
		// dividing keeps integer precision, e.g. 1080 * 288 / 640 = 486 pixels.
		this.setWidth(width * 288 / 640);

		// 设置高度
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可获取焦点
		this.setFocusable(true);
		// 设置动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 设置背景
		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.border_layout));

	}

}

/*
 * Popup window offering walking, bus and car navigation plus a cancel button. The caller's
 * listener handles the three mode buttons, while cancel dismisses the window. The window fills the
 * screen over a translucent black background and uses the AnimBottom animation style.
 */
package com.syvarex.yizhouyou.around;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.syvarex.yizhouyou.R;

public class NavigationWindow extends PopupWindow {
	private Context mContext;
	/**
	 * Only stores the context; no content view or size is set in this form.
	 */
	public NavigationWindow(Context context) {
		this.mContext = context;
	}
	
	public NavigationWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		this.mContext = context;
		View mMenuView = LayoutInflater.from(mContext).inflate(R.layout.navigation_window, null);
		// One listener receives all three mode buttons, so it must tell them apart by view id, as
		// MapHelper.navigation does.
		mMenuView.findViewById(R.id.foot_btn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.bus_btn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.car_btn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationWindow.this.dismiss();
			}
		});
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xbf000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
}

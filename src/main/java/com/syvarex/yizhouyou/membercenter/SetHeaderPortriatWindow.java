/*
 * Bottom popup that offers taking a photo or picking one from the gallery for the profile picture.
 * Both choice buttons forward clicks to the listener the caller passes in, and the cancel button
 * only dismisses. The window fills the parent, is focusable, and has a translucent dark
 * background.
 */
package com.syvarex.yizhouyou.membercenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syvarex.yizhouyou.R;

public class SetHeaderPortriatWindow extends PopupWindow {
	private View mMenuView;
	private Button btn_take_photo;
	private Button btn_from_photo;
	private Button btn_cancel;

	/**
	 * The caller's listener gets clicks for both btn_take_photo and btn_from_photo and must tell
	 * them apart by id; neither choice dismisses the popup in this class.
	 */
	public SetHeaderPortriatWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(
				R.layout.member_mysetting_header_portrait_window, null);
		btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		// 设置按钮监听
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_from_photo = (Button) mMenuView.findViewById(R.id.btn_from_photo);
		// 设置按钮监听
		btn_from_photo.setOnClickListener(itemsOnClick);

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮关闭弹出窗体
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xbf000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Only forwards to PopupWindow and adds no behavior of its own.
	 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

	}

}

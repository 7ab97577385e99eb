/*
 * Popup menu offering save, favourite and share actions for a picture, all reported to one
 * listener supplied by the caller, plus a cancel button that the popup handles itself by
 * dismissing. The constructor inflates the layout and wires the buttons. It then sets the window
 * to full width, content height and focusable, with the AnimBottom animation and an opaque black
 * background, so callers only need to show it.
 */
package com.syvarex.yizhouyou.hotel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.syvarex.yizhouyou.R;

// 弹出Menu菜单 - 图片保存
public class PicturePopupWindow extends PopupWindow {
	private Button save_photo;
	private Button favourite_photo;
	private Button share_photo;
	/**
	 * Root of the inflated layout; the buttons are found inside it, and it becomes the window's
	 * content view.
	 */
	private View mMenuView;
	private Button btn_cancel;

	public PicturePopupWindow(Activity context,
			View.OnClickListener itemsOnClick) {
		this(context, itemsOnClick, true);
	}

	public PicturePopupWindow(Activity context,
			View.OnClickListener itemsOnClick, boolean canFav) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater
				.inflate(R.layout.hotel_picture_popup_window, null);			

		save_photo = (Button) mMenuView
				.findViewById(R.id.save_photo);
		// All three action buttons share itemsOnClick, so the listener must tell them apart by
		// view id.
		save_photo.setOnClickListener(itemsOnClick);
		
		favourite_photo = (Button) mMenuView
				.findViewById(R.id.favourite_photo);
		favourite_photo.setOnClickListener(itemsOnClick);
		
		share_photo = (Button) mMenuView
				.findViewById(R.id.share_photo);
		share_photo.setOnClickListener(itemsOnClick);
		
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置PicturePopupWindow的View
		this.setContentView(mMenuView);
		// 设置PicturePopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置PicturePopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PicturePopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置PicturePopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为不透明黑色
		ColorDrawable dw = new ColorDrawable(0xff000000);
		// 设置PicturePopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

}

/*
 * Bottom popup panel: the six share buttons all get the caller's listener, which tells them apart
 * by view id, and the cancel button only dismisses the popup.
 */
package com.syvarex.yizhouyou.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.syvarex.yizhouyou.R;

/**
 * 分享面板：新浪微博、QQ空间、腾讯微博、微信、朋友圈、短信，点击交给调用者的 OnClickListener
 */
public class ShareWindow extends PopupWindow {
	private static final int[] SHARE_ITEMS = { R.id.sina, R.id.qzone, R.id.qqweibo,
			R.id.weixin, R.id.pyq, R.id.share_sms };
	private View mMenuView;

	public ShareWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent because the popup, not a view group, holds the view.
		mMenuView = inflater.inflate(R.layout.custom_board, null);
		for (int id : SHARE_ITEMS) {
			// Every id in SHARE_ITEMS must exist in custom_board, or findViewById returns null
			// here.
			mMenuView.findViewById(id).setOnClickListener(itemsOnClick);
		}
		// 取消按钮关闭弹出窗体
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// Full screen width, and as tall as its content.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xbf000000));
	}

}

// Stand-in for bbdtek common's pull-to-refresh loading layout: an icon and a label that follow the pull state.
package com.bbdtek.android.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final ImageView icon;
	private final TextView label;
	private CharSequence pullLabel;
	private CharSequence refreshingLabel;
	private CharSequence releaseLabel;

	LoadingLayout(Context context, boolean start) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		icon = new ImageView(context);
		label = new TextView(context);
		addView(icon);
		addView(label);
		pullLabel = start ? "下拉刷新" : "上拉加载更多";
		releaseLabel = start ? "松开刷新" : "松开加载更多";
		refreshingLabel = "正在加载...";
		setVisibility(GONE);
	}

	void pulling() {
		label.setText(pullLabel);
		setVisibility(VISIBLE);
	}

	void releaseToRefresh() {
		label.setText(releaseLabel);
		setVisibility(VISIBLE);
	}

	void refreshing() {
		label.setText(refreshingLabel);
		setVisibility(VISIBLE);
	}

	void reset() {
		label.setText(pullLabel);
		setVisibility(GONE);
	}

	CharSequence getLabel() {
		return label.getText();
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		icon.setImageDrawable(drawable);
	}
}

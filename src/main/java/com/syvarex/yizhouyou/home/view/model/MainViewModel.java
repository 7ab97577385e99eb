/*
 * Holds the main screen's tab host and its four tab layouts, and marks one tab as selected by its
 * view id; onInit and doDestroy do nothing.
 */
package com.syvarex.yizhouyou.home.view.model;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.widget.LinearLayout;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseViewModel;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MainViewModel extends BaseViewModel {

	@ViewInject(android.R.id.tabhost)
	public FragmentTabHost mTabHost;

	@ViewInject(R.id.home_tabhome)
	public LinearLayout mTabHomeLi;

	@ViewInject(R.id.home_tabcoupon)
	public LinearLayout mTabCouponLi;

	@ViewInject(R.id.home_tabtravaldate)
	public LinearLayout mTabTravalDateLi;

	@ViewInject(R.id.home_tabtel)
	public LinearLayout mTabTelLi;

	@Override
	protected void onInit(Context cxt) {
	}

	/**
	 * All four tabs are cleared first, so at most one is selected afterwards; an unknown id leaves
	 * all four unselected.
	 */
	public void setTabCurrentById(int resID) {
		resetMainTabState();
		switch (resID) {
		case R.id.home_tabhome:
			mTabHomeLi.setSelected(true);
			break;
		case R.id.home_tabcoupon:
			mTabCouponLi.setSelected(true);
			break;
		case R.id.home_tabtravaldate:
			mTabTravalDateLi.setSelected(true);
			break;
		case R.id.home_tabtel:
			mTabTelLi.setSelected(true);
			break;
		default:
			break;
		}
	}

	private void resetMainTabState() {
		mTabTelLi.setSelected(false);
		mTabHomeLi.setSelected(false);
		mTabCouponLi.setSelected(false);
		mTabTravalDateLi.setSelected(false);
	}

	@Override
	public void doDestroy() {

	}
}

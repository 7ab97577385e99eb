/*
 * Shows two pages in a tab-indicator pager, each page being the decor view of an embedded
 * CounponBagActivity started through a LocalActivityManager with TYPE set to COUPON or REDBAG.
 * onCreate injects the annotated views and creates the manager, then init builds the pages, so the
 * manager must exist before getView runs. The adapter serves views from the shared list by
 * position. Selecting a page recolors the two header labels through setV, and lifecycle callbacks
 * pass resume, pause and destroy on to the manager.
 */
package com.syvarex.yizhouyou.member.view;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

@ContentView(R.layout.pc_list_layout)
public class MyCounponBagActivity extends BaseActivity {

	public static final String[] CONTENT = new String[] { "优惠券", "红包" };
	/**
	 * Page views in tab order, read by position in the adapter: index 0 is the COUPON page and
	 * index 1 the REDBAG page.
	 */
	private ArrayList<View> list;
	LocalActivityManager manager = null;
	@ViewInject(R.id.tv_contact)
	private TextView tv_contact;

	@ViewInject(R.id.tv_passenger)
	private TextView tv_passenger;
	private MyPagerAdapter mAdapter;
	@ViewInject(R.id.indicator)
	private TabPageIndicator mIndicator;
	@ViewInject(R.id.pager)
	private ViewPager mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		setTitle("我的代金券/红包");
		initGoBack();
		manager = new LocalActivityManager(this, true);
		// Hands the saved state to the manager so the embedded activities can restore theirs.
		manager.dispatchCreate(savedInstanceState);
		init();
	}

	/**
	 * Resets both labels to black with fixed texts, then highlights one: position 0 colors
	 * tv_contact, and any other position, such as 1, colors tv_passenger.
	 */
	private void setV(int position) {
		tv_contact.setTextColor(Color.parseColor("#000000"));
		tv_passenger.setTextColor(Color.parseColor("#000000"));
		tv_contact.setText("代金券");
		tv_passenger.setText("红包");
		switch (position) {
		case 0:
			tv_contact.setTextColor(Color.parseColor("#04c39a"));
			break;

		default:
			tv_passenger.setTextColor(Color.parseColor("#04c39a"));
			break;
		}
	}

	private void init() {
		list = new ArrayList<View>();
		Intent intent = new Intent(this, CounponBagActivity.class);
		intent.putExtra("TYPE", "COUPON");
		// The ids A and B keep the two embedded activities apart in the manager.
		list.add(getView("A", intent));
		Intent intent1 = new Intent(this, CounponBagActivity.class);
		intent1.putExtra("TYPE", "REDBAG");
		list.add(getView("B", intent1));
		// Matches the pager's first page, since no selection event fires for the initial page.
		setV(0);
		mAdapter = new MyPagerAdapter();
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		// The listener is set on the indicator, which is bound to the pager, so setV follows the
		// selected tab.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setV(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the stored view and returns it as the page key, so the identity check in
			// isViewFromObject matches it.
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, and init rebuilds the views on each onCreate.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities are finishing along with
		// this one.
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}

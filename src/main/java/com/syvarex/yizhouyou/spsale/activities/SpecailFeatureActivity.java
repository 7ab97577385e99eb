/*
 * Two-tab special-offer screen. A ViewPager holds two SpecialListFragment pages, built with the
 * values 1 and 2 under the same argument key. Clicking a tab moves the pager. The page change
 * listener then slides an indicator view and recolors the two tab labels, and scroll callbacks
 * move the indicator smoothly between its slots. scrollWidth is set once in initIndictor and is
 * the slot width shared by the indicator layout and the listener.
 */
package com.syvarex.yizhouyou.spsale.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bbdtek.android.common.view.ViewHelper;
import com.syvarex.yizhouyou.R;
import com.syvarex.yizhouyou.base.BaseActivity;
import com.syvarex.yizhouyou.base.BaseFragment;
import com.syvarex.yizhouyou.base.anim.RotateDownPageTransformer;
import com.syvarex.yizhouyou.spsale.fragment.SpecialListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class SpecailFeatureActivity extends BaseActivity {

	@ViewInject(R.id.special_scroll_indictor)
	private View indictorV;

	@ViewInject(R.id.special_traffic_vp)
	private ViewPager mTrafficViewPager;

	@ViewInject(R.id.specail_traffic_ship)
	private TextView mShipTabTv;
	@ViewInject(R.id.specail_traffic_helight)
	private TextView mHelightTabTv;
	@ViewInject(R.id.tv_city_btn)
	private TextView selectCityTv;


	private int scrollWidth;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.special_feature_layout);
		ViewUtils.inject(this);
		initLayoutView();
	}

	private void initLayoutView() {
		setTitle(R.string.specail_coupon_price);
		initGoBack(null);
		selectCityTv.setText(R.string.specail_select_city);
		selectCityTv.setVisibility(View.VISIBLE);
		// The adapter must exist before its SparseArray is filled. Entries are keyed by page
		// index, so keys 0 and 1 become pages 0 and 1 through getItem.
		mFragmentAdapter = new TrafficFragmentAdapter(activity,
				getSupportFragmentManager());
		SparseArray<BaseFragment> dataSource=mFragmentAdapter.getDataSource();
	
		
		SpecialListFragment  shipSpecialListFragment;
		Bundle shipArgs;
		shipArgs = new Bundle();
		shipArgs.putInt("special.feature.fragment.key", 1);
		shipSpecialListFragment  = (SpecialListFragment) BaseFragment.instantiate(activity,
				SpecialListFragment.class.getName(), shipArgs);
		dataSource.put(0, shipSpecialListFragment);
		
		
		SpecialListFragment  heightSpecialListFragment;
		
		Bundle heightArgs;
		heightArgs = new Bundle();
		
		heightArgs.putInt("special.feature.fragment.key", 2);
		
		heightArgs.putInt("special.feature.fragment.key", 2);
		heightSpecialListFragment  = (SpecialListFragment) BaseFragment.instantiate(activity,
				SpecialListFragment.class.getName(), heightArgs);
		
		dataSource.put(1, heightSpecialListFragment);

		// Both pages are registered before setAdapter, so the pager sees a count of 2 from its
		// first layout.
		mTrafficViewPager.setAdapter(mFragmentAdapter);
		mFragmentAdapter.notifyDataSetChanged();
		// initIndictor runs before the listener is registered, so scrollWidth is already non-zero
		// when any scroll callback uses it.
		initIndictor();
		mTrafficViewPager.setOnPageChangeListener(onPageChangeListener);
		// Passing true makes the pager draw pages from last to first for this transformer.
		mTrafficViewPager.setPageTransformer(true,
				new RotateDownPageTransformer());
	}

	/**
	 * Highlights the first tab and sizes the indicator to one slot. For example, on a
	 * 1080-pixel-wide screen scrollWidth is 540, so page 1's slot starts at x = 540.
	 */
	private void initIndictor() {

		mShipTabTv.setTextColor(0xff2baf2b);
		// the indicator spans half the screen, one slot per tab
		scrollWidth = screenMetrics.widthPixels / 2;
		ViewGroup.LayoutParams lp = indictorV.getLayoutParams();
		// An indicator without layout params gets new ones using the indicator height dimension.
		// Otherwise only the width changes and the layout's height is kept.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(scrollWidth,
					getDimensionPxSize(R.dimen.home_tab_list_indictor_height));
		} else {
			lp.width = scrollWidth;
		}
		indictorV.setLayoutParams(lp);
	}

	/**
	 * Both tab labels share this handler, which maps each label to its page index.
	 */
	@OnClick({ R.id.specail_traffic_ship, R.id.specail_traffic_helight })
	private void doEventTabClick(View v) {
		switch (v.getId()) {
		case R.id.specail_traffic_ship:
			setCurrentTabList(v, 0);
			break;
		case R.id.specail_traffic_helight:
			setCurrentTabList(v, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets both labels to the unselected color before highlighting the clicked one, so only one
	 * label is highlighted. When the page actually changes, onPageSelected recolors them again by
	 * position.
	 */
	private void setCurrentTabList(View tab, int position) {
		mTrafficViewPager.setCurrentItem(position, true);
		mShipTabTv.setTextColor(0xde000000);
		mHelightTabTv.setTextColor(0xde000000);
		((TextView) tab).setTextColor(0xff2baf2b);
	}

	/**
	 * Recolors by page index for the pager listener, and any position other than 0 highlights the
	 * second label.
	 */
	private void setCurrentTab(int position) {
		mShipTabTv.setTextColor(0xde000000);
		mHelightTabTv.setTextColor(0xde000000);
		if (position == 0) {
			mShipTabTv.setTextColor(0xff2baf2b);
		} else {
			mHelightTabTv.setTextColor(0xff2baf2b);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Field initializers run before onCreate, so this listener already exists when initLayoutView
	 * registers it.
	 */
	private SimpleOnPageChangeListener onPageChangeListener = new SimpleOnPageChangeListener() {
		int curpos = 0;

		public void onPageSelected(int position) {
			curpos = position;
			// Settles the indicator on the selected page's slot; with scrollWidth 540, page 1
			// targets x = 540.
			smoothScrollToX(indictorV, scrollWidth * position);
			setCurrentTab(position);
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Skips the zero-offset callbacks of a page at rest. During a drag from page 0 at
			// offset 0.25 with scrollWidth 540, the indicator is placed at 0 + 540 × 0.25 = 135.
			if (positionOffset > 0 && positionOffsetPixels > 0) {
				ViewHelper
						.setTranslationX(indictorV, scrollWidth * position
								+ scrollWidth * positionOffset);
			}
		}
	};

	/**
	 * Pages come from the SparseArray that the activity fills, and getCount is its number of
	 * entries. getItem returns null for a missing key. FragmentPagerAdapter calls getItem only
	 * when a page is first created in this FragmentManager, so later changes to the array do not
	 * replace a page that already exists.
	 */
	private class TrafficFragmentAdapter extends FragmentPagerAdapter {
		private final SparseArray<BaseFragment> mFmlst = new SparseArray<BaseFragment>();
		private Context mContext;

		public TrafficFragmentAdapter(Context cxt, FragmentManager fm) {
			super(fm);
			mContext = cxt;
		}

		public SparseArray<BaseFragment> getDataSource() {
			return mFmlst;
		}

		@Override
		public Fragment getItem(int position) {
			return mFmlst.get(position);
		}

		@Override
		public int getCount() {
			return mFmlst.size();
		}
	}

	private TrafficFragmentAdapter mFragmentAdapter;
}

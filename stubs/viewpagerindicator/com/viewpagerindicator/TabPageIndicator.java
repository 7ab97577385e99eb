// Stand-in for ViewPagerIndicator's TabPageIndicator: a scrolling row of tab TextViews, one per page title of the pager's
// adapter; a tab click selects its page, the page shown marks its tab, and page changes go on to the listener set here.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setFillViewport(true);
	}

	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.addOnPageChangeListener(this);
		// Tabs are built only here; the library's notifyDataSetChanged, which rebuilds them after
		// an adapter change, has no counterpart in this stub.
		buildTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	private void buildTabs() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		// the app's theme may style the tabs through the vpiTabPageIndicatorStyle attribute
		int tabStyle = getResources().getIdentifier("vpiTabPageIndicatorStyle", "attr", getContext().getPackageName());
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext(), null, tabStyle);
			tab.setGravity(Gravity.CENTER);
			tab.setText(title == null ? "" : title);
			tab.setFocusable(true);
			int icon = iconAdapter != null ? iconAdapter.getIconResId(i) : 0;
			if (icon != 0) {
				tab.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
			}
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
					// Reselecting the shown tab does nothing more; the library's
					// OnTabReselectedListener is absent.
					select(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		select(Math.min(viewPager.getCurrentItem(), Math.max(0, adapter.getCount() - 1)));
	}

	private void select(int index) {
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			tab.setSelected(i == index);
			if (i == index) {
				// Scrolls at once, where the library posts this scroll and also caps tab widths in
				// onMeasure.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (position != selectedIndex) {
			select(position);
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}

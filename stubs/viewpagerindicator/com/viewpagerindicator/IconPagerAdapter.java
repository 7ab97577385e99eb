// Stand-in for ViewPagerIndicator's IconPagerAdapter: a pager adapter that gives each page's tab icon.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	/** The drawable resource of the page's tab icon; 0 for none. */
	int getIconResId(int index);

	int getCount();
}

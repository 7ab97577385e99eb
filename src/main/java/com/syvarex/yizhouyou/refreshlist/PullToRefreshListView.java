/*
 * A PullToRefreshBase whose child is a ListView, with both indicators placed inside the list as
 * its header and footer rows so they scroll with the items. The ready checks look at the first and
 * last list positions, which are those indicator rows, to decide whether a pull may start.
 */
package com.syvarex.yizhouyou.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.syvarex.yizhouyou.refreshlist.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		InternalListView lv = new InternalListView(context);
		// Gives the list the standard android.R.id.list id, so code that looks the list up by that
		// id finds it.
		lv.setId(android.R.id.list);
		return lv;
	}

	/**
	 * 提示作为列表的头、尾（不可点），所以列表条目的位置从 1 开始
	 */
	@Override
	protected void addRefreshableView(ListView view, View header, View footer) {
		// The indicator goes into a FrameLayout that becomes a non-selectable list row; while the
		// indicator is GONE that row has no height.
		FrameLayout headerFrame = new FrameLayout(getContext());
		headerFrame.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.addHeaderView(headerFrame, null, false);
		FrameLayout footerFrame = new FrameLayout(getContext());
		footerFrame.addView(footer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.addFooterView(footerFrame, null, false);
		// The list alone fills this container, unlike the base layout, which stacks three views.
		addViewInternal(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		// An empty list counts as at its top, so the pull may start.
		if (lv.getCount() == 0) {
			return true;
		}
		View first = lv.getChildAt(0);
		// Position 0 is the header row, so the pull may start only when that row is showing and
		// not scrolled above the list's top padding. A null first child, as before layout, also
		// counts as ready.
		return lv.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		int count = lv.getCount();
		// An empty list counts as at its bottom, so the pull may start.
		if (count == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// Same test at the end: the last position, the footer row, must be visible with its bottom
		// inside the bottom padding.
		return lv.getLastVisiblePosition() == count - 1
				&& (last == null || last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	/**
	 * 空数据时显示的视图
	 */
	public void setEmptyView(View emptyView) {
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyView(emptyView);
	}

	private static class InternalListView extends ListView implements EmptyViewMethodAccessor {

		InternalListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}

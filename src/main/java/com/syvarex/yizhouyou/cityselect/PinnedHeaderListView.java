/*
 * Hosts three extra views that are never added as children: a pinned header, an index bar and a
 * letter preview. It measures, lays out and draws them itself after the list rows, so they sit on
 * top. Scrolling, through the adapter's onScroll, and each layout pass call configureHeaderView.
 * Touches on the bar go to IndexBarView, whose filterList callback scrolls the list and shows the
 * preview.
 */
package com.syvarex.yizhouyou.cityselect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that keeps the current section's header pinned at its top, draws an index bar at its
 * right edge and, while the bar is touched, a preview of the touched letter in its middle.
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {

	private View mHeaderView;
	/**
	 * Set by configureHeaderView; dispatchDraw draws the header only while it is true.
	 */
	private boolean mHeaderVisible;
	private IndexBarView mIndexBarView;
	private View mPreviewView;
	/**
	 * Set when a letter is touched and cleared when the touch on the bar ends.
	 */
	private boolean mPreviewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	public void setIndexBarView(IndexBarView indexBarView) {
		mIndexBarView = indexBarView;
		requestLayout();
	}

	public void setPreviewView(View previewView) {
		mPreviewView = previewView;
		requestLayout();
	}

	/**
	 * Shows, hides or pushes up the pinned header for the first visible row, as the adapter says.
	 */
	public void configureHeaderView(int position) {
		ListAdapter adapter = getAdapter();
		if (mHeaderView == null || !(adapter instanceof IPinnedHeader)) {
			return;
		}
		IPinnedHeader pinned = (IPinnedHeader) adapter;
		int state = pinned.getPinnedHeaderState(position);
		switch (state) {
		case IPinnedHeader.PINNED_HEADER_GONE:
			mHeaderVisible = false;
			break;
		case IPinnedHeader.PINNED_HEADER_VISIBLE:
			pinned.configurePinnedHeader(mHeaderView, position);
			// In the visible state the header sits flush with the top edge.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			mHeaderVisible = true;
			break;
		case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
			pinned.configurePinnedHeader(mHeaderView, position);
			View first = getChildAt(0);
			int height = mHeaderView.getMeasuredHeight();
			// Example: a header 40 px high and a first row whose bottom is at 25 give y = -15, so
			// the header spans -15 to 25 and slides up as the next section's header arrives; once
			// that bottom is 40 or more the header stays at 0.
			int y = first != null && first.getBottom() < height ? first.getBottom() - height : 0;
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + height);
			mHeaderVisible = true;
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// These views are not children of the list, so the list's own measure pass skips them
			// and they must be measured here.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mIndexBarView != null) {
			measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mPreviewView != null) {
			measureChild(mPreviewView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			// Re-applies the header state, because the line above has just reset the header to the
			// top.
			configureHeaderView(getFirstVisiblePosition());
		}
		if (mIndexBarView != null) {
			int barWidth = mIndexBarView.getMeasuredWidth();
			// The bar runs the full height along the right edge, at its own measured width.
			mIndexBarView.layout(getMeasuredWidth() - barWidth, 0, getMeasuredWidth(), getMeasuredHeight());
		}
		if (mPreviewView != null) {
			int w = mPreviewView.getMeasuredWidth();
			int h = mPreviewView.getMeasuredHeight();
			// Example: a 100x100 preview in a 480x800 list is placed at left 190, top 350, which
			// is the center.
			int left = (getMeasuredWidth() - w) / 2;
			int top = (getMeasuredHeight() - h) / 2;
			mPreviewView.layout(left, top, left + w, top + h);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
		if (mIndexBarView != null) {
			drawChild(canvas, mIndexBarView, getDrawingTime());
		}
		if (mPreviewView != null && mPreviewVisible) {
			drawChild(canvas, mPreviewView, getDrawingTime());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIndexBarView != null && (mIndexBarView.isTouching()
				|| (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() >= mIndexBarView.getLeft()))) {
			boolean handled = mIndexBarView.onTouchEvent(ev);
			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				mPreviewVisible = false;
				invalidate();
			}
			return handled;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Jumps to the row of the touched letter and shows the letter in the preview.
	 */
	@Override
	public void filterList(float totalHeight, int itemTouch, String currentLatter) {
		if (itemTouch >= 0) {
			setSelection(itemTouch);
		}
		if (mPreviewView instanceof TextView && currentLatter != null) {
			((TextView) mPreviewView).setText(currentLatter);
			mPreviewVisible = true;
		}
		invalidate();
	}
}

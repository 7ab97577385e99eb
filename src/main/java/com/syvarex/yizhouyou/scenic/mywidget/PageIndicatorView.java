/*
 * Draws a centered row of page dots sized from the view height. setTotalPage and setCurrentPage
 * update the two counters and invalidate, and onDraw paints the focused drawable at the current
 * index and the normal one elsewhere.
 */
package com.syvarex.yizhouyou.scenic.mywidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.syvarex.yizhouyou.R;

/**
 * 轮播图下方的页码圆点：共 totalPage 个，当前页用 page_indicator_focused，其余用 page_indicator，
 * 水平居中排成一行。
 */
public class PageIndicatorView extends View {
	/**
	 * -1 means no dot is focused until setCurrentPage gets a valid index.
	 */
	private int mCurrentPage = -1;
	private int mTotalPage = 0;
	private Drawable normal;
	private Drawable focused;

	public PageIndicatorView(Context context) {
		this(context, null);
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		normal = context.getResources().getDrawable(R.drawable.page_indicator);
		focused = context.getResources().getDrawable(R.drawable.page_indicator_focused);
	}

	public void setTotalPage(int nPageNum) {
		mTotalPage = nPageNum;
		// Pulls the current page back into range: current 4 with a new total of 3 becomes 2, and a
		// total of 0 gives -1.
		if (mCurrentPage >= mTotalPage) {
			mCurrentPage = mTotalPage - 1;
		}
		invalidate();
	}

	public void setCurrentPage(int nPageIndex) {
		// Out-of-range indexes are ignored, so setTotalPage must be called first.
		if (nPageIndex < 0 || nPageIndex >= mTotalPage) {
			return;
		}
		if (mCurrentPage != nPageIndex) {
			mCurrentPage = nPageIndex;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mTotalPage <= 0) {
			return;
		}
		// Dots are square at the view height, with half that as the gap. E.g. height 20 and 5
		// pages: 5*20 + 4*10 = 140 wide, so in a 300px view the first dot starts at 80.
		int size = getHeight();
		int gap = size / 2;
		int width = mTotalPage * size + (mTotalPage - 1) * gap;
		int left = (getWidth() - width) / 2;
		for (int i = 0; i < mTotalPage; i++) {
			Drawable d = i == mCurrentPage ? focused : normal;
			d.setBounds(left, 0, left + size, size);
			d.draw(canvas);
			left += size + gap;
		}
	}
}

/*
 * Vertical index strip for a sectioned list. setData links it to the list view, the row labels and
 * the section start rows. onDraw gives each section an equal slot of the height and draws its
 * label there. Touches turn the finger's y into a slot and pass that section's start row and label
 * to the list view's filterList.
 */
package com.syvarex.yizhouyou.cityselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Index bar of section labels, drawn top to bottom in equal slots. Touching a slot hands its
 * section's first row and label to the filter (the list view).
 */
public class IndexBarView extends View {

	private IIndexBarFilter mFilter;
	private ArrayList<String> mListItems;
	private ArrayList<Integer> mListSections;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * True from ACTION_DOWN until UP or CANCEL; the list view reads it so that it keeps routing a
	 * drag to this bar.
	 */
	private boolean mTouching;

	public IndexBarView(Context context) {
		super(context);
		init();
	}

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setColor(Color.parseColor("#FF00B270"));
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(PinnedHeaderListView listView, ArrayList<String> listItems, ArrayList<Integer> listSections) {
		this.mFilter = listView;
		this.mListItems = listItems;
		this.mListSections = listSections;
	}

	public boolean isTouching() {
		return mTouching;
	}

	private int sectionCount() {
		return mListSections == null ? 0 : mListSections.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = sectionCount();
		if (count == 0) {
			return;
		}
		float slot = getHeight() / (float) count;
		for (int i = 0; i < count; i++) {
			// mListSections holds row indexes into mListItems, so each label is the text of its
			// section's first row; labels longer than two characters are cut to two.
			String label = mListItems.get(mListSections.get(i));
			if (label.length() > 2) {
				label = label.substring(0, 2);
			}
			// The baseline sits a third of the text size below the slot's center, which roughly
			// centers the glyphs vertically.
			canvas.drawText(label, getWidth() / 2f, slot * i + slot / 2 + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			filter(ev.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves count only after a DOWN on this bar.
			if (mTouching) {
				filter(ev.getY());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * The slot under y is y / (height / sections), kept within the first and last slot.
	 */
	private void filter(float y) {
		int count = sectionCount();
		if (count == 0 || mFilter == null) {
			return;
		}
		int index = (int) (y / (getHeight() / (float) count));
		// Example: height 600 with 20 sections gives 30 px slots; y 95 maps to slot 3, while y -40
		// and y 700 are clamped to slots 0 and 19.
		index = Math.max(0, Math.min(count - 1, index));
		int position = mListSections.get(index);
		mFilter.filterList(getHeight(), position, mListItems.get(position));
	}
}

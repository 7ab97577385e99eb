/*
 * Adds a fade-in on expand to ExpandableListView, plus an adapter base class that routes child
 * views and child counts through getRealChildView and getRealChildrenCount. Expanding calls
 * expandGroup and then starts one 200 ms alpha animation on every row attached at that moment.
 * Collapsing is not animated.
 */
package com.syvarex.yizhouyou.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开、收起分组时子项淡入的 ExpandableListView。适配器要继承 AnimatedExpandableListAdapter，
 * 用 getRealChildView / getRealChildrenCount 给出子项。
 */
public class AnimatedExpandableListView extends ExpandableListView {

	private static final long DURATION = 200;

	public AnimatedExpandableListView(Context context) {
		super(context);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean expandGroupWithAnimation(int groupPos) {
		boolean expanded = expandGroup(groupPos);
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(DURATION);
		// Animates the rows attached right now, before the next layout, and all of them share the
		// same AlphaAnimation instance.
		startLayoutAnimationFor(fade);
		return expanded;
	}

	public boolean collapseGroupWithAnimation(int groupPos) {
		// The same as collapseGroup; no animation runs.
		return collapseGroup(groupPos);
	}

	private void startLayoutAnimationFor(AlphaAnimation anim) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).startAnimation(anim);
		}
	}

	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * Declared final so subclasses cannot bypass the routing; they implement the two getReal
		 * methods instead.
		 */
		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}

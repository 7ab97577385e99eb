// Stand-in for bbdtek common's MultiColumnPullToRefreshListView: the waterfall list shown as one column; a touch pull
// down from the top past the threshold starts a refresh, which onRefreshComplete() ends.
package com.bbdtek.android.common.view.waterfallview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MultiColumnPullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float PULL_THRESHOLD_DP = 64;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private float initialY = -1;

	public MultiColumnPullToRefreshListView(Context context) {
		super(context);
	}

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = canScrollVertically(-1) ? -1 : ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float threshold = PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
			if (initialY >= 0 && !refreshing && ev.getY() - initialY >= threshold) {
				refreshing = true;
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			initialY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}

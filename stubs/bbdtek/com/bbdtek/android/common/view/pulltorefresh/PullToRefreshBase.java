// Stand-in for bbdtek common's PullToRefreshBase: a vertical layout around a refreshable view; a touch pull past the
// threshold at the top (or bottom) starts a refresh, which onRefreshComplete() ends.
package com.bbdtek.android.common.view.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		/** Older name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
		/** Older name of PULL_FROM_END. */
		public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final float PULL_THRESHOLD_DP = 64;

	private final T refreshableView;
	final LoadingLayout headerLayout;
	final LoadingLayout footerLayout;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> refreshListener;
	private boolean refreshing;
	private boolean beingDragged;
	private boolean pullFromStart;
	private float initialY;
	private final int touchSlop;
	private final float threshold;
	private boolean layoutsAdded;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density;
		refreshableView = createRefreshableView(context, attrs);
		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		addLoadingLayouts(refreshableView, headerLayout, footerLayout);
		layoutsAdded = true;
	}

	/** Children given in the layout XML go into the refreshable view when it is a plain container. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (layoutsAdded && refreshableView instanceof ViewGroup && !(refreshableView instanceof AdapterView)) {
			((ViewGroup) refreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Default arrangement: header, refreshable view, footer, one above the other. */
	void addLoadingLayouts(T view, LoadingLayout header, LoadingLayout footer) {
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** True when the refreshable view shows its first content, so a pull from the start may begin. */
	boolean isReadyForPullStart() {
		return !refreshableView.canScrollVertically(-1);
	}

	/** True when the refreshable view shows its last content, so a pull from the end may begin. */
	boolean isReadyForPullEnd() {
		return !refreshableView.canScrollVertically(1);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) headerLayout.setPullLabel(label);
				if (includeEnd) footerLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) headerLayout.setRefreshingLabel(label);
				if (includeEnd) footerLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) headerLayout.setReleaseLabel(label);
				if (includeEnd) footerLayout.setReleaseLabel(label);
			}

			@Override
			public void setLoadingDrawable(Drawable drawable) {
				if (includeStart) headerLayout.setLoadingDrawable(drawable);
				if (includeEnd) footerLayout.setLoadingDrawable(drawable);
			}
		};
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the running refresh: the header and footer hide and a new pull may start. */
	public final void onRefreshComplete() {
		refreshing = false;
		beingDragged = false;
		headerLayout.reset();
		footerLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			beingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshing) {
				return true;
			}
			startDragIfPulled(ev.getY());
			break;
		default:
			break;
		}
		return beingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = ev.getY();
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (refreshing) {
				return true;
			}
			if (!beingDragged) {
				startDragIfPulled(ev.getY());
			}
			if (beingDragged) {
				LoadingLayout layout = pullFromStart ? headerLayout : footerLayout;
				if (Math.abs(ev.getY() - initialY) >= threshold) {
					layout.releaseToRefresh();
				} else {
					layout.pulling();
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (beingDragged) {
				beingDragged = false;
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getY() - initialY) >= threshold) {
					startRefresh();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void startDragIfPulled(float y) {
		float dy = y - initialY;
		if (Math.abs(dy) <= touchSlop) {
			return;
		}
		if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
			beingDragged = true;
			pullFromStart = true;
		} else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
			beingDragged = true;
			pullFromStart = false;
		}
	}

	private void startRefresh() {
		refreshing = true;
		(pullFromStart ? headerLayout : footerLayout).refreshing();
		if (refreshListener != null) {
			if (pullFromStart) {
				refreshListener.onPullDownToRefresh(this);
			} else {
				refreshListener.onPullUpToRefresh(this);
			}
		}
	}
}

/*
 * A vertical LinearLayout that wraps a scrollable child between a header and a footer indicator
 * and turns a drag past the child's edge into a refresh request. The constructor builds both
 * indicators and asks the subclass for the child. onInterceptTouchEvent takes over the gesture
 * once the child reports it is at its top or bottom. onTouchEvent then tracks the drag distance
 * and switches the indicator between its pull and release labels. Letting go past the threshold
 * calls startRefresh, which notifies one listener; the state stays refreshing, and no new drag
 * starts, until onRefreshComplete is called.
 */
package com.syvarex.yizhouyou.refreshlist;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：上下各有一条提示，中间是可刷新的视图。拉过一定距离后松手开始刷新，
 * 由 onRefreshComplete() 结束。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Sets which drag directions may start a refresh. The default is PULL_FROM_START, and setMode
	 * maps null to DISABLED.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allowsStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean allowsEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * Single callback for both directions; when it is set, it wins over OnRefreshListener2.
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Direction-specific callback, used only when no OnRefreshListener is set.
	 */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * Gesture states: IDLE waits for a drag, PULLING is a drag short of mThreshold, RELEASE is
	 * past it so lifting the finger refreshes, and REFRESHING blocks new drags until
	 * onRefreshComplete.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private final T mRefreshableView;
	private final Indicator mHeader;
	private final Indicator mFooter;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private int mState = STATE_IDLE;
	/**
	 * True when the current drag went downward at the top, so the header is the active indicator;
	 * false means the footer.
	 */
	private boolean mPullingStart;
	/**
	 * Y of ACTION_DOWN; both the slop test and the threshold test measure from this point.
	 */
	private float mDownY;
	private final int mTouchSlop;
	private final int mThreshold;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Distance a drag must cover before letting go refreshes: 60dp, e.g. 120px at density 2.
		mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeader = new Indicator(context, "下拉刷新", "松开刷新", "正在刷新…");
		mFooter = new Indicator(context, "上拉加载更多", "松开加载", "正在加载…");
		// createRefreshableView and addRefreshableView run inside this constructor, before a
		// subclass's own field initializers, so overrides must not rely on subclass fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addRefreshableView(mRefreshableView, mHeader, mFooter);
	}

	/**
	 * 放入被包裹的视图和上下两条提示；默认提示在视图的上下方
	 */
	protected void addRefreshableView(T view, View header, View footer) {
		// Index -1 appends, so the order is header, child, footer. The child gets height 0 with
		// weight 1 so it fills whatever the indicators leave.
		super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 直接加到本容器（不经过 addView 的子类处理） */
	protected final void addViewInternal(View child, ViewGroup.LayoutParams params) {
		// Goes straight to LinearLayout's addView, so an override of addRefreshableView can place
		// views itself.
		super.addView(child, -1, params);
	}

	/** 建出被包裹的视图 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 被包裹的视图已在顶部，可以下拉 */
	protected abstract boolean isReadyForPullStart();

	/** 被包裹的视图已在底部，可以上拉 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
	}

	public final boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		// Returns a new proxy on each call; it holds no state and forwards every setter to the
		// header, the footer or both. Label changes are stored in the indicator and appear on its
		// next show call, while the updated line, drawable and typeface change at once.
		return new ILoadingLayout() {
			private void each(String what, Object value) {
				if (includeStart) {
					mHeader.apply(what, value);
				}
				if (includeEnd) {
					mFooter.apply(what, value);
				}
			}

			public void setPullLabel(CharSequence pullLabel) {
				each("pull", pullLabel);
			}

			public void setRefreshingLabel(CharSequence refreshingLabel) {
				each("refreshing", refreshingLabel);
			}

			public void setReleaseLabel(CharSequence releaseLabel) {
				each("release", releaseLabel);
			}

			public void setLastUpdatedLabel(CharSequence lastUpdatedLabel) {
				each("updated", lastUpdatedLabel);
			}

			public void setLoadingDrawable(Drawable background) {
				each("drawable", background);
			}

			public void setTextTypeface(Typeface tf) {
				each("typeface", tf);
			}
		};
	}

	/**
	 * 刷新结束，提示收起
	 */
	public final void onRefreshComplete() {
		// Hides both indicators whichever one was active; it also ends a drag that stops short of
		// the threshold.
		mState = STATE_IDLE;
		mHeader.show(false, STATE_IDLE);
		mFooter.show(false, STATE_IDLE);
	}

	/**
	 * 下拉刷新结束，并记下更新时间
	 */
	public final void onHeaderRefreshComplete(String lastUpdated) {
		// Null hides the last-updated line instead of showing empty text.
		mHeader.apply("updated", lastUpdated);
		onRefreshComplete();
	}

	/**
	 * 代码触发刷新：显示下拉提示并通知监听
	 */
	public final void setRefreshing() {
		// Always uses the header and the pull-down callback.
		startRefresh(true);
	}

	private void startRefresh(boolean fromStart) {
		// Set before notifying, so a listener that calls onRefreshComplete synchronously leaves
		// the state IDLE.
		mState = STATE_REFRESHING;
		(fromStart ? mHeader : mFooter).show(true, STATE_REFRESHING);
		// Only one callback fires: with both listeners set, OnRefreshListener2 is never called.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		} else if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// No new gesture starts while disabled or while a refresh runs; the child then gets every
		// event.
		if (mMode == Mode.DISABLED || mState == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Each new touch starts from IDLE.
			mState = STATE_IDLE;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// A downward drag beyond the touch slop while the child is at its top. Returning true
			// takes the rest of the gesture from the child, so later events go to onTouchEvent.
			// With a 16px slop, dy 10 keeps scrolling the child and dy 20 starts a pull.
			if (dy > mTouchSlop && mMode.allowsStart() && isReadyForPullStart()) {
				mPullingStart = true;
				mState = STATE_PULLING;
				return true;
			}
			// Mirror case: an upward drag at the child's bottom pulls the footer.
			if (dy < -mTouchSlop && mMode.allowsEnd() && isReadyForPullEnd()) {
				mPullingStart = false;
				mState = STATE_PULLING;
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag this view behaves like a plain LinearLayout.
		if (mState != STATE_PULLING && mState != STATE_RELEASE) {
			return super.onTouchEvent(ev);
		}
		Indicator indicator = mPullingStart ? mHeader : mFooter;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Distance from the down point, including the slop already passed. With a 120px
			// threshold, 90px shows the pull label and 130px the release label; moving back under
			// 120 switches back.
			float pulled = Math.abs(ev.getY() - mDownY);
			mState = pulled >= mThreshold ? STATE_RELEASE : STATE_PULLING;
			indicator.show(true, mState);
			return true;
		case MotionEvent.ACTION_UP:
			// Only letting go past the threshold refreshes; a short pull just hides the indicator.
			if (mState == STATE_RELEASE) {
				startRefresh(mPullingStart);
			} else {
				onRefreshComplete();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			onRefreshComplete();
			return true;
		}
		// Other actions, such as a second pointer, are consumed while dragging.
		return true;
	}

	/**
	 * 一条提示：文字随拉动状态变化，下面是上次更新时间
	 */
	private static class Indicator extends LinearLayout {
		private final TextView label;
		private final TextView updated;
		private CharSequence pull;
		private CharSequence release;
		private CharSequence refreshing;

		Indicator(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);
			this.pull = pull;
			this.release = release;
			this.refreshing = refreshing;
			label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			updated = new TextView(context);
			updated.setGravity(Gravity.CENTER);
			// The last-updated line stays hidden until apply("updated", …) gives it non-null text.
			updated.setVisibility(GONE);
			addView(label);
			addView(updated);
			// Hidden until show(true, …) is called.
			setVisibility(GONE);
		}

		/**
		 * Keys match the proxy's setters, and an unknown key is ignored. The value is cast to the
		 * type its key implies.
		 */
		void apply(String what, Object value) {
			if ("pull".equals(what)) {
				pull = (CharSequence) value;
			} else if ("release".equals(what)) {
				release = (CharSequence) value;
			} else if ("refreshing".equals(what)) {
				refreshing = (CharSequence) value;
			} else if ("updated".equals(what)) {
				updated.setText((CharSequence) value);
				updated.setVisibility(value == null ? GONE : VISIBLE);
			} else if ("drawable".equals(what)) {
				label.setCompoundDrawablesWithIntrinsicBounds((Drawable) value, null, null, null);
			} else if ("typeface".equals(what)) {
				label.setTypeface((Typeface) value);
				updated.setTypeface((Typeface) value);
			}
		}

		void show(boolean visible, int state) {
			// REFRESHING and RELEASE pick their own labels; any other state, PULLING or IDLE, uses
			// the pull label.
			label.setText(state == STATE_REFRESHING ? refreshing : (state == STATE_RELEASE ? release : pull));
			setVisibility(visible ? VISIBLE : GONE);
		}
	}
}

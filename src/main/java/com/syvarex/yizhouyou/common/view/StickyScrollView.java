/*
 * Runs the header's state machine. It starts in DONE, moves between PULL_TO_REFRESH and
 * RELEASE_TO_REFRESH during a drag, enters REFRESHING on a release past the threshold, and returns
 * to DONE when the caller resets it. The caller must set the header view, headerHeight
 * (measureView helps with this), lastHeaderPadding and isRefresh, because none of them is worked
 * out here.
 */
package com.syvarex.yizhouyou.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvarex.yizhouyou.R;

/**
 * 下拉刷新的ScrollView：头部View（scroll_head_layout）用负的顶部内边距藏在内容上方；在顶部下拉时
 * 头部随手指露出，拉够头部高度后松手进入刷新状态并回调SCRefresh.refresh()，调用方刷新完把
 * headerState设为DONE再调changeHeaderViewByState()收起头部。
 */
public class StickyScrollView extends ScrollView {

	public static final int RELEASE_TO_REFRESH = 0;
	public static final int PULL_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int DONE = 3;
	/** 头部露出的距离是手指移动距离的1/RATIO */
	private static final int RATIO = 3;

	public interface SCRefresh {
		void refresh();
	}

	/**
	 * The header's full height in pixels. It is both the pull needed to reach RELEASE_TO_REFRESH
	 * and the amount subtracted to get the top padding.
	 */
	public int headerHeight;
	/**
	 * The top padding applied in DONE. It must be -headerHeight for the header to be fully hidden.
	 */
	public int lastHeaderPadding;
	/**
	 * Pull handling stays off until this is true.
	 */
	public boolean isRefresh;
	public int headerState = DONE;
	public TextView lastUpdateTxt;

	private View headerView;
	private TextView tipsTxt;
	private SCRefresh refresh;
	private float startY;
	private boolean isRecording;

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 预先测量一个尚未布局的View，之后getMeasuredHeight()可用
	 */
	public void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		if (p.height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void setHeaderView(View header) {
		this.headerView = header;
		tipsTxt = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdateTxt = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
	}

	public void setRefresh(SCRefresh refresh) {
		this.refresh = refresh;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches go straight to the normal ScrollView, so a second pull cannot
		// start.
		if (isRefresh && headerView != null && headerState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getScrollY() == 0) {
					isRecording = true;
					startY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A pull can also begin partway through a gesture, once scrolling reaches the top;
				// startY is then taken from that move.
				if (!isRecording && getScrollY() == 0) {
					isRecording = true;
					startY = ev.getY();
				}
				if (isRecording) {
					// With RATIO 3 and headerHeight 60, a 90-pixel drag gives pulled 30. That
					// means PULL_TO_REFRESH and padding -30, with half the header showing. A
					// 180-pixel drag reaches the threshold.
					int pulled = (int) ((ev.getY() - startY) / RATIO);
					if (pulled > 0) {
						headerState = pulled >= headerHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						headerView.setPadding(0, pulled - headerHeight, 0, 0);
						updateTips();
						// Consuming the move stops the ScrollView from scrolling while the header
						// is pulled. An upward or zero move falls through to normal scrolling.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecording = false;
				// A release short of the threshold closes the header without calling refresh. A
				// release while in DONE changes nothing.
				if (headerState == RELEASE_TO_REFRESH) {
					headerState = REFRESHING;
					changeHeaderViewByState();
					if (refresh != null) {
						refresh.refresh();
					}
				} else if (headerState == PULL_TO_REFRESH) {
					headerState = DONE;
					changeHeaderViewByState();
				}
				break;
			}
		}
		// DOWN, UP and CANCEL are always passed on, so the ScrollView keeps its own touch and
		// fling state.
		return super.onTouchEvent(ev);
	}

	/**
	 * 按headerState摆放头部：刷新中完整显示，完成时收起
	 */
	public void changeHeaderViewByState() {
		if (headerView == null) {
			return;
		}
		switch (headerState) {
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			// Not reset to -headerHeight here, so lastHeaderPadding must already hold the hiding
			// value.
			headerView.setPadding(0, lastHeaderPadding, 0, 0);
			break;
		}
		updateTips();
	}

	private void updateTips() {
		if (tipsTxt == null) {
			return;
		}
		switch (headerState) {
		case RELEASE_TO_REFRESH:
			tipsTxt.setText("松开刷新");
			break;
		case REFRESHING:
			tipsTxt.setText("正在刷新...");
			break;
		default:
			tipsTxt.setText("下拉刷新");
			break;
		}
	}
}

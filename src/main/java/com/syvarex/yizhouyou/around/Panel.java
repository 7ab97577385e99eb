/*
 * Hides the child with id panelContent and lets a click on the child panelHandle toggle it,
 * keeping the open state in mOpen. onFinishInflate finds both children and hides the content, so
 * the panel always starts closed. Every change, from a click or from a direct call, goes through
 * setOpen, which shows or hides the content and then calls the one registered listener.
 */
package com.syvarex.yizhouyou.around;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syvarex.yizhouyou.R;

/**
 * A sliding panel: a handle (R.id.panelHandle) that opens and closes the content below it
 * (R.id.panelContent), telling its listener after each change.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private View mHandle;
	private View mContent;
	private boolean mOpen;
	private OnPanelListener panelListener;

	public Panel(Context context) {
		super(context);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(R.id.panelHandle);
		mContent = findViewById(R.id.panelContent);
		// Either child may be absent; the open flag is still kept and reported without it.
		if (mContent != null) {
			mContent.setVisibility(GONE);
		}
		if (mHandle != null) {
			mHandle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setOpen(!mOpen, true);
				}
			});
		}
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public boolean isOpen() {
		return mOpen;
	}

	/**
	 * Opens or closes the panel; animate is accepted for the callers' sake, the change is
	 * immediate.
	 */
	public boolean setOpen(boolean open, boolean animate) {
		// Asking for the current state returns false, and the listener is not called.
		if (mOpen == open) {
			return false;
		}
		mOpen = open;
		if (mContent != null) {
			mContent.setVisibility(open ? VISIBLE : GONE);
		}
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
		return true;
	}
}

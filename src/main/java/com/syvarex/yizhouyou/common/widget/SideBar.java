/*
 * Shows labels in equal-height slots down the view and reports the slot under the finger while it
 * is pressed or moved. choose holds the last slot reported. That slot is drawn in the highlight
 * colour, and it is not reported again until the finger lifts or the gesture is cancelled.
 */
package com.syvarex.yizhouyou.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条：自上而下等分显示sideList中的标签，手指按下或滑过某格时把该格标签
 * 交给OnTouchingLetterChangedListener（同一格只报一次）
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private String[] sideList = new String[0];
	private OnTouchingLetterChangedListener listener;
	/**
	 * -1 means no slot is touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setSideList(String[] sideList) {
		// A null list becomes an empty one, so drawing and touch handling never see null.
		this.sideList = sideList != null ? sideList : new String[0];
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (sideList.length == 0) {
			return;
		}
		float slot = getHeight() / (float) sideList.length;
		for (int i = 0; i < sideList.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#FF00B270") : Color.parseColor("#FF666666"));
			// Labels longer than two characters are cut to their first two.
			String label = sideList[i].length() > 2 ? sideList[i].substring(0, 2) : sideList[i];
			// The baseline is the slot centre plus a third of the text size, which roughly centres
			// the glyphs vertically in the slot.
			canvas.drawText(label, getWidth() / 2f, slot * i + slot / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sideList.length == 0) {
			return super.onTouchEvent(event);
		}
		// Maps the touch to a slot. For example, height 260 with 26 labels and y = 55 gives slot
		// 5. An index outside the list is ignored below.
		int index = (int) (event.getY() / getHeight() * sideList.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting clears both the highlight and the memory of the last slot, so pressing the
			// same slot again reports it again.
			choose = -1;
			invalidate();
			return true;
		default:
			if (index != choose && index >= 0 && index < sideList.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(sideList[index]);
				}
				invalidate();
			}
			return true;
		}
	}
}

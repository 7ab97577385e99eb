/*
 * Draws a track with two round thumbs and lets touches pick a range of whole numbers between an
 * absolute minimum and maximum. setTipData sets the bounds and selects the whole span. The value
 * setters and the touch handling keep absoluteMin <= selectedMin <= selectedMax <= absoluteMax.
 * xOf and valueOf convert between a value and an x position over the width minus a 16dp pad on
 * each side. onDraw labels each thumb with a caller-set label if there is one, otherwise with the
 * formatted value, and any change to an end drops that end's label.
 */
package com.syvarex.yizhouyou.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 选范围的滑动条：两个滑块在 [最小, 最大] 间选出一段（价格、天数），两端显示所选的值。
 */
public class RangeSeekBar<T extends Number> extends ImageView {

	/** setTipData 的类型：1 价格（前加 ¥），2 天数（后加 天） */
	public static final int TYPE_PRICE = 1;
	public static final int TYPE_DAYS = 2;

	private int absoluteMin = 0;
	private int absoluteMax = 100;
	private int selectedMin = 0;
	private int selectedMax = 100;
	private int type = TYPE_PRICE;
	/**
	 * Custom text over the left thumb. When null, the formatted selectedMin is drawn instead;
	 * maxLabel works the same way for the right thumb.
	 */
	private String minLabel;
	private String maxLabel;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private int dragging = 0; // 0 无，1 左滑块，2 右滑块

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Density converts the dp sizes used below (strokes, text, pad, thumb radius, minimum
		// height) into pixels.
		density = context.getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(3 * density);
		rangePaint.setColor(0xFF1E88E5);
		rangePaint.setStrokeWidth(3 * density);
		thumbPaint.setColor(0xFF1E88E5);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(12 * density);
		setMinimumHeight((int) (48 * density));
	}

	/**
	 * 设置可选范围（并选中整段）和显示类型
	 */
	public void setTipData(String min, String max, int type) {
		absoluteMin = parse(min, 0);
		// A missing or unparsable max falls back to min, and a max below min is raised to min, so
		// the span is never negative. For example, "500" and "100" give the range 500..500.
		absoluteMax = Math.max(absoluteMin, parse(max, absoluteMin));
		this.type = type;
		selectedMin = absoluteMin;
		selectedMax = absoluteMax;
		minLabel = null;
		maxLabel = null;
		invalidate();
	}

	public void setSelectedMinValue(int value) {
		selectedMin = clamp(value);
		// Pushing the other end along keeps min <= max. For example, with range 0..100 and 20..40
		// selected, setting the min to 60 gives 60..60.
		if (selectedMin > selectedMax) {
			selectedMax = selectedMin;
		}
		minLabel = null;
		invalidate();
	}

	public void setSelectedMaxValue(int value) {
		selectedMax = clamp(value);
		if (selectedMax < selectedMin) {
			selectedMin = selectedMax;
		}
		maxLabel = null;
		invalidate();
	}

	/** 左端显示的文字 */
	public void setMinValue(String label) {
		minLabel = label;
		invalidate();
	}

	/** 右端显示的文字 */
	public void setMaxValue(String label) {
		maxLabel = label;
		invalidate();
	}

	/** 所选范围的下限 */
	public int getMinValue() {
		return selectedMin;
	}

	/** 所选范围的上限 */
	public int getMaxValue() {
		return selectedMax;
	}

	/**
	 * Any failure returns def, including a null string (trim throws) and non-numeric text.
	 */
	private static int parse(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private int clamp(int v) {
		return Math.max(absoluteMin, Math.min(absoluteMax, v));
	}

	private String format(int v) {
		return type == TYPE_DAYS ? v + "天" : "¥" + v;
	}

	private float pad() {
		return 16 * density;
	}

	private float xOf(int value) {
		float w = getWidth() - 2 * pad();
		int span = absoluteMax - absoluteMin;
		// A zero span puts both thumbs at the left pad instead of dividing by zero. For example,
		// at density 1 with width 300, range 0..100 and value 50: 16 + 268 * 50 / 100 = 150.
		return pad() + (span == 0 ? 0 : w * (value - absoluteMin) / span);
	}

	private int valueOf(float x) {
		float w = getWidth() - 2 * pad();
		// Before layout the width is 0, so the usable width is not positive and the lowest value
		// is returned.
		if (w <= 0) {
			return absoluteMin;
		}
		// Touches outside the track clamp to its ends. With the numbers above, x = 83 gives a
		// ratio of 67 / 268 = 0.25, which rounds to value 25.
		float ratio = Math.max(0, Math.min(1, (x - pad()) / w));
		return clamp(Math.round(absoluteMin + ratio * (absoluteMax - absoluteMin)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line sits two thirds of the way down, which leaves room above it for labels drawn at
		// twice the thumb radius.
		float cy = getHeight() * 2 / 3f;
		canvas.drawLine(pad(), cy, getWidth() - pad(), cy, linePaint);
		float x1 = xOf(selectedMin);
		float x2 = xOf(selectedMax);
		canvas.drawLine(x1, cy, x2, cy, rangePaint);
		float r = 8 * density;
		canvas.drawCircle(x1, cy, r, thumbPaint);
		canvas.drawCircle(x2, cy, r, thumbPaint);
		String left = minLabel != null ? minLabel : format(selectedMin);
		String right = maxLabel != null ? maxLabel : format(selectedMax);
		// Each label is centred over its thumb but shifted so the left label never starts before x
		// = 0 and the right label never runs past the right edge.
		canvas.drawText(left, Math.max(0, x1 - textPaint.measureText(left) / 2), cy - 2 * r, textPaint);
		canvas.drawText(right, Math.min(getWidth() - textPaint.measureText(right), x2 - textPaint.measureText(right) / 2),
				cy - 2 * r, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The nearer thumb takes the touch, and a tie goes to the left thumb.
			dragging = Math.abs(x - xOf(selectedMin)) <= Math.abs(x - xOf(selectedMax)) ? 1 : 2;
			// When the thumbs overlap, the side of the touch decides instead. Without this the
			// left thumb would always win, and the right end could not be pulled out of the stack.
			if (selectedMin == selectedMax) {
				dragging = x < xOf(selectedMin) ? 1 : 2;
			}
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			// fall through
		case MotionEvent.ACTION_MOVE:
			// The down event falls through to here, so the chosen thumb jumps to the finger at
			// once. Each thumb stops at the other, so dragging past it leaves both thumbs on the
			// same value.
			int v = valueOf(x);
			if (dragging == 1) {
				selectedMin = Math.min(v, selectedMax);
				minLabel = null;
			} else if (dragging == 2) {
				selectedMax = Math.max(v, selectedMin);
				maxLabel = null;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Clearing the thumb means moves that arrive without a new down event change no value.
			dragging = 0;
			return true;
		}
		return super.onTouchEvent(event);
	}
}

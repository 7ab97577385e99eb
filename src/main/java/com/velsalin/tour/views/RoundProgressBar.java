/*
 * Keeps an integer progress that setProgress clamps and onDraw paints as a ring, an arc and a
 * centred percentage, reusing one Paint and one RectF on every draw.
 */
package com.velsalin.tour.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round download progress: a grey ring filled clockwise up to the progress (0..100), with the
 * percentage in its middle.
 */
public class RoundProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..max, so 150 becomes 100 and -5 becomes 0. postInvalidate lets a background
		// thread set it.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(getWidth() / 12f, 2f);
		// A 120-pixel-wide square view gets stroke 10 and radius 50, so the stroke's outer edge at
		// 55 stays inside the view.
		float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Set again on every draw because the previous draw left the shared paint in FILL for the
		// text.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xffdddddd);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setColor(0xff2a9be8);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// Starts at the top (-90 degrees) and sweeps clockwise: progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextSize(r / 2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xffffffff);
		canvas.drawText(progress + "%", cx, cy + r / 6, paint);
	}
}

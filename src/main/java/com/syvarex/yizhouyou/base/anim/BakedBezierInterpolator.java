/*
 * Gives an ease-in-out timing curve from one shared instance whose table is built once when the
 * class loads. bake fills VALUES for STEPS + 1 evenly spaced x positions, and getInterpolation
 * only looks values up, so no curve math runs per frame.
 */
package com.syvarex.yizhouyou.base.anim;

import android.view.animation.Interpolator;

/**
 * Ease-in-out interpolator: the cubic bezier (0.4, 0) (0.2, 1) is sampled once into a table of
 * values, and getInterpolation reads the table with linear interpolation between two entries.
 */
public final class BakedBezierInterpolator implements Interpolator {
	private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();
	private static final int STEPS = 100;
	private static final float[] VALUES = bake(0.4f, 0f, 0.2f, 1f);

	public static BakedBezierInterpolator getInstance() {
		return INSTANCE;
	}

	private BakedBezierInterpolator() {
	}

	@Override
	public float getInterpolation(float input) {
		if (input >= 1.0f) {
			return 1.0f;
		}
		if (input <= 0f) {
			return 0f;
		}
		// The cap keeps position + 1 inside the table if float rounding makes input * STEPS equal
		// STEPS. For example, input 0.255 gives position 25 and weight 0.5, halfway between
		// VALUES[25] and VALUES[26].
		int position = Math.min((int) (input * STEPS), STEPS - 1);
		float quantized = position / (float) STEPS;
		float diff = input - quantized;
		float weight = diff * STEPS;
		return VALUES[position] + weight * (VALUES[position + 1] - VALUES[position]);
	}

	/**
	 * Table of y for x = 0, 1/STEPS, ..., 1 on the curve from (0,0) to (1,1) with control points
	 * (x1,y1) and (x2,y2); each x is found by bisection on the curve parameter.
	 */
	private static float[] bake(float x1, float y1, float x2, float y2) {
		float[] values = new float[STEPS + 1];
		for (int i = 0; i <= STEPS; i++) {
			float x = i / (float) STEPS;
			float lo = 0f, hi = 1f, t = x;
			// Thirty halvings shrink the t interval to 2^-30; this works because x grows with t
			// when both x control values lie in [0, 1].
			for (int k = 0; k < 30; k++) {
				t = (lo + hi) / 2;
				if (bezier(t, x1, x2) < x) {
					lo = t;
				} else {
					hi = t;
				}
			}
			values[i] = bezier(t, y1, y2);
		}
		return values;
	}

	private static float bezier(float t, float p1, float p2) {
		float u = 1 - t;
		return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
	}
}

// Stand-in for bbdtek common's Techniques: the named view animations the app plays.
package com.bbdtek.android.common.anim.library;

public enum Techniques {
	/** Side-to-side shake along X, ending where it started. */
	Shake(new float[] { 0, 25, -25, 25, -25, 15, -15, 6, -6, 0 }, "translationX");

	final float[] values;
	final String property;

	Techniques(float[] values, String property) {
		this.values = values;
		this.property = property;
	}
}

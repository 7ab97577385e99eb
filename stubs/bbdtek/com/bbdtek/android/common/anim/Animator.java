// Stand-in for bbdtek common's Animator (NineOldAndroids-style): hands the work on to android.animation.
package com.bbdtek.android.common.anim;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class Animator {

	public interface AnimatorListener {
		void onAnimationStart(Animator animation);

		void onAnimationEnd(Animator animation);

		void onAnimationCancel(Animator animation);

		void onAnimationRepeat(Animator animation);
	}

	private final List<AnimatorListener> listeners = new ArrayList<AnimatorListener>();

	/** The platform animator that does the work. */
	abstract android.animation.Animator target();

	Animator() {
	}

	/** Connects the platform animator's callbacks to this animator's listeners. */
	void bind() {
		target().addListener(new android.animation.Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(android.animation.Animator a) {
				for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
					l.onAnimationStart(Animator.this);
				}
			}

			@Override
			public void onAnimationEnd(android.animation.Animator a) {
				for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
					l.onAnimationEnd(Animator.this);
				}
			}

			@Override
			public void onAnimationCancel(android.animation.Animator a) {
				for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
					l.onAnimationCancel(Animator.this);
				}
			}

			@Override
			public void onAnimationRepeat(android.animation.Animator a) {
				for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
					l.onAnimationRepeat(Animator.this);
				}
			}
		});
	}

	public void addListener(AnimatorListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public Animator setDuration(long duration) {
		target().setDuration(duration);
		return this;
	}

	public void setStartDelay(long startDelay) {
		target().setStartDelay(startDelay);
	}

	public void setInterpolator(TimeInterpolator interpolator) {
		target().setInterpolator(interpolator);
	}

	public void start() {
		target().start();
	}

	public void cancel() {
		target().cancel();
	}

	public void end() {
		target().end();
	}

	public boolean isRunning() {
		return target().isRunning();
	}
}

// Stand-in for bbdtek common's ObjectAnimator: hands the work on to android.animation.ObjectAnimator.
package com.bbdtek.android.common.anim;

public class ObjectAnimator extends Animator {

	private final android.animation.ObjectAnimator animator;

	private ObjectAnimator(android.animation.ObjectAnimator animator) {
		this.animator = animator;
		bind();
	}

	@Override
	android.animation.Animator target() {
		return animator;
	}

	public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
		return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
	}

	@Override
	public ObjectAnimator setDuration(long duration) {
		animator.setDuration(duration);
		return this;
	}
}

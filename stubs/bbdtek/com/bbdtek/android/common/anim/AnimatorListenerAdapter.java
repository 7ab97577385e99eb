// Stand-in for bbdtek common's AnimatorListenerAdapter: empty listener methods to override.
package com.bbdtek.android.common.anim;

public abstract class AnimatorListenerAdapter implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}

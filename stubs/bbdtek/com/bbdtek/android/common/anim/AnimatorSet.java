// Stand-in for bbdtek common's AnimatorSet: hands the work on to android.animation.AnimatorSet.
package com.bbdtek.android.common.anim;

public final class AnimatorSet extends Animator {

	private final android.animation.AnimatorSet set = new android.animation.AnimatorSet();

	public AnimatorSet() {
		bind();
	}

	@Override
	android.animation.Animator target() {
		return set;
	}

	public void playTogether(Animator... items) {
		android.animation.Animator[] all = new android.animation.Animator[items.length];
		for (int i = 0; i < items.length; i++) {
			all[i] = items[i].target();
		}
		set.playTogether(all);
	}

	public Builder play(Animator anim) {
		return new Builder(set.play(anim.target()));
	}

	@Override
	public AnimatorSet setDuration(long duration) {
		set.setDuration(duration);
		return this;
	}

	public class Builder {
		private final android.animation.AnimatorSet.Builder builder;

		Builder(android.animation.AnimatorSet.Builder builder) {
			this.builder = builder;
		}

		public Builder before(Animator anim) {
			builder.before(anim.target());
			return this;
		}
	}
}

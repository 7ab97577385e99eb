// Stand-in for bbdtek common's AnimationLib: plays a Techniques animation on a view through android.animation.
package com.bbdtek.android.common.anim.library;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationLib {

	public static AnimationComposer with(Techniques technique) {
		return new AnimationComposer(technique);
	}

	public static final class AnimationComposer {
		private final Techniques technique;
		private long duration = 1000;

		AnimationComposer(Techniques technique) {
			this.technique = technique;
		}

		public AnimationComposer duration(long duration) {
			this.duration = duration;
			return this;
		}

		public ObjectAnimator playOn(View target) {
			ObjectAnimator animator = ObjectAnimator.ofFloat(target, technique.property, technique.values);
			animator.setDuration(duration);
			animator.start();
			return animator;
		}
	}
}

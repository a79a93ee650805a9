/*
 * Gives every nineoldandroids AnimatorListener callback an empty body, so subclasses override only
 * the callbacks they need.
 */
package me.fenviria.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

public class AnimationAdapter implements AnimatorListener {

	@Override
	public void onAnimationStart(Animator animator) {
		
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

}

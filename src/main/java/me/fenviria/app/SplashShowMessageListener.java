/*
 * AnimationListener for SplashActivity that ignores start and repeat events, so only a finished
 * animation moves the splash on.
 */
package me.fenviria.app;

import android.view.animation.Animation;

/**
 * Chains the splash animations: when this one ends, the message animation starts.
 */
class SplashShowMessageListener implements Animation.AnimationListener {
    final SplashActivity activity;

    SplashShowMessageListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Called once the animation has fully ended, after its last repeat if it repeats.
        activity.showMessageAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

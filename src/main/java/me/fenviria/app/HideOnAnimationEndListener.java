/*
 * Sets the given view to View.GONE once its animation ends, so a hide animation removes the view
 * from layout instead of leaving it in place; start and repeat events are ignored.
 */
package me.fenviria.app;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEndListener implements Animation.AnimationListener {

    final FaqActivity activity;
    final View view;

    HideOnAnimationEndListener(FaqActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}

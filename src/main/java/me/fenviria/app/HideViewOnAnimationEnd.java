/*
 * Animation listener that takes a view out of the layout once its animation ends. The start and
 * repeat callbacks do nothing.
 */
package me.fenviria.app;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimationEnd implements Animation.AnimationListener {
    final ViewContentsActivity activity;
    /** View hidden when the animation ends */
    final View target;

    HideViewOnAnimationEnd(ViewContentsActivity activity, View target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE hides the view and also frees the space it took up in the layout.
        target.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

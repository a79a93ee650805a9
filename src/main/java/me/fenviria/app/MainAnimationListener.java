package me.fenviria.app;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Only onAnimationEnd does any work. The other three callbacks are empty.
 */
class MainAnimationListener implements AnimatorListener {

    final MainActivity activity;
    final ArrayList list;
    final Runnable callback;

    MainAnimationListener(MainActivity activity, ArrayList list, Runnable runnable) {
        this.activity = activity;
        this.list = list;
        this.callback = runnable;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    // Restores the animated action views, closes the tool menu and runs the pending callback
    @Override
    public void onAnimationEnd(Animator animation) {
        // With animation enabled, each view gets 1.0f set through both scale setters. Otherwise
        // each view only has its animation cleared.
        if (activity.hasHoneycomb()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                View actionView = (View) iterator.next();
                ViewHelper.setScaleX(actionView, 1.0f);
                ViewHelper.setScaleY(actionView, 1.0f);
            }
        } else {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                View actionView = (View) iterator.next();
                actionView.clearAnimation();
            }
        }
        activity.toolbarManager.toggle(false);
        // callback may be null, in which case nothing more runs.
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}

/*
 * Tool click handler; the ConfirmDeleteRunnable it builds reaches the activity through this
 * listener's activity field.
 */
package me.fenviria.app;

import android.view.View;

/**
 * Passes removal of the current tab's box as the callback of animateOutAndRun.
 */
class DeleteToolClickListener implements View.OnClickListener {

    final MainActivity activity;

    DeleteToolClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateOutAndRun(target, new ConfirmDeleteRunnable(this));
    }

}

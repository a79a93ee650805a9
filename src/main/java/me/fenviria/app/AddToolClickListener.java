/*
 * Tool click handler: it gives MainActivity.animateOutAndRun the clicked view and a runnable that
 * adds a search box when it is run.
 */
package me.fenviria.app;

import android.view.View;

/**
 * Passes an AddSearchBoxRunnable as the callback of animateOutAndRun.
 */
class AddToolClickListener implements View.OnClickListener {

    final MainActivity activity;

    AddToolClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        // The runnable keeps this listener, not the activity, and reads the activity from its
        // field.
        activity.animateOutAndRun(target, new AddSearchBoxRunnable(this));
    }

}

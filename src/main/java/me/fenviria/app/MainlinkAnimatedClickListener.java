package me.fenviria.app;

import android.view.View;

/**
 * Passes a ReloadRunnable as the callback of animateOutAndRun.
 */
class MainlinkAnimatedClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainlinkAnimatedClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateOutAndRun(target, new ReloadRunnable(this));
    }

}

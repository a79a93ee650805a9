package me.fenviria.app;

import android.view.View;

/**
 * Passes removal of the current tab's box as the callback of animateOutAndRun.
 */
class MainlinkShow3MenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainlinkShow3MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateOutAndRun(target, new MainSelectedItemRunnable(this));
    }

}

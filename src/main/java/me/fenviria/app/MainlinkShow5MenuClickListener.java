package me.fenviria.app;

import android.view.View;

/**
 * Passes openSettings as the callback of animateOutAndRun.
 */
class MainlinkShow5MenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainlinkShow5MenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateOutAndRun(target, new MainSecondActionRunnable(this));
    }

}

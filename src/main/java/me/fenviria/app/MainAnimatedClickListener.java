package me.fenviria.app;

import android.view.View;

/**
 * Passes a ReloadRunnable as the callback of animateClick.
 */
class MainAnimatedClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainAnimatedClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateClick(target, new ReloadRunnable(this));
    }

}

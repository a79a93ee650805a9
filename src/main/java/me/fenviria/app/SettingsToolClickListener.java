/*
 * Settings tool click handler; the OpenSettingsRunnable it builds reaches the activity through
 * this listener's activity field.
 */
package me.fenviria.app;

import android.view.View;

/**
 * Passes openSettings as the callback of animateOutAndRun.
 */
class SettingsToolClickListener implements View.OnClickListener {

    final MainActivity activity;

    SettingsToolClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateOutAndRun(target, new OpenSettingsRunnable(this));
    }

}

package me.fenviria.app;

import android.view.View;

/**
 * Passes removal of the current tab's box as the callback of animateClick.
 */
class MainActionClickListener2 implements View.OnClickListener {

    final MainActivity activity;

    MainActionClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateClick(target, new MainSelectedItemRunnable(this));
    }

}

package me.fenviria.app;

import android.view.View;

/**
 * Passes reloadTabs as the callback of animateClick.
 */
class MainSecondActionClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainSecondActionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.animateClick(target, new MainSecondActionRunnable(this));
    }

}

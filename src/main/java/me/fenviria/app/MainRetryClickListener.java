package me.fenviria.app;

import android.view.View;

/**
 * Retry works the same as refresh and turns on the refresh indicator.
 */
class MainRetryClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainRetryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresher.setRefreshing(true);
    }

}

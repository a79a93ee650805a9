package me.fenviria.app;

import android.view.View;

/**
 * Turns on the refresh indicator when clicked.
 */
class MainRefreshClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresher.setRefreshing(true);
    }

}

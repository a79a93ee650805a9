package me.fenviria.app;

import android.view.View;

/**
 * Starts creating a new search box.
 */
class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.createSearchBox();
    }

}

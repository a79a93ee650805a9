/*
 * Click handler that calls MainActivity.addSearchBox at once, with no exit animation first, unlike
 * AddToolClickListener.
 */
package me.fenviria.app;

import android.view.View;

/**
 * Starts creating a new search box.
 */
class AddSearchBoxClickListener implements View.OnClickListener {

    final MainActivity activity;

    AddSearchBoxClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.addSearchBox();
    }

}

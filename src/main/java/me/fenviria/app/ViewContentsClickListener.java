package me.fenviria.app;

import android.view.View;

/**
 * Click handler that opens the overflow menu anchored to the clicked view.
 */
class ViewContentsClickListener implements View.OnClickListener {

    final ViewContentsActivity activity;

    ViewContentsClickListener(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.showOverflowMenu(target);
    }
}

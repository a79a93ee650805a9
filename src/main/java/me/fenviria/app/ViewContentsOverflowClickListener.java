/*
 * Passes the clicked view itself to showOverflowMenu, so the menu anchors to whichever view
 * carries this listener.
 */
package me.fenviria.app;

import android.view.View;

/**
 * Click handler that opens the overflow menu anchored to the clicked view.
 */
class ViewContentsOverflowClickListener implements View.OnClickListener {

    final ViewContentsActivity activity;

    ViewContentsOverflowClickListener(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View target) {
        activity.showOverflowMenu(target);
    }
}

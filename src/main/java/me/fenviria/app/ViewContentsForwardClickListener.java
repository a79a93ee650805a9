/*
 * Forward button handler: it moves the activity's web view one step forward in its history.
 */
package me.fenviria.app;

import android.view.View;

class ViewContentsForwardClickListener implements View.OnClickListener {
    final ViewContentsActivity activity;

    ViewContentsForwardClickListener(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getWebView().goForward();
    }
}

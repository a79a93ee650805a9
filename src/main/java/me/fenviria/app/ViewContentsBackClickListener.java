/*
 * Back button handler: it moves the activity's web view one step back in its history.
 */
package me.fenviria.app;

import android.view.View;

class ViewContentsBackClickListener implements View.OnClickListener {
    final ViewContentsActivity activity;

    ViewContentsBackClickListener(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getWebView().goBack();
    }
}

/*
 * Share button handler: it logs a share with no particular target app, then shares the web view's
 * title with the original search result's URL.
 */
package me.fenviria.app;

import android.view.View;

import me.fenviria.search.AppInitializer;
import me.fenviria.search.ShareHelper;

class ViewContentsShareClickListener implements View.OnClickListener {
    final ViewContentsActivity activity;

    ViewContentsShareClickListener(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppInitializer.trackShare(activity, activity.searchResult.url, null, null);
        ShareHelper.share(activity, activity.getWebView().getTitle(), activity.searchResult.url);
    }
}

/*
 * Click handler for a share button: it shares the current page straight to the button's package
 * and activity. If that activity is no longer installed, it shows a short error toast.
 */
package me.fenviria.app;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import me.fenviria.R;
import me.fenviria.entity.ShareButton;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ShareHelper;

/**
 * Shares the current page with the activity of a share button.
 */
class ShareClickListener implements View.OnClickListener {
    final ViewContentsActivity activity;
    final ShareButton shareEntry;

    ShareClickListener(ViewContentsActivity activity, ShareButton shareEntry) {
        this.activity = activity;
        this.shareEntry = shareEntry;
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking runs before the share attempt, so it is logged even when the target
            // activity is not found.
            AppInitializer.trackShare(activity,
                    activity.searchResult.url, shareEntry.packageName, shareEntry.activityName);
            // The title comes from the web view, but the URL is always the original search
            // result's, even after navigating inside the page.
            ShareHelper.shareWithComponent(activity, activity.getWebView().getTitle(),
                    activity.searchResult.url, shareEntry.packageName, shareEntry.activityName);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.msg_error_share_activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}

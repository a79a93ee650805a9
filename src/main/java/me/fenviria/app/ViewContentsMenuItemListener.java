/*
 * Handles a link's context menu: ids 0 to 3 open the link in this viewer, copy it to the
 * clipboard, share it, or open it through ShareHelper, and any other id returns false so the click
 * is left unconsumed.
 */
package me.fenviria.app;

import android.view.MenuItem;

import me.fenviria.search.ShareHelper;

class ViewContentsMenuItemListener implements MenuItem.OnMenuItemClickListener {

    final ViewContentsActivity activity;
    final String linkUrl;

    ViewContentsMenuItemListener(ViewContentsActivity activity, String linkUrl) {
        this.activity = activity;
        this.linkUrl = linkUrl;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;

        // These ids have to match the ones used when the menu items were added.
        switch (item.getItemId()) {
            case 0:
                activity.loadWebUrl(linkUrl);
                result = true;
                break;
            case 1:
                ShareHelper.copyToClipboard(activity, linkUrl);
                result = true;
                break;
            case 2:
                // linkUrl is passed as both the URL and the title.
                ShareHelper.share(activity, linkUrl, linkUrl);
                result = true;
                break;
            case 3:
                ShareHelper.openUrl(activity, linkUrl);
                result = true;
                break;
        }

        return result;
    }
}

/*
 * Handles the contents screen's popup menu: reload, stop, open in browser, extract the article,
 * share the extracted text, or open the share button settings.
 */
package me.fenviria.app;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import me.fenviria.R;
import me.fenviria.search.ShareHelper;

class ViewContentsMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ViewContentsActivity activity;

    ViewContentsMenuListener(ViewContentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_reload:
            {
                activity.reload();
                break;
            }
            case R.id.menu_item_stop:
            {
                activity.stopPageLoading();
                break;
            }
            case R.id.menu_item_show_with_browser:
            {
                // Opens the original search result's URL, not whatever page the web view has since
                // navigated to.
                ShareHelper.openUrl(activity, activity.searchResult.url);
                break;
            }
            case R.id.menu_item_extract:
            {
                // The search result URL is passed as the base for the extracted page.
                activity.extractArticle(activity.searchResult.url);
                break;
            }
            case R.id.menu_item_share_extracted_contents:
            {
                activity.shareExtractedText();
                break;
            }
            case R.id.menu_item_set_share_buttons:
            {
                Intent intent = new Intent(activity, ShareButtonActivity.class);
                // Started for a result with request code 1, so the activity can react when the
                // share button settings close.
                activity.startActivityForResult(intent, 1);
                break;
            }
        }
        // Returns true for every item, including ids no case matches.
        return true;
    }
}

/*
 * Handles the popup menu of the search result the fragment last selected. Each action uses
 * resultFragment.selectedResult, so that field must be set before the menu opens. The share, copy,
 * browser and unread actions log a tracking event through AppInitializer before they do their
 * work.
 */
package me.fenviria.app;

import android.view.MenuItem;
import android.widget.PopupMenu;

import me.fenviria.R;
import me.fenviria.dao.SearchResultDao;
import me.fenviria.search.AppInitializer;
import me.fenviria.search.ShareHelper;

/**
 * Handles the popup menu of a search result.
 */
class ResultMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    /** Fragment that shows the search results */
    final SearchResultFragment resultFragment;

    /**
     * @param fragment fragment that shows the search results
     */
    ResultMenuClickListener(SearchResultFragment fragment) {
        resultFragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_view:
            {
                // Opening goes through the fragment so it uses the fragment's own way of showing a
                // result.
                resultFragment.openResult(resultFragment.selectedResult);
                break;
            }
            case R.id.menu_item_share:
            {
                // Passing null for the package and activity names records a share that is not tied
                // to a particular target app.
                AppInitializer.trackShare(resultFragment.getActivity(),
                        resultFragment.selectedResult.url, null, null);
                ShareHelper.share(resultFragment.getActivity(),
                        resultFragment.selectedResult.title, resultFragment.selectedResult.url);
                break;
            }
            case R.id.menu_item_copy_url:
            {
                AppInitializer.trackCopyUrl(resultFragment.getActivity(), resultFragment.selectedResult.url);
                ShareHelper.copyToClipboard(resultFragment.getActivity(), resultFragment.selectedResult.url);
                break;
            }
            case R.id.menu_item_show_with_browser:
            {
                AppInitializer.trackOpenInBrowser(resultFragment.getActivity(),
                        resultFragment.selectedResult.url);
                ShareHelper.openUrl(resultFragment.getActivity(), resultFragment.selectedResult.url);
                break;
            }
            case R.id.menu_item_unread:
            {
                AppInitializer.trackMarkUnread(resultFragment.getActivity(),
                        resultFragment.selectedResult.url);
                // The read flag is stored as false in the database first. The in-memory object is
                // updated next, and the row is recolored last, so the adapter's colors match what
                // is stored.
                new SearchResultDao(resultFragment.getActivity()).markRead(
                        resultFragment.selectedResult.id, false);
                resultFragment.selectedResult.read = false;
                resultFragment.adapter.applyTextColors(
                        resultFragment.selectedResult, resultFragment.selectedView);
                break;
            }
        }
        // Returns true for every item id, including ones no case matches, so the click is always
        // reported as handled.
        return true;
    }
}

/*
 * Long-press handler for the tabs: it finds the box of the tab the view pager shows and opens
 * MainActivity.showSearchBoxMenu only for boxes that are not built in.
 */
package me.fenviria.app;

import android.view.View;

import me.fenviria.entity.SearchBox;

/**
 * Opens options for the current tab's box on long press.
 */
class SearchResultTabLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    SearchResultTabLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View target) {
        // viewPager is used without a null check, so it must be set before any long press reaches
        // here.
        int currentItem = activity.viewPager.getCurrentItem();
        // Every tab adapter page is cast to SearchResultFragment.
        SearchResultFragment fragment = (SearchResultFragment) activity.tabAdapter.getItem(currentItem);
        SearchBox searchBox = fragment.getSearchBox();
        boolean result;

        // Built-in boxes get no options, and the long press is not consumed.
        if (!searchBox.builtIn) {
            activity.showSearchBoxMenu(searchBox);
            result = true;
        } else {
            result = false;
        }

        return result;
    }

}

/*
 * Finds the box of the tab the view pager currently shows, through the tab adapter, and hands it
 * to MainActivity.confirmDelete; DeleteToolClickListener passes it to animateOutAndRun.
 */
package me.fenviria.app;

import me.fenviria.entity.SearchBox;

/**
 * Asks to remove the search box of the currently shown tab.
 */
class ConfirmDeleteRunnable implements Runnable {

    final DeleteToolClickListener holder;

    ConfirmDeleteRunnable(DeleteToolClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Does nothing when the activity has no view pager.
        if (holder.activity.viewPager != null) {
            // The cast holds only while every page of the tab adapter is a SearchResultFragment.
            SearchResultFragment fragment = (SearchResultFragment) holder.activity.tabAdapter
                    .getItem(holder.activity.viewPager.getCurrentItem());
            SearchBox searchBox = fragment.getSearchBox();
            holder.activity.confirmDelete(searchBox);
        }
    }

}

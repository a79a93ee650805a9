package me.fenviria.app;

import me.fenviria.entity.SearchBox;

/**
 * Removes the search box of the currently shown tab.
 */
class MainSelectedItemRunnable implements Runnable {

    final MainActionClickListener2 holder;

    MainSelectedItemRunnable(MainActionClickListener2 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Does nothing when the activity has no view pager.
        if (holder.activity.viewPager != null) {
            SearchResultFragment fragment = (SearchResultFragment) holder.activity.pagerAdapter
                    .getItem(holder.activity.viewPager.getCurrentItem());
            SearchBox summary = fragment.getSearchBox();
            holder.activity.removeBox(summary);
        }
    }

}

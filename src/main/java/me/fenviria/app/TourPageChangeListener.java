/*
 * ViewPager listener for TourActivity that reacts only to page selection; scrolling and scroll
 * state changes do nothing.
 */
package me.fenviria.app;

import android.support.v4.view.ViewPager;

/**
 * Refreshes the tour's next button when the page changes.
 */
class TourPageChangeListener implements ViewPager.OnPageChangeListener {
    final TourActivity activity;

    TourPageChangeListener(TourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Also runs when the page changes from code through setCurrentItem, not just from swipes.
        activity.refreshNextButton();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

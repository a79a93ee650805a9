/*
 * ViewPager listener whose only work is in onPageSelected; scroll offsets and scroll state changes
 * are ignored.
 */
package me.fenviria.app;

import android.support.v4.view.ViewPager;

/**
 * Shows the tabs and tool button again when another tab is selected.
 */
class SearchResultTabPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    SearchResultTabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs once per newly selected tab, including one chosen by a swipe, so the tabs and tool
        // button come back.
        activity.showToolbar();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
